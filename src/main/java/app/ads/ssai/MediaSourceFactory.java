package app.ads.ssai;

import A0.i_2;

import G0.H_2;
import G0.I_2;
import G0.l_2;
import G0.t_2;

import android.content.Context;
import android.net.Uri;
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

import g0.c_2;
import g0.v_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import p8.a_2;

import w0.A_2;

/**
 * Builds playback sources for items whose local configuration tag is a PlayerStream. f blocks
 * until the player observable has emitted.
 */
public class MediaSourceFactory implements I_2.a_2 {
    Context context;
    private final PlayerStreamLoader dataSourceFactory;
    private final a_2 playerObservable;
    private final ConfigHolder mediaSourceHelper;
    private final AmazonSsaiVodEnabled ssaiVodEnabled;
    private final AmazonSsaiVodSettings ssaiVodSettings;
    private final AppPreferences configSource;
    private final StringResources sessionFactory;
    private final String contentId;
    private final AppModule sessionData;
    private final t_2 defaultFactory;
    public c_2 playbackListener;

    public MediaSourceFactory(Context context,
                              PlayerStreamLoader dataSourceFactory,
                              a_2 playerObservable,
                              ConfigHolder mediaSourceHelper,
                              AppPreferences configSource,
                              StringResources sessionFactory,
                              String contentId,
                              AppModule sessionData) {
        this.context = context;
        this.dataSourceFactory = dataSourceFactory;
        this.playerObservable = playerObservable;
        this.mediaSourceHelper = mediaSourceHelper;
        // Both SSAI settings are read once here, so later changes to the preferences are not seen.
        this.ssaiVodEnabled = configSource.getSettingsResponse().getAmazonSsaiVodEnabled();
        this.ssaiVodSettings = configSource.getSettingsResponse().getAmazonSsaiVodSettings();
        this.configSource = configSource;
        this.sessionFactory = sessionFactory;
        this.contentId = contentId;
        this.sessionData = sessionData;

        // d and e each get one minute, which is 60,000 ms after the int cast.
        m0.n_2.b_2 factory = new m0.n_2.b_2()
                .f(contentId)
                .d((int) TimeUnit.MINUTES.toMillis(1))
                .e((int) TimeUnit.MINUTES.toMillis(1))
                .c(true);

        defaultFactory = new t_2(factory);

    }

    @Override
    public I_2.a_2 a(j1.t_2.a_2 loadErrorHandlingPolicy) {
        return H_2.b(this, loadErrorHandlingPolicy);
    }

    @Override
    public I_2.a_2 b(boolean z) {
        return H_2.a(this, z);
    }

    @Override
    public I_2.a_2 c(L0.m_2 drmSessionManagerProvider) {
        // Ignores the argument and returns defaultFactory, so any chained calls configure that
        // factory rather than this one.
        return defaultFactory;
    }

    @Override
    public int[] d() {
        return defaultFactory.d();
    }

    @Override
    public I_2.a_2 e(A_2 drmSessionManager) {
        defaultFactory.e(drmSessionManager);
        return defaultFactory;
    }

    @Override
    public I_2 f(final v_2 mediaItem) {
        // Blocks the calling thread. The cast holds because createPlaybackSource either returns an
        // I_2 or throws.
        return (I_2) Q7.n_2.fromCallable(() -> createPlaybackSource(mediaItem))
                .blockingFirst();
    }

    public t_2 getMediaSourceFactory() {
        return defaultFactory;
    }

    private boolean isSsaiEnabledForDevice(AmazonSsaiVodEnabled amazonSsaiVodEnabled) {
        // Unknown platforms and null flags both mean SSAI is off.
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

    private Object buildMediaSource(PlayerStream stream,
                                    v_2 mediaItem,
                                    Integer lastPosition,
                                    ExoPlayer exoPlayer) {
        List<I_2> sources = new ArrayList<>();

        // When an ident URL is present, its source goes first in the merged source.
        if (!TextUtils.isEmpty(stream.getIdentUrl())) {
            v_2 identMediadiaItem = new v_2.c_2()
                    .o(stream.getIdentUrl())
                    .m(stream)
                    .a();
            sources.add(defaultFactory.f(identMediadiaItem));
        }

        // getSession() is only reached when the device flag is on, because && stops evaluation
        // otherwise.
        if (isSsaiEnabledForDevice(ssaiVodEnabled)
                && !TextUtils.isEmpty(stream.getAmazonSsaiConfig().getSession().getManifestUrl())) {

            // A parse failure leaves uri null, which selects SsaiMediaSource below.
            Uri uri = null;
            try {
                uri = Uri.parse(stream.getAmazonSsaiConfig().getSessionUrl());
            } catch (Exception e) {
                // ignore
            }

            if (uri == null || uri.getLastPathSegment() == null
                    || !uri.getLastPathSegment().endsWith(".mpd")) {
                sources.add(new SsaiMediaSource(
                        defaultFactory.f(mediaItem),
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
                // Returned alone, so any ident source collected above is dropped on this path.
                return new SsaiAdMediaSource(
                        defaultFactory.f(mediaItem),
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
            // Keeps the item's other fields and swaps in the stream URL.
            sources.add(defaultFactory.f(mediaItem.a()
                    .o(stream.getStreamUrl())
                    .a()));
        }

        // Sources are added in list order, and l_2 wraps even a single source.
        l_2 mergedSource = new l_2();
        for (I_2 source : sources) {
            mergedSource.B0(source);
        }

        return mergedSource;
    }

    private Object createPlaybackSource(v_2 mediaItem) {
        if (mediaItem.b != null && mediaItem.b.i instanceof PlayerStream) {
            final PlayerStream stream = (PlayerStream) mediaItem.b.i;

            // just(1) makes lastPosition always 1, and a result appears once playerObservable
            // emits. Errors become values, so blockingFirst returns them instead of throwing.
            Object result = Q7.n_2.combineLatest(
                            Q7.n_2.just(1),
                            playerObservable,
                            (last, player) -> buildMediaSource(stream, mediaItem, (Integer) last, (ExoPlayer) player))
                    .onErrorReturn(ex -> ex)
                    .observeOn(S7.a_2.a())
                    .subscribeOn(S7.a_2.a())
                    .blockingFirst();

            if (result instanceof I_2) {
                return result;
            } else {
                final Throwable error = ((Throwable) result);
                error.printStackTrace();
                // AppException is rethrown unchanged. Anything else becomes a RuntimeException
                // carrying only the message, which is why the stack is printed first.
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
     * Only sources built after this call get the listener, and defaultFactory is updated as well.
     */
    public void setPlaybackListener(c_2 playbackListener) {
        this.playbackListener = playbackListener;
        defaultFactory.o(playbackListener);
    }

    public void setDataSourceConfig(i_2.e_2 config) {
        defaultFactory.r(config);
    }
}
