package playback;

/**
 * The platform and the on-screen sizes of the ad label and ad attribution views; a null size means
 * the view is absent.
 */
public class AdOverlayInfo {

    private final String platform;
    private final Integer advertWidth;
    private final Integer advertHeight;
    private final Integer adAttributionWidth;
    private final Integer adAttributionHeight;

    public AdOverlayInfo(String platform, Integer advertWidth, Integer advertHeight,
                         Integer adAttributionWidth, Integer adAttributionHeight) {
        this.platform = platform;
        this.advertWidth = advertWidth;
        this.advertHeight = advertHeight;
        this.adAttributionWidth = adAttributionWidth;
        this.adAttributionHeight = adAttributionHeight;
    }
}
