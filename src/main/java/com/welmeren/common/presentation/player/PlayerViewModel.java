/*
 * Drives the player screen's background work: starting playback through PlaybackController, a
 * heartbeat session for the loaded stream, polling of an external product overlay, a
 * channel-changer list refreshed from the EPG, and the play-next and next-item lookups. Results
 * leave through MutableLiveData fields, and playback and section errors through getErrorEvent, so
 * callers observe rather than receive return values. Work is grouped by lifetime in three
 * CompositeDisposables: requestDisposables for one-off requests, heartbeatDisposables cleared on
 * each onStreamLoaded and release, and channelChangerDisposables cleared on each
 * updateChannelChanger; onCleared clears all three. playNextPending marks a play-next or next-item
 * lookup in flight.
 */
package com.welmeren.common.presentation.player;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import app.ads.ssai.PlaybackController;

import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.StringResources;

import app.mapper.ShowMapper;

import app.playback.HeartBeatRepository;
import app.playback.HomeRepository;
import app.playback.PlayerStreamLoader;

import app.cards.BaseSessionViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.PlayNextResponse;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.data.models.api.models.ChannelChanger;
import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse;
import com.welmeren.common.data.models.api.models.ExternalProductOverlayData;
import com.welmeren.common.data.models.api.models.HeartBeatSettings;
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting;
import com.welmeren.common.data.models.api.models.ShowPadlockSetting;
import com.welmeren.common.presentation.models.HomeUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import playnext.PlayNextItem;

import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.AppStrings;
import config.FeatureFlag;

import content.ContentType;

public abstract class PlayerViewModel extends BaseSessionViewModel {

    /**
     * Feature flags set by PlayerViewModelBinder and passed, together with sharedPrefDataSource,
     * to the padlock, free-tag and restriction checks in buildSectionList.
     */
    FeatureFlagDataSource sharedPrefDataSource2;
    public PlaybackController playbackController;
    /**
     * Heartbeat service: createDataSource picks its URL, then stopSession, startSession and
     * updateSession run the session.
     */
    HeartBeatRepository apiService;
    StringResources deviceInfo;
    HomeRepository epgRepository;
    PlayerStreamLoader playNextRepository;
    private MutableLiveData streamLiveData;
    private MutableLiveData heartbeatLiveData;
    private MutableLiveData playNextLiveData;
    private MutableLiveData nextItemLiveData;
    private CompositeDisposable requestDisposables = new CompositeDisposable();
    private CompositeDisposable heartbeatDisposables = new CompositeDisposable();
    private List trackList;
    /**
     * Set true by fetchPlayNext and loadNextItem and back to false in each of their callbacks,
     * which run on an io thread because those chains have no observeOn; volatile lets
     * hasNextItemPending see that write from the caller's thread.
     */
    private volatile boolean playNextPending = false;
    private CompositeDisposable channelChangerDisposables = new CompositeDisposable();

    /**
     * Maps the item's content type to the stream type sent with startSession: LIVE, PROGRAMME and
     * LIVE_EVENT give live, REPLAY gives replay, and any other type, null included, gives show.
     */
    private String getStreamType(PlaybackItem playbackItem) {
        String type;
        if (playbackItem.getType() == ContentType.LIVE
                || playbackItem.getType() == ContentType.PROGRAMME
                || playbackItem.getType() == ContentType.LIVE_EVENT) {
            type = "live";
        } else if (playbackItem.getType() == ContentType.REPLAY) {
            type = "replay";
        } else {
            type = "show";
        }

        return type;
    }

    /**
     * Reports androidtv when AppUtils.isNotTelevision is false for the context, otherwise android;
     * this value is also sent with startSession.
     */
    private String getPlatformName() {
        String type;
        if (!AppUtils.isNotTelevision(deviceInfo.getContext())) {
            type = "androidtv";
        } else {
            type = "android";
        }

        return type;
    }

    /**
     * Posts to the LiveData returned by getNextItemReady, which is heartbeatLiveData.
     */
    private void postHeartbeatState(Boolean state) {
        getNextItemReady().postValue(state);
    }

    private void postError(Throwable e) {
        getErrorEvent().postValue(e);
    }



    private void postProductData(ExternalProductInfoResponse response) {
        productData.postValue(response.getData());
    }

    /**
     * Tick 0 reuses the response that started the polling, so the first poll does not repeat that
     * request; later ticks fetch the overlay again.
     */
    private ObservableSource<ExternalProductInfoResponse> fetchExternalData(ExternalProductInfoResponse config,
                                  String url,
                                  Long tick) {

        if (tick == 0) {
            return Observable.just(config);
        }

        return externalProductRepository.getOverlayInfoForLive(url);
    }

