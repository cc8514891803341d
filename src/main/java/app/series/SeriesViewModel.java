/*
 * Builds the series screen as one reactive stream. loadSeriesScreen uses combineLatest to join the
 * series page, the featured show, resume-play items, the watch list, downloads and subscriptions,
 * and each combined emission re-runs applyTileState. applyTileState mutates and returns the same
 * page, setting per-tile flags, purchase and subscribe prompts and cards. Loading a page publishes
 * its tile urls to tilesSubject and then fetches the featured show into showSubject; an empty
 * placeholder show stands in when there is no video id or the fetch fails, so the combined stream
 * can still emit. When a session exists, tilesSubject emissions can re-fetch resume-play items,
 * and startDelayedRefresh pushes two more of them. The remaining public methods forward single
 * actions to the watch list, show repository and download repository.
 */
package app.series;

import downloads.DownloadItem;
import pages.PageUiModel;

import app.download.DownloadRepository;
import app.helpers.StringResources;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import app.cards.SectionCardMapper;
import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;

import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting;
import com.welmeren.common.data.models.api.models.ShowPadlockSetting;
import com.welmeren.common.data.models.api.models.WatchListModel;
import com.welmeren.common.presentation.models.ResumePlayUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.Objects;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.AppStrings;
import config.FeatureFlag;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import app.schedulers.SchedulerProvider;
import disposables.DisposableBag;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;

import app.playback.SeriesRepository;
import app.playback.ShowRepository;
import app.playback.WatchListManager;

/**
 * Members used here but not declared here, such as getLoading, getDisposables,
 * sharedPrefDataSource, homeRepository, featureFlagDataSource and authRepository, come through
 * SectionCardMapper.
 */
public abstract class SeriesViewModel extends SectionCardMapper {
    /**
     * Public so that SeriesInjector can assign them; all three must be set before loadSeriesScreen
     * runs.
     */
    public SeriesRepository seriesRepository;
    public UserSettingsDataSource userSettingsDataSource;
    public WatchListManager watchListManager;

    protected ShowRepository showRepository;
    /**
     * Cleared in onCleared, ahead of the superclass's own cleanup.
     */
    private DisposableBag disposableBag = new DisposableBag();
    /**
     * Receives each loaded series page from onSeriesLoaded.
     */
    private MutableLiveData seriesLiveData = new MutableLiveData();
    /**
     * Holds the latest list of tile urls. Because it is a BehaviorSubject, it replays that list
     * when selectWatchlistSource subscribes, and onTimerTick overwrites it with an empty list.
     */
    private BehaviorSubject tilesSubject = BehaviorSubject.create();
    /**
     * Holds the featured show or the placeholder; it must emit at least once before combineLatest
     * in loadSeriesScreen produces anything.
     */
    private BehaviorSubject showSubject = BehaviorSubject.create();

    /**
     * Returns true only if every tile in every section passes isTileAvailable, so it is also true
     * for no sections or no tiles; it returns false at the first tile that fails.
     */
    private boolean allTilesAccessible(final List<SectionUiModel> sections, final List rentals) {
        for (final SectionUiModel section : sections) {
            for (final TileItemUiModel tile : section.sortOptions()) {
                if (!this.isTileAvailable(tile.getTags(), tile.getAccess(), rentals)) {
                    return false;
                }
            }
        }
        return true;
    }

    private ShowUiModel createEmptyShow() {
        // Builds a placeholder show from empty strings, zeros and UNKNOWN enums, so showSubject
        // still gets a value when there is nothing to load or the load fails.
        return ShowUiModel.builder().setTrailerUrl("").setRating("").setStatus("").setTiles("").setEpisodeCount("").setUrl("").setLive(0).setEpisodeNumber("").setThumbnailUrl("").setCountry(LogoPosition.UNKNOWN).setActors("").setPosition(ContentType.UNKNOWN).setCardStyle(AssetType.UNKNOWN).setImageUrl(0).setExpiresAt(0).setGroup(false).build();
    }

