package app.playback

import com.welmeren.common.data.datasources.ExternalProductDataSource
import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse

/**
 * With no data source, both methods return an empty stream instead of failing.
 */
class ExternalProductRepository(
    private val externalProductDataSource: ExternalProductDataSource?
) {

    fun getOverlayInfo(productId: String?): Q7.n_2<ExternalProductInfoResponse> {
        return externalProductDataSource?.getExternalProductOverlayInfo(productId)
            ?: Q7.n_2.empty()
    }

    fun getOverlayInfoForLive(url: String?): Q7.n_2<ExternalProductInfoResponse> {
        return externalProductDataSource?.getExternalProductOverlayInfoForLive(url)
            ?: Q7.n_2.empty()
    }
}
