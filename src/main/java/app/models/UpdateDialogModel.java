package app.models;

/**
 * The texts, image and store link of the prompt to update the app.
 */
public class UpdateDialogModel {

    private final String title;
    private final String subtitle;
    private final String buttonText;
    private final String imageUrl;
    private final String storeUrl;

    public UpdateDialogModel(String title, String subtitle, String buttonText, String imageUrl, String storeUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.buttonText = buttonText;
        this.imageUrl = imageUrl;
        this.storeUrl = storeUrl;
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
}
