package com.welmeren.common.presentation.player;

import K0.E_2;

import app.ads.ssai.AdIndexHolder;
import app.ads.ssai.AdsPlayer;
import app.ads.ssai.PlaybackController;

import app.base.BaseFragment;
import app.base.TrackFormat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.media3.ui.TimeBar;

import com.bumptech.glide.Glide;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welmeren.common.R;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.AutoSelectedTracks;
import com.welmeren.common.data.models.api.PlayNextResponse;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.models.ExternalProductOverlayData;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import app.analytics.ConfigHolder;
import app.content.ContentType;
import app.helpers.AppException;
import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.StringResources;
import app.images.ImageLoader;
import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;
import app.session.SessionController;

import g0.A_2;
import g0.C_2;
import g0.H_2;
import g0.v_2;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract base for the player screens. It owns the ExoPlayer set-up, the ad-state handling, the
 * play-next overlay and countdown, the idle auto-play prompt and analytics reporting. onCreate
 * registers it on the process lifecycle, so u() reports a pause for the whole app, not just this
 * fragment.
 */
public abstract class BasePlayerFragment extends BaseFragment implements DefaultLifecycleObserver, PlaybackController.PlaybackCallbacks, SessionController.PlaybackItemProvider, TrackSelectionView.SubtitleVisibilityListener {

    /**
     * Subclasses supply this through getBufferingListener(). On state 3 the flag is cleared. On
     * state 2 a pause is reported only while the flag is still set.
     */
    public interface BufferingListener {
        void setBufferingActive(boolean active);

        boolean isBufferingActive();
    }

    protected View rootView;
    protected PlayerView playerView;
    protected PlaybackItem playbackItem;
    protected boolean fullscreen;
    protected boolean inlinePlayer;
    protected boolean verticalPlayer;
    protected ProgressBar bufferProgressBar;
    protected ImageView watermarkImage = null;
    protected ImageView castIcon = null;
    protected SsTimeBar timeBar;
    protected ViewGroup replayButton;
    protected ImageView posterImage;
    protected ViewGroup infoPanel;
    protected ViewGroup overlayPanel;
    protected ImageView artworkImage;
    protected ImageView closeButton;
    protected ImageView logoImage = null;
    protected ImageView channelLogo = null;
    protected ImageView backgroundImage = null;
    protected String analyticsOrigin;
    protected String downloadId = "";
    /**
     * Starts at FALSE so overlay state can be computed before any ad event. The skip and cancel
     * clicks also push true here, so it doubles as a dismissed-overlay flag.
     */
    protected p8.a_2 adPlayingSubject = p8.a_2.i(Boolean.FALSE);
    protected AdsPlayer adsPlayer;
    protected PlaybackController playerFactory;
    protected SubtitleView subtitleView;

