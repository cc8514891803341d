package zendavio

/**
 * The non-linear ad read from a pause VAST response: its image, click and impression urls.
 */
class PauseVastAdTag {
    private var image: String? = null
    private var clickThrough: String? = null
    private var clickTracking: String? = null
    private var impression: String? = null

    fun setStaticResource(url: String?) { image = url }
    fun setClickThroughUrl(url: String?) { clickThrough = url }
    fun setClickTrackingUrl(url: String?) { clickTracking = url }
    fun setImpressionUrl(url: String?) { impression = url }

    fun staticResourceUrl(): String? = image
    fun clickThroughUrl(): String? = clickThrough
    fun clickTrackingUrl(): String? = clickTracking
    fun impressionUrl(): String? = impression
}
