/*
 * Builds a live detail model for one show by merging seven RxJava sources with combineLatest: the
 * show, a parent show, resume-play items, the watch list, downloads, subscriptions and rentals.
 * Whenever any source emits, buildShowUiModel recomputes the derived flags and text on the same
 * show object and returns it. The parent arrives through showSubject. Each main show emission
 * starts a second load keyed by the show's badge, and that load pushes either a real show or a
 * blank placeholder into the subject. A refresh subject, fed twice by startRefreshTimer,
 * re-fetches resume-play items. Collaborators are assigned from outside by ShowDetailInjector and
 * must be in place before observeShow is called.
 */
package showdetail;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import app.cards.SectionCardMapper;

import app.res.AppStrings;
import config.FeatureFlag;
import content.AssetType;
import content.ContentType;
import content.LogoPosition;
import app.download.DownloadRepository;

import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.StringResources;

import app.playback.AuthRepository;

import downloads.DownloadItem;
import io.reactivex.functions.Function7;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.api.models.RentalModel;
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

public abstract class ShowDetailViewModel extends SectionCardMapper {

    protected DownloadRepository profileSource;

    UserSettingsDataSource repository;

    StringResources resourceHelper;

    AuthRepository contentHelper;

    /**
     * Emits TRUE on each timer tick. observeShow switch-maps every emission to a fresh resume-play
     * fetch, so a newer tick drops any unfinished earlier fetch.
     */
    private final PublishSubject refreshSubject2 = PublishSubject.create();

    public TileItemUiModel tileItem;
    /**
     * Holds the latest parent show for source 2 of observeShow. It starts with no value, so
     * combineLatest emits nothing until loadShow or onShowError pushes one.
     */
    private final BehaviorSubject showSubject = BehaviorSubject.create();

    /**
     * Placeholder published in place of a real parent so the combined stream can still emit. Its
     * blank trailer URL makes buildShowUiModel set isSelected to false.
     */
    private ShowUiModel emptyShow() {
        return ShowUiModel.builder()
                .setTrailerUrl("")
                .setRating("")
                .setTiles("")
                .setEpisodeCount("")
                .setStatus("")
                .setUrl("")
                .setLive(0)
                .setSeriesTitle("")
                .setEpisodeNumber("")
                .setCountry(LogoPosition.UNKNOWN)
                .setThumbnailUrl("")
                .setPosition(ContentType.UNKNOWN)
                .setCardStyle(AssetType.UNKNOWN)
                .setExpiresAt(0)
                .setImageUrl(0)
                .setGroup(false)
                .build();
    }

    /**
     * Every show the repository emits is first reported to trackEvent through navigateToShow, then
     * passed on to subscribers.
     */
    private Observable fetchShow(ContentType contentType,
                          String showId,
                          String parentId) {
        return this.showRepository
                .getShow(contentType, showId, parentId, this)
                .doOnNext(this::navigateToShow);
    }

    /**
     * A null or empty showId skips the repository and publishes the placeholder at once. Otherwise
     * the subscription is kept in the shared disposables, and its result or error ends up in
     * showSubject.
     */
    private void loadShow(final ContentType contentType,
                          final String showId,
                          final String parentId) {
        if (!TextUtils.isEmpty(showId)) {
            getDisposables().add(this.showRepository
                    .getShow(contentType, showId, parentId, this)
                    .subscribe(this::publishShow, this::onShowError));
        } else {
            showSubject.onNext(emptyShow());
        }
    }
    /**
     * Returns "" when the sort order is null. buildShowUiModel treats that as an empty
     * description, which forces subtitleText to be looked up.
     */
    private String resolveShowUrl(final ShowUiModel show) {
        if (show.getSortOrder() != null)
            return findMatchingTvodName(show.getSortOrder());
        return "";
    }

    /**
     * Runs for each main show emission. When rentals are enabled it refreshes them first, then
     * loads the parent using the show's badge as the id and no parent id. An empty badge yields
     * the placeholder parent.
     */
    private void onShowReloaded(final ContentType contentType,
                                final ShowUiModel show) {
        if (featureFlagDataSource.isRentalsEnabled()) {
            rentalRepository.refreshRentals(
                    resourceHelper.getRawString(AppStrings.RENTALS_KEY));
        }
        loadShow(contentType, show.getBadge(), "");
    }

