/*
 * Turns a MediaItem whose local configuration tag is a PlayerStream into a playable source,
 * blocking the caller until playerObservable has supplied a player. createMediaSource runs
 * createPlaybackSource, which waits for the player and hands both to buildMediaSource.
 * buildMediaSource returns either a plain stream, an SsaiMediaSource or an SsaiAdMediaSource, and
 * the first two may be preceded by an ident clip. Every inner media source is created by one
 * DefaultMediaSourceFactory. Its HTTP settings are fixed in the constructor, and its ad view
 * provider, DRM provider and IMA server-side factory are set through this class.
 */
package app.ads.ssai;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.text.SubtitleParser;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.exoplayer.ExoPlayer;

import app.helpers.AppException;
import app.helpers.AppUtils;
import app.helpers.StringResources;

import app.playback.PlayerStreamLoader;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodEnabled;
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings;

import config.ConfigHolder;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.BehaviorSubject;

import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

/**
 * Builds playback sources for items whose local configuration tag is a PlayerStream. createMediaSource blocks
 * until the player observable has emitted.
 */
public class MediaSourceFactory implements MediaSource.Factory {
    /**
     * Read only in isSsaiEnabledForDevice, to get the platform name.
     */
    Context context;
    private final PlayerStreamLoader dataSourceFactory;
    /**
     * Raw BehaviorSubject whose latest item createPlaybackSource casts to ExoPlayer; building
     * waits until it has emitted at least once.
     */
    private final BehaviorSubject playerObservable;
    private final ConfigHolder mediaSourceHelper;
    /**
     * Both SSAI fields are read from the settings response once, in the constructor, and never
     * re-read.
     */
    private final AmazonSsaiVodEnabled ssaiVodEnabled;
    private final AmazonSsaiVodSettings ssaiVodSettings;
    private final AppPreferences configSource;
    private final StringResources sessionFactory;
    private final String contentId;
    /**
     * Passed only to SsaiAdMediaSource.
     */
    private final AdIndexHolder sessionData;
    private final DefaultMediaSourceFactory defaultFactory;
    /**
     * Public, but setPlaybackListener also forwards the value to defaultFactory; assigning the
     * field directly skips that step.
     */
    public AdViewProvider playbackListener;

    public MediaSourceFactory(Context context,
                              PlayerStreamLoader dataSourceFactory,
                              BehaviorSubject playerObservable,
                              ConfigHolder mediaSourceHelper,
                              AppPreferences configSource,
                              StringResources sessionFactory,
                              String contentId,
                              AdIndexHolder sessionData) {
        this.context = context;
        this.dataSourceFactory = dataSourceFactory;
        this.playerObservable = playerObservable;
        this.mediaSourceHelper = mediaSourceHelper;
        this.ssaiVodEnabled = configSource.getSettingsResponse().getAmazonSsaiVodEnabled();
        this.ssaiVodSettings = configSource.getSettingsResponse().getAmazonSsaiVodSettings();
        this.configSource = configSource;
        this.sessionFactory = sessionFactory;
        this.contentId = contentId;
        this.sessionData = sessionData;

        // The connect and read timeouts are each 60000 ms (one minute, cast to int), the user
        // agent is contentId, and redirects between http and https are followed.
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setUserAgent(contentId)
                .setConnectTimeoutMs((int) TimeUnit.MINUTES.toMillis(1))
                .setReadTimeoutMs((int) TimeUnit.MINUTES.toMillis(1))
                .setAllowCrossProtocolRedirects(true);

        defaultFactory = new DefaultMediaSourceFactory(factory);

    }

    @Override
    public MediaSource.Factory setSubtitleParserFactory(SubtitleParser.Factory loadErrorHandlingPolicy) {
        return MediaSource.Factory.super.setSubtitleParserFactory(loadErrorHandlingPolicy);
    }

    @Override
    public MediaSource.Factory experimentalParseSubtitlesDuringExtraction(boolean z) {
        return MediaSource.Factory.super.experimentalParseSubtitlesDuringExtraction(z);
    }