    private Observable loadSeriesData(String contentId) {
        // For each page, onSeriesLoaded runs before the publishSeriesTiles step chained in
        // loadSeriesScreen. As a result, loading is hidden and the page is posted before the show
        // request starts.
        return this.seriesRepository.getSeries(contentId).doOnNext(pageUiModel -> onSeriesLoaded((PageUiModel) pageUiModel));
    }

    private void loadFeaturedShow(ContentType contentType, String contentId) {
        // A null or empty id skips the request and emits the placeholder at once.
        if (!TextUtils.isEmpty(contentId)) {
            // A failed request still yields a show value, the placeholder, through onShowError.
            this.getDisposables().add(this.showRepository.getShow(contentType, contentId, "", this).subscribe(show -> emitShow((ShowUiModel) show), throwable -> onShowError((Throwable) throwable)));
        } else {
            this.showSubject.onNext(this.createEmptyShow());
        }
    }

    private String resolveImageUrl(final PageUiModel apiPageModel) {
        // Null rentals give an empty string, which keeps tvodName empty in applyTileState.
        if (apiPageModel.getRentals() != null) {
            return this.findMatchingTvodName(apiPageModel.getRentals());
        }
        return "";
    }

    private void publishSeriesTiles(final PageUiModel page) {
        // Flattens the tiles of all sections into one url list in section order; for example,
        // sections with 2 and 3 tiles give 5 urls.
        final List<String> urls = new ArrayList<>();
        for (final SectionUiModel section : page.getSections()) {
            for (final TileItemUiModel tile : section.sortOptions()) {
                urls.add(tile.getUrl());
            }
        }
        // When a session exists, publishing re-triggers the resume-play fetch in
        // selectWatchlistSource. The show is requested afterwards, using the page's video id as a
        // VOD id.
        this.tilesSubject.onNext(urls);
        this.loadFeaturedShow(ContentType.VOD, page.getVideoId());
    }

    private boolean isNotLoggedIn(List<String> list) {
        // Ignores the list and returns the negation of isLoginRequired at the moment of each
        // emission, so the outcome depends on that flag and not on the tiles.
        return !this.isLoginRequired();
    }

    private ObservableSource fetchWithAuth(List<String> list) {
        // The token and user id are read on every call, so each fetch uses their current values.
        String authHeader = "Bearer " + this.sharedPrefDataSource.getSolvoVoToken();
        // A failed request becomes an empty list, so the combined stream keeps running instead of
        // ending with the error.
        return this.homeRepository
                .getResumePlayItems(authHeader, this.sharedPrefDataSource.getUserId())
                .onErrorReturnItem(new ArrayList<>());
    }

    private ObservableSource selectWatchlistSource(Boolean loggedIn) {
        // Without a session, the resume-play input is a single empty list and tilesSubject is not
        // observed at all.
        if (!loggedIn) {
            return Observable.just(new ArrayList<>());
        }

        // flatMap lets fetches from successive emissions overlap, and combineLatest keeps
        // whichever result arrives last.
        return this.tilesSubject
                .filter(list -> isNotLoggedIn((List<String>) list))
                .flatMap(list -> fetchWithAuth((List<String>) list));
    }

    private PageUiModel combineSeriesState(ShowPadlockSetting padlockSetting, ShowFreeTagSetting freeTagSetting, PageUiModel page, ShowUiModel show, List downloads, List watchList, List purchases, List subscriptions) {
        // Reorders the values by position. The resume-play list arrives here as downloads and
        // reaches applyTileState as resumePlays, and the downloads list arrives as purchases and
        // becomes downloads. The watch list and subscriptions keep their places, and the two
        // settings move to the end.
        return this.applyTileState(page, show, downloads, watchList, purchases, subscriptions, padlockSetting, freeTagSetting);
    }

    public Observable<?> fetchSeriesTiles(String showUrl, String fallbackShowUrl) {
        // Adds the show to the watch list under the type "series", passing both urls on to the
        // manager.
        return this.watchListManager.addToWatchList("series", showUrl, fallbackShowUrl);
    }