    ConfigHolder analytics;
    UserSettingsDataSource configDataSource;
    FeatureFlagDataSource featureToggles;
    StringResources stringResolver;
    YouboraTracker sessionTracker;
    PlayerStreamLoader adsConfig;
    T7.a_2 disposables = new T7.a_2();
    Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms until releasePlayer removes it, and only createStreamPlayer
     * starts it. Values are whole seconds: 65,432 ms becomes 65. countdownSubject gets the play
     * position and progressSubject gets the buffered position.
     */
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            final long position = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().j0());
            final long bufferedPosition = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().v0());
            countdownSubject.onNext(position);
            progressSubject.onNext(bufferedPosition);
            adsPlayer.updatePosition(position);
            // Runs once per one-second tick, so idleCountdown counts in seconds.
            tickAutoPlay();
            handler.postDelayed(this, 1000);
        }
    };
    p8.b_2 adCompletedSubject = p8.b_2.h();
    T7.a_2 playNextDisposables = new T7.a_2();
    private PlayerViewModel viewModel;
    private final T7.a_2 countdownDisposables = new T7.a_2();
    private ProgressBar loadingIndicator;
    private FrameLayout overlayFrame;
    private final p8.b_2 autoPlaySignal = p8.b_2.h();
    private final p8.b_2 mediaItemSignal = p8.b_2.h();
    private final p8.a_2 countdownSubject = p8.a_2.h();
    private final p8.a_2 progressSubject = p8.a_2.h();
    private boolean exitRequested;
    private long adEventTicks = 0;
    private long playNextThreshold;
    /**
     * 3 hours gives 10,800 ticks. applyIdleTimeout overwrites this from app config once the view
     * model exists.
     */
    protected volatile AtomicInteger idleCountdown = new AtomicInteger((int) TimeUnit.HOURS.toSeconds(3));
    private long resumePosition = 0;
    private int resumeWindowIndex = 0;
    private int adIndex;
    /**
     * -1 until the first u0.c_2 manifest is seen. After that it is 1 when that manifest's d flag
     * is set, else 0.
     */
    private int manifestType = -1;
    private TextView priceLabel;
    private TextView skipLabel;
    private TextView titleLabel;
    private TextView subtitleLabel;
    private TextView timeLabel;

    protected abstract void reportEvent(String contentType, PlaybackItem item);

    /**
     * The stream path is taken only when downloadId is null. Any non-null id, empty included, goes
     * to the offline player. When casting, no player is built and playerView gets null.
     */
    @Override
    protected void initializePlayer() {
        if (getActivity() != null && AppUtils.isActivityValid(getActivity())) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    ContentUtilsKt.setupPlayerView(getActivity(), playerView, viewModel.ticker);
                }
            });

            ExoPlayer player = null;
            if (ContentUtilsKt.isCasting()) {
                onStreamReady(playbackItem, null, null);
            } else if (downloadId == null) {
                player = createStreamPlayer();
                viewModel.loadStream(playbackItem, isTvDevice());
                final ExoPlayer finalPlayer = player;
                // The ad-state subscription captures this player instance. It is disposed with
                // disposables in releasePlayer.
                disposables.a(adsPlayer.states.subscribe((value) -> handleAdState(finalPlayer, (AdsPlayer.State) value), e -> ((Throwable) e).printStackTrace()));
                subscribeToAutoPlay();
            } else {
                player = createOfflinePlayer();
                playerFactory.playDownload(downloadId);
                player.c();
                player.g();
                playerView.setUseController(true);
            }
            playerView.setPlayer(player);
        }
    }

    /**
     * The offline player has no ad handling, no play-next wiring and no progress ticker. It exits
     * on state 4.
     */
    private ExoPlayer createOfflinePlayer() {
        ExoPlayer player = playerFactory.createBasicPlayer();
        player.P(new C_2.d_2() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // countdownDisposables is empty only before position reporting starts or after
                // stopCountdown. This tracks the start once per reporting session rather than on
                // every play/pause toggle.
                if (isPlaying && countdownDisposables.f() == 0) {
                    analytics.trackStart(playbackItem, getContentType(playbackItem), "player", false);
                    startPositionReporting();
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == 4) {
                    exitPlayer();
                }
                if (state == 3) {
                    getBufferingListener().setBufferingActive(false);
                } else if (state == 2 && getBufferingListener().isBufferingActive()) {
                    analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Position 0 is excluded so the first automatic start is not reported as a resume.
                if (reason == 1 && playerView.getPlayer() != null && playerView.getPlayer().j0() != 0) {
                    if (playWhenReady) {
                        analytics.trackResume(playbackItem, !TextUtils.isEmpty(downloadId));
                    } else {
                        analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
                    }
                }
            }

            @Override
            public void onMediaItemTransition(v_2 mediaItem, int reason) {
                if (mediaItem != null && mediaItem.b != null) {
                    playbackItem = ((PlayerStream) mediaItem.b.i).getPlaybackItem();
                    onMediaItemReady(playbackItem, player);
                }
            }

            @Override
            public void onTracksChanged(g0.L_2 tracks) {
                // 3 is the text track type.
                applyTrackSelection(player, tracks.c(3));
            }
        });

        return player;
    }

    /**
     * The ad index is read and written through this holder, backed by the adIndex field.
     */
    private ExoPlayer createStreamPlayer() {
        final ExoPlayer player = playerFactory.attachPlayer(playerView, viewModel.ticker, new AdIndexHolder() {
            @Override
            public void setAdIndex(int adIndex) {
                BasePlayerFragment.this.adIndex = adIndex;
            }

            @Override
            public int getAdIndex() {
                return adIndex;
            }
        });

        player.P(new C_2.d_2() {

            @Override
            public void onPlaybackStateChanged(int state) {
                // End order matters: a postroll plays before play-next is signalled. Only with no
                // postroll and no next item, loaded or pending, does the player exit.
                if (state == 4) {
                    if (adsPlayer.hasPostroll()) {
                        adsPlayer.playPostroll();
                    } else if (viewModel.getNextItem().getValue() != null || viewModel.hasNextItemPending()) {
                        adCompletedSubject.onNext(true);
                    } else {
                        exitPlayer();
                    }

                }

                // Subclasses are told about the item taken from the current media item's tag,
                // which can differ from the playbackItem field.
                if (state == 3) {
                    if (player.n() != null
                            && player.n().b != null
                            && player.n().b.i instanceof PlayerStream) {
                        final PlaybackItem playbackItem = ((PlayerStream) player.n().b.i).getPlaybackItem();
                        onMediaItemReady(playbackItem, player);
                        onPlaybackReady();
                    }
                    getBufferingListener().setBufferingActive(false);
                } else if (state == 2 && getBufferingListener().isBufferingActive()) {
                    analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Reason 5 repeats the end-of-content handling. Before signalling completion it
                // also stops position reporting and tracks a stop.
                if (reason == 5) {
                    if (adsPlayer.hasPostroll()) {
                        adsPlayer.playPostroll();
                    } else if (viewModel.getNextItem().getValue() != null || viewModel.hasNextItemPending()) {
                        stopCountdown();
                        analytics.trackStop(playbackItem, getContentType(playbackItem), !TextUtils.isEmpty(downloadId), playerView.getPlayer().m0());
                        adCompletedSubject.onNext(true);
                    } else {
                        exitPlayer();
                    }
                } else if (reason == 1 && playerView.getPlayer() != null && playerView.getPlayer().j0() != 0) {
                    if (playWhenReady) {
                        analytics.trackResume(playbackItem, !TextUtils.isEmpty(downloadId));
                        adsPlayer.onPlaybackResumed();
                    } else {
                        analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
                        adsPlayer.onPlaybackPaused();
                    }
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {
                if (reason == 1) {
                    analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);

                    // Live-type content stops position reporting here. VOD keeps its reporting
                    // subscription.
                    if (playbackItem.getType() == ContentType.LIVE
                            || playbackItem.getType() == ContentType.PROGRAMME
                            || playbackItem.getType() == ContentType.LIVE_EVENT) {
                        stopCountdown();
                    }
                }
            }

            @Override
            public void onPlayerError(A_2 error) {
                // 1002: the playback position fell behind the live window.
                if (error.k == 1002) {
                    qa.a_2.f("Exoplayer").f("BehindLiveWindowException, restarting stream");
                    player.c();
                    if (player.n() != null) player.c0(player.n(), true);
                    player.g();
                } else if (!exitRequested) {
                    playerView.setUseController(false);
                    viewModel.getPlayerError().postValue(error);
                }
            }

            @Override
            public void onMediaItemTransition(v_2 mediaItem, int reason) {
                if (mediaItem != null && mediaItem.b != null && mediaItem.b.i instanceof PlayerStream) {
                    final PlayerStream stream = ((PlayerStream) mediaItem.b.i);
                    onStreamReady(playbackItem, player, stream);
                    mediaItemSignal.onNext(mediaItem);
                }
            }

            @Override
            public void onTimelineChanged(H_2 timeline, int reason) {
                // mediaItemSignal is filtered by distinctUntilChanged. Repeated timeline updates
                // for the same item therefore run handleMediaItem only once.
                if (player.n() != null
                        && player.n().b != null) {
                    Object tag = player.n().b.i;
                    if (tag instanceof PlayerStream) {
                        PlayerStream stream = (PlayerStream) player.n().b.i;
                        onStreamReady(playbackItem, player, stream);
                        if (!player.i())
                            mediaItemSignal.onNext(player.n());
                    }
                }

                if (player.y() instanceof u0.c_2) {
                    u0.c_2 manifest = (u0.c_2) player.y();
                    // Exits only on a 1 to 0 change. The first manifest seen just records its
                    // type.
                    if (!manifest.d && manifestType == 1) {
                        // Manifest has transitioned from dynamic to static.
                        qa.a_2.f("DashStream").f("Stopping stream because the manifest transitioned from dynamic to static.");
                        exitPlayer();
                    } else
                        manifestType = (manifest.d ? 1 : 0);
                }

                // Recomputed on every timeline change because the duration that sets
                // playNextThreshold can change.
                updateTimeline(player);
            }

            @Override
            public void onTracksChanged(g0.L_2 tracks) {
                applyTrackSelection(player, tracks.c(3));
                adPlayingSubject.onNext(player.i());
            }

            @Override
            public void onPositionDiscontinuity(C_2.e_2 oldPosition,
                                                C_2.e_2 newPosition,
                                                int reason) {

                // Server-side ad tracking is told about every discontinuity, not only seeks.
                if (hasServerSideAds()) {
                    adsPlayer.onSeek();
                }

                if (reason == 2 &&
                        hasServerSideAds() &&
                        !player.m0()) {
                    player.g();
                }
            }

            @Override
            public void onEvents(C_2 eventPlayer, C_2.c_2 events) {
                // Runs on every event batch. The cancellable flag follows whether a next item is
                // loaded.
                boolean isCancellable = viewModel.getNextItem().getValue() != null;
                updateActiveState(isCancellable);
                // Controller visibility is decided here. It stays hidden while window 0 carries an
                // ident URL and is enabled for everything else.
                if (events.a(26)) {
                    if (!player.i()) {
                        v_2 mediaItem = eventPlayer.n();
                        if (mediaItem != null
                                && mediaItem.b != null
                                && mediaItem.b.i instanceof PlayerStream
                                && !TextUtils.isEmpty(((PlayerStream) mediaItem.b.i).getIdentUrl())
                                && eventPlayer.o0() == 0) {
                            // The ident at the start plays without controls.
                            playerView.setUseController(false);
                            return;
                        }
                    }
                    playerView.setUseController(true);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying && countdownDisposables.f() == 0) {
                    analytics.trackStart(playbackItem, getContentType(playbackItem), "player", false);
                    startPositionReporting();
                }

            }
        });

        handler.post(progressTicker);

        disposables.a(mediaItemSignal
                .distinctUntilChanged()
                .subscribe((value) -> handleMediaItem(player, (v_2) value), e -> ((Throwable) e).printStackTrace()));

        return player;
    }

    /**
     * distinctUntilChanged followed by the true filter shows the prompt once per false-to-true
     * change. Repeated true ticks after the countdown hits zero do nothing until a false re-arms
     * it.
     */
    private void subscribeToAutoPlay() {

        disposables.a(autoPlaySignal
                .distinctUntilChanged()
                .filter((value) -> (Boolean) value)
                .observeOn(S7.a_2.a())
                .subscribe((value) -> showTrackSelector((Boolean) value), e -> ((Throwable) e).printStackTrace()));
    }

    /**
     * A vertical player goes back within its host; any other player finishes the activity. Does
     * nothing when detached.
     */
    protected void exitPlayer() {
        if (getActivity() != null) {
            if (verticalPlayer) {
                getActivity().onBackPressed();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void releasePlayer() {
        viewModel.release();
        adsPlayer.stop();
        handler.removeCallbacks(progressTicker);

        // All three subscription groups are cleared before the player is released. Later emissions
        // then cannot reach a released player.
        disposables.d();
        playNextDisposables.d();
        countdownDisposables.d();

        // Captured before playerFactory.release(). handleMediaItem uses resumePosition once and
        // then resets it to 0.
        if (playerView.getPlayer() != null) {
            resumePosition = playerView.getPlayer().j0();
            resumeWindowIndex = playerView.getPlayer().o0();
        }
        playerFactory.release();
    }

    /**
     * The text must contain a space. The part before the first space gets bold, the parsed colour
     * and 18dp; the rest gets normal weight and 14dp. Example: "4.99 rent" gives "4.99" large and
     * bold and "rent" small. With no space, indexOf returns -1 and setSpan(…, 0, -1) throws.
     */
    protected void applyPriceSpans(Editable buttonText, String priceStrColor) {
        String price = buttonText.toString();
        int split = price.indexOf(" ");
        Object boldSpan = new StyleSpan(Typeface.BOLD);
        buttonText.setSpan(boldSpan, 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(priceStrColor));
            buttonText.setSpan(colorSpan, 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(IllegalArgumentException ex) {
            qa.a_2.a("Can't parse price colour");
        }
        AbsoluteSizeSpan primarySizeSpan = new AbsoluteSizeSpan(18, true);
        buttonText.setSpan(primarySizeSpan, 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Object regularSpan = new StyleSpan(Typeface.NORMAL);
        buttonText.setSpan(regularSpan, split + 1, buttonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan secondarySizeSpan = new AbsoluteSizeSpan(14, true);
        buttonText.setSpan(secondarySizeSpan, split + 1, buttonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Items whose tag is not a PlayerStream with a playback item are ignored.
     */
    private void handleMediaItem(ExoPlayer player, v_2 mediaItem) {
        if (mediaItem.b == null || !(mediaItem.b.i instanceof PlayerStream)) return;

        PlayerStream stream = (PlayerStream) mediaItem.b.i;

        if (stream.getPlaybackItem() == null) return;

        applyStreamSettings(stream);
        applyResizeMode(stream.getResizeMode());

        playbackItem = stream.getPlaybackItem();
        playbackItem.youboraAnalyticsResponse = stream.getYouboraAnalyticsResponse();

        // Ads are prepared and loaded before the ident check, so the ident item loads them too.
        adsPlayer.prepare();

        adsPlayer.load(playbackItem.getId(), (int) playbackItem.getDuration(), playbackItem.getType(), stream.getZendaVio(), stream.getBannerAds());
        if (!TextUtils.isEmpty(stream.getIdentUrl())) {
            // The ident at window 0 skips the seek, analytics and play-next set-up. They run when
            // the main item's media item arrives.
            if (player.o0() == 0) {
                // First item with an ident URL: treat it as the ident block.
                return;
            }
        }

        if (playbackItem.getType() == ContentType.LIVE
                || playbackItem.getType() == ContentType.PROGRAMME
                || playbackItem.getType() == ContentType.LIVE_EVENT) {
            player.o();

            if (configDataSource.getChannelChanger() != null && configDataSource.getChannelChanger().getChannelChangerEnabled()) {
                viewModel.updateChannelChanger(stream);
            }
        } else {
            long position = resumePosition;
            // A resume position saved by releasePlayer wins. Otherwise progress above 0.95
            // restarts from 0 (0.97 gives 0) and anything lower resumes at the stored position
            // (0.5 resumes).
            if (resumePosition == 0) {
                // If the video is almost watched then just start at the beginning.
                if (stream.getPlaybackItem().getProgress() > 0.95) {
                    position = 0;
                } else {
                    position = stream.getPlaybackItem().getPosition();
                }
            }

            player.h(position);
            // Reset so the saved position applies to one item only.
            resumePosition = 0;
            reportEvent("vod", playbackItem);
        }

        viewModel.onStreamLoaded(stream, player);
        onMediaItemReady(stream.getPlaybackItem(), player);
        applyOverlayAds(stream);

        boolean isDvrContent = playbackItem.getType() == ContentType.LIVE
                || playbackItem.getType() == ContentType.PROGRAMME
                || playbackItem.getType() == ContentType.LIVE_EVENT;

        // Play-next is fetched only for non-live content. The hasObservers guard keeps repeated
        // items from adding duplicate observers.
        if (configDataSource.getPlayNext() != null && configDataSource.getPlayNext().getPlayNextEnabled() && !isDvrContent) {
            viewModel.fetchPlayNext(playbackItem);

            if (!viewModel.getPlayNextResponse().hasObservers())
                viewModel.getPlayNextResponse().observe(getViewLifecycleOwner(), (res) -> handlePlayNext((PlayNextResponse) res));
        }
    }

    /**
     * The nextItem observer is attached first so a value posted by either branch reaches
     * onItemChanged.
     */
    private void handlePlayNext(PlayNextResponse res) {
        observePlayNext();

        if (res != null && !TextUtils.isEmpty(res.getUvid())) {
            showPlayNext(res);
        } else {
            loadPlayNextFallback();
        }
    }

    private void observePlayNext() {
        if (!viewModel.getNextItem().hasObservers())
            viewModel.getNextItem().observe(getViewLifecycleOwner(), (value) -> onItemChanged((PlaybackItem) value));
    }

    private void reportPosition(Long value) {
        analytics.trackPosition(computeAdAwareTime(value));
    }

    /**
     * VOD returns the input seconds unchanged. Live-type content ignores the input. During an ad
     * it returns a counter (0, 1, 2 … as post-increment) that resetAdTicks restarts. After a
     * break, or before any ad event, it returns wall-clock seconds (5,250 ms gives 5). Any other
     * last event gives -1.
     */
    private long computeAdAwareTime(Long value) {
        if (playbackItem.getType() == ContentType.LIVE
                || playbackItem.getType() == ContentType.PROGRAMME
                || playbackItem.getType() == ContentType.LIVE_EVENT) {
            boolean hasAdPlayed = playerFactory.getLastAdEventType() == AdEvent.AdEventType.STARTED ||
                    playerFactory.getLastAdEventType() == AdEvent.AdEventType.AD_PROGRESS ||
                    playerFactory.getLastAdEventType() == AdEvent.AdEventType.FIRST_QUARTILE ||
                    playerFactory.getLastAdEventType() == AdEvent.AdEventType.MIDPOINT ||
                    playerFactory.getLastAdEventType() == AdEvent.AdEventType.THIRD_QUARTILE;
            boolean isAdCompleted = playerFactory.getLastAdEventType() == AdEvent.AdEventType.AD_BREAK_ENDED ||
                    playerFactory.getLastAdEventType() == AdEvent.AdEventType.ALL_ADS_COMPLETED;


            if (hasAdPlayed) {
                return adEventTicks++;
            }

            if (isAdCompleted || playerFactory.getLastAdEventType() == null) {
                return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            } else {
                return -1;
            }

        }

        return value;
    }

    private void onLoadingFinished(Boolean value) {
        loadingIndicator.setVisibility(View.GONE);
        startNextItem(value);
    }

    private void updateSecondaryProgress(Long value) {
        bufferProgressBar.setSecondaryProgress(value.intValue());
    }

    /**
     * Despite the name, this observes the view model's resize mode and applies it to the player
     * view.
     */
    private void observeSecondaryProgress() {
        viewModel.getResizeMode().observe(getViewLifecycleOwner(), (value) -> applyResizeModeValue((Integer) value));
    }

    private void handleAdState(ExoPlayer player, AdsPlayer.State state) {

        switch (state) {
            // LOADING, MIDROLL and POSTROLL all hide the player view behind the spinner and pause.
            // The matching ENDED states undo that.
            case LOADED:
                player.F(player.B());
                break;
            case LOADING:
                playerView.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                player.pause();
                break;
            case PREROLL_ENDED:
                adsPlayer.onPlaybackResumed();
                break;
            case MIDROLL:
                playerView.I();
                playerView.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                player.pause();
                adPlayingSubject.onNext(true);
                break;
            case MIDROLL_ENDED:
            case DONE:
                playerView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                // Playback restarts here unless this is an inline player whose subclass returns
                // true from canResumeAfterAd.
                if (!(inlinePlayer && canResumeAfterAd())) {
                    player.g();
                }
                adPlayingSubject.onNext(false);
                break;
            case POSTROLL:
                playerView.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                player.pause();
                adPlayingSubject.onNext(true);
                break;
            case POSTROLL_ENDED:
                playerView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);

                // After a postroll, B() decides between signalling play-next and exiting.
                if (player.B()) {
                    adCompletedSubject.onNext(true);
                } else {
                    exitPlayer();
                }
                adPlayingSubject.onNext(false);
                break;
            case AWESOME_ADS_BACK_PRESSED:
                // Every subscription is cleared first, this ad-state one included, before back is
                // dispatched.
                disposables.d();
                getActivity().getOnBackPressedDispatcher().l();
                break;
        }
    }

    @Override
    public PlaybackItem getPlaybackItem() {
        return playbackItem;
    }

    @Override
    public void setPlaybackItem(PlaybackItem ad) {
        this.playbackItem = ad;
    }

    @Override
    public void resetAdTicks() {
        adEventTicks = 0;
    }

    /**
     * The size check allows only one reporting subscription. Values are deduplicated and reported
     * on the main thread.
     */
    @Override
    public void startPositionReporting() {
        if (countdownDisposables.f() == 0) {
            countdownDisposables
                    .a(progressSubject
                            .observeOn(S7.a_2.a())
                            .subscribeOn(S7.a_2.a())
                            .distinctUntilChanged()
                            .subscribe((value) -> reportPosition((Long) value), e -> ((Throwable) e).printStackTrace()));
        }
    }

    /**
     * Returns 4 for a vertical player once ads are done, 2 to hide the overlay, 1 to show it and
     * start the countdown, 0 to hide it otherwise. A negative playNextThreshold turns off every
     * threshold check. Example: threshold 1770 and progress 1771 with no ad gives 1, while a skip
     * click at that point makes adPlaying true and gives 2.
     */
    private Integer computeOverlayState(Long progress, Boolean adPlaying, Boolean adCompleted) {
        if (verticalPlayer && adCompleted) {
            return 4;
        }

        if ((adPlaying && !adCompleted
                && playNextThreshold >= 0
                && progress > playNextThreshold)
                || verticalPlayer) {
            return 2;
        }

        if ((playNextThreshold >= 0
                && progress > playNextThreshold
                && !adPlaying) || adCompleted) {
            return 1;
        }

        // Past the threshold the flag reads true. Moving back before the threshold while it is
        // still true (and i() is false) clears it so the overlay can arm again.
        if (playNextThreshold >= 0
                && progress < playNextThreshold
                && Boolean.TRUE.equals(adPlayingSubject.j())
                && !playerView.getPlayer().i()) {

            adPlayingSubject.onNext(false);
            return 2;
        }

        return 0;
    }

    /**
     * pair.a is the overlay state and pair.b is the latest adCompleted value. States 0 to 2 redraw
     * only for the three tag types; state 4 loads the next stream only once completion is true.
     */
    private void handleOverlayUpdate(v_2 item, PlaybackItem prevItem, E.d_2 pair) {
        switch ((int) pair.a) {
            case 2:
            case 1:
            case 0:
                if (item.b != null &&
                        (item.b.i instanceof TileItemUiModel
                                || item.b.i instanceof PlaybackItem
                                || item.b.i instanceof PlayerStream)) {
                    updateOverlay(pair, prevItem);
                }
                break;
            case 4:
                if ((boolean) pair.b) {
                    refreshAutoPlayState();
                }
                break;
            default:
                break;
        }
    }

    private void subscribeToCountdown(
            Q7.n_2 progress,
            Q7.n_2 adPlayingObs,
            Q7.n_2 adCompletedObs,
            v_2 item, PlaybackItem prevItem) {
        // The countdown length comes from settings in seconds and is converted to ms here.
        final long decrementInterval = TimeUnit.SECONDS.toMillis(viewModel.settingsDataSource.getPlayNext().getPlayNextCountdown());

        Q7.n_2 state = Q7.n_2
                .combineLatest(
                        progress,
                        adPlayingObs,
                        adCompletedObs,
                        (value, adPlaying, adCompleted) -> computeOverlayState((Long) value, (Boolean) adPlaying, (Boolean) adCompleted))
                .distinctUntilChanged()
                .switchMap((value) -> createCountdown(decrementInterval, (Integer) value));

        playNextDisposables.a(Q7.n_2
                .combineLatest(state, adCompletedObs, E.d_2::new)
                .observeOn(S7.a_2.a())
                .subscribe((value) -> handleOverlayUpdate(item, prevItem, (E.d_2) value), e -> ((Throwable) e).printStackTrace()));
    }

    /**
     * State 1 runs 100 ticks that fill the secondary progress from 1 to 100, then emits 4.
     * Example: a 10 s countdown gives 100 ms per tick, with tick 100 at 9,900 ms. Below 100 ms the
     * integer period becomes 0 and all ticks fire at once.
     */
    private Q7.r_2 createCountdown(long decrementInterval, Integer value) {
        if (value.intValue() == 1) {
            final long totalTicks = 100;

            return Q7.n_2
                    .intervalRange(1, totalTicks, 0, decrementInterval / totalTicks, TimeUnit.MILLISECONDS)
                    .doOnNext((tick) -> updateSecondaryProgress((Long) tick))
                    .skip(totalTicks - 1)
                    .map((tick) -> 4)
                    .startWith(value);
        } else {
            return Q7.n_2
                    .just(value);
        }
    }

    /**
     * prevItem is the value posted as the next item. Its titles and images fill the overlay.
     */
    private void prepareItem(PlaybackItem prevItem) {
        final C_2 player = playerFactory.currentPlayer();
        final v_2 item = player.n();

        if (item == null
                || item.b == null
                || !(item.b.i instanceof TileItemUiModel
                || item.b.i instanceof PlaybackItem
                || item.b.i instanceof PlayerStream)) {
            playerView.setUseController(true);
            hideOverlayPanel();
            return;
        }

        updateTimeline(player);
        // Both inputs start with false so combineLatest emits before any ad or completion event.
        subscribeToCountdown(countdownSubject, adPlayingSubject.startWith(false),
                adCompletedSubject.startWith(false), item, prevItem);
    }

    /**
     * The overlay hides at once, while the info panel slides down for 200 ms and becomes GONE when
     * the slide ends. setAutoCancel stops any running slide on the same property, so show and hide
     * never fight.
     */
    void hideOverlayPanel() {
        final float translationDistance = (float) getResources().getDimensionPixelSize(R.dimen.play_next_panel_translation);
        overlayPanel.setVisibility(View.GONE);
        ObjectAnimator togglePlayNextPanel = ObjectAnimator.ofFloat(infoPanel, "translationY", translationDistance)
                .setDuration(200);
        togglePlayNextPanel.setAutoCancel(true);
        togglePlayNextPanel.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                infoPanel.setVisibility(View.GONE);
            }
        });
        togglePlayNextPanel.start();
    }

    private void updateOverlay(E.d_2 pair, PlaybackItem prevItem) {
        // With a show title, the overlay shows the show title and the formatted episode line uses
        // the item title; otherwise the item title alone. Example: show "A", title "B" gives title
        // "A" with "B" in the subtitle.
        final String title = !TextUtils.isEmpty(prevItem.getShowTitle())
                ? prevItem.getShowTitle()
                : prevItem.getTitle();
        final String subtitle = !TextUtils.isEmpty(prevItem.getShowTitle())
                ? prevItem.getTitle()
                : "";


        final String imageUri = !TextUtils.isEmpty(prevItem.getArtworkUrl())
                ? prevItem.getArtworkUrl()
                : prevItem.getImageUrl();

        final String posterUri = prevItem.getImageUrl();
        final int seasonNumber = prevItem.getSeasonNumber();
        final int episodeNumber = prevItem.getEpisodeNumber();
        final float translationDistance = (float) getResources().getDimensionPixelSize(R.dimen.play_next_panel_translation);
        // pair.b carries adCompleted, named isVod here.
        final boolean isVod = (Boolean) pair.b;

        switch ((int) pair.a) {
            case 1:
                overlayPanel.setVisibility(View.VISIBLE);
                infoPanel.setVisibility(View.VISIBLE);
                ObjectAnimator togglePlayNextPanel = ObjectAnimator.ofFloat(infoPanel, "translationY", -translationDistance)
                        .setDuration(1000);
                togglePlayNextPanel.setAutoCancel(true);
                togglePlayNextPanel.start();

                // Focus goes to the replay button so D-pad users land on the overlay.
                replayButton.requestFocus();
                skipLabel.setVisibility(!isVod ? View.VISIBLE : View.INVISIBLE);
                titleLabel.setVisibility(!isVod ? View.VISIBLE : View.GONE);
                subtitleLabel.setVisibility(!isVod ? View.VISIBLE : View.GONE);
                timeLabel.setVisibility(!isVod ? View.VISIBLE : View.INVISIBLE);

                artworkImage.setVisibility(!isVod ? View.INVISIBLE : View.VISIBLE);
                priceLabel.setVisibility(!isVod ? View.GONE : View.VISIBLE);
                playerView.setUseController(false);

                titleLabel.setText(title);
                if (!TextUtils.isEmpty(subtitle)) {
                    subtitleLabel.setText(stringResolver.formatString(R.string.play_next_episode_format, subtitle, seasonNumber, episodeNumber));
                }

                Glide
                        .v(posterImage)
                        .s(posterUri)
                        .i0(new A2.H_2((int) getResources().getDimension(R.dimen.play_next_poster_radius)))
                        .x0(posterImage);

                if (!isVod) {
                    Glide
                            .v(artworkImage)
                            .s(imageUri)
                            .G0();
                } else {
                    Glide
                            .v(artworkImage)
                            .s(imageUri)
                            .i0(new A2.g_2() {
                                @Override
                                public void a(MessageDigest messageDigest) {
                                }

                                @Override
                                protected Bitmap c(u2.d_2 pool, Bitmap toTransform, int outWidth, int outHeight) {

                                    toTransform.setHeight(artworkImage.getHeight());

                                    return toTransform;
                                }
                            })
                            .x0(artworkImage);
                }

                break;
            case 0:
                // States 0 and 2 hide the panel only when the flag is false. State 2 also gives
                // back the controller.
                if (!isVod) {
                    hideOverlayPanel();
                }
                break;
            case 2:
                if (!isVod) {
                    this.playerView.setUseController(true);
                    hideOverlayPanel();
                }
                break;
            case 4:
            default:
                break;
        }
    }

    /**
     * Unknown, null or empty modes fall back to 0.
     */
    private void applyResizeMode(String mode) {

        int resizeMode = 0;

        if (!TextUtils.isEmpty(mode)) {
            switch (mode) {
                case "RESIZE_MODE_FIXED_WIDTH":
                    resizeMode = 1;
                    break;
                case "RESIZE_MODE_FIXED_HEIGHT":
                    resizeMode = 2;
                    break;
                case "RESIZE_MODE_FILL":
                    resizeMode = 3;
                    break;
                case "RESIZE_MODE_ZOOM":
                    resizeMode = 4;
                    break;
            }
        }

        if (playerView != null) {
            playerView.setResizeMode(resizeMode);
        }
    }

    private void onItemChanged(PlaybackItem value) {
        if (value != null) {
            prepareItem(value);
        }
    }

    private void applyResizeModeValue(Integer value) {
        playerView.setResizeMode(value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playbackItem = getPlaybackItemArgument();
        // Arguments are required. Missing download or origin keys leave these fields null.
        downloadId = getArguments().getString("EXTRA_DOWNLOAD");
        analyticsOrigin = getArguments().getString("analyticsOrigin");
        inlinePlayer = getArguments().getBoolean("is_inline_player");
        fullscreen = getArguments().getBoolean("is_fullscreen");
        verticalPlayer = getArguments().getBoolean("is_vertical_player");

        ProcessLifecycleOwner.l().getLifecycle().a(this);
    }

    private PlaybackItem getPlaybackItemArgument() {
        // The typed getParcelable is used from API 33; older releases use the untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getArguments().getParcelable("EXTRA_VOD", PlaybackItem.class);
        } else {
            return getArguments().getParcelable("EXTRA_VOD");
        }
    }

    /**
     * The loop keeps the last renderer of each type. Audio counts only with more than one entry
     * and text with at least one; otherwise the index becomes -1. applyTrackIndexes always
     * receives the final indexes, even when no override is applied.
     */
    private void applyTrackSelection(ExoPlayer player, boolean isTextTrack) {
        int audioTrackIndex = -1;
        int subTrackIndex = -1;
        for (int i = 0; i < player.X(); i++) {
            int type = player.Q(i);
            // Renderer types: 1 is audio, 3 is text.
            if (type == 1) {
                audioTrackIndex = i;
            }
            if (type == 3) {
                subTrackIndex = i;
            }
        }

        if (!hasMultipleAudioTracks(player, audioTrackIndex)) {
            audioTrackIndex = -1;
        }

        if (!hasSubtitleTracks(player, subTrackIndex)) {
            subTrackIndex = -1;
        }

        PlayerStream playerStream = null;
        if (player.n() != null
                && player.n().b != null
                && player.n().b.i instanceof PlayerStream) {
            playerStream = (PlayerStream) player.n().b.i;
        }
        final K0.n_2 ts = (K0.n_2) player.d();

        if (playerStream != null && ts != null) {
            K0.n_2.e_2.a_2 builder = ts.G();
            applyAudioSelection(builder, playerStream.getAutoSelectedTracks(), audioTrackIndex, viewModel.trackPreferences.getAudioLanguage());
            applySubtitleSelection(builder, ts, playerStream.getAutoSelectedTracks(), subTrackIndex, viewModel.trackPreferences.getSubtitleLanguage(), isTextTrack);
            ts.m(builder.D());
        }

        applyTrackIndexes(audioTrackIndex, subTrackIndex);
    }

    /**
     * Returns false when the selector has no mapped track info.
     */
    private boolean hasMultipleAudioTracks(ExoPlayer player, int trackIndex) {
        K0.A_2.a_2 ti = ((K0.n_2) player.d()).o();
        return (ti != null ? ti.f(trackIndex).a : 0) > 1;
    }

    private boolean hasSubtitleTracks(ExoPlayer player, int trackIndex) {
        K0.A_2.a_2 ti = ((K0.n_2) player.d()).o();
        return (ti != null ? ti.f(trackIndex).a : 0) > 0;
    }

    @Override
    public void u(LifecycleOwner owner) {
        analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
    }

    private void observeErrors() {
        viewModel
                .getPlayerError()
                .observe(getViewLifecycleOwner(), (value) -> showErrorDialog((Throwable) value));
    }

    private void showErrorDialog(Throwable value) {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.PlayerErrorDialog)
                .setView(R.layout.dialog_player_error)
                .setOnDismissListener(this::onErrorDialogDismissed)
                .show();
        AppCompatTextView primaryMessage = dialog.findViewById(R.id.error_title);
        AppCompatTextView secondaryMessage = dialog.findViewById(R.id.error_message);

        String title = "";

        if (value instanceof AppException) {
            title = value.getMessage();
            secondaryMessage.setVisibility(View.GONE);
        } else if (value.getCause() instanceof AppException) {
            title = value.getCause().getMessage();
            secondaryMessage.setVisibility(View.GONE);
        } else {
            title = stringResolver.getString(R.string.player_error_message);

            String message = value.getCause() != null ? value.getCause().getMessage() : "";
            if (TextUtils.isEmpty(message)) {
                secondaryMessage.setVisibility(View.GONE);
            } else {
                secondaryMessage.setText(message);
                secondaryMessage.setVisibility(View.VISIBLE);
            }
        }

        primaryMessage.setText(title);

        Button confirmButton = dialog.findViewById(R.id.error_button);
        confirmButton.setText(stringResolver.getString(R.string.player_error_button));
        confirmButton.setOnClickListener((view2) -> dialog.dismiss());
    }

    private void onErrorDialogDismissed(DialogInterface dialogInterface) {
        exitPlayer();
    }

    /**
     * türkçe is the saved audio preference. It may be JSON for a TrackFormat or a plain code; "en"
     * is not JSON, fails to parse and stays as the language. The auto-selected language is
     * appended second. Example: '{"language":"fr"}' with auto "en" gives ["fr","en"]. An index of
     * 0 or below is skipped, so renderer 0 is treated as absent.
     */
    private void applyAudioSelection(K0.n_2.e_2.a_2 selectionOverride, AutoSelectedTracks autoTracks, int trackIndex, String türkçe) {
        if (trackIndex <= 0) return;

        final boolean autoSelectPreference = autoTracks != null &&
                autoTracks.getAudio() != null &&
                autoTracks.getAudio().getSelected() != null;

        if (TextUtils.isEmpty(türkçe) && !autoSelectPreference) return;

        final String[] languages = new String[autoSelectPreference ? 2 : 1];
        languages[0] = türkçe;

        // "NONE" takes a separate path and no language list is set.
        if (türkçe.equals("NONE")) {
            selectionOverride.C0(
                    trackIndex,
                    true);
            selectionOverride.p0(trackIndex);
        } else {
            try {
                final TrackFormat format = new Gson()
                        .fromJson(languages[0], TrackFormat.class);

                if (format != null) {
                    languages[0] = format.getLanguage() != null
                            ? format.getLanguage()
                            : "";
                    selectionOverride.y0(format.getRole());
                }
            } catch (JsonSyntaxException ex) {
                String message = "Failed to deserialize the preferred audio track language to TrackFormat.";
                qa.a_2.f(BasePlayerFragment.class.getSimpleName())
                        .e(message);
            } finally {
                if (autoSelectPreference) {
                    languages[1] = autoTracks.getAudio().getSelected();
                }

                selectionOverride.x0(languages);
            }
        }
    }

    /**
     * Language array layout: [preference, entries of selector.c().t, auto-selected]. Example: with
     * two entries and an auto value the length is 4, giving [pref, t0, t1, auto]. Without the auto
     * value it is [pref, t0, t1].
     */
    private void applySubtitleSelection(K0.n_2.e_2.a_2 selectionOverride, E_2 selector, AutoSelectedTracks autoTracks, int trackIndex, String türkçe, boolean isTextTrack) {
        if (trackIndex <= 0) return;

        final boolean autoSelectPreference = autoTracks != null &&
                autoTracks.getSubtitle() != null &&
                autoTracks.getSubtitle().getSelected() != null;

        if (!TextUtils.isEmpty(türkçe) || autoSelectPreference) {
            final int languageArrayLength = autoSelectPreference ? 2 : 1;
            final String[] languages = new String[languageArrayLength + selector.c().t.size()];
            languages[0] = türkçe;

            if (türkçe.equals("NONE")) {
                selectionOverride.C0(
                        trackIndex,
                        true);
                selectionOverride.p0(trackIndex);
            } else {
                try {
                    final TrackFormat format = new Gson()
                            .fromJson(languages[0], TrackFormat.class);

                    if (format != null) {
                        languages[0] = format.getLanguage() != null
                                ? format.getLanguage()
                                : "";
                        selectionOverride.B0(format.getRole());
                    }
                } catch (JsonSyntaxException ex) {
                    String message = "Failed to deserialize the preferred subtitle track language to TrackFormat.";
                    qa.a_2.f(BasePlayerFragment.class.getSimpleName())
                            .e(message);
                } finally {
                    for (int i = 0; i < selector.c().t.size(); i++) {
                        languages[i + 1] = selector.c().t.get(i);
                    }

                    if (autoSelectPreference) {
                        languages[languageArrayLength + selector.c().t.size() - 1] = autoTracks.getSubtitle().getSelected();
                    }

                    selectionOverride.A0(languages);
                }
            }
        } else {
            // With no preference and no auto value, C0 gets the inverse of isTextTrack.
            selectionOverride.C0(
                    trackIndex,
                    !isTextTrack);
        }
    }

    /**
     * Live-type content shows only header and footer; price and details are bound for other
     * content only.
     */
    protected void bindExternalProduct(ExternalProductOverlayData externalProduct) {
        boolean liveContent = playbackItem.getType() == ContentType.LIVE
                || playbackItem.getType() == ContentType.PROGRAMME
                || playbackItem.getType() == ContentType.LIVE_EVENT;

        bindProductHeader(externalProduct, liveContent);

        if (!liveContent) {
            bindProductPrice(externalProduct);
            bindProductDetails(externalProduct);
        }
        bindProductFooter(externalProduct, liveContent);
    }

    private void applyOverlayAds(PlayerStream stream) {
        if (featureToggles.isFeatureFlagLowerU() && !TextUtils.isEmpty(stream.getOverlayAdsUrl())) {
            showOverlayAds(stream.getOverlayAdsUrl());
        }
    }

    protected void loadOverlayImage(int resId, String imageUrl) {
        ImageView imageView = rootView.findViewById(resId);

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader
                    .with(imageView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(imageView);
        }
    }

    /**
     * Empty text hides only the text view. Non-empty text also makes its parent layout visible.
     */
    protected void showOverlayText(String text, ConstraintLayout layout, int resId) {
        TextView textView = rootView.findViewById(resId);

        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            if (layout != null && layout.getVisibility() != View.VISIBLE)
                layout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        playerView = view.findViewById(R.id.player_view);
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        overlayFrame = playerView.getOverlayFrameLayout();
        logoImage = view.findViewById(R.id.logo_image);
        channelLogo = view.findViewById(R.id.channel_logo);
        backgroundImage = view.findViewById(R.id.background_image);
        watermarkImage = view.findViewById(R.id.watermark_image);
        castIcon = view.findViewById(R.id.cast_icon);
        bufferProgressBar = view.findViewById(R.id.play_next_progress);

        posterImage = view.findViewById(R.id.play_next_poster);
        skipLabel = view.findViewById(R.id.play_next_skip);
        priceLabel = view.findViewById(R.id.play_next_price);
        titleLabel = view.findViewById(R.id.play_next_title);
        subtitleLabel = view.findViewById(R.id.play_next_subtitle);
        timeLabel = view.findViewById(R.id.play_next_time);
        overlayPanel = view.findViewById(R.id.play_next_overlay);
        infoPanel = view.findViewById(R.id.play_next_panel);
        replayButton = view.findViewById(R.id.play_next_replay);
        artworkImage = view.findViewById(R.id.play_next_artwork);
        closeButton = view.findViewById(R.id.play_next_close);
        timeBar = view.findViewById(R.id.time_bar);
        subtitleView = view.findViewById(R.id.subtitle_view);

        // The controller stays off until onEvents or the overlay turns it back on.
        playerView.setUseController(false);
        playerView.setControllerAutoShow(false);
        replayButton.setOnClickListener(this::onReplayClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
        overlayPanel.setOnClickListener(this::onSkipClicked);
        skipLabel.setOnClickListener(this::onPlayNextClicked);
        // u lifts the controller timeout to Integer.MAX_VALUE. x restores 5000 ms and reports a
        // pause.
        timeBar.a(new TimeBar.OnScrubListener() {
            @Override
            public void u(TimeBar timeBar, long position) {
                playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            }

            @Override
            public void v(TimeBar timeBar, long position) {
            }

            @Override
            public void x(TimeBar timeBar, long position, boolean canceled) {
                playerView.setControllerShowTimeoutMs(5000);
                analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
            }
        });
    }

    /**
     * Despite the name, this stops reporting and loads the next stream through
     * refreshAutoPlayState.
     */
    private void onReplayClicked(View view) {
        stopCountdown();
        analytics.trackStop(playbackItem, getContentType(playbackItem), !TextUtils.isEmpty(downloadId), playerView.getPlayer().m0());
        refreshAutoPlayState();
    }

    private void onCloseClicked(View view) {
        getActivity().finish();
    }

    private void onSkipClicked(View view) {
        adPlayingSubject.onNext(true);
    }

    private void onPlayNextClicked(View view) {
        adPlayingSubject.onNext(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        final FragmentActivity activity = getActivity();
        if (activity == null) return;

        // The view model, the ads player and the callbacks are created only in this
        // activity-lifecycle callback. initializePlayer and the other handlers depend on them.
        activity.getLifecycle().a(new DefaultLifecycleObserver() {
            @Override
            public void b(LifecycleOwner owner) {

                viewModel = createViewModel();

                timeLabel.setText(stringResolver.getString(R.string.play_next_up_next));
                skipLabel.setText(stringResolver.getString(R.string.play_next_cancel));
                priceLabel.setText(stringResolver.getString(R.string.play_next_up_next));

                if (isTvDevice()) {
                    closeButton.setVisibility(View.GONE);
                    skipLabel.setBackgroundResource(R.drawable.play_next_button_background);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    skipLabel.setBackground(null);
                }


                observeSecondaryProgress();
                observeErrors();
                applyIdleTimeout();

                adsPlayer = new AdsPlayer(getActivity(), (ViewGroup) rootView, featureToggles, viewModel.trackPreferences, sessionTracker);
                playerFactory.setPlaybackCallbacks(BasePlayerFragment.this);
                playerFactory.setItemProvider(BasePlayerFragment.this);

                activity.getOnBackPressedDispatcher().h(new OnBackPressedCallback(true) {
                    @Override
                    public void d() {
                        // exitRequested stops later player errors from opening the error dialog.
                        // The callback turns itself off before dispatching again, so the next
                        // handler receives back.
                        exitRequested = true;
                        j(false);
                        activity.getOnBackPressedDispatcher().l();
                    }
                });
            }
        });
    }

    private void clearPendingState() {}

    @Override
    public void onPause() {
        adsPlayer.pause();

        clearPendingState();

        super.onPause();
    }

    protected abstract void bindProductPrice(ExternalProductOverlayData externalProduct);

    protected abstract boolean isTvDevice();

    protected abstract boolean canResumeAfterAd();

    protected abstract void bindProductFooter(ExternalProductOverlayData externalProduct, boolean liveContent);

    protected abstract void bindProductHeader(ExternalProductOverlayData externalProduct, boolean liveContent);

    protected abstract void showOverlayAds(String overlayAdsUrl);

    protected abstract PlayerViewModel createViewModel();

    protected abstract void bindProductDetails(ExternalProductOverlayData externalProduct);

    public abstract boolean hasServerSideAds();

    /**
     * VOD can always seek, and so can a missing timeline or an out-of-range window index.
     * Live-type content can seek only when the current window's d() exceeds 300,000.
     */
    protected boolean isSeekAllowed(C_2 player) {
        if (playbackItem.getType() != ContentType.LIVE
                && playbackItem.getType() != ContentType.PROGRAMME
                && playbackItem.getType() != ContentType.LIVE_EVENT) return true;
        if (player == null || player.J() == null) return true;

        if (player.o0() < player.J().p()) {
            H_2.c_2 window = new H_2.c_2();
            player.J().n(player.o0(), window);
            return window.d() > 300000;
        }

        return true;
    }

    public boolean isSeekAllowedNow() {
        return isSeekAllowed(playerView.getPlayer());
    }

    public abstract void updateActiveState(boolean isCancellable);

    protected abstract BufferingListener getBufferingListener();

    protected abstract void applyTrackIndexes(int audioTrackIndex, int subTrackIndex);

    protected abstract void onMediaItemReady(PlaybackItem playbackItem, C_2 player);
    protected abstract void onStreamReady(PlaybackItem playbackItem, C_2 player, PlayerStream stream);

    protected abstract void onPlaybackReady();

    private void applyStreamSettings(PlayerStream stream) {

    }

    /**
     * The nextItemReady observer is added once. onLoadingFinished hides the spinner and starts the
     * item.
     */
    protected void refreshAutoPlayState() {
        loadingIndicator.setVisibility(View.VISIBLE);
        playerFactory.prepareNext();
        if (!viewModel.getNextItemReady().hasObservers())
            viewModel.getNextItemReady().observe(getViewLifecycleOwner(), (value) -> onLoadingFinished((Boolean) value));
        viewModel.loadNextStream((PlaybackItem) viewModel.getNextItem().getValue(), isTvDevice());
    }

    protected void stopActivePlayback() {
        stopCountdown();
        analytics.trackPause(playbackItem, false, true);
        analytics.trackStop(playbackItem, getContentType(playbackItem), false, true);
    }

    /**
     * Clearing this also re-arms the trackStart guard in onIsPlayingChanged.
     */
    public void stopCountdown() {
        countdownDisposables.d();
    }

    /**
     * The count drops only on ticks where V() is true. From zero on, true is emitted every tick;
     * the distinct filter upstream lets only the first through.
     */
    private void tickAutoPlay() {
        if (idleCountdown.intValue() > 0
                && playerView.getPlayer().V()) {
            idleCountdown.getAndDecrement();
            autoPlaySignal.onNext(false);
        } else if (idleCountdown.intValue() <= 0) {
            autoPlaySignal.onNext(true);
        }
    }

    private void loadPlayNextFallback() {
        // The fallback list is seeded from arguments only once. startNextItem drops its head after
        // each start.
        if (viewModel.getPlayNextList() == null) {
            ArrayList<TileItemUiModel> sourceList = (getArguments() != null
                    && getArguments().get("EXTRA_PLAY_NEXT") != null)
                    ? getArguments().getParcelableArrayList("EXTRA_PLAY_NEXT")
                    : new ArrayList<>();

            viewModel.setPlayNextList(sourceList);
        }

        if (!viewModel.getPlayNextList().isEmpty()) {
            TileItemUiModel nextItem = (TileItemUiModel) viewModel.getPlayNextList().get(0);
            viewModel.loadNextItem(nextItem.getAccess(), nextItem.getUrl(), AppUtils.getPlatformName(getContext(), false));
        } else {
            // Null tells observers there is no next item; onItemChanged ignores it.
            viewModel.getNextItem().postValue(null);
        }
    }

    void applyIdleTimeout() {
        if (isTvDevice()) {
            idleCountdown.set(viewModel.getAppConfig().getIdleTimeout().getAndroidTv());
        } else {
            idleCountdown.set(viewModel.getAppConfig().getIdleTimeout().getAndroidMobile());
        }
    }

    private void showPlayNext(PlayNextResponse value) {
        if (!TextUtils.isEmpty(value.getUvid()))
            viewModel.getNextItem().postValue(PlaybackItem.fromPlayNext(value));
    }

    /**
     * Runs only when the stream is ready and B() is true. resumePosition is cleared so the new
     * item does not inherit the last one's position.
     */
    private void startNextItem(boolean ready) {
        if (ready && playerView.getPlayer() != null && playerView.getPlayer().B()) {
            adsPlayer.reset();
            playNextDisposables.d();
            countdownDisposables.d();
            hideOverlayPanel();
            if (viewModel.getPlayNextList() != null && !viewModel.getPlayNextList().isEmpty()) {
                viewModel.setPlayNextList(viewModel.getPlayNextList().subList(1, viewModel.getPlayNextList().size()));
            }
            adsConfig.clear();
            playerView.getPlayer().N();
            playerView.setVisibility(View.VISIBLE);
            playerView.getPlayer().g();
            resumePosition = 0;
            viewModel.getNextItem().postValue(null);
        }
    }

    private void showTrackSelector(Boolean forceAutoPlay) {

        if (playbackItem != null
                && playbackItem.getType() != ContentType.LIVE
                && playbackItem.getType() != ContentType.LIVE_EVENT
                && playbackItem.getType() != ContentType.PROGRAMME) {
            // Non-live items call x(false) before the dialog; live items keep going.
            playerView.getPlayer().x(false);
        }

        new CountdownDialog(getContext(), stringResolver, playbackItem, new RetryDialogListener(this))
                .show();
    }

    /**
     * Threshold in seconds, chosen in this order: credits offset, positive credits start, full
     * duration for vertical, else duration minus 30. Example: 1,800,000 ms gives 1770. Under 30 s,
     * or an unknown media3 duration, it goes negative and the overlay logic turns off.
     */
    private void updateTimeline(C_2 player) {
        if (playbackItem.getCreditsOffset() != null) {
            playNextThreshold = TimeUnit.MILLISECONDS.toSeconds(player.a0()) - playbackItem.getCreditsOffset().intValue();
        } else if (playbackItem.getCreditsStart() != null && playbackItem.getCreditsStart().intValue() > 0) {
            playNextThreshold = playbackItem.getCreditsStart().longValue();
        } else if (verticalPlayer) {
            playNextThreshold = TimeUnit.MILLISECONDS.toSeconds(player.getDuration());
        } else {
            playNextThreshold = TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) - 30;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // m0() is read before playerFactory.stop() so the stop event carries it.
        boolean isBackground = playerFactory.currentPlayer() != null
                ? playerFactory.currentPlayer().m0()
                : false;
        stopCountdown();
        analytics.trackStop(playbackItem, getContentType(playbackItem), !TextUtils.isEmpty(downloadId), isBackground);
        playerFactory.stop();
        adsPlayer.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        adsPlayer.resume();
    }

    @Override
    public void onStop() {
        super.onStop();

        playerFactory.stop();
    }

    /**
     * LIVE and PROGRAMME share "live"; any type not listed maps to "show".
     */
    private String getContentType(PlaybackItem value) {
        switch (value.getType()) {
            case LIVE:
            case PROGRAMME:
                return "live";
            case RADIO:
                return "radio";
            case LIVE_EVENT:
                return "event";
            case REPLAY:
                return "replay";
            case SERIES:
                return "series";
            default:
                return "show";
        }
    }
}
