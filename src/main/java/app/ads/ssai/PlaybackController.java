/*
 * Builds ExoPlayer instances and turns each item's loaded PlayerStream into media sources, adding
 * client-side IMA ad sources when a stream carries a Google ads URL. attachPlayer (through
 * createPlayer) must run before playItem or playWithView, which log and stop when no player
 * exists. createPlayer sets shared fields (adsWrapper, adsConfig, streamUrlResolver,
 * adsPlayerAdapter, dataSourceFactory, adsSubject) that the stream-building methods read later.
 * Each player's listener pushes items into mediaItemSubject, whose subscription starts analytics
 * sessions; IMA ad events go through adEventListener to downloadRepository and playbackCallbacks.
 * releasePlayers clears the pending subscriptions and releases the players and adapters.
 */
package app.ads.ssai;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

import com.google.common.collect.ImmutableList;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SilenceMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

import app.download.DownloadRepository;
import app.helpers.AppUtils;
import app.helpers.StringResources;
import playback.AdOverlayInfo;
import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.ui.PlayerView;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.npaw.NpawPlugin;
import com.npaw.analytics.video.VideoAdapter;
import com.npaw.core.options.AnalyticsOptions;
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.models.HeartBeatSettings;
import com.welmeren.common.data.repositories.AmazonSsaiConfig;
import com.welmeren.common.data.repositories.AmazonSsaiSession;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.service.NewRadioService;

import androidx.media3.common.Timeline;
import androidx.media3.common.MediaItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import streaming.AdsConfig;
import streaming.StreamUrlResolver;

import androidx.media3.exoplayer.DefaultRenderersFactory;

import adhelpers.AdsPlaybackHelper;
import adhelpers.AdsViewHelper;
import config.ConfigHolder;
import content.ContentType;
import providers.ProviderHolder;
import downloads.DownloadItem;
import com.welmeren.R;

/**
 * Player calls and stream results are handled on the Android main thread, since every stream
 * request observes on AndroidSchedulers.mainThread() before it touches a player.
 */
public class PlaybackController {

    @NonNull
    private final Context context;

    @NonNull
    private final YouboraTracker analyticsHelper;

    @NonNull
    private final DownloadRepository mediaCatalog;

    /**
     * Receives the ad lifecycle calls from adEventListener and is also handed to each
     * MediaSourceFactory built in createPlayer.
     */
    @NonNull
    private final ConfigHolder downloadRepository;

    @NonNull
    private final AppPreferences dataRepository;

    /**
     * Used only as a constructor argument for MediaSourceFactory.
     */
    @NonNull
    private final StringResources sessionFactory;

    /**
     * Sent with every loadPlayerStreams request and given to MediaSourceFactory.
     */
    @NonNull
    private final String userAgent;

    /**
     * Replaced on every createPlayer call. Every DeferredMediaSource and every ads source reads
     * whichever instance is current when it is built.
     */
    private MediaSourceFactory adsWrapper;

    /**
     * Main player, set by attachPlayer or createBasicPlayer and nulled by releasePlayers, so a
     * later attachPlayer builds a new one.
     */
    private ExoPlayer player;
    /**
     * Second player that only preloadItem fills. It stays null until getOrCreatePreloadPlayer
     * runs.
     */
    private ExoPlayer preloadPlayer;

    /**
     * Holds one client-side IMA loader at a time. createAdsLoader releases the previous loader
     * before building the next one. The loader is also released when playback ends and in
     * releaseAll.
     */
    private AdsLoader adsLoader;
    /**
     * Set on every attachPlayer call. getAdOverlayInfo, playWithView and each AdsMediaSource read
     * it, so it must be non-null before those run.
     */
    PlayerView playerView;
    /**
     * Server-side IMA loader that createPlayer binds to the new player. It is released and nulled
     * in releasePlayers.
     */
    private ImaServerSideAdInsertionMediaSource.AdsLoader adsPlayerAdapter;
    private StreamUrlResolver streamUrlResolver;

    private final PlayerStreamLoader playbackRequestBuilder;

    /**
     * Provides the bandwidth meter given to the player builder and to analytics. resolveStreamUri
     * toggles its streamroot flag.
     */
    AdsConfig adsConfig;

    /**
     * Track selector of the player last built by createPlayer, passed on to initYouboraSession.
     */
    DefaultTrackSelector dataSourceFactory;
    private Media3ExoPlayerAdapter media3Adapter;
    private NpawPlugin youboraPlugin;
    private VideoAdapter videoAdapter;

    /**
     * Collects the stream-request and media-item subscriptions. releasePlayers clears it, which
     * cancels pending requests.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @NonNull
    private final APIDataSource apiDataSource;

    /**
     * Every player built by createPlayer is pushed here, and new subscribers receive the latest
     * one. getOrCreatePreloadPlayer re-emits the main player so that the latest value stays the
     * main player.
     */
    private final BehaviorSubject playerSubject = BehaviorSubject.create();
    /**
     * Shared by the main and preload players. It has no replay, so only items emitted after a
     * subscription reach it.
     */
    private final PublishSubject mediaItemSubject = PublishSubject.create();
    /**
     * Forwarded to each loadPlayerStreams call. A preload player built through
     * getOrCreatePreloadPlayer with no main player leaves it null.
     */
    private BehaviorSubject adsSubject;
    private AdsPlaybackHelper adsPlaybackHelper;
    private AdsViewHelper adsViewHelper;

    /**
     * Stays null until the first ad event. After that it holds the type of the most recent event,
     * whether or not the switch handles it.
     */
    private AdEvent.AdEventType lastAdEventType = null;
    private PlaybackCallbacks playbackCallbacks;
    private AdsViewHelper.Listener adsListener;