    public Observable<PageUiModel> loadSeriesScreen(String contentId) {
        this.getLoading().postValue(true);
        // Both settings are read once per call, so later changes reach applyTileState only after
        // loadSeriesScreen is called again.
        ShowPadlockSetting padlockSetting = this.userSettingsDataSource.getSettings().getShowPadlockSetting();
        ShowFreeTagSetting freeTagSetting = this.userSettingsDataSource.getSettings().getShowFreeTagSetting();
        this.watchListManager.refreshWatchList(false);

        // combineLatest emits once all six inputs have produced a value, then again on each new
        // value from any input. hasSession is read only once, when this method is called.
        // startWith lets the page render before resume items arrive, and watch-list errors become
        // an empty list.
        return Observable.combineLatest(
                this.loadSeriesData(contentId).doOnNext(pageUiModel -> publishSeriesTiles((PageUiModel) pageUiModel)),
                this.showSubject,
                (Observable.just(this.userSettingsDataSource.hasSession()).switchMap(loginState -> selectWatchlistSource((Boolean) loginState))).startWith(new ArrayList()),
                this.watchListManager.watchList.onErrorReturnItem(new ArrayList<>()),
                this.downloadRepository.getDownloads(),
                this.userSettingsDataSource.observeSubscriptions(),
                (pageUiModel, showUiModel, list2, list3, list4, list5) -> combineSeriesState(padlockSetting, freeTagSetting, (PageUiModel) pageUiModel, (ShowUiModel) showUiModel, (List) list2, (List) list3, (List) list4, (List) list5)
        );
    }

    private void onSeriesLoaded(PageUiModel page) {
        // Runs for every page emission, so a repeated page is posted again and tracked again with
        // its content id, title and "series".
        this.getLoading().postValue(false);
        this.seriesLiveData.postValue((Object) page);
        this.trackEvent(page.getContentId(), page.getTitle(), "series");
    }

    private void emitShow(ShowUiModel show) {
        this.showSubject.onNext(show);
    }

    private void onShowError(Throwable throwable) {
        // After the stack trace is printed, the placeholder keeps the combined stream supplied
        // with a show.
        throwable.printStackTrace();
        this.showSubject.onNext(this.createEmptyShow());
    }

