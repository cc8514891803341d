package com.welmeren.common.presentation.player;

import app.ads.ssai.PlaybackController;

import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.StringResources;

import app.mapper.ShowMapper;

import app.auth2.PlaybackRules;

import app.playback.HeartBeatRepository;
import app.playback.HomeRepository;
import app.playback.PlayerStreamLoader;

import app.cards.BaseSessionViewModel;

import Q7.n_2;
import Q7.r_2;
import Q7.v_2;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.F_2;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.PlayNextResponse;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse;
import com.welmeren.common.data.models.api.models.ExternalProductOverlayData;
import com.welmeren.common.data.models.api.models.HeartBeatSettings;
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting;
import com.welmeren.common.data.models.api.models.ShowPadlockSetting;
import com.welmeren.common.presentation.models.HomeUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import app.nownext.PlayNextItem;

import g0.C_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.AppStrings;
import app.res.FeatureFlag;

import app.content.ContentType;

/**
 * Player screen state: stream, heartbeat, play-next and now/next sections, each posted through its
 * own holder. The fields without modifiers are set through PlayerViewModelBinder and stay null
 * until bound.
 */
public abstract class PlayerViewModel extends BaseSessionViewModel {

    FeatureFlagDataSource sharedPrefDataSource2;
    public PlaybackController playbackController;
    HeartBeatRepository apiService;
    StringResources deviceInfo;
    HomeRepository epgRepository;
    PlayerStreamLoader playNextRepository;
    private F_2 streamLiveData;
    private F_2 heartbeatLiveData;
    private F_2 playNextLiveData;
    private F_2 nextItemLiveData;
    private T7.a_2 requestDisposables = new T7.a_2();
    private T7.a_2 heartbeatDisposables = new T7.a_2();
    private List trackList;
    private boolean playNextPending = false;

    /**
     * LIVE, PROGRAMME and LIVE_EVENT all report "live". Any type other than these and REPLAY
     * reports "show".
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

    private String getPlatformName() {
        String type;
        if (AppUtils.isTelevision(deviceInfo.getContext())) {
            type = "android";
        } else {
            type = "androidtv";
        }

        return type;
    }

    private void postHeartbeatState(Boolean state) {
        getHeartbeatLiveData().postValue(state);
    }

    private void postError(Throwable e) {
        getErrorEvent().postValue(e);
    }



    private void postProductData(ExternalProductInfoResponse response) {
        productData.postValue(response.getData());
    }

    /**
     * Tick 0 reuses the overlay already fetched in loadExternalProduct, so the first poll does not
     * fetch it again. Later ticks fetch afresh.
     */
    private r_2 fetchExternalData(ExternalProductInfoResponse config,
                                  String url,
                                  Long tick) {

        if (tick == 0) {
            return n_2.just(config);
        }

        return configRepository.getProductOverlay(url);
    }

    private r_2 pollExternalProduct(String url,
                                    ExternalProductInfoResponse config) {

        // Ticks fire at 0, 15, 30 s and so on. switchMap drops a fetch still in flight when the
        // next tick arrives.
        return n_2.interval(0, 15, TimeUnit.SECONDS)
                .switchMap(interval -> fetchExternalData(config, url, interval));
    }

    public F_2 productData = new F_2();
    private void postOverlayData(ExternalProductInfoResponse response) {
        productData.postValue(response.getData());
    }


    /**
     * On error an empty data object is posted rather than null.
     */
    private void postErrorOverlay(Throwable error) {
        productData.postValue(new ExternalProductOverlayData());
        error.printStackTrace();
    }

    public p8.a_2 ticker = p8.a_2.h();

    public List getTrackList() {
        return trackList;
    }

    /**
     * Every success or error path of requestPlayNext and loadShow clears playNextPending.
     */
    private void postPlayNext(PlayNextResponse response) {
        playNextLiveData.postValue(response);
        playNextPending = false;
    }

    private void clearPlayNext(Throwable error) {
        playNextLiveData.postValue(null);
        playNextPending = false;
    }

    private void postNextItem(ShowResponse response) {
        PlaybackItem nextItem = PlaybackItem.fromShowUiModel(ShowMapper.mapShow(response, "", false), 0, "");
        // Autoplay is off, so requestPlayNext posts null for this item instead of fetching
        // another.
        nextItem.autoplay = false;
        nextItemLiveData.postValue(nextItem);
        playNextPending = false;
    }

    private void onNextItemError(Throwable error) {
        playNextPending = false;
    }

    private r_2 fetchPlayNext(Pair pair) {
        // Errors become an empty APIResponse, so one failed update does not end the heartbeat
        // chain.
        return apiService.updateSession((String)pair.first, (Long)pair.second).onErrorReturnItem(new APIResponse());
    }

    private v_2 fetchHeartbeat(String userIdentifiers,
                               PlayerStream stream,
                               long seconds,
                               Boolean response) {
        return apiService.startSession(userIdentifiers, getStreamType(stream.getPlaybackItem()), getPlatformName(),
                seconds);
    }
    public boolean supportsSeeking() {
        return false;
    }

