/*
 * Wraps an optional ExternalProductDataSource for overlay info and buy links. When no data source
 * was supplied, every method returns Observable.empty(), which completes without emitting, so
 * callers get neither an item nor an error.
 */
package app.playback

import io.reactivex.Observable

import com.welmeren.common.data.datasources.ExternalProductDataSource
import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse
import com.welmeren.common.data.models.api.models.ExternalProductResponse
import retrofit2.Response

class ExternalProductRepository(
    private val externalProductDataSource: ExternalProductDataSource?
) {

    fun getOverlayInfo(productId: String?): Observable<ExternalProductInfoResponse> {
        return externalProductDataSource?.getExternalProductOverlayInfo(productId)
            ?: Observable.empty()
    }

    /**
     * Emits the Response wrapper rather than just its body, so callers can read the status
     * alongside a possibly null body.
     */
    fun getBuyLink(channelType: String?, id: String?): Observable<Response<ExternalProductResponse?>> {
        return externalProductDataSource?.getExternalProduct(channelType, id)
            ?: Observable.empty()
    }

    fun getOverlayInfoForLive(url: String?): Observable<ExternalProductInfoResponse> {
        return externalProductDataSource?.getExternalProductOverlayInfoForLive(url)
            ?: Observable.empty()
    }
}