    private PageUiModel applyTileState(final PageUiModel page, final ShowUiModel show, final List<ResumePlayUiModel> resumePlays, final List<WatchListModel> watchList, final List<DownloadItem> downloads, final List subscriptions, final ShowPadlockSetting padlockSetting, final ShowFreeTagSetting freeTagSetting) {
        // Reset first because the same page object is mutated on every combined emission; it
        // becomes true only if some watch-list item's contentId equals the page's.
        page.inWatchList = false;
        for (final WatchListModel item : watchList) {
            if (item.contentId.equals(page.getContentId())) {
                page.inWatchList = true;
                break;
            }
        }
        for (final SectionUiModel section : page.getSections()) {
            for (final TileItemUiModel tile : section.sortOptions()) {
                // The free-tag and padlock decisions use the tile's tags and access value, the
                // current session state and the settings captured in loadSeriesScreen. The padlock
                // result is stored in isLive.
                tile.isFree = ContentUtilsKt.shouldShowFreeTag(tile.getTags(), tile.getAccess().getValue(), this.userSettingsDataSource.hasSession(), freeTagSetting, this.featureFlagDataSource, this.sharedPrefDataSource);
                tile.isLive = ContentUtilsKt.shouldShowPadlock(tile.getTags(), subscriptions, tile.getAccess().getValue(), this.userSettingsDataSource.hasSession(), padlockSetting, this.featureFlagDataSource, this.sharedPrefDataSource);
                tile.isSelected = isTileEntitled(tile);
                // There is no break here, so if several resume items match the tile url, the last
                // one's expiry time is the one kept.
                for (final ResumePlayUiModel resume : resumePlays) {
                    if (tile.getUrl().equals(resume.getContentId().toString())) {
                        tile.timestamp = resume.getExpiryTime();
                    }
                }
                // Cleared before matching so that a download gone since the last emission no
                // longer shows; if several downloads match, the last one wins.
                tile.download = null;
                for (final DownloadItem download : downloads) {
                    if (download.getDownload().request.id.equals(tile.getUrl())) {
                        tile.download = download.getDownload();
                    }
                }
                // A null enabled flag counts as false.
                tile.isPlaying = (section.enabled() != null && section.enabled());
                tile.imageUrl = AppUtils.formatDateTime(tile.getStartTime(), this.getResourceProvider().getString(AppStrings.DATE_FORMAT));
            }
        }
        // Only the first primary section is handled, after the general pass; its enabled flag
        // (null counts as false) is copied into isPlaying on each of its tiles.
        if (!page.getPrimarySections().isEmpty()) {
            final SectionUiModel primary = page.getPrimarySections().get(0);
            for (final TileItemUiModel tile2 : primary.sortOptions()) {
                tile2.isPlaying = (primary.enabled() != null && primary.enabled());
            }
        }
        // Ownership through either canAccessContent for SERIES or a user entitlement suppresses
        // both the purchase option and the prompts below.
        final boolean purchased = this.canAccessContent(page.getEntitlements(), ContentType.SERIES) || this.userSettingsDataSource.hasEntitlement(page.getEntitlements());
        page.purchaseEnabled = (this.isPurchaseEnabled() && this.authRepository.isPurchasable(page.getEntitlements(), page.getRentals()) && !purchased);
        page.matchedTvodName = this.resolveImageUrl(page);
        final boolean hasFreePass = this.userSettingsDataSource.hasEntitlement(page.getFreeEntitlements());
        // tvodName is filled only when TVOD is enabled, a matching rental name was found and the
        // user holds no free entitlement.
        page.tvodName = ((this.featureFlagDataSource.isTvodEnabled() && !page.matchedTvodName.isEmpty() && !hasFreePass) ? this.authRepository.getTvodName(page.getRentals()) : "");
        final boolean shouldShowPurchase = this.isLoginRequired() && !purchased && page.getEntitlements() != null && this.featureFlagDataSource.isSubscriptionEnabled();
        final boolean canShowSubscribe = page.purchaseEnabled || !TextUtils.isEmpty(page.tvodName);
        // When shouldShowPurchase holds, exactly one prompt is set. For example, purchaseEnabled
        // false with an empty tvodName gives showLoginPrompt true and showSubscribe false, while
        // either purchase option reverses both. When shouldShowPurchase is false, neither prompt
        // is set.
        page.showLoginPrompt = (shouldShowPurchase && !canShowSubscribe);
        page.showSubscribe = (shouldShowPurchase && !page.showLoginPrompt);
        page.show = show;
        // The placeholder show has an empty trailer url, so it gives false here.
        page.hasTrailer = (show != null && !TextUtils.isEmpty(show.getTrailerUrl()));
        // The subscriptions list is what allTilesAccessible receives as rentals.
        page.allTilesAccessible = this.allTilesAccessible(page.getSections(), subscriptions);
        // LARGE_GRID is read as a boolean resource and chooses between the large and small grid
        // card layouts.
        final DisplayType displayType = this.resourceProvider.getBoolean(FeatureFlag.LARGE_GRID) ? DisplayType.LARGE_GRID : DisplayType.SMALL_GRID;
        // Cards are built from the page's tile list and the user's subscriptions; every other
        // input is passed as empty, null or false.
        page.cards = this.generateCards(this.userSettingsDataSource.getSubscriptions(), page.getTileList(), Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_MAP, false, displayType, null, false);
        // The same instance is returned, so the page already posted to seriesLiveData carries
        // these changes too.
        return page;
    }