    protected void startHeartbeat(PlayerStream stream, C_2 player) {
        // This runs before the settings check, so it happens even when the new stream has
        // heartbeat disabled.
        heartbeatDisposables.d();

        HeartBeatSettings settings = stream.getHeartBeatSettings();
        // Missing settings, a disabled flag or an interval of zero or less means no heartbeat at
        // all.
        if (settings == null || !settings.getHeartBeatEnabled() || settings.getHeartBeatInterval() <= 0) {
            return;
        }

        // Milliseconds are truncated to whole seconds, e.g. 90500 becomes 90. This value goes only
        // into the start call. Each tick reads it again below.
        long time = TimeUnit.MILLISECONDS.toSeconds(player.v0());
        // The uvid is preferred. The stream id is used when the uvid is null or empty.
        String id = TextUtils.isEmpty(stream.getPlaybackItem().getUvid()) ? stream
                .getPlaybackItem()
                .getStreamId() : stream.getPlaybackItem()
                .getUvid();
        // The data source must point at the heartbeat URL before any session call below.
        apiService.createDataSource(settings.getHearBeatUrl());
        // The order is: stop the old session, start a new one, then send an update every interval.
        // A failure before the interval stage is retried after one interval, e.g. 30 s, with no
        // limit.
        heartbeatDisposables.a(apiService
                .stopSession()
                .g(response -> fetchHeartbeat(id, stream, time, response))
                .s()
                .retryWhen(observable -> observable.flatMap(throwable ->
                        n_2.timer(settings.getHeartBeatInterval(), TimeUnit.SECONDS)))
                .switchMap(response -> n_2.interval(settings
                                .getHeartBeatInterval(), TimeUnit.SECONDS).map(tick -> response))
                .subscribeOn(o8.a_2.b())
                .observeOn(S7.a_2.a())
                .map(response -> new Pair<>(response,
                        TimeUnit.MILLISECONDS.toSeconds(player.v0())))
                .observeOn(o8.a_2.b())
                .flatMap(pair -> fetchPlayNext(pair))
                .subscribe(action -> {
                },
                        throwable -> {
                    throwable.printStackTrace();
                        }));
    }

    private void postErrorStream(Throwable error) {
        getErrorEvent().postValue(error);
    }

    public void startPlayback(PlaybackItem playbackItem, boolean deeplink) {
        // Playback errors go to the same error event as postError.
        playbackController.playWithView(playbackItem, deeplink, this::postErrorStream);
    }

    private void startSectionPlayback(SectionUiModel sectionUi, boolean deeplink, Boolean response) {
        favouritesRepository.reset();
        PlaybackItem playbackItem = PlaybackItem.fromSectionUiModel(sectionUi);
        startPlayback(playbackItem, deeplink);
    }

    public void loadSection(SectionUiModel sectionUi, boolean deeplink) {
        // The current session is stopped before the section starts, and favourites are reset
        // first.
        requestDisposables.a(apiService.stopSession()
                .l(S7.a_2.a())
                .p(response -> startSectionPlayback(sectionUi, deeplink, response),
                        throwable -> throwable.printStackTrace()));
    }

    /**
     * Each section must have at least one sort option. get(0) on an empty list throws and stops
     * the whole list being built.
     */
    private void buildSectionList(ShowPadlockSetting padlockSetting,
                                  ShowFreeTagSetting showFreeTagSetting,
                                  PlayerStream stream,
                                  HomeUiModel homeUiModel) {
        List<PlayNextItem> sectionUis = new ArrayList<>();
        for (SectionUiModel section : (List<SectionUiModel>) homeUiModel.getSections()) {
            TileItemUiModel firstTile = (TileItemUiModel)section.sortOptions().get(0);
            boolean showPadlock = ContentUtilsKt.shouldShowPadlock(firstTile.getTags(),
                    accountDataSource.getUserState(),
                    firstTile.getAccess().getLevel(),
                    accountDataSource.getEntitlements(),
                    padlockSetting,
                    sharedPrefDataSource2,
                    sharedPrefDataSource);
            boolean showFreeTag = ContentUtilsKt.shouldShowFreeTag(firstTile.getTags(),
                    firstTile.getAccess().getLevel(),
                    accountDataSource.getEntitlements(),
                    showFreeTagSetting,
                    sharedPrefDataSource2,
                    sharedPrefDataSource);
            boolean isRestricted = PlaybackRules.isRestricted(
                    firstTile.getTags(),
                    firstTile.getAccess(),
                    accountDataSource,
                    sharedPrefDataSource2,
                    sharedPrefDataSource);

            // A row is selected when its name2 equals the playing uvid or channel id. A null name2
            // is never selected.
            boolean isSelected = section.name2() != null && ((section.name2()
                    .equals(stream.getPlaybackItem().getUvid())
                    || section.name2()
                    .equals(stream.getPlaybackItem().getChannelId())));
            sectionUis.add(new PlayNextItem(section, isSelected, showPadlock, showFreeTag, isRestricted));
        }
        sectionsLiveData.postValue(sectionUis);
    }