    /**
     * Returns resume-play items only when a stream is available and login is not required. The
     * request uses a bearer header built from the stored token, plus the user id. A failed request
     * becomes an empty list, so source 3 keeps emitting and its error never ends the combined
     * stream.
     */
    private ObservableSource fetchRentalsIfNeeded(final boolean streamAvailable,
                                     final Boolean refreshEverything) {
        final String authorisationHeader = "Bearer " + sharedPrefDataSource.getSolvoVoToken();

        return streamAvailable && !isLoginRequired()
                ? homeRepository.getResumePlayItems(authorisationHeader, sharedPrefDataSource.getUserId())
                .onErrorReturnItem(new ArrayList<>())
                : Observable.just(new ArrayList<>());
    }

    private void navigateToShow(final ShowUiModel show) {
        trackEvent(show.getTrailerUrl(), show.getLanguage(), "show");
    }

    private void publishShow(final ShowUiModel show) {
        showSubject.onNext(show);
    }

    /**
     * Falls back to the placeholder so the combined stream is never left waiting for a parent
     * value.
     */
    private void onShowError(final Throwable throwable) {
        throwable.printStackTrace();
        showSubject.onNext(emptyShow());
    }

    private void onRefreshTick(final Long tick) {
        refreshSubject2.onNext(Boolean.TRUE);
    }
    /**
     * Mutates and returns the same show object it receives. Each call turns loading off and
     * recomputes every flag from scratch. That is why timestamp, status and isHighlighted are
     * reset before their loops, so values from an earlier emission never linger.
     */
    private ShowUiModel buildShowUiModel(final ShowUiModel show,
                                         final ShowUiModel parent,
                                         final List<ResumePlayUiModel> resumePlay,
                                         final List<WatchListModel> watchList,
                                         final List<DownloadItem> purchases,
                                         final List subscriptions,
                                         final List<RentalModel> rentals,
                                         final ShowPadlockSetting showPadlockSetting,
                                         final ShowFreeTagSetting freeTagSetting) {
        getLoading().postValue(Boolean.FALSE);
        updateWatchListState(show);
        // There is no break, so the last matching resume item wins. For example, two matches with
        // expiry 100 and then 200 leave the timestamp at 200. With no match it stays 0.
        show.timestamp = 0L;
        for (final ResumePlayUiModel resumePlayUiModel : resumePlay) {
            if (show.getTrailerUrl().equals(resumePlayUiModel.getContentId().toString()))
                show.timestamp = resumePlayUiModel.getExpiryTime();
        }
        // Likewise, the last download whose request id equals the trailer URL supplies status.
        // With no match, status stays null.
        show.status = null;
        for (final DownloadItem purchaseItem : purchases) {
            if (purchaseItem.getDownload().request.id.equals(show.getTrailerUrl()))
                show.status = purchaseItem.getDownload();
        }
        final boolean canViewReplay =
                canAccessContent(show.getActors(), show.getAccess())
                        || repository.hasEntitlement(show.getActors());
        final boolean isFreeContent = AppUtils.containsFree(show.getActors());
        show.isFavourite = isPurchaseEnabled()
                && contentHelper.hasAccess(show.getActors(), show.getSortOrder())
                && !canViewReplay;
        show.isDownloadable = !canViewReplay && isFreeContent;
        show.descriptionText = resolveShowUrl(show);
        // && binds tighter than ||, so a plan id is looked up in two cases: the show is neither
        // viewable nor free, or descriptionText is empty. Otherwise the subtitle is blank.
        show.subtitleText = !canViewReplay && !isFreeContent || show.descriptionText.isEmpty()
                ? contentHelper.findPlanUuid(show.getSortOrder())
                : "";
        // Example: login is required, the show is not viewable and actors are present, so
        // canBePlayed is true. A non-empty subtitleText makes isSubscribable true, which gives
        // isNew false and isPlayable true. With nothing to subscribe to, the result flips to isNew
        // true and isPlayable false. The two flags are never both true.
        final boolean canBePlayed = isLoginRequired() && !canViewReplay
                && show.getActors() != null;
        final boolean isSubscribable = show.isFavourite || show.isDownloadable
                || !TextUtils.isEmpty(show.subtitleText);
        show.isNew = canBePlayed && !isSubscribable;
        show.isPlayable = canBePlayed && !show.isNew;
        show.isExpired = show.getAccess() == ContentType.EPG_UPCOMING;
        // a rental of the show held opens it as an entitlement does
        boolean isRented = false;
        for (final RentalModel rental : rentals) {
            isRented |= Objects.equals(show.getTrailerUrl(), rental.getId());
        }
        // An upcoming EPG item (isExpired) never gets hasTrailer, whatever its entitlement or
        // rental state.
        show.hasTrailer = (repository.hasEntitlement(show.getActors()) || isShowEntitled(show) || isRented)
                && !show.isExpired;
        // All six conditions must hold, including a non-empty subtitle plan id and no direct
        // access or entitlement to the show's actors.
        show.isSaved = featureFlagDataSource.isSubscribeButtonEnabled()
                && isPurchaseEnabled()
                && !show.subtitleText.isEmpty()
                && contentHelper.hasAccess(show.getActors(), show.getSortOrder())
                && !canAccessContent(show.getActors(), show.getAccess())
                && !repository.hasEntitlement(show.getActors());
        show.isWatched = isTileAvailable(show.getActors(), show.getAccess(), subscriptions);
        if (show.getAccess() == ContentType.PROGRAMME && show.getPublishedAt() != null) {
            show.sourceUrl = AppUtils.formatElapsed(show.getPublishedAt(), resourceHelper);
        }
        // Tiles are read as a list of sections. Every tile in every section has its free tag,
        // padlock, entitlement, registration state and formatted start time recomputed on each
        // emission.
        if (show.getTiles() != null) {
            for (final SectionUiModel sectionUiModel : (List<SectionUiModel>) show.getTiles()) {
                for (final TileItemUiModel tileItemUiModel : sectionUiModel.sortOptions()) {
                    tileItemUiModel.isFree = ContentUtilsKt.shouldShowFreeTag(
                            tileItemUiModel.getTags(),
                            tileItemUiModel.getAccess().getValue(),
                            repository.hasSession(),
                            freeTagSetting,
                            featureFlagDataSource,
                            sharedPrefDataSource
                    );
                    tileItemUiModel.isLive = ContentUtilsKt.shouldShowPadlock(
                            tileItemUiModel.getTags(),
                            subscriptions,
                            tileItemUiModel.getAccess().getValue(),
                            repository.hasSession(),
                            showPadlockSetting,
                            featureFlagDataSource,
                            sharedPrefDataSource
                    );
                    tileItemUiModel.isSelected = repository.hasEntitlement(tileItemUiModel.getTags())
                            || isTileEntitled(tileItemUiModel);
                    // A non-null section enabled value can only narrow the registration flag:
                    // false forces false, and true defers to the flag.
                    tileItemUiModel.isPlaying = sectionUiModel.enabled() != null
                            ? sectionUiModel.enabled()
                            && featureFlagDataSource.isRegistrationEnabled()
                            : featureFlagDataSource.isRegistrationEnabled();
                    tileItemUiModel.imageUrl = AppUtils.formatDateTime(
                            tileItemUiModel.getStartTime(),
                            getResourceProvider().getString(AppStrings.DATE_FORMAT)
                    );
                }
            }
        }
        show.parent = parent;
        show.isSelected = parent != null && !TextUtils.isEmpty(parent.getTrailerUrl());
        // LARGE_ROW is chosen only when the large-rows flag is on and the device is in landscape
        // at that moment; anything else gives SMALL_GRID. The check runs on every emission, so a
        // rotation takes effect on the next one.
        final boolean tabletScreenEnabled = resourceHelper.getBoolean(FeatureFlag.LARGE_ROWS_IN_LANDSCAPE);
        final boolean displayCustomisation =
                resourceHelper.getContext().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
        final DisplayType displayType = tabletScreenEnabled && displayCustomisation
                ? DisplayType.LARGE_ROW : DisplayType.SMALL_GRID;
        // Only the first genre is passed on, as a one-element view. Null or empty genres give
        // null.
        final List genres = show.getGenres() != null && !show.getGenres().isEmpty()
                ? show.getGenres().subList(0, 1) : null;
        show.tileList = generateCards(repository.getSubscriptions(),
                genres,
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyMap(),
                false,
                displayType,
                null,
                false);
        // Stays null when rentals are off, the list is empty or no rental id matches. Otherwise
        // the first matching rental decides, and a null redeemed value counts as false.
        show.isHighlighted = null;
        if (featureFlagDataSource.isRentalsEnabled() && !rentals.isEmpty()) {
            for (final RentalModel rental : rentals) {
                if (Objects.equals(show.getTrailerUrl(), rental.getId())) {
                    show.isHighlighted = Boolean.TRUE.equals(rental.getRedeemed());
                    break;
                }
            }
        }
        return show;
    }

