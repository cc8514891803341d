/*
 * Turns account, rental, watchlist and search data into lists of card sections for the screen,
 * each exposed as an RxJava Observable. Search works in two halves: submitSearch pushes terms into
 * a shared PublishSubject, and observeSearchResults debounces them, runs the repository query and
 * combines the results with the account's subscriptions to build cards. Rental and watchlist
 * streams are each mapped into a single small-grid CardSection. The sections path posts true to
 * loadingStatus when it is built and false as each filtered list passes through. searchRepository
 * must be assigned before a non-blank term reaches the search stream.
 */
package app.epg.schedule

import app.sections.CardItem
import app.sections.CardSection
import content.AssetType
import content.ContentType
import content.LogoPosition
import app.di2.ActivityComponent
import com.welmeren.R
import app.helpers.daysFromMillis
import app.helpers.formatExpiryDate
import app.helpers.getMillisUntilStart
import app.helpers.getSubscriptionStatus
import app.views.BaseView
import app.playback.SearchRepository
import app.res.AppStrings
import subscriptions.SubscriptionStatus
import app.sections.SectionsViewModel
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.data.models.api.models.FireTvMarketingScreenImages
import com.welmeren.common.data.models.api.models.RentalModel
import com.welmeren.common.data.models.api.models.WatchListModel
import com.welmeren.common.presentation.models.TileItemUiModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

open class SearchViewModel : SectionsViewModel() {

    /**
     * Read only inside the search switchMap, so an unassigned value surfaces as an
     * UninitializedPropertyAccessException on the first non-blank term.
     */
    lateinit var searchRepository: SearchRepository

    /**
     * A PublishSubject does not replay, so terms submitted before observeSearchResults is
     * subscribed are lost.
     */
    private val searchSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Throws ClassCastException if the component is not a BaseView.
     */
    override fun inject(component: ActivityComponent) {
        (component as BaseView).inject(this)
    }

    override fun observeSections(path: String, refresh: Boolean, loadMore: Boolean): Observable<List<Any>> {
        // Paired with the false posted in filterSectionsForMoreLaterStyle. The flag is set when
        // the stream is built, not when it is subscribed.
        loadingStatus.postValue(true)
        val base = super.observeSections(path, refresh, loadMore)
        return base.map { filterSectionsForMoreLaterStyle(it) }
    }

    fun observeMarketingBanner(): Observable<Boolean> =
        accountDataSource.observeSubscriptions().map { hasMarketingBanner() }

    fun observeHomeSections(): Observable<List<Any>> {
        addDisposable(
            accountDataSource.observeSubscriptions().subscribe {
                // The personalised-area title is set only when at least one subscription is
                // present. An empty list leaves it unchanged.
                if (it.isNotEmpty()) {
                    rentalRepository.setPersonalisedAreaTitle(
                        resourceProvider.getString(R.string.rentals_personalised_area),
                    )
                }
            },
        )

        return rentalRepository.observeRentals(resourceProvider.getRawString(AppStrings.RENTALS_KEY)).toObservable()
            .map { buildRentalRows(it) }
    }

    fun observeSearchResults(): Observable<List<Any>> {
        // Endpoint of the latest search response, used when building the cards
        var endpoint: String? = null
        // Only a term followed by one quiet second is searched, and switchMap drops any in-flight
        // query when a newer term arrives. For example, "a", "ab" and "abc" typed within a second
        // lead to a single search for "abc".
        val searchResults: Observable<List<Any>> = searchSubject
            .debounce(1, TimeUnit.SECONDS)
            .switchMap(io.reactivex.functions.Function<String, Observable<List<Any>>> { searchTerm ->
                if (searchTerm.isBlank()) {
                    // A blank term clears the results by emitting an empty list, without calling
                    // the repository.
                    Observable.just<List<Any>>(emptyList())
                } else {
                    searchRepository.search(searchTerm)
                        .subscribeOn(Schedulers.io())
                        .map<List<Any>> { apiResponse ->
                            val sections = ((apiResponse as APIResponse<*>).getResponse() as SectionsResponse<Tile>).sections ?: emptyList()
                            // Overwritten by every response. The combiner reads it later as the
                            // cards' tag.
                            endpoint = apiResponse.getServerInfo().getEndpoint()
                            sections
                        }
                        .onErrorResumeNext(io.reactivex.functions.Function<Throwable, Observable<List<Any>>> { t ->
                            if (t !is InterruptedIOException) {
                                t.printStackTrace()
                                Observable.just(emptyList())
                            } else {
                                Observable.empty()
                            }
                        }) as Observable<List<Any>>
                }
            })

        // combineLatest emits only after both sources have emitted at least once. It then rebuilds
        // the cards whenever either the subscriptions or the search results change.
        return Observable.combineLatest(accountDataSource.observeSubscriptions(), searchResults) { subscriptions, sections ->
            generateCards(
                subscriptions,
                sections as List<Section<Tile>>,
                ArrayList(),
                ArrayList(),
                emptyMap(),
                true,
                tag = endpoint,
            )
        }
    }

    fun observeWatchlist(): Observable<List<Any>> {
        // Asks for a refreshed watchlist before the mapped stream is returned.
        watchListManager.refreshWatchList(true)
        // Read once per call, so every watchlist emission from this stream uses the same tile
        // size.
        val shouldUseBigTiles = resourceProvider.getBoolean(R.bool.should_use_big_tiles)
        return (watchListManager.watchList as Observable<List<WatchListModel>>)
            .map { buildWatchlistRows(shouldUseBigTiles, it) }
    }

