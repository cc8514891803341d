package app.epg.schedule

import app.cards.tiles.CardItem
import app.cards.tiles.CardSection
import app.content.AssetType
import app.content.ContentType
import app.content.LogoPosition
import app.di2.ActivityComponent
import app.helpers.daysFromMillis
import app.helpers.formatExpiryDate
import app.helpers.getMillisUntilStart
import app.helpers.getSubscriptionStatus
import app.injection.ViewModelComponent
import app.playback.SearchRepository
import app.rentals.SubscriptionStatus
import app.sections.SectionsViewModel
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.models.FireTvMarketingScreenImages
import com.welmeren.common.data.models.api.models.RentalModel
import com.welmeren.common.data.models.api.models.WatchListModel
import com.welmeren.common.presentation.models.TileItemUiModel
import rx.core.Observable
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

open class SearchViewModel : SectionsViewModel() {

    lateinit var searchRepository: SearchRepository

    private val searchSubject: PublishSubject<String> = PublishSubject.create()

    override fun inject(component: ActivityComponent) {
        (component as ViewModelComponent).inject(this)
    }

    override fun observeSections(path: String, refresh: Boolean, loadMore: Boolean): Observable<List<Any>> {
        // Cleared in filterSectionsForMoreLaterStyle, once per emitted section list.
        loadingStatus.postValue(true)
        val base = super.observeSections(path, refresh, loadMore)
        return base.map { filterSectionsForMoreLaterStyle(it) }
    }

    fun observeMarketingBanner(): Observable<Boolean> =
        accountRepository.observeSubscriptions().map { hasMarketingBanner() }

    fun observeHomeSections(): Observable<List<Any>> {
        addDisposable(
            accountRepository.observeSubscriptions().subscribe {
                // The personalised area title is set only when at least one subscription exists.
                // An empty list leaves it unchanged.
                if (it.isNotEmpty()) {
                    rentalRepository.setPersonalisedAreaTitle(
                        resourceProvider.getString(R.string.rentals_personalised_area),
                    )
                }
            },
        )

        return rentalRepository.observeRentals()
            .map { buildRentalRows(it) }
    }

    fun observeSearchResults(): Observable<List<Any>> {
        // Endpoint of the latest search response, used when building the cards
        var endpoint: String? = null
        // Only a term left unchanged for one second is searched. switchMap unsubscribes from the
        // previous request, so a slower earlier response can never overwrite newer results.
        val searchResults: Observable<List<Any>> = searchSubject
            .debounce(1, TimeUnit.SECONDS)
            .switchMap { searchTerm ->
                if (searchTerm.isBlank()) {
                    Observable.just(emptyList())
                } else {
                    searchRepository.search(searchTerm)
                        .subscribeOn(Schedulers.io())
                        .map { apiResponse ->
                            val sections = (apiResponse.getResponse() as SectionsResponse).getSections()
                            // Written before the sections are emitted, so the combiner below reads
                            // the endpoint of the same response. A blank term leaves the previous
                            // endpoint in place.
                            endpoint = apiResponse.getServerInfo().getEndpoint()
                            sections
                        }
                        .onErrorResumeNext { t ->
                            if (t !is InterruptedIOException) {
                                t.printStackTrace()
                                Observable.just(emptyList())
                            } else {
                                // An interrupted request emits nothing, which keeps the shown
                                // results. Any other failure clears them with an empty list.
                                Observable.empty()
                            }
                        }
                }
            }

        // Emits nothing until subscriptions and search results have each emitted at least once.
        // After that, a subscription change rebuilds cards from the last results.
        return Observable.combineLatest(accountRepository.observeSubscriptions(), searchResults) { subscriptions, sections ->
            generateCards(
                subscriptions,
                sections,
                ArrayList(),
                ArrayList(),
                emptyMap(),
                true,
                location = endpoint,
            )
        }
    }

    fun observeWatchlist(): Observable<List<Any>> {
        watchlistDataSource.load(true)
        val shouldUseBigTiles = resourceProvider.getBoolean(R.bool.should_use_big_tiles)
        return watchlistDataSource.items
            .map { buildWatchlistRows(shouldUseBigTiles, it) }
    }

    fun submitSearch(searchTerm: String) {
        searchSubject.onNext(searchTerm)
    }

    open fun applySearchTerm(searchTerm: String?) {
        updateSearchTerm(searchTerm)
    }

    private fun hasMarketingBanner(): Boolean {
        val images: FireTvMarketingScreenImages? =
            if (accountRepository.isConfigLoaded()) {
                accountRepository.getConfig().fireTvMarketingScreenImages
            } else {
                null
            }

        // True only when config is loaded and the banner image is non-null and non-empty.
        return images != null && images.marketingBannerImage?.isNotEmpty() == true
    }

    private fun filterSectionsForMoreLaterStyle(
        sections: List<Any>,
    ): List<Any> {
        loadingStatus.postValue(false)

        return sections.filter { section ->
            when ((section as CardSection).displayType) {
                // Sections of these display types are dropped. All other types are kept.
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
            val millisUntilStart = tileItemUiModel.getMillisUntilStart()
            val days = millisUntilStart.daysFromMillis()
            val status = getSubscriptionStatus(
                millisUntilStart,
                days,
                tileItemUiModel.isDownloaded,
                tileItemUiModel.isQueued,
            )

            // Expired rentals get no tile at all.
            if (status == SubscriptionStatus.EXPIRED) return@forEach

            tileItemUiModel.analytics = status

            // EXPIRING shows a formatted expiry date and the two redeemed states show a days-left
            // count. Any other status gets empty text.
            val subscriptionStatus = when (status) {
                SubscriptionStatus.EXPIRING ->
                    tileItemUiModel.imageUrl.formatExpiryDate(resourceProvider)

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
                    id = rental.getId(),
                    title = rental.getTitle(),
                    imageUrl = rental.getImage(),
                    type = ContentType.fromValue(rental.getType()),
                    additionalText = subscriptionStatus,
                    tileItemUiModel = tileItemUiModel,
                    shouldUseBigTiles = true,
                ),
            )
        }

        // The section is built with an empty list, so this leaves it holding exactly the
        // non-expired rentals.
        rentalSection.mList.clear()
        rentalSection.mList.addAll(list)

        return mutableListOf(rentalSection)
    }

    private fun buildWatchlistRows(
        shouldUseBigTiles: Boolean?,
        watchlistItems: List<WatchListModel>,
    ): List<Any> {
        val rentalSection = CardSection(
            displayType = DisplayType.SMALL_GRID,
            mTitle = "",
            mList = mutableListOf(),
            isHorizontal = false,
            shouldUseBigTiles = shouldUseBigTiles!!,
        )

        val list: MutableList<CardItem> = mutableListOf()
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

    private fun toTileItem(model: WatchListModel): TileItemUiModel =
        TileItemUiModel.builder()
            .id(model.contentId)
            .description("")
            .seriesId(if (ContentType.fromValue(model.contentType) == ContentType.SERIES) model.contentId else "")
            .contentType(ContentType.fromValue(model.contentType))
            .channelName("")
            .logoPosition(LogoPosition.UNKNOWN)
            .title(model.title)
            .isLive(false)
            .thumbnail(model.thumbnail)
            .assetType(AssetType.UNKNOWN)
            .duration("")
            .progress(0)
            .tags(mutableListOf())
            .parentId("")
            .startDate("")
            .endDate("")
            .season("")
            .episode("")
            .position(0)
            .build()
}