    /**
     * Only stores its dependencies. No player exists until attachPlayer, createBasicPlayer or
     * getOrCreatePreloadPlayer runs.
     */
    public PlaybackController(
            @NonNull Context context,
            @NonNull PlayerStreamLoader playbackRequestBuilder,
            @NonNull APIDataSource apiDataSource,
            @NonNull YouboraTracker analyticsHelper,
            @NonNull DownloadRepository mediaCatalog,
            @NonNull ConfigHolder downloadRepository,
            @NonNull AppPreferences dataRepository,
            @NonNull StringResources sessionFactory,
            @NonNull String userAgent) {
        this.context = context;
        this.playbackRequestBuilder = playbackRequestBuilder;
        this.apiDataSource = apiDataSource;
        this.analyticsHelper = analyticsHelper;
        this.mediaCatalog = mediaCatalog;
        this.downloadRepository = downloadRepository;
        this.dataRepository = dataRepository;
        this.sessionFactory = sessionFactory;
        this.userAgent = userAgent;
    }

    /**
     * Preconditions: the stream's Google ads URL is non-empty (every caller checks this) and
     * player exists. When playbackMediaSource is null, an SilenceMediaSource built with 0 is wrapped instead,
     * and the caller sets the content source on the player separately afterwards.
     */
    private void playWithAds(PlayerStream stream, MediaItem mediaItem, MediaSource playbackMediaSource) {
        // The ad tag is the stream's Google ads URL. The configuration carries nothing else.
        MediaItem.AdsConfiguration adsConfiguration = new MediaItem.AdsConfiguration.Builder(Uri.parse(stream.getGoogleAdsUrl())).build();
        // Replaces adsLoader and binds the new loader to the main player field.
        createAdsLoader(adsConfiguration);
        // The builder above sets no ads id, so the fallback list is used. The media id, content
        // URI and ad tag URI together key the ad playback state.
        AdsMediaSource adsMediaSource = new AdsMediaSource(
                null == playbackMediaSource ? new SilenceMediaSource(0) : playbackMediaSource,
                new DataSpec(adsConfiguration.adTagUri),
                null != adsConfiguration.adsId ? adsConfiguration.adsId : ImmutableList.of(
                        mediaItem.mediaId,
                        mediaItem.localConfiguration.uri,
                        adsConfiguration.adTagUri
                ),
                adsWrapper.getMediaSourceFactory(),
                adsLoader,
                playerView);
        // Appends rather than replaces, so items already in the playlist stay ahead of this ads
        // source.
        player.addMediaSource(adsMediaSource);

        // Overrides the builder default of pausing at the end of each item, so ads run straight
        // into the following content.
        player.setPauseAtEndOfMediaItems(false);
    }

    /**
     * Shared by attachPlayer and getOrCreatePreloadPlayer. Each call replaces adsSubject,
     * adsConfig, streamUrlResolver, adsWrapper, adsPlayerAdapter and dataSourceFactory. When the
     * main player exists, getOrCreatePreloadPlayer restores its fields after this call. Each call
     * also adds its own listener and mediaItemSubject subscription, and mediaItemSubject is shared,
     * so each subscription handles only items current on its own player.
     */
    private ExoPlayer createPlayer(PlayerView playerView, BehaviorSubject adsSubject, AdIndexHolder appModule) {
        // These assignments overwrite the main player's objects when a preload player is built;
        // getOrCreatePreloadPlayer puts them back.
        this.adsSubject = adsSubject;
        adsConfig = new AdsConfig(context);
        streamUrlResolver = new StreamUrlResolver();

        adsWrapper = new MediaSourceFactory(
                context,
                playbackRequestBuilder,
                this.playerSubject,
                downloadRepository,
                dataRepository,
                sessionFactory,
                userAgent,
                appModule
        );
        // For a preload player this receives a null view.
        adsWrapper.setPlaybackListener(playerView);
        adsPlayerAdapter = createAdsPlayerAdapter(playerView);
        // Pairs the server-side loader with adsWrapper's own media source factory and hands the
        // result back to adsWrapper.
        ImaServerSideAdInsertionMediaSource.Factory serverSideAdsSourceFactory = new ImaServerSideAdInsertionMediaSource.Factory(adsPlayerAdapter, adsWrapper.getMediaSourceFactory());
        adsWrapper.setDataSourceConfig(serverSideAdsSourceFactory);
        dataSourceFactory = new DefaultTrackSelector(context);
        // Uses lazy preparation and pauses at the end of each item by default. The seek increments
        // are TimeUnit.SECONDS.toMillis(10) = 10000 ms in each direction. Passing true with the
        // audio attributes lets the player handle audio focus.
        ExoPlayer player = new ExoPlayer.Builder(context)
                .setRenderersFactory(new DefaultRenderersFactory(context).setEnableDecoderFallback(true))
                .setBandwidthMeter(adsConfig.getBandwidthMeter())
                .setLoadControl(streamUrlResolver.getLoadControl())
                .setUseLazyPreparation(true)
                .setPauseAtEndOfMediaItems(true)
                .setTrackSelector(dataSourceFactory)
                .setSeekForwardIncrementMs(TimeUnit.SECONDS.toMillis(10))
                .setSeekBackIncrementMs(TimeUnit.SECONDS.toMillis(10))
                .setAudioAttributes(AudioAttributes.DEFAULT, true)
                .build();
        // Emitted before setPlayer, so subscribers to playerSubject already see this player while
        // the server-side loader is being bound.
        this.playerSubject.onNext(player);
        adsPlayerAdapter.setPlayer(player);

        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                // Every non-null transition goes to mediaItemSubject. An item with no local
                // configuration or no tag ends the analytics session, which releaseAdapters does
                // when a video adapter exists.
                if (mediaItem != null) {
                    mediaItemSubject.onNext(mediaItem);
                    if ((mediaItem.localConfiguration == null || mediaItem.localConfiguration.tag == null)
                            && videoAdapter != null) {
                        releaseAdapters(true, player.hasNextMediaItem());
                    }
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                // Re-emits the current item after timeline updates, so an item whose timeline
                // settles after the transition still reaches the filter. distinctUntilChanged then
                // drops it if it equals the last item passed on.
                if (player.getCurrentMediaItem() != null) {
                    mediaItemSubject.onNext(player.getCurrentMediaItem());
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // 4: playback has ended
                if (playbackState == 4 && adsLoader != null) {
                    adsLoader.release();
                }
            }
        });