    fun submitSearch(searchTerm: String) {
        searchSubject.onNext(searchTerm)
    }

    open fun applySearchTerm(searchTerm: String?) {
        loadSections(searchTerm)
    }

    /**
     * Returns false when the config is not loaded, when there are no marketing images, or when the
     * banner image is null or empty.
     */
    private fun hasMarketingBanner(): Boolean {
        val images: FireTvMarketingScreenImages? =
            if (accountDataSource.isConfigLoaded()) {
                accountDataSource.getSettings().fireTvMarketingScreenImages
            } else {
                null
            }

        return images != null && images.marketingBannerImage?.isNotEmpty() == true
    }

    private fun filterSectionsForMoreLaterStyle(
        sections: List<Any>,
    ): List<Any> {
        // Called for each emitted list, so the loading flag clears on every refresh as well as the
        // first load.
        loadingStatus.postValue(false)

        return sections.filter { section ->
            when ((section as CardSection).displayType) {
                DisplayType.GOOGLE_ADS,
                DisplayType.TITLE,
                DisplayType.ARTICLE,
                -> false

                else -> true
            }
        }
    }

    private fun buildRentalRows(
        rentalModels: List<RentalModel>,
    ): List<Any> {
        val rentalSection = CardSection(
            displayType = DisplayType.SMALL_GRID,
            mTitle = "",
            mList = mutableListOf(),
            isHorizontal = false,
            shouldUseBigTiles = true,
        )

        val list: MutableList<CardItem> = mutableListOf()
        rentalModels.forEach { rental ->
            val tileItemUiModel = buildRentalTileItem(rental)
            // The time until start, and the days derived from it, decide the status together with
            // the download and queue flags.
            val millisUntilStart = tileItemUiModel.getMillisUntilStart()
            val days = daysFromMillis(millisUntilStart)
            val status = getSubscriptionStatus(
                millisUntilStart,
                days,
                tileItemUiModel.isDownloaded,
                tileItemUiModel.isQueued,
            )

            // Expired rentals produce no card.
            if (status == SubscriptionStatus.EXPIRED) return@forEach

            tileItemUiModel.analytics = status

            // EXPIRING uses formatExpiryDate. REDEEMED and NOT_YET_REDEEMED format x_d_left with
            // the day count as an Int, so 3 days yields the string formatted with 3. Any other
            // status gets empty text. The !! throws if the formatted string is null.
            val subscriptionStatus = when (status) {
                SubscriptionStatus.EXPIRING ->
                    formatExpiryDate(tileItemUiModel.imageUrl, resourceProvider)

                SubscriptionStatus.REDEEMED,
                SubscriptionStatus.NOT_YET_REDEEMED,
                -> resourceProvider.getFormattedString(
                    R.string.x_d_left,
                    days.toInt(),
                )!!

                else -> ""
            }

            list.add(
                CardItem(
                    id = rental.id,
                    title = rental.title,
                    imageUrl = rental.image,
                    type = ContentType.fromValue(rental.type),
                    additionalText = subscriptionStatus,
                    tileItemUiModel = tileItemUiModel,
                    shouldUseBigTiles = true,
                ),
            )
        }

        // The section's list is replaced in full, so it holds only cards from this emission.
        rentalSection.mList.clear()
        rentalSection.mList.addAll(list)

        return mutableListOf(rentalSection)
    }

    private fun buildWatchlistRows(
        shouldUseBigTiles: Boolean?,
        watchlistItems: List<WatchListModel>,
    ): List<Any> {
        // The !! throws if the boolean passed in is null.
        val rentalSection = CardSection(
            displayType = DisplayType.SMALL_GRID,
            mTitle = "",
            mList = mutableListOf(),
            isHorizontal = false,
            shouldUseBigTiles = shouldUseBigTiles!!,
        )

        val list: MutableList<CardItem> = mutableListOf()
        // Every watchlist entry becomes one card, in the same order. There is no filtering here,
        // unlike the rental rows.
        watchlistItems.forEach { item ->
            list.add(
                CardItem(
                    id = item.contentId,
                    title = item.title,
                    imageUrl = item.thumbnail,
                    type = ContentType.fromValue(item.contentType),
                    tileItemUiModel = toTileItem(item),
                    shouldUseBigTiles = shouldUseBigTiles,
                ),
            )
        }

        rentalSection.mList.clear()
        rentalSection.mList.addAll(list)

        return mutableListOf(rentalSection)
    }

    /**
     * Builds the tile model from the watchlist entry. The series name is set to the content id
     * only when the content type is SERIES, and is empty otherwise.
     */
    private fun toTileItem(model: WatchListModel): TileItemUiModel =
        TileItemUiModel.builder()
            .setUrl(model.contentId)
            .setGroup("")
            .setSeriesName(if (ContentType.fromValue(model.contentType) == ContentType.SERIES) model.contentId else "")
            .setAccess(ContentType.fromValue(model.contentType))
            .setPlatform("")
            .setContentType(LogoPosition.UNKNOWN)
            .setAgeRating(model.title)
            .setEnabled(false)
            .setHost(model.thumbnail)
            .setAnalytics(AssetType.UNKNOWN)
            .setTags(mutableListOf())
            .setCertificate("")
            .build()
}