    // Returns (section index, tile index); the section falls back to 0 when no tile matches.
    public Pair<Integer, Integer> findTilePosition(final Integer targetSectionPosition, final String targetTilePosition, final List<SectionUiModel> sections) {
        // If either target is null, the search is skipped and the result is (0, -1).
        if (targetSectionPosition != null && targetTilePosition != null) {
            int sectionIndex = -1;
            int tileIndex = -1;
            for (int i = 0; i < sections.size(); ++i) {
                final List<TileItemUiModel> tiles = sections.get(i).sortOptions();
                for (int j = 0; j < tiles.size(); ++j) {
                    final TileItemUiModel tile = tiles.get(j);
                    // A tile matches when its duration equals targetSectionPosition and its
                    // certificate equals targetTilePosition; a tile with either value null never
                    // matches.
                    if (tile.getDuration() != null && Objects.equals(tile.getDuration(), targetSectionPosition) && tile.getCertificate() != null && Objects.equals(tile.getCertificate(), targetTilePosition)) {
                        sectionIndex = i;
                        tileIndex = j;
                        // break leaves only the inner loop, so later sections are still searched
                        // and the last section with a match wins, at its first matching tile. For
                        // example, matches at A[2] and B[0] in sections [A, B] give (1, 0).
                        break;
                    }
                }
            }
            // With no match, the tile index stays -1, so the result is (0, -1).
            if (sectionIndex == -1) {
                sectionIndex = 0;
            }
            return new Pair<>(sectionIndex, tileIndex);
        }
        return new Pair<>(0, -1);
    }

    public Observable<ShowUiModel> loadTileDetail(final TileItemUiModel tile) {
        // Passes the tile's access value in the content-type position. The request runs on the io
        // scheduler and delivers on the main thread; it is not added to the disposables, so the
        // caller owns the subscription.
        return this.showRepository.getShow(tile.getAccess(), tile.getUrl(), "", this).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread());
    }

    @Override
    protected void onCleared() {
        this.disposableBag.clear();
        super.onCleared();
    }

    private void onTimerTick(Long tick) {
        // Publishes an empty url list, which, when a session exists, re-triggers the resume-play
        // fetch in selectWatchlistSource.
        this.tilesSubject.onNext(new ArrayList<>());
    }

    public void startDelayedRefresh() {
        // interval first fires after 2 seconds, and take(2) stops after two ticks (about 2 s and 4
        // s), so resume-play items are refreshed twice.
        this.getDisposables().add(Observable.interval(2L, TimeUnit.SECONDS)
                .take(2L)
                .subscribe(
                        tick -> onTimerTick((Long) tick),
                        throwable -> ((Throwable) throwable).printStackTrace()
                ));
    }

    public Observable<?> loadCategory(String contentId) {
        // Removes the given content id from the watch list and returns the manager's observable.
        return this.watchListManager.removeFromWatchList(contentId);
    }

    public StringResources getStrings() {
        return getResourceProvider();
    }

    /**
     * The tile's downloadable flag (getSortOrder holds it), true only when it is exactly 1.
     */
    public boolean isDownloadable(TileItemUiModel tile) {
        // Comparing from Integer.valueOf(1) returns false for a null sort order instead of failing
        // on unboxing.
        return Integer.valueOf(1).equals(tile.getSortOrder());
    }

    /**
     * A running or queued download is paused, a paused one resumed (as the show screen does).
     */
    public void handleDownload(int state, String id) {
        DownloadRepository.pauseOrResume(resourceProvider.getContext(), state, id);
    }

    /**
     * Asks for the episode's stream and hands it to the download service, with the episode's
     * metadata (as the show screen's DetailsViewModel does).
     */
    public void startDownload(String id, String title) {
        // Requests the id as VOD content through the show repository and playerStreamLoader; the
        // resulting subscription is tracked in getDisposables.
        getDisposables().add(DownloadRepository.downloadShow(resourceProvider.getContext(), showRepository, playerStreamLoader, ContentType.VOD, id));
    }
}