        // The filter keeps only items current on this player, because both players feed the same
        // subject. For example, a transition emitting A followed by a timeline change emitting A
        // again starts playback once; a later B passes.
        disposables.add(mediaItemSubject
                .filter(mediaItem -> mediaItem.equals(player.getCurrentMediaItem()))
                .distinctUntilChanged()
                .subscribe(
                        mediaItem -> startStreamPlayback(player, (MediaItem) mediaItem),
                        error -> ((Throwable) error).printStackTrace()
                ));
        return player;
    }

    /**
     * May return null; initYouboraSession stops in that case.
     */
    private AnalyticsOptions createAnalyticsOptions(PlayerStream playerStream) {
        return analyticsHelper.createOptions(playerStream);
    }

    /**
     * Takes the view as an AdViewProvider and adds no further settings.
     */
    private ImaServerSideAdInsertionMediaSource.AdsLoader createAdsPlayerAdapter(AdViewProvider playerView) {
        return new ImaServerSideAdInsertionMediaSource.AdsLoader.Builder(context, playerView)
                .build();
    }

    /**
     * Returns null only when neither view exists. A view that exists but has not been laid out
     * reports width and height 0. For example, with only ad_text present at 120 by 40, the result
     * carries 120, 40, null and null.
     */
    private AdOverlayInfo getAdOverlayInfo() {
        View advertText = playerView.findViewById(R.id.ad_text);
        View adAttribution = playerView.findViewById(R.id.ad_attribution);

        Integer advertWidth = null;
        Integer advertHeight = null;
        Integer adAttributionWidth = null;
        Integer adAttributionHeight = null;

        if (null != advertText) {
            advertWidth = advertText.getWidth();
            advertHeight = advertText.getHeight();
        }

        if (null != adAttribution) {
            adAttributionWidth = adAttribution.getWidth();
            adAttributionHeight = adAttribution.getHeight();
        }

        if (null == advertText && null == adAttribution) {
            return null;
        }

        return new AdOverlayInfo(
                AppUtils.getPlatformName(context, false),
                advertWidth,
                advertHeight,
                adAttributionWidth,
                adAttributionHeight);
    }

    /**
     * Picks the URI in priority order: an ident URL gives a fixed placeholder, then a non-empty
     * SSAI session manifest URL, then the plain or streamroot-resolved stream URL.
     */
    private MediaItem buildMediaItem(PlayerStream playerStream, boolean auth) {
        Uri uri;

        if (!TextUtils.isEmpty(playerStream.getIdentUrl())) {
            // isIdentRequest also recognises this placeholder, which is how items built here are
            // detected as idents.
            uri = Uri.parse("http://localhost/ident");

        } else if (!TextUtils.isEmpty(playerStream.getAmazonSsaiConfig()
                                                  .getSession()
                                                  .getManifestUrl())) {
            // The prefix and the manifest URL are joined directly with no separator, so the prefix
            // must already end where the manifest path begins.
            uri =
                    Uri.parse(playerStream.getAmazonSsaiConfig().getPrefixUrl() +
                              playerStream.getAmazonSsaiConfig()
                                          .getSession()
                                          .getManifestUrl());
        } else {
            // Resolves against the main player field even when the item is meant for another
            // player. The call also updates adsConfig's streamroot flag.
            uri = resolveStreamUri(
                    player,
                    playerStream.getStreamUrl(),
                    playerStream.getStreamrootContentId(),
                    auth);
        }

        // The PlayerStream tag is what startStreamPlayback, getCurrentPlaybackItem and
        // isIdentRequest later read back.
        MediaItem.Builder v2Builder = new MediaItem.Builder()
            .setUri(uri)
            .setTag(playerStream);

        // Adds Widevine DRM only when a licence URL exists; otherwise the item carries no DRM
        // configuration.
        if (!TextUtils.isEmpty(playerStream.getLicenceUrl())) {
            v2Builder.setDrmConfiguration(
                    new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setLicenseUri(playerStream.getLicenceUrl())
                        .build()
            );
        }

        v2Builder.setTag(playerStream);

        return v2Builder.build();
    }

    /**
     * An empty content id turns the streamroot flag off and uses the stream URL as-is. Otherwise
     * the flag is turned on and streamUrlResolver resolves the URI with the player and adsConfig.
     */
    private Uri resolveStreamUri(ExoPlayer player, String streamUrl, String streamrootContentId, boolean auth) {
        if (TextUtils.isEmpty(streamrootContentId)) {
            adsConfig.setStreamrootEnabled(false);
            return Uri.parse(streamUrl);
        } else {
            adsConfig.setStreamrootEnabled(true);
            return streamUrlResolver.resolveUri(
                    context,
                    player,
                    streamUrl,
                    streamrootContentId,
                    adsConfig,
                    auth
            );
        }
    }

    private NpawPlugin createYouboraPlugin() {
        return analyticsHelper.getPlugin();
    }

    /**
     * Requires a PlayerStream tag. The URI must then equal that stream's ident URL or the
     * placeholder that buildMediaItem uses for idents.
     */
    private boolean isIdentRequest(@Nullable MediaItem mediaItem) {
        return mediaItem != null &&
                mediaItem.localConfiguration != null &&
                mediaItem.localConfiguration.tag instanceof PlayerStream &&
                (mediaItem.localConfiguration.uri.toString().equals(((PlayerStream) mediaItem.localConfiguration.tag).getIdentUrl()) ||
                        mediaItem.localConfiguration.uri.toString().equals("http://localhost/ident"));
    }

    /**
     * Returns false for any VideoStitcher config, without setting a source. Otherwise it picks one
     * of three paths. With no Google ads URL, content plays alone. With an ads URL and no Amazon
     * session URL and no Google DAI, the content is wrapped inside the ads source. Otherwise the
     * ads source wraps the SilenceMediaSource and the content source is set right after it.
     */
    private Boolean prepareStream(boolean auth, PlayerStream playerStream) {
        if (playerStream.getVideoStitcherSsaiConfig() != null) {
            Log.e("ssai", "we would be playing the VideoStitcher stream here");
            return false;
        }

        // Built before any path is chosen, so adsConfig's streamroot flag is updated even on paths
        // that end up wrapping the item.
        MediaItem mediaItem = buildMediaItem(playerStream, auth);

        if (!TextUtils.isEmpty(playerStream.getGoogleAdsUrl())) {
            if (TextUtils.isEmpty(playerStream.getAmazonSsaiConfig()
                                              .getSessionUrl()) &&
                playerStream.getVideoStitcherSsaiConfig() == null &&
                playerStream.getGoogleDai() == null
            ) {
                // In this path the content plays inside the ads source, so ads and content share
                // one playlist entry.
                playWithAds(
                        playerStream,
                        mediaItem,
                        new DeferredMediaSource(adsWrapper, mediaItem)
                );
            } else {
                // The ads source wraps silence here, and the content is appended next as its own
                // entry, after the ads.
                playWithAds(
                        playerStream,
                        mediaItem,
                        null
                );
                DeferredMediaSource mediaSource = new DeferredMediaSource(adsWrapper, mediaItem);
                player.addMediaSource(mediaSource);
            }
        } else {
            DeferredMediaSource mediaSource = new DeferredMediaSource(adsWrapper, mediaItem);
            player.addMediaSource(mediaSource);
        }

        // Nothing here calls prepare. The Observable only reports whether sources were queued on
        // the player.
        return true;
    }

    /**
     * setMediaItem replaces the whole playlist. Play-when-ready is set first, so playback begins
     * once the player is prepared.
     */
    private void playMediaItem(MediaItem mediaItem) {
        player.setPlayWhenReady(true);
        player.setMediaItem(mediaItem);
    }

    /**
     * Runs from the media-item subscription for each new current item. An ident keeps playing into
     * the next entry; a stream pauses at its end and starts analytics.
     */
    private void startStreamPlayback(ExoPlayer player, MediaItem mediaItem) {
        if (isIdentRequest(mediaItem)) {
            player.setPauseAtEndOfMediaItems(false);

            return;
        }

        if (mediaItem.localConfiguration != null && mediaItem.localConfiguration.tag instanceof PlayerStream) {
            player.setPauseAtEndOfMediaItems(true);
            PlayerStream streamReply = (PlayerStream) mediaItem.localConfiguration.tag;

            // Items whose URI is the literal "dummy url" get no analytics session.
            if (!"dummy url".equals(mediaItem.localConfiguration.uri.toString())) {
                initYouboraSession(player,
                                   adsConfig.getBandwidthMeter(),
                                   dataSourceFactory,
                                   streamReply
                );
            }
        }
    }

    /**
     * Builds an item from the plain stream URL only, with no ident, SSAI or DRM handling. It
     * replaces the preload player's content without preparing it. It reads adsWrapper, which is
     * the main player's again once getOrCreatePreloadPlayer has restored it.
     */
    private void playStreamItem(PlayerStream stream) {
        DeferredMediaSource mediaSource = new DeferredMediaSource(
                adsWrapper,
                new MediaItem.Builder()
                    .setUri(stream.getStreamUrl())
                    .setTag(stream)
                    .build()
        );

        preloadPlayer.setMediaSource(mediaSource);
    }

    private void playWithOverlay(Object item, View adLoader, boolean auth, PlaybackErrorListener playbackErrorListener) {
        // The overlay sizes are read before the streams request is made.
        AdOverlayInfo adOverlayInfo = getAdOverlayInfo();

        subscribePlayback(item, adLoader, adOverlayInfo, auth, playbackErrorListener);
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread. Being in
     * disposables, it is cancelled by releasePlayers. The result takes one of four paths:
     * VideoStitcher, live with ads, no ads, or on-demand with ads.
     */
    private void subscribePlayback(Object item, View adLoader, AdOverlayInfo adOverlayInfo, boolean auth, PlaybackErrorListener playbackErrorListener) {
        disposables.add(playbackRequestBuilder.loadPlayerStreams(
                        (PlaybackItem) item,
                        userAgent,
                        false,
                        ProviderHolder.get(context.getApplicationContext()).getSet(),
                        adsSubject,
                        null,
                        false
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer() {
                            @Override
                            public void accept(Object result) {
                                onSuccess((PlayerStream) result);
                            }

                            public void onSuccess(PlayerStream resultStream) {
                                if (adLoader != null) {
                                    adLoader.setVisibility(View.GONE);
                                }

                                // setPlaybackItem receives the item before youboraAnalytics is set on
                                // it. playbackCallbacks must be non-null whenever the result
                                // carries an item.
                                if (resultStream.getPlaybackItem() != null) {
                                    playbackCallbacks.setPlaybackItem(resultStream.getPlaybackItem());
                                    resultStream.getPlaybackItem().youboraAnalytics = resultStream.getYouboraAnalyticsResponse();
                                }

                                // VideoStitcher path: the player is reset and the ads source, if
                                // any, is built around an SilenceMediaSource of 1000000. It uses new
                                // DefaultMediaSourceFactory(context) in place of adsWrapper's factory and an ad id
                                // derived from the series uvid and the stream URL.
                                if (resultStream.getVideoStitcherSsaiConfig() != null) {
                                    // Clears the playlist before rebuilding it. Without an ads URL
                                    // the player is left empty but still set to play.
                                    player.stop();
                                    player.clearMediaItems();

                                    if (!TextUtils.isEmpty(resultStream.getGoogleAdsUrl())) {
                                        MediaItem.AdsConfiguration adsConfiguration = new MediaItem.AdsConfiguration.Builder(Uri.parse(resultStream.getGoogleAdsUrl())).build();
                                        createAdsLoader(adsConfiguration);
                                        // The ads source for this path is built around
                                        // SilenceMediaSource(1000000) rather than the stream's own
                                        // content.
                                        AdsMediaSource adsMediaSource = new AdsMediaSource(
                                                new SilenceMediaSource(1000000),
                                                new DataSpec(adsConfiguration.adTagUri),
                                                null != adsConfiguration.adsId ? adsConfiguration.adsId : ImmutableList.of(
                                                        ((PlaybackItem) item).getSeriesUvid(),
                                                        resultStream.getStreamUrl(),
                                                        adsConfiguration.adTagUri
                                                ),
                                                new DefaultMediaSourceFactory(context),
                                                adsLoader,
                                                playerView);
                                        player.addMediaSource(adsMediaSource);
                                        // Only this branch prepares; the helpers built below do
                                        // not add media.
                                        player.prepare();
                                    }

                                    // A new helper is created for every VideoStitcher result and
                                    // starts disabled.
                                    adsPlaybackHelper = new AdsPlaybackHelper(
                                            context,
                                            playerView,
                                            player
                                    );
                                    adsPlaybackHelper.setEnabled(false);

                                    // The previous view helper is detached first, so only one
                                    // overlay helper is bound to the container.
                                    if (adsViewHelper != null) {
                                        adsViewHelper.detach();
                                    }

                                    // adsListener must be set through setAdsListener before this
                                    // point; otherwise the helper receives whatever value the
                                    // field holds at this point.
                                    adsViewHelper = new AdsViewHelper(
                                            context,
                                            adsPlaybackHelper,
                                            (ViewGroup) playerView.findViewById(R.id.ad_overlay_container),
                                            adEventListener,
                                            adsListener
                                    );

                                    adsViewHelper.setStreamUrl(resultStream.getStreamUrl());
                                    adsViewHelper.setPlayerStream(resultStream);
                                    adsViewHelper.setErrorListener(
                                            message -> {
                                                Log.e("ssai", "sampleAdsWrapper: " + message);
                                            }
                                    );

                                    player.setPlayWhenReady(true);
                                    player.setPauseAtEndOfMediaItems(false);
                                } else {
                                    MediaItem mediaItem = buildMediaItem(resultStream, auth);
                                    // True when the stream has no Google ads URL.
                                    boolean hasNoVastUrl = TextUtils.isEmpty(resultStream.getGoogleAdsUrl());

                                    // LIVE, PROGRAMME and LIVE_EVENT count as live. Any other type
                                    // falls through to the on-demand branches.
                                    boolean isLive = ((PlaybackItem) item).getType() == ContentType.LIVE ||
                                             ((PlaybackItem) item).getType() == ContentType.PROGRAMME ||
                                             ((PlaybackItem) item).getType() == ContentType.LIVE_EVENT;

                                    // Live with ads always resets the playlist and plays ads
                                    // before the separate content entry, whatever the SSAI or DAI
                                    // settings. For example, a LIVE item with an ads URL and a
                                    // session URL set still lands here.
                                    if (!hasNoVastUrl && isLive) {
                                        player.stop();
                                        player.clearMediaItems();
                                        playWithAds(resultStream, mediaItem, null);
                                        DeferredMediaSource mediaSource = new DeferredMediaSource(adsWrapper, mediaItem);
                                        player.addMediaSource(mediaSource);
                                        player.prepare();
                                        player.setPlayWhenReady(true);
                                        player.setPauseAtEndOfMediaItems(false);
                                    } else if (hasNoVastUrl) {
                                        DeferredMediaSource mediaSource = new DeferredMediaSource(adsWrapper, mediaItem);
                                        player.setMediaSource(mediaSource);
                                        player.prepare();
                                    } else {
                                        if (TextUtils.isEmpty(resultStream.getAmazonSsaiConfig()
                                                                          .getSessionUrl()) &&
                                            resultStream.getVideoStitcherSsaiConfig() == null &&
                                            resultStream.getGoogleDai() == null) {
                                            playWithAds(
                                                    resultStream,
                                                    mediaItem,
                                                    new DeferredMediaSource(
                                                            adsWrapper,
                                                            mediaItem
                                                    )
                                            );
                                        } else {
                                            playWithAds(
                                                    resultStream,
                                                    mediaItem,
                                                    null
                                            );
                                            DeferredMediaSource mediaSource = new DeferredMediaSource(adsWrapper, mediaItem);
                                            player.addMediaSource(mediaSource);
                                        }
                                        player.prepare();
                                        player.play();
                                    }
                                }
                            }
                        },
                        new Consumer() {
                            @Override
                            public void accept(Object error) {
                                onFailure((Throwable) error);
                            }

                            // The progress view is hidden on both outcomes. The error listener is
                            // optional, and the stack trace is printed either way.
                            public void onFailure(Throwable throwable) {
                                if (adLoader != null) {
                                    adLoader.setVisibility(View.GONE);
                                }

                                if (playbackErrorListener != null) {
                                    playbackErrorListener.onError(throwable);
                                }

                                throwable.printStackTrace();
                            }
                        }
                ));
    }

    /**
     * Releases the previous loader even when the new configuration is null. Both callers in this
     * class pass a non-null configuration.
     */
    private AdsLoader createAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        if (adsLoader != null) {
            adsLoader.release();
        }

        if (adsConfiguration != null) {
            // If the hide_ad_ui_elements resource is true, IMA gets an empty set; otherwise it
            // gets the countdown and ad attribution elements.
            HashSet<UiElement> uiElements = context.getResources().getBoolean(R.bool.hide_ad_ui_elements)
                    ? new HashSet<>()
                    : new HashSet<>(Arrays.asList(UiElement.COUNTDOWN, UiElement.AD_ATTRIBUTION));
            // Every loader reports to adEventListener and does not move focus to the skip button.
            adsLoader = new ImaAdsLoader.Builder(context)
                    .setAdUiElements(uiElements)
                    .setFocusSkipButtonWhenAvailable(false)
                    .setAdEventListener(adEventListener)
                    .build();
            // Always bound to the main player field, including in the VideoStitcher path, which
            // also uses that player.
            adsLoader.setPlayer(player);
            return adsLoader;
        }

        return null;
    }

    /**
     * Does nothing unless the stream, its analytics response and the options built from it are all
     * non-null. The player adapter is created only once, bound to the player given on that first
     * call, and reused until releaseAdapters disposes it.
     */
    private void initYouboraSession(ExoPlayer player,
                                    BandwidthMeter dataSource,
                                    DefaultTrackSelector playerTrackSelector,
                                    PlayerStream stream) {
        if (null == stream) {
            return;
        }

        if (null == stream.getYouboraAnalyticsResponse()) {
            return;
        }

        AnalyticsOptions analyticsOptions = createAnalyticsOptions(stream);

        if (null == analyticsOptions) {
            return;
        }

        if (null == media3Adapter) {
            media3Adapter = new Media3ExoPlayerAdapter(context, player) {
                // Idents and items tagged with a PlaybackItem are reported as ads
                @Override
                public boolean isExoPlayerPlayingAd() {
                    // Falls back to the base check when there is no player or no current item.
                    if (getPlayer() != null && getPlayer().getCurrentMediaItem() != null) {
                        boolean isIdentRequest = isIdentRequest(getPlayer().getCurrentMediaItem());
                        boolean hasPlaybackItemTag = false;

                        if (getPlayer().getCurrentMediaItem().localConfiguration != null &&
                                getPlayer().getCurrentMediaItem().localConfiguration.tag instanceof PlaybackItem) {
                            hasPlaybackItemTag = true;
                        }

                        return super.isExoPlayerPlayingAd()
                                || isIdentRequest
                                || hasPlaybackItemTag;
                    }

                    return super.isExoPlayerPlayingAd();
                }
            };

            // The plugin is fetched and the SDK started only when a new player adapter is built.
            // Offline events are fired at that point too.
            youboraPlugin = createYouboraPlugin();

            initYouboraSdk();
            youboraPlugin.fireOfflineEvents();
        }

        // A new video adapter is built for each non-ident item; the previous one is destroyed
        // first.
        if (!isIdentRequest(player.getCurrentMediaItem())) {
            if (videoAdapter != null) {
                videoAdapter.destroy();
            }
            // Built with this stream's options, so each session reports the analytics data of its
            // own stream.
            videoAdapter = youboraPlugin.videoBuilder()
                    .setPlayerAdapter(media3Adapter)
                    .setOptions(analyticsOptions)
                    .build();
            // Fire the playback start/join events
            videoAdapter.getPlayerAdapter().fireStart();
            videoAdapter.getPlayerAdapter().fireJoin();
        }
    }

    /**
     * With releaseYoubora true, both adapters are torn down and nulled, and the second flag does
     * not change the outcome. With (false, false) the player adapter only fires stop and is kept.
     * With (false, true) nothing happens.
     */
    private void releaseAdapters(boolean releaseYoubora, boolean isStreamSwitchAction) {
        if (releaseYoubora && videoAdapter != null) {
            videoAdapter.destroy();
            videoAdapter = null;
        }

        if (releaseYoubora && media3Adapter != null) {
            media3Adapter.dispose();
            media3Adapter = null;
        } else if (!isStreamSwitchAction && media3Adapter != null) {
            media3Adapter.fireStop();
        }
    }

    /**
     * Notifies analyticsHelper that playback started.
     */
    private void initYouboraSdk() {
        analyticsHelper.onPlaybackStarted();
    }

    /**
     * The client-side ads loader is released first; releasePlayers then handles everything else.
     */
    public void releaseAll() {
        if (adsLoader != null) {
            adsLoader.release();
        }

        releasePlayers();
    }

    /**
     * Clearing disposables first stops every subscription before the players go away.
     * CompositeDisposable.clear leaves it usable, so a later createPlayer can add new
     * subscriptions.
     */
    public void releasePlayers() {
        disposables.clear();

        releaseAdapters(true, false);

        if (player != null) {
            player.release();
            // Nulling the field lets a later attachPlayer build a new main player.
            player = null;
        }

        if (preloadPlayer != null) {
            preloadPlayer.release();
            preloadPlayer = null;
        }

        if (adsPlayerAdapter != null) {
            adsPlayerAdapter.release();
            adsPlayerAdapter = null;
        }

        if (streamUrlResolver != null) {
            streamUrlResolver.release();
        }

        if (adsViewHelper != null) {
            adsViewHelper.release();
        }
    }

    /**
     * The item must be a PlaybackItem. With no main player it emits false and makes no request.
     * Otherwise it emits prepareStream's result. The subscription belongs to the caller, not to
     * disposables.
     */
    public Observable<Boolean> playItem(Object item, boolean auth) {
        if (player == null) {
            Timber.e("Unable to play item, the player is not initialised");
            return Observable.just(false);
        }

        return playbackRequestBuilder.loadPlayerStreams(
                ((PlaybackItem) item),
                userAgent,
                false,
                ProviderHolder.get(context.getApplicationContext()).getSet(),
                adsSubject,
                null,
                false
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(stream -> prepareStream(auth, (PlayerStream) stream));
    }

    /**
     * Searches the first emitted downloads list for contentId and plays the matching entry on the
     * main player. The PlayerStream is mostly empty and only carries the item and its analytics
     * response for later analytics and getCurrentPlaybackItem calls. When nothing matches, map
     * returns null, RxJava 2 turns that into an error, and the "Download not found" log runs.
     */
    public void playDownloadedItem(String contentId) {
        mediaCatalog.getDownloads()
                    .map(dls -> {
                             for (DownloadItem downloadEntry : (List<DownloadItem>) dls) {
                                 if (downloadEntry.getMetadata().getId().equals(contentId)) {
                                     PlaybackItem item = PlaybackItem.fromShowUiModel(
                                             downloadEntry.getMetadata().getModel(),
                                             0,
                                             ""
                                     );

                                     PlayerStream stream = new PlayerStream(
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             null,
                                             null,
                                             new HeartBeatSettings(),
                                             "show",
                                             null,
                                             item,
                                             downloadEntry.getMetadata().getDownloadsResponse().getYouboraAnalyticsResponse(),
                                             null,
                                             null,
                                             new AmazonSsaiConfig(
                                                     "",
                                                     "",
                                                     new AmazonSsaiSession(null, null)
                                             ),
                                             null,
                                             null
                                     );

                                     DownloadRequest downloadRequest = downloadEntry.getDownload().request;
                                     MediaItem mediaItem;

                                     // A stored key set id gives an offline Widevine item that
                                     // uses the saved keys. Otherwise the download request
                                     // converts directly to an item, and the stream tag is added
                                     // in both cases.
                                     if (downloadRequest.keySetId != null) {
                                         mediaItem = new MediaItem.Builder()
                                                 .setMediaId(downloadRequest.id)
                                                 .setUri(downloadRequest.uri)
                                                 .setCustomCacheKey(downloadRequest.customCacheKey)
                                                 .setMimeType(downloadRequest.mimeType)
                                                 .setStreamKeys(downloadRequest.streamKeys)
                                                 .setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                                             .setKeySetId(downloadRequest.keySetId)
                                                             .build())
                                                 .setTag(stream)
                                                 .build();
                                     } else {
                                         mediaItem = downloadRequest
                                                 .toMediaItem()
                                                 .buildUpon()
                                                 .setTag(stream)
                                                 .build();
                                     }

                                     return mediaItem;
                                 }
                             }

                             return null;
                         }
                    )
                    .take(1)
                    .subscribe(
                            mediaItem -> playMediaItem((MediaItem) mediaItem),
                            throwable -> Timber.e((Throwable) throwable, "Download not found")
                    );
    }

    /**
     * Prefers the PlaybackItem carried by the current item's PlayerStream tag. When the tag is
     * missing it reads from playbackCallbacks, so setPlaybackCallbacks must have run by then.
     * Returns null only when both are absent.
     */
    public PlaybackItem getCurrentPlaybackItem() {
        if (player != null
                && player.getCurrentMediaItem() != null
                && player.getCurrentMediaItem().localConfiguration != null
                && player.getCurrentMediaItem().localConfiguration.tag instanceof PlayerStream) {
            return ((PlayerStream) player.getCurrentMediaItem().localConfiguration.tag)
                    .getPlaybackItem();
        } else if (playbackCallbacks.getPlaybackItem() != null) {
            return playbackCallbacks.getPlaybackItem();
        }

        return null;
    }

    public AdEvent.AdEventType getLastAdEventType() {
        return lastAdEventType;
    }

    /**
     * onAdEvent treats every plain IMA event as a preroll. onAdEventAt lets a caller pass another
     * position.
     */
    private final AdEventCallback adEventListener = new AdEventCallback() {
        @Override
        public void onAdEvent(@NonNull AdEvent adEvent) {
            onAdEventAt(adEvent, AdTypes.AdPosition.PREROLL);
        }

        @Override
        public void onAdEventAt(@NonNull AdEvent adEvent, @NonNull AdTypes.AdPosition position) {
            lastAdEventType = adEvent.getType();

            // Only four event types are handled; all others just update lastAdEventType.
            switch (adEvent.getType()) {
                case LOADED:
                    // On LOADED, loaded and started are reported together, then resetAdTicks
                    // followed by startPositionReporting. Callers see them in that order.
                    downloadRepository.onAdLoaded(getCurrentPlaybackItem(), "", "", false);
                    downloadRepository.onAdStarted(getCurrentPlaybackItem(), position.key, adEvent.getAd().getAdId());

                    if (null != playbackCallbacks) {
                        playbackCallbacks.resetAdTicks();
                        playbackCallbacks.startPositionReporting();
                    }

                    break;
                // ALL_ADS_COMPLETED and AD_BREAK_ENDED both call onAdBreakEnded(null), so a final
                // break that fires both reports the end twice.
                case ALL_ADS_COMPLETED:
                    downloadRepository.onAdBreakEnded(null);
                    break;
                case COMPLETED:
                    downloadRepository.onAdCompleted(getCurrentPlaybackItem(), false, false);
                    break;
                case AD_BREAK_ENDED:
                    downloadRepository.onAdBreakEnded(null);
                    break;
            }
        }
    };

    /**
     * Adds a position-aware variant to the IMA listener. adEventListener implements both methods.
     */
    public interface AdEventCallback extends AdEvent.AdEventListener {
        void onAdEventAt(@NonNull AdEvent adEvent, @NonNull AdTypes.AdPosition position);
    }

    /**
     * Implemented by the caller. The controller stores the current item through it, reads it back,
     * and on each LOADED ad resets ad ticks and starts position reporting.
     */
    public interface PlaybackCallbacks {
        void setPlaybackItem(PlaybackItem item);

        void startPositionReporting();

        PlaybackItem getPlaybackItem();

        void resetAdTicks();
    }

    /**
     * Replaces the main player field with a player that has no IMA loaders and no
     * MediaSourceFactory. It reads media through DownloadRepository's data source factory and uses
     * the singleton bandwidth meter. It emits nothing on playerSubject or mediaItemSubject; its
     * own listener starts analytics on each transition.
     */
    @NonNull
    public ExoPlayer createBasicPlayer() {
        DefaultTrackSelector playerTrackSelector = new DefaultTrackSelector(context);

        player = new ExoPlayer.Builder(context).setRenderersFactory(new DefaultRenderersFactory(context).setEnableDecoderFallback(true))
                .setMediaSourceFactory(new DefaultMediaSourceFactory(DownloadRepository.getDataSourceFactory(context.getApplicationContext())))
                .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
                .setTrackSelector(playerTrackSelector)
                .setUseLazyPreparation(true)
                .build();

        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                if (mediaItem != null && mediaItem.localConfiguration != null) {
                    // The tag must be a PlayerStream or null. A null tag stops in
                    // initYouboraSession.
                    PlayerStream stream = (PlayerStream) mediaItem.localConfiguration.tag;

                    initYouboraSession(player, DefaultBandwidthMeter.getSingletonInstance(context), playerTrackSelector, stream);
                }
            }
        });

        return player;
    }

    /**
     * Starts the radio service and replaces playerView on every call. A player is built only when
     * none exists, so later calls ignore their adsSubject and appModule.
     */
    public ExoPlayer attachPlayer(PlayerView playerView, BehaviorSubject adsSubject, AdIndexHolder appModule) {
        NewRadioService.RadioServiceCompanion.start(context);
        this.playerView = playerView;
        if (player == null) {
            player = createPlayer(playerView, adsSubject, appModule);
        }

        return player;
    }

    /**
     * Returns null until getOrCreatePreloadPlayer has run or after releasePreloadPlayer.
     */
    public ExoPlayer getPreloadPlayer() {
        return preloadPlayer;
    }

    public ExoPlayer getOrCreatePreloadPlayer() {
        if (preloadPlayer == null) {
            // The main player's objects are saved because createPlayer overwrites them.
            BehaviorSubject mainAdsSubject = adsSubject;
            AdsConfig mainAdsConfig = adsConfig;
            StreamUrlResolver mainStreamUrlResolver = streamUrlResolver;
            MediaSourceFactory mainAdsWrapper = adsWrapper;
            ImaServerSideAdInsertionMediaSource.AdsLoader mainAdsPlayerAdapter = adsPlayerAdapter;
            DefaultTrackSelector mainTrackSelector = dataSourceFactory;
            preloadPlayer = createPlayer(null, null, null);
            if (player != null) {
                // At this point the field holds the preload player's new server-side loader. It is
                // released before the main player's loader is restored.
                adsPlayerAdapter.release();
                this.adsSubject = mainAdsSubject;
                adsConfig = mainAdsConfig;
                streamUrlResolver = mainStreamUrlResolver;
                adsWrapper = mainAdsWrapper;
                adsPlayerAdapter = mainAdsPlayerAdapter;
                dataSourceFactory = mainTrackSelector;
                // Makes the main player the latest value on playerSubject again. Without a main
                // player, the preload player's objects stay in the fields.
                this.playerSubject.onNext(player);
            }
        }

        return preloadPlayer;
    }

    public ExoPlayer currentPlayer() {
        return player;
    }

    /**
     * Passes true as the last request flag, where the play paths pass false. The result goes to
     * playStreamItem, so the preload player must exist before the result arrives.
     */
    public void preloadItem(PlaybackItem playbackItem) {
        disposables.add(playbackRequestBuilder.loadPlayerStreams(
                        playbackItem,
                        userAgent,
                        false,
                        ProviderHolder.get(context.getApplicationContext()).getSet(),
                        adsSubject,
                        null,
                        true
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        stream -> playStreamItem((PlayerStream) stream),
                        error -> ((Throwable) error).printStackTrace()
                ));
    }

    /**
     * Releases only the preload player. Its subscriptions in disposables stay until
     * releasePlayers.
     */
    public void releasePreloadPlayer() {
        if (preloadPlayer != null) {
            preloadPlayer.release();
            preloadPlayer = null;
        }
    }

    /**
     * Read only when the VideoStitcher path builds an AdsViewHelper, so it must be set before
     * playback starts.
     */
    public void setAdsListener(AdsViewHelper.Listener adsListener) {
        this.adsListener = adsListener;
    }

    /**
     * Requires attachPlayer to have set both player and playerView. The progress view is looked up
     * in the view's parent and is hidden again on success or failure. The overlay measurement and
     * the request are posted to the view's message queue, so they run after the current UI work.
     */
    public void playWithView(Object item, boolean auth, PlaybackErrorListener playbackErrorListener) {
        if (player == null) {
            Timber.e("Unable to play item, the player is not initialised");
            return;
        }

        View adLoader = null;

        if (playerView.getParent() instanceof ViewGroup) {
            adLoader = ((ViewGroup)playerView.getParent()).findViewById(R.id.progressBar_cyclic);
            if (adLoader != null) {
                adLoader.setVisibility(View.VISIBLE);
            }
        }

        final View finalAdLoader = adLoader;

        playerView.post(() -> playWithOverlay(item, finalAdLoader, auth, playbackErrorListener));
    }

    /**
     * Must be set before getCurrentPlaybackItem can reach the fallback branch or a result with a
     * playback item arrives.
     */
    public void setPlaybackCallbacks(PlaybackCallbacks playbackCallbacks) {
        this.playbackCallbacks = playbackCallbacks;
    }

    /**
     * Fires stop on the current video adapter and destroys it. media3Adapter is left untouched.
     */
    public void stopVideoAdapter() {
        if (videoAdapter != null) {
            videoAdapter.getPlayerAdapter().fireStop();
            videoAdapter.destroy();
        }
    }

    /**
     * Called on the main thread when a playWithView stream request fails.
     */
    public interface PlaybackErrorListener {
        void onError(Throwable throwable);
    }
}
