package app.playback

import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.datasources.FeatureFlagDataSource
import com.welmeren.common.data.datasources.PurchaseDataSource
import com.welmeren.common.data.models.api.models.RentalModel

/**
 * Both sources may be null. Refresh then does nothing, and observeRentals falls back to an empty
 * list.
 */
class RentalRepository(
    private val purchaseDataSource: PurchaseDataSource?,
    private val sharedPrefDataSource: AppPreferences?,
    private val featureFlagDataSource: FeatureFlagDataSource
) {

    val rentals: p8.a_2<List<RentalModel>> = p8.a_2.i(ArrayList())

    /**
     * The feature flag is read on every call, so a flag change applies from the next refresh.
     */
    fun refreshRentals(clientUuid: String) {
        if (featureFlagDataSource.isRentalsV3Enabled) {
            loadRentalsV3(clientUuid)
        } else {
            loadRentalsV2(clientUuid)
        }
    }

    fun clearRentals() {
        rentals.onNext(ArrayList())
    }

    fun observeRentals(clientUuid: String): Q7.v_2<List<RentalModel>> {
        return Q7.v_2.i(featureFlagDataSource.isRentalsV3Enabled)
            .g { isV3 ->
                if (isV3) {
                    // The V3 result holds the list in its response field, while V2 yields the list
                    // directly.
                    purchaseDataSource?.getRentalsV3(
                        clientUuid,
                        sharedPrefDataSource?.getUserId(),
                        "Bearer ${sharedPrefDataSource?.getSolvoVoToken()}"
                    )?.j { result -> result.response }
                        ?: Q7.v_2.i(emptyList())
                } else {
                    purchaseDataSource?.getRentalsV2(
                        clientUuid,
                        sharedPrefDataSource?.getUserId(),
                        "Bearer ${sharedPrefDataSource?.getSolvoVoToken()}"
                    ) ?: Q7.v_2.i(emptyList())
                }
            }.f(rentals::onNext)
            .m { _ ->
                qa.a_2.g("Failed to refresh rentals")
                // On failure the message is logged and an empty list is returned in place of the
                // error.
                emptyList()
            }
    }

    private fun loadRentalsV2(clientUuid: String) {
        purchaseDataSource?.getRentalsV2(
            clientUuid,
            sharedPrefDataSource?.getUserId(),
            "Bearer ${sharedPrefDataSource?.getSolvoVoToken()}"
        )?.r(o8.a_2.b())
            ?.p(
                { response -> rentals.onNext(response) },
                { it.printStackTrace() }
            )
    }

    /**
     * If a V3 result has a null response, rentals keeps its last value, unlike V2.
     */
    private fun loadRentalsV3(clientUuid: String) {
        purchaseDataSource?.getRentalsV3(
            clientUuid,
            sharedPrefDataSource?.getUserId(),
            "Bearer ${sharedPrefDataSource?.getSolvoVoToken()}"
        )?.r(o8.a_2.b())
            ?.p(
                { response -> response.response?.let { rentals.onNext(it) } },
                { it.printStackTrace() }
            )
    }
}