    /**
     * Ticks at 0, 15, 30 seconds and so on; switchMap drops a fetch still running when the next
     * tick arrives, so only the newest response is posted.
     */
    private ObservableSource<ExternalProductInfoResponse> pollExternalProduct(String url,
                                    ExternalProductInfoResponse config) {

        return Observable.interval(0, 15, TimeUnit.SECONDS)
                .switchMap(interval -> fetchExternalData(config, url, interval));
    }

    public MutableLiveData productData = new MutableLiveData();
    private void postOverlayData(ExternalProductInfoResponse response) {
        productData.postValue(response.getData());
    }


    /**
     * An error posts an empty ExternalProductOverlayData rather than leaving the last overlay in
     * place; the polling stream ends with that error.
     */
    private void postErrorOverlay(Throwable error) {
        productData.postValue(new ExternalProductOverlayData());
        error.printStackTrace();
    }

    public BehaviorSubject ticker = BehaviorSubject.create();

    /**
     * Returns the list last given to setPlayNextList, or null before the first call.
     */
    public List getPlayNextList() {
        return trackList;
    }

    /**
     * Every success or error path of fetchPlayNext and loadNextItem clears playNextPending.
     */
    private void postPlayNext(PlayNextResponse response) {
        playNextLiveData.postValue(response);
        playNextPending = false;
    }

    /**
     * A failed fetch posts null, the same value fetchPlayNext posts when play-next does not apply,
     * so observers see a single nothing-next case.
     */
    private void clearPlayNext(Throwable error) {
        playNextLiveData.postValue(null);
        playNextPending = false;
    }

    private void postNextItem(ShowResponse response) {
        PlaybackItem nextItem = PlaybackItem.fromShowUiModel(ShowMapper.mapShow(response, "", false), 0, "");
        // Autoplay is off, so fetchPlayNext posts null for this item instead of fetching
        // another.
        nextItem.autoplay = false;
        nextItemLiveData.postValue(nextItem);
        playNextPending = false;
    }

    /**
     * Posts nothing, so observers of getNextItem keep whatever value they last had.
     */
    private void onNextItemError(Throwable error) {
        playNextPending = false;
    }

    /**
     * pair.first is the session id from startSession and pair.second the position in seconds; an
     * error becomes an empty APIResponse so one failed update does not end the heartbeat stream.
     */
    private ObservableSource<APIResponse<Object>> updateHeartbeat(Pair pair) {
        return apiService.updateSession((String)pair.first, (Long)pair.second).onErrorReturnItem(new APIResponse());
    }

    /**
     * The incoming stopSession response is ignored; the new session carries the id, the stream
     * type, the platform name and the start position in seconds.
     */
    private Single<String> fetchHeartbeat(String userIdentifiers,
                               PlayerStream stream,
                               long seconds,
                               Boolean response) {
        return apiService.startSession(userIdentifiers, getStreamType(stream.getPlaybackItem()), getPlatformName(),
                seconds);
    }
    /**
     * The channel changer settings, as the settings hold them when asked.
     */
    public LiveData<ChannelChanger> getChannelChangerData() {
        return new MutableLiveData<>(accountDataSource.getSettings().getChannelChanger());
    }

    public boolean supportsSeeking() {
        return false;
    }

    public void onStreamLoaded(PlayerStream stream, Player player) {
        // Any earlier heartbeat stops first, so at most one runs, and a stream without usable
        // settings is left with none.
        heartbeatDisposables.clear();

        HeartBeatSettings settings = stream.getHeartBeatSettings();
        // Null settings, a disabled heartbeat or an interval of 0 or less means no session is
        // started.
        if (settings == null || !settings.getHeartBeatEnabled() || settings.getHeartBeatInterval() <= 0) {
            return;
        }

        // The start position is read once here; later updates re-read the player position on each
        // tick.
        long time = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
        // The uvid identifies the session; when it is null or empty the item's name is used
        // instead.
        String id = TextUtils.isEmpty(stream.getPlaybackItem().getUvid()) ? stream
                .getPlaybackItem()
                .getName() : stream.getPlaybackItem()
                .getUvid();
        apiService.createDataSource(settings.getHearBeatUrl());
        // The chain stops any old session and starts a new one; if either call fails, the whole
        // start, stopSession included, is tried again after the interval, with no retry limit.
        // Once started, switchMap emits the session id every interval seconds, the position is
        // read on the main thread, and updateSession runs on an io thread. With an interval of 30,
        // updates go out about 30, 60 and 90 seconds after the session starts.
        heartbeatDisposables.add(apiService
                .stopSession()
                .flatMap(response -> fetchHeartbeat(id, stream, time, response))
                .toObservable()
                .retryWhen(observable -> observable.flatMap(throwable ->
                        Observable.timer(settings.getHeartBeatInterval(), TimeUnit.SECONDS)))
                .switchMap(response -> Observable.interval(settings
                                .getHeartBeatInterval(), TimeUnit.SECONDS).map(tick -> response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> new Pair<>(response,
                        TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition())))
                .observeOn(Schedulers.io())
                .flatMap(pair -> updateHeartbeat(pair))
                .subscribe(action -> {
                },
                        throwable -> {
                    throwable.printStackTrace();
                        }));
    }

