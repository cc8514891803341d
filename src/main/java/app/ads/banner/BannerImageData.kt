package app.ads.banner

/**
 * The non-linear ad read from a banner VAST response: its image, click and impression urls.
 */
class BannerImageData {
    var imageUrl: String? = null
    var clickThroughUrl: String? = null
    var clickTrackingUrl: String? = null
    var impressionUrl: String? = null
}