    public void setTrackList(List trackList) {
        this.trackList = trackList;
    }

    public void requestPlayback(PlaybackItem playbackItem, boolean deeplink) {
        // A null item is ignored, so no heartbeat state is posted.
        if (playbackItem == null) {
            return;
        }

        requestDisposables.a(playbackController.playItem(playbackItem, deeplink)
                        .subscribe(player -> postHeartbeatState(player), this::postError));
    }

    public void loadOverlayByUrl(String url) {
        requestDisposables.a(configRepository
                .getProductInfo(url)
                .subscribeOn(o8.a_2.b())
                .subscribe(config -> postProductData(config),
                        throwable -> throwable.printStackTrace()));
    }

    public void loadExternalProduct(String url) {
        getLoadDisposables().d();
        getLoadDisposables().a(configRepository.getProductOverlay(url)
                .switchMap(config -> pollExternalProduct(url, config))
                .subscribeOn(o8.a_2.b())
                .subscribe(config -> postOverlayData(config),
                        throwable -> postErrorOverlay(throwable)));
    }

    public void requestPlayNext(PlaybackItem playbackItem) {
        // The flag is set before branching. Each branch clears it, on error too.
        playNextPending = true;
        // Fetching needs a player config, the play-next flag and an autoplay item. Otherwise null
        // is posted, meaning no next item.
        if (accountDataSource.getPlayerConfig() != null
                && accountDataSource.getPlayerConfig().getPlayNextEnabled() && playbackItem.autoplay) {
            requestDisposables.a(playNextRepository.fetchPlayNextItems(playbackItem.getDescription(),
                            playbackItem.getEpisodeUvid(),
                            playbackItem.getPlaybackUvid(),
                            playbackItem.getType().getValue())
                    .subscribeOn(
                            o8.a_2.b())
                    .subscribe(
                            response -> postPlayNext(response),
                            throwable -> clearPlayNext(throwable)));
        } else {
            playNextLiveData.postValue(null);
            playNextPending = false;
        }
    }

    public PlayerViewModel() {
        this.streamLiveData = new F_2();
        this.heartbeatLiveData = new F_2();
        this.playNextLiveData = new F_2();
        this.nextItemLiveData = new F_2();
    }

    protected void loadNowNext(PlayerStream playerStream) {
        // The settings are read once and reused for every one-minute refresh.
        ShowPadlockSetting padlockSetting =
                accountDataSource.getAppConfig().getShowPadlockSetting();
        ShowFreeTagSetting showFreeTagSetting = accountDataSource.getAppConfig().getShowFreeTagSetting();
        requestDisposables.d();
        // The URL is base + "epg-nocache/" when the flag is on + "now-next", e.g. base "x/" gives
        // "x/epg-nocache/now-next". It is fetched again one minute after each completion.
        requestDisposables.a(epgRepository.getDefaultSections(deviceInfo.getRawString(AppStrings.epgBaseUrl)
                        + (deviceInfo.getBoolean2(FeatureFlag.epgNoCache) ? "epg-nocache/" : "") + "now-next")
                        .repeatWhen(completions -> completions.delay(1, TimeUnit.MINUTES))
                        .subscribeOn(o8.a_2.b())
                        .observeOn(S7.a_2.a())
                        .subscribe(homeUiModel -> buildSectionList(padlockSetting, showFreeTagSetting, playerStream, homeUiModel),
                                throwable -> throwable.printStackTrace()));
    }

    public F_2 sectionsLiveData = new F_2();

    public F_2 getHeartbeatLiveData() {
        return heartbeatLiveData;
    }

    public F_2 getPlayNextLiveData() {
        return playNextLiveData;
    }

    public F_2 getNextItemLiveData() {
        return nextItemLiveData;
    }

    public F_2 getStreamLiveData() {
        return streamLiveData;
    }

    public boolean isPlayNextPending() {
        return playNextPending;
    }

    void stopHeartbeat() {
        heartbeatDisposables.d();
        // This stop call is not added to any group, so g() does not reach it.
        apiService
                .stopSession()
                .o();
    }

    /**
     * loadExternalProduct's subscriptions are held by getLoadDisposables, not by the two groups
     * here.
     */
    @Override
    protected void g() {
        super.g();
        requestDisposables.d();
        heartbeatDisposables.d();
    }

    public void loadShow(ContentType type, String uvid, String embedStreamUrl) {
        // onNextItemError clears the flag, so a failed lookup leaves nothing pending.
        playNextPending = true;
        requestDisposables.a(showRepository.getShow(type, uvid, embedStreamUrl)
                .subscribeOn(o8.a_2.b())
                .subscribe(showResponse -> postNextItem(showResponse),
                        throwable -> onNextItemError(throwable)));
    }
}