    private void postErrorStream(Throwable error) {
        getErrorEvent().postValue(error);
    }

    public void loadStream(PlaybackItem playbackItem, boolean deeplink) {
        playbackController.playWithView(playbackItem, deeplink, this::postErrorStream);
    }

    /**
     * Runs after stopSession has succeeded; favouritesRepository is reset before the section is
     * turned into a PlaybackItem and played.
     */
    private void startSectionPlayback(SectionUiModel sectionUi, boolean deeplink, Boolean response) {
        favouritesRepository.reset();
        PlaybackItem playbackItem = PlaybackItem.fromSectionUiModel(sectionUi);
        loadStream(playbackItem, deeplink);
    }

    /**
     * A failed stopSession posts the error, and the section is not played.
     */
    public void loadSection(SectionUiModel sectionUi, boolean deeplink) {
        requestDisposables.add(apiService.stopSession()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> startSectionPlayback(sectionUi, deeplink, response),
                        throwable -> postError(throwable)));
    }

    private void buildSectionList(ShowPadlockSetting padlockSetting,
                                  ShowFreeTagSetting showFreeTagSetting,
                                  PlayerStream stream,
                                  HomeUiModel homeUiModel) {
        List<PlayNextItem> sectionUis = new ArrayList<>();
        // Each section's flags come from the first entry of its sortOptions, so every section
        // needs at least one.
        for (SectionUiModel section : (List<SectionUiModel>) homeUiModel.sections()) {
            TileItemUiModel firstTile = (TileItemUiModel)section.sortOptions().get(0);
            boolean showPadlock = ContentUtilsKt.shouldShowPadlock(firstTile.getTags(),
                    accountDataSource.getSubscriptions(),
                    firstTile.getAccess().getValue(),
                    accountDataSource.hasSession(),
                    padlockSetting,
                    sharedPrefDataSource2,
                    sharedPrefDataSource);
            boolean showFreeTag = ContentUtilsKt.shouldShowFreeTag(firstTile.getTags(),
                    firstTile.getAccess().getValue(),
                    accountDataSource.hasSession(),
                    showFreeTagSetting,
                    sharedPrefDataSource2,
                    sharedPrefDataSource);
            boolean isRestricted = ContentUtilsKt.isRestrictedForUser(
                    firstTile.getTags(),
                    firstTile.getAccess(),
                    sharedPrefDataSource2,
                    sharedPrefDataSource);

            // A row is selected when its name equals the playing uvid or channel id. A null name
            // is never selected.
            boolean isSelected = section.name() != null && ((section.name()
                    .equals(stream.getPlaybackItem().getUvid())
                    || section.name()
                    .equals(stream.getPlaybackItem().getName())));
            sectionUis.add(new PlayNextItem(section, isSelected, showPadlock, showFreeTag, isRestricted));
        }
        // Posts a new full list each time, replacing the previous one rather than merging into it.
        sectionsLiveData.postValue(sectionUis);
    }

    public void setPlayNextList(List trackList) {
        this.trackList = trackList;
    }

    /**
     * A null item is ignored; otherwise whatever playItem emits is posted through
     * postHeartbeatState, and errors go to getErrorEvent.
     */
    public void loadNextStream(PlaybackItem playbackItem, boolean deeplink) {
        if (playbackItem == null) {
            return;
        }

        requestDisposables.add(playbackController.playItem(playbackItem, deeplink)
                        .subscribe(player -> postHeartbeatState(player), this::postError));
    }

    /**
     * One request with no polling; errors are only printed and leave productData unchanged, unlike
     * loadExternalProduct.
     */
    public void loadOverlayByUrl(String url) {
        requestDisposables.add(externalProductRepository
                .getOverlayInfo(url)
                .subscribeOn(Schedulers.io())
                .subscribe(config -> postProductData(config),
                        throwable -> throwable.printStackTrace()));
    }

    public void loadExternalProduct(String url) {
        // Clearing first keeps a single polling chain alive across repeated calls.
        getLoadDisposables().clear();
        getLoadDisposables().add(externalProductRepository.getOverlayInfoForLive(url)
                .switchMap(config -> pollExternalProduct(url, config))
                .subscribeOn(Schedulers.io())
                .subscribe(config -> postOverlayData(config),
                        throwable -> postErrorOverlay(throwable)));
    }

    public void fetchPlayNext(PlaybackItem playbackItem) {
        // The flag is raised before the checks, so hasNextItemPending is already true while the
        // request runs.
        playNextPending = true;
        // The fetch happens only when play-next settings exist, are enabled and the item allows
        // autoplay; otherwise null is posted and the flag is cleared at once.
        if (accountDataSource.getPlayNext() != null
                && accountDataSource.getPlayNext().getPlayNextEnabled() && playbackItem.autoplay) {
            requestDisposables.add(playNextRepository.fetchPlayNextItems(playbackItem.getDescription(),
                            playbackItem.getEpisodeUvid(),
                            playbackItem.getPlaybackUvid(),
                            playbackItem.getType().getValue())
                    .subscribeOn(
                            Schedulers.io())
                    .subscribe(
                            response -> postPlayNext(response),
                            throwable -> clearPlayNext(throwable)));
        } else {
            playNextLiveData.postValue(null);
            playNextPending = false;
        }
    }

    public PlayerViewModel() {
        this.streamLiveData = new MutableLiveData();
        this.heartbeatLiveData = new MutableLiveData();
        this.playNextLiveData = new MutableLiveData();
        this.nextItemLiveData = new MutableLiveData();
    }

    public void updateChannelChanger(PlayerStream playerStream) {
        // Padlock and free-tag settings are read once here and reused on every refresh.
        ShowPadlockSetting padlockSetting =
                accountDataSource.getSettings().getShowPadlockSetting();
        ShowFreeTagSetting showFreeTagSetting = accountDataSource.getSettings().getShowFreeTagSetting();
        channelChangerDisposables.clear();
        // The URL is epgBaseUrl, followed by epg-nocache/ when the epgNoCache flag is on, then
        // now-next. repeatWhen subscribes again one minute after each completion, so the list
        // refreshes about every minute plus request time; an error ends the refresh until the next
        // call.
        channelChangerDisposables.add(epgRepository.getSections(deviceInfo.getRawString(AppStrings.epgBaseUrl)
                        + (deviceInfo.getBoolean(FeatureFlag.epgNoCache) ? "epg-nocache/" : "") + "now-next")
                        .repeatWhen(completions -> completions.delay(1, TimeUnit.MINUTES))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(homeUiModel -> buildSectionList(padlockSetting, showFreeTagSetting, playerStream, homeUiModel),
                                throwable -> throwable.printStackTrace()));
    }

    public MutableLiveData<List<PlayNextItem>> sectionsLiveData = new MutableLiveData<>();

    /**
     * Returns heartbeatLiveData, the one loadNextStream posts to.
     */
    public MutableLiveData getNextItemReady() {
        return heartbeatLiveData;
    }

    public MutableLiveData getPlayNextResponse() {
        return playNextLiveData;
    }

    public MutableLiveData getNextItem() {
        return nextItemLiveData;
    }

    public MutableLiveData getResizeMode() {
        return streamLiveData;
    }

    /**
     * True from the start of fetchPlayNext or loadNextItem until its result, error or null has
     * been handled.
     */
    public boolean hasNextItemPending() {
        return playNextPending;
    }

    public void release() {
        // Stops the heartbeat updates first, so no further updates are scheduled once the session
        // is stopped.
        heartbeatDisposables.clear();
        // This stop call is not added to any group, so onCleared does not reach it.
        apiService
                .stopSession()
                .subscribe(response -> {
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * loadExternalProduct's subscriptions are held by getLoadDisposables, not by the groups
     * here.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // Unlike release, this sends no stopSession.
        requestDisposables.clear();
        channelChangerDisposables.clear();
        heartbeatDisposables.clear();
    }

    public void loadNextItem(ContentType type, String uvid, String embedStreamUrl) {
        // The result is posted to getNextItem by postNextItem; an error only clears the flag.
        playNextPending = true;
        requestDisposables.add(showRepository.getShow(type, uvid, embedStreamUrl)
                .subscribeOn(Schedulers.io())
                .subscribe(showResponse -> postNextItem(showResponse),
                        throwable -> onNextItemError(throwable)));
    }
}
