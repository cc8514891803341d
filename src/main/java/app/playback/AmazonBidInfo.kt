package app.playback

/**
 * The winning ad bid for a stream request: its slot, id, size and price.
 */
data class AmazonBidInfo(
    val slot: String?,
    val bidId: Long?,
    val width: Int?,
    val height: Int?,
    val price: Double?
)