    @Override
    public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy drmSessionManagerProvider) {
        return defaultFactory;
    }

    @Override
    public int[] getSupportedTypes() {
        return defaultFactory.getSupportedTypes();
    }

    /**
     * The provider is applied to defaultFactory, and defaultFactory is returned, so further
     * chained setters act on it rather than on this object.
     */
    @Override
    public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManager) {
        defaultFactory.setDrmSessionManagerProvider(drmSessionManager);
        return defaultFactory;
    }

    @Override
    public MediaSource createMediaSource(final MediaItem mediaItem) {
        // Blocks the calling thread. The cast holds because createPlaybackSource either returns an
        // MediaSource or throws.
        return (MediaSource) Observable.fromCallable(() -> createPlaybackSource(mediaItem))
                .blockingFirst();
    }

    /**
     * Settings changed on the returned factory affect every source built here afterwards.
     */
    public DefaultMediaSourceFactory getMediaSourceFactory() {
        return defaultFactory;
    }

    /**
     * A null flag counts as disabled, and any platform name other than the three listed gives
     * false; for example, "firetv" with getFireTv() null gives false.
     */
    private boolean isSsaiEnabledForDevice(AmazonSsaiVodEnabled amazonSsaiVodEnabled) {
        switch (AppUtils.getPlatformName(context, false)) {
            case "firetv":
                return amazonSsaiVodEnabled.getFireTv() != null && amazonSsaiVodEnabled.getFireTv();
            case "android":
                return amazonSsaiVodEnabled.getAndroid() != null && amazonSsaiVodEnabled.getAndroid();
            case "androidtv":
                return amazonSsaiVodEnabled.getAndroidTv() != null && amazonSsaiVodEnabled.getAndroidTv();
            default:
                return false;
        }
    }

    /**
     * Sources go into a list in play order: the optional ident clip, then the content. The .mpd
     * SSAI branch returns its SsaiAdMediaSource on its own, so an ident source built earlier is
     * not part of that result.
     */
    private Object buildMediaSource(PlayerStream stream,
                                    MediaItem mediaItem,
                                    Integer lastPosition,
                                    ExoPlayer exoPlayer) {
        List<MediaSource> sources = new ArrayList<>();

        // The ident clip is tagged with the same PlayerStream and built directly by
        // defaultFactory.
        if (!TextUtils.isEmpty(stream.getIdentUrl())) {
            MediaItem identMediadiaItem = new MediaItem.Builder()
                    .setUri(stream.getIdentUrl())
                    .setTag(stream)
                    .build();
            sources.add(defaultFactory.createMediaSource(identMediadiaItem));
        }

        // SSAI needs both the device flag and a non-empty manifest URL; otherwise the else branch
        // plays stream.getStreamUrl().
        if (isSsaiEnabledForDevice(ssaiVodEnabled)
                && !TextUtils.isEmpty(stream.getAmazonSsaiConfig().getSession().getManifestUrl())) {

            Uri uri = null;
            // Any exception from parsing leaves uri null, and a null uri leads to the
            // SsaiMediaSource branch.
            try {
                uri = Uri.parse(stream.getAmazonSsaiConfig().getSessionUrl());
            } catch (Exception e) {
                // ignore
            }

            // Only a last path segment ending in ".mpd" picks SsaiAdMediaSource; for example,
            // "/v1/session.mpd" does, while "/v1/master.m3u8" or a path with no segments picks
            // SsaiMediaSource.
            if (uri == null || uri.getLastPathSegment() == null
                    || !uri.getLastPathSegment().endsWith(".mpd")) {
                // The wrapped source is built from the original mediaItem, not from the stream
                // URL, and playbackListener is captured as it is at this moment.
                sources.add(new SsaiMediaSource(
                        defaultFactory.createMediaSource(mediaItem),
                        exoPlayer,
                        playbackListener,
                        dataSourceFactory,
                        sessionFactory,
                        configSource,
                        ssaiVodSettings,
                        mediaSourceHelper,
                        stream.getPlaybackItem(),
                        contentId));
            } else {
                return new SsaiAdMediaSource(
                        defaultFactory.createMediaSource(mediaItem),
                        exoPlayer,
                        playbackListener,
                        dataSourceFactory,
                        sessionFactory,
                        configSource,
                        ssaiVodSettings,
                        mediaSourceHelper,
                        stream.getPlaybackItem(),
                        contentId,
                        sessionData);
            }
        } else {
            // buildUpon keeps the rest of the item, including the PlayerStream tag, and swaps in
            // only the stream URL.
            sources.add(defaultFactory.createMediaSource(mediaItem.buildUpon()
                    .setUri(stream.getStreamUrl())
                    .build()));
        }

        // Sources are added in list order, and ConcatenatingMediaSource wraps even a single source.
        ConcatenatingMediaSource mergedSource = new ConcatenatingMediaSource();
        for (MediaSource source : sources) {
            mergedSource.addMediaSource(source);
        }

        return mergedSource;
    }

    /**
     * createPlaybackSource either returns a MediaSource or throws.
     */
    private Object createPlaybackSource(MediaItem mediaItem) {
        if (mediaItem.localConfiguration != null && mediaItem.localConfiguration.tag instanceof PlayerStream) {
            final PlayerStream stream = (PlayerStream) mediaItem.localConfiguration.tag;

            // On the main thread, trampoline runs the work in place, because waiting in
            // blockingFirst for work queued to the main thread would never finish. Any other
            // thread, including one whose myLooper() is null, has the build moved to the main
            // thread.
            final Scheduler scheduler = Looper.myLooper() == Looper.getMainLooper()
                    ? Schedulers.trampoline()
                    : AndroidSchedulers.mainThread();
            // combineLatest emits only once playerObservable has a value, and just(1) supplies the
            // lastPosition argument, which is always 1. onErrorReturn turns a failure into an
            // emitted Throwable so the check below can split the two cases.
            Object result = Observable.combineLatest(
                            Observable.just(1),
                            playerObservable,
                            (last, player) -> buildMediaSource(stream, mediaItem, (Integer) last, (ExoPlayer) player))
                    .onErrorReturn(ex -> ex)
                    .observeOn(scheduler)
                    .subscribeOn(scheduler)
                    .blockingFirst();

            if (result instanceof MediaSource) {
                return result;
            } else {
                final Throwable error = ((Throwable) result);
                error.printStackTrace();
                // An AppException is rethrown as is. Any other error becomes a RuntimeException
                // that keeps only the message, and its stack trace is printed first.
                if (result instanceof AppException) {
                    throw ((AppException) result);
                } else {
                    throw new RuntimeException(error.getMessage());
                }
            }
        } else {
            throw new RuntimeException("MediaItem.LocalConfiguration tag is not an instance of PLayerStream!");
        }
    }

    /**
     * Only sources built after this call receive the new provider, through the SSAI constructors
     * or through defaultFactory.
     */
    public void setPlaybackListener(AdViewProvider playbackListener) {
        this.playbackListener = playbackListener;
        defaultFactory.setAdViewProvider(playbackListener);
    }

    /**
     * The IMA server-side insertion factory is installed on defaultFactory, so it applies to items
     * that defaultFactory builds afterwards.
     */
    public void setDataSourceConfig(ImaServerSideAdInsertionMediaSource.Factory config) {
        defaultFactory.setServerSideAdInsertionMediaSourceFactory(config);
    }
}