    /**
     * For REPLAY content, the video id replaces the trailer URL as the identifier, matching how
     * updateWatchListState keys replay entries. The manager's addToWatchList observable is
     * returned without being subscribed.
     */
    public Observable fetchStreams(ShowUiModel entity) {
        String videoId = entity.getTrailerUrl();
        if (entity.getAccess() == ContentType.REPLAY)
            videoId = entity.getVideoId();
        return this.watchListManager.addToWatchList(entity.getAccess().getValue(),
                videoId, entity.getLanguage());
    }

    /**
     * Sets isFeatured when any entry in the manager's current watch list matches, stopping at the
     * first match. For entries typed "replay" in any letter case, the show's video id is compared
     * instead of its trailer URL.
     */
    public void updateWatchListState(ShowUiModel show) {
        show.isFeatured = false;
        final List<WatchListModel> isSelected = (List<WatchListModel>) this.watchListManager.watchList.getValue();
        for (WatchListModel watchList : isSelected) {
            String identifier = show.getTrailerUrl();
            if (watchList.contentType.equalsIgnoreCase("replay")) {
                identifier = show.getVideoId();
            }
            if (watchList.contentId.equals(identifier)) {
                show.isFeatured = true;
                break;
            }
        }
    }
    /**
     * Turns loading on, reads the padlock and free-tag settings once, and captures them for every
     * later combination. It also asks the watch list to refresh before wiring the sources.
     * combineLatest waits until all seven sources have emitted once, then rebuilds the show
     * whenever any of them emits a new value.
     */
    public Observable<ShowUiModel> observeShow(final String identifier,
                           final String secondaryIdentifier,
                           final ContentType contentType,
                           final boolean streamAvailable) {
        this.getLoading().postValue(Boolean.TRUE);
        final ShowPadlockSetting showPadlockSetting = repository.getSettings()
                .getShowPadlockSetting();
        final ShowFreeTagSetting freeTagSetting = repository.getSettings()
                .getShowFreeTagSetting();
        this.watchListManager.refreshWatchList(false);

        // The startWith(TRUE) on source 3 triggers an initial resume-play fetch without waiting
        // for a timer tick.
        return Observable.combineLatest(
                // source 1
                this.fetchShow(contentType, identifier, secondaryIdentifier)
                        .doOnNext(show -> this.onShowReloaded(contentType, (ShowUiModel) show)),
                // source 2
                this.showSubject,
                // source 3
                this.refreshSubject2
                        .startWith(Boolean.TRUE)
                        .switchMap(tick -> fetchRentalsIfNeeded(streamAvailable, (Boolean) tick)),
                // source 4
                this.watchListManager.watchList,
                // source 5
                this.profileSource.getDownloads(),
                // source 6
                repository.observeSubscriptions(),
                // source 7
                this.rentalRepository.getRentals(),
                new Function7<ShowUiModel,
                        ShowUiModel,
                        List<ResumePlayUiModel>,
                        List<WatchListModel>,
                        List<DownloadItem>,
                        List,
                        List<RentalModel>,
                        ShowUiModel>() {
                    // Delegates through combine to the static combineShowData, which forwards to
                    // the private builder together with the captured settings.
                    @Override
                    public ShowUiModel apply(final ShowUiModel show,
                                         final ShowUiModel parent,
                                         final List<ResumePlayUiModel> resumePlay,
                                         final List<WatchListModel> watchList,
                                         final List<DownloadItem> purchases,
                                         final List subscriptions,
                                         final List<RentalModel> rentals) {
                        return combine(show,
                                parent,
                                resumePlay,
                                watchList,
                                purchases,
                                subscriptions,
                                rentals);
                    }

                    public ShowUiModel combine(final ShowUiModel show,
                                               final ShowUiModel parent,
                                               final List<ResumePlayUiModel> resumePlay,
                                               final List<WatchListModel> watchList,
                                               final List<DownloadItem> purchases,
                                               final List subscriptions,
                                               final List<RentalModel> rentals) {
                        return combineShowData(ShowDetailViewModel.this, show, parent, resumePlay, watchList,
                                purchases, subscriptions, rentals, showPadlockSetting, freeTagSetting);
                    }
                }
        );
    }

    /**
     * Fires onRefreshTick at 2 and 4 seconds after the call and then completes, giving two extra
     * resume-play fetches. Errors are only printed.
     */
    public void startRefreshTimer() {
        this.getDisposables().add(Observable.interval(2L, TimeUnit.SECONDS)
                .take(2L)
                .subscribe(
                        this::onRefreshTick,
                        t -> t.printStackTrace()));
    }

    static ShowUiModel combineShowData(ShowDetailViewModel showDetailViewModel, ShowUiModel showUiModel, ShowUiModel showUiModel2, List list, List list2, List list3, List list4, List list5, ShowPadlockSetting showPadlockSetting, ShowFreeTagSetting showFreeTagSetting) {
        return showDetailViewModel.buildShowUiModel(showUiModel, showUiModel2, list, list2, list3, list4, list5, showPadlockSetting, showFreeTagSetting);
    }

    /**
     * Returns the manager's removeFromWatchList observable for the given id, without subscribing
     * to it.
     */
    public Observable fetchShowById(final String identifier) {
        return this.watchListManager.removeFromWatchList(identifier);
    }
}
