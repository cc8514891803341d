/*
 * Keeps the user's rentals in the rentals subject and reloads them from PurchaseDataSource,
 * choosing the V2 or V3 endpoint by a feature flag read at call time. refreshRentals starts a
 * background load and does not return it, while observeRentals returns a Single for the caller to
 * subscribe to; both publish successful results to the subject. Without a data source,
 * refreshRentals does nothing and observeRentals yields an empty list.
 */
package app.playback

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.datasources.FeatureFlagDataSource
import com.welmeren.common.data.datasources.PurchaseDataSource
import com.welmeren.common.data.models.api.models.RentalModel

class RentalRepository(
    private val purchaseDataSource: PurchaseDataSource?,
    private val sharedPrefDataSource: AppPreferences?,
    private val featureFlagDataSource: FeatureFlagDataSource
) {

    /**
     * Starts with an empty list so subscribers get a value at once; failed loads never change it.
     */
    val rentals: BehaviorSubject<List<RentalModel>> = BehaviorSubject.createDefault(ArrayList())

    /**
     * The title of the personalised area that lists the rentals.
     */
    private var personalisedAreaTitle: String? = null

    fun setPersonalisedAreaTitle(title: String) {
        personalisedAreaTitle = title
    }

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

    fun observeRentals(clientUuid: String): Single<List<RentalModel>> {
        // Single.just reads the flag when observeRentals is called, not when the Single is
        // subscribed.
        return Single.just(featureFlagDataSource.isRentalsV3Enabled)
            .flatMap { isV3 ->
                if (isV3) {
                    purchaseDataSource?.getRentalsV3(
                        clientUuid,
                        sharedPrefDataSource?.getUserId(),
                        "Bearer ${sharedPrefDataSource?.getSolvoVoToken()}"
                    )?.map { result -> result.response }
                        ?: Single.just(emptyList())
                } else {
                    purchaseDataSource?.getRentalsV2(
                        clientUuid,
                        sharedPrefDataSource?.getUserId(),
                        "Bearer ${sharedPrefDataSource?.getSolvoVoToken()}"
                    ) ?: Single.just(emptyList())
                }
            }.doOnSuccess(rentals::onNext)
            .onErrorReturn { _ ->
                Timber.w("Failed to refresh rentals")
                // This fallback reaches the caller but not rentals, because doOnSuccess sits
                // before onErrorReturn. The empty list used when the data source is missing does
                // reach the subject.
                emptyList()
            }
    }

    private fun loadRentalsV2(clientUuid: String) {
        // The subscription is not kept, so it cannot be cancelled; errors are only printed.
        purchaseDataSource?.getRentalsV2(
            clientUuid,
            sharedPrefDataSource?.getUserId(),
            "Bearer ${sharedPrefDataSource?.getSolvoVoToken()}"
        )?.subscribeOn(Schedulers.io())
            ?.subscribe(
                { response -> rentals.onNext(response) },
                { it.printStackTrace() }
            )
    }

    private fun loadRentalsV3(clientUuid: String) {
        // Only a non-null response field is published, and a null one leaves rentals as they were.
        purchaseDataSource?.getRentalsV3(
            clientUuid,
            sharedPrefDataSource?.getUserId(),
            "Bearer ${sharedPrefDataSource?.getSolvoVoToken()}"
        )?.subscribeOn(Schedulers.io())
            ?.subscribe(
                { response -> response.response?.let { rentals.onNext(it) } },
                { it.printStackTrace() }
            )
    }
}
