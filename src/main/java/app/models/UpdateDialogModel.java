/*
 * Holds the update prompt's values as final fields set once by the constructor, and is
 * Serializable so the whole prompt can be stored or passed as one value.
 */
package app.models;

import java.io.Serializable;

/**
 * The texts, image and store link of the prompt to update the app.
 */
public class UpdateDialogModel implements Serializable {

    private final String title;
    private final String subtitle;
    private final String buttonText;
    private final String imageUrl;
    private final String storeUrl;
    private final String geoLocation;

    /**
     * Takes the values in field order and checks none of them, so any may be null and its getter
     * then returns null; nothing changes them afterwards.
     */
    public UpdateDialogModel(String title, String subtitle, String buttonText, String imageUrl, String storeUrl, String geoLocation) {
        this.title = title;
        this.subtitle = subtitle;
        this.buttonText = buttonText;
        this.imageUrl = imageUrl;
        this.storeUrl = storeUrl;
        this.geoLocation = geoLocation;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    /**
     * The region the start-up resolved for the device.
     */
    public String getGeoLocation() {
        return geoLocation;
    }
}
