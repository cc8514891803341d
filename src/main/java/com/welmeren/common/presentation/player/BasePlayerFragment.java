/*
 * Drives a media3 player screen from set-up to exit: initializePlayer picks a cast, streaming or
 * downloaded path, and the streaming path wires player listeners, a once-a-second ticker and
 * RxJava subjects together. The ticker feeds content position into countdownSubject and current
 * position into progressSubject. The first drives the play-next overlay state machine and the
 * second feeds analytics position reports. Ad states from the ads player pause, hide and resume
 * playback, and signal play-next through adCompletedSubject. viewModel and adsPlayer are assigned
 * in a one-shot observer set up by onViewStateRestored, so code reading them relies on that
 * observer having run.
 */
package com.welmeren.common.presentation.player;

import androidx.core.util.Pair;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

import androidx.media3.exoplayer.trackselection.TrackSelector;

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
import com.welmeren.R;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.AutoSelectedTracks;
import com.welmeren.common.data.models.api.PlayNextResponse;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.models.ExternalProductOverlayData;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import config.ConfigHolder;
import content.ContentType;
import app.helpers.AppException;
import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.StringResources;
import app.images.ImageLoader;
import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.MediaItem;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract base for the player screens. It owns the ExoPlayer set-up, the ad-state handling, the
 * play-next overlay and countdown, the idle auto-play prompt and analytics reporting. onCreate
 * registers it on the process lifecycle, so onStop(owner) reports a pause for the whole app, not
 * just this fragment.
 */
public abstract class BasePlayerFragment extends BaseFragment implements DefaultLifecycleObserver, PlaybackController.PlaybackCallbacks, TrackSelectionView.SubtitleVisibilityListener {

    /**
     * Supplied by subclasses through getBufferingListener. The player listeners clear the flag on
     * STATE_READY and, while it is set, report a pause on entering STATE_BUFFERING.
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
    /**
     * Replaced in onCreate by the EXTRA_DOWNLOAD argument, which may be null. initializePlayer
     * takes the streaming path only when it is null, and analytics calls pass
     * !TextUtils.isEmpty(downloadId) as their offline flag.
     */
    protected String downloadId = "";
    /**
     * Starts at FALSE. It is set true by the MIDROLL and POSTROLL states, by the skip and
     * play-next clicks, and by onTracksChanged while an ad plays. The overlay state machine reads
     * it as its adPlaying input and can also reset it to false itself.
     */
    protected BehaviorSubject adPlayingSubject = BehaviorSubject.createDefault(Boolean.FALSE);
    protected AdsPlayer adsPlayer;
    protected PlaybackController playerFactory;
    protected SubtitleView subtitleView;

    ConfigHolder analytics;
    UserSettingsDataSource configDataSource;
    FeatureFlagDataSource featureToggles;
    StringResources stringResolver;
    YouboraTracker sessionTracker;
    PlayerStreamLoader adsConfig;
    /**
     * Holds the ad-state, media-item and auto-play subscriptions. releasePlayer clears it, and the
     * AWESOME_ADS_BACK_PRESSED state clears it before dispatching back.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bound to the looper of the thread that constructs the fragment; progressTicker runs on that
     * looper.
     */
    Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms until releasePlayer removes it, and only createStreamPlayer
     * starts it. Values are whole seconds: 65,432 ms becomes 65. countdownSubject gets the content
     * position and progressSubject gets the current position (inside an ad, the ad's).
     */
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            final long position = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getContentPosition());
            final long bufferedPosition = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getCurrentPosition());
            countdownSubject.onNext(position);
            progressSubject.onNext(bufferedPosition);
            // Gets the content position, so during an ad the ads player still learns where in the
            // programme playback stands.
            adsPlayer.updatePosition(position);
            // Runs the idle countdown once per tick, so idleCountdown effectively counts seconds.
            tickAutoPlay();
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Emits true when the current item ends and a next item exists or is pending, or after a
     * postroll when another media item follows. subscribeToCountdown wraps it with
     * startWith(false) and reads it both as the adCompleted input and as the second value of each
     * overlay pair.
     */
    PublishSubject adCompletedSubject = PublishSubject.create();
    /**
     * Holds the overlay-state subscriptions made for next items. It is cleared when the player is
     * released or the next item starts, which also stops any running countdown.
     */
    CompositeDisposable playNextDisposables = new CompositeDisposable();
    private PlayerViewModel viewModel;
    /**
     * Holds at most one position-reporting subscription. Its size doubles as a "reporting active"
     * flag: onIsPlayingChanged reports a start only while it is empty, and stopCountdown empties
     * it so the next play counts as a fresh start.
     */
    private final CompositeDisposable countdownDisposables = new CompositeDisposable();
    private ProgressBar loadingIndicator;
    private FrameLayout overlayFrame;
    /**
     * Fed by tickAutoPlay each second; true means the idle count has run out.
     */
    private final PublishSubject autoPlaySignal = PublishSubject.create();
    /**
     * Fed from media-item transitions and timeline changes. The distinctUntilChanged in
     * createStreamPlayer makes handleMediaItem run once per item even when both events fire for
     * it.
     */
    private final PublishSubject mediaItemSignal = PublishSubject.create();
    /**
     * Whole seconds of content position. As a BehaviorSubject it lets a late countdown
     * subscription start from the latest value instead of waiting for the next tick.
     */
    private final BehaviorSubject countdownSubject = BehaviorSubject.create();
    /**
     * Whole seconds of current position, consumed by startPositionReporting.
     */
    private final BehaviorSubject progressSubject = BehaviorSubject.create();
    /**
     * Set by the back-press callback. Once true, player errors no longer raise the error dialog.
     */
    private boolean exitRequested;
    /**
     * Counter reported as the position for live content while an ad runs; resetAdTicks sets it
     * back to 0.
     */
    private long adEventTicks = 0;
    /**
     * Seconds of content after which the play-next overlay may appear, set by updateTimeline. A
     * negative value disables every threshold branch of computeOverlayState.
     */
    private long playNextThreshold;
    /**
     * Seconds of playing left before the idle prompt. It starts at 3 hours (10,800) until
     * applyIdleTimeout loads the configured value for TV or mobile.
     */
    protected volatile AtomicInteger idleCountdown = new AtomicInteger((int) TimeUnit.HOURS.toSeconds(3));
    /**
     * Captured by releasePlayer, then used once by handleMediaItem for a VOD seek and reset to 0.
     */
    private long resumePosition = 0;
    private int resumeWindowIndex = 0;
    /**
     * Storage behind the AdIndexHolder passed to attachPlayer; the controller reads and writes it
     * only through that holder.
     */
    private int adIndex;
    /**
     * -1 until the first DashManifest manifest is seen. After that it is 1 when that manifest's d flag
     * is set, else 0.
     */
    private int manifestType = -1;
    private TextView priceLabel;
    private TextView skipLabel;
    private TextView titleLabel;
    private TextView subtitleLabel;
    private TextView timeLabel;

    /**
     * Called with "vod" from handleMediaItem after a VOD seek. Live types never reach that call.
     */
    protected abstract void reportEvent(String contentType, PlaybackItem item);

    /**
     * Does nothing once the activity is gone or finishing. With cast connected only onStreamReady
     * runs, with no player, so playerView gets null. With downloadId null the streaming player is
     * built, the stream load starts, and ad states and auto-play are subscribed. Otherwise a
     * downloaded item starts at once with controls enabled.
     */
    @Override
    protected void initializePlayer() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Posted so the size is read after the view has been laid out.
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    ContentUtilsKt.reportPlayerSize(getActivity(), playerView, viewModel.ticker);
                }
            });

            ExoPlayer player = null;
            if (ContentUtilsKt.isCastConnected()) {
                onStreamReady(playbackItem, null, null);
            } else if (downloadId == null) {
                player = createStreamPlayer();
                viewModel.loadStream(playbackItem, isTvDevice());
                final ExoPlayer finalPlayer = player;
                // finalPlayer exists because the lambda needs an effectively final copy of player.
                disposables.add(adsPlayer.states.subscribe((value) -> handleAdState(finalPlayer, (AdsPlayer.State) value), e -> ((Throwable) e).printStackTrace()));
                subscribeToAutoPlay();
            } else {
                player = createOfflinePlayer();
                playerFactory.playDownloadedItem(downloadId);
                player.prepare();
                player.play();
                playerView.setUseController(true);
            }
            playerView.setPlayer(player);
        }
    }

    /**
     * Builds a basic player with no ad handling. It exits at the end, reports start, pause and
     * resume, and re-applies track choices when tracks change. Media-item transitions take the
     * PlaybackItem from the tag's PlayerStream.
     */
    private ExoPlayer createOfflinePlayer() {
        ExoPlayer player = playerFactory.createBasicPlayer();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Starts analytics only when no position reporting is running, so resuming after a
                // pause does not report a second start.
                if (isPlaying && countdownDisposables.size() == 0) {
                    analytics.trackStart(playbackItem, getContentType(playbackItem), "player", false);
                    startPositionReporting();
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // 4 is Player.STATE_ENDED, so a finished download closes the screen.
                if (state == 4) {
                    exitPlayer();
                }
                // 3 is STATE_READY and 2 is STATE_BUFFERING. A pause is reported for buffering
                // only while the listener's flag is set.
                if (state == 3) {
                    getBufferingListener().setBufferingActive(false);
                } else if (state == 2 && getBufferingListener().isBufferingActive()) {
                    analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Reason 1 is a user request. A content position of 0 is skipped so the first play
                // is not reported as a resume.
                if (reason == 1 && playerView.getPlayer() != null && playerView.getPlayer().getContentPosition() != 0) {
                    if (playWhenReady) {
                        analytics.trackResume(playbackItem, !TextUtils.isEmpty(downloadId));
                    } else {
                        analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
                    }
                }
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                if (mediaItem != null && mediaItem.localConfiguration != null) {
                    playbackItem = ((PlayerStream) mediaItem.localConfiguration.tag).getPlaybackItem();
                    onMediaItemReady(playbackItem, player);
                }
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // 3 is the text track type.
                applyTrackSelection(player, tracks.isTypeSelected(3));
            }
        });

        return player;
    }

    /**
     * Builds the streaming player through the controller, with a holder backed by adIndex. It then
     * adds the listener that routes end of item, ads, errors, manifests and tracks, starts
     * progressTicker, and subscribes handleMediaItem to distinct media items.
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

        player.addListener(new Player.Listener() {

            @Override
            public void onPlaybackStateChanged(int state) {
                // On STATE_ENDED a postroll plays first. Otherwise a known or pending next item
                // emits adCompletedSubject to open play-next, and the player exits only when there
                // is neither.
                if (state == 4) {
                    if (adsPlayer.hasPostroll()) {
                        adsPlayer.playPostroll();
                    } else if (viewModel.getNextItem().getValue() != null || viewModel.hasNextItemPending()) {
                        adCompletedSubject.onNext(true);
                    } else {
                        exitPlayer();
                    }

                }

                if (state == 3) {
                    // On STATE_READY, subclasses get the item from the current tag before the
                    // buffering flag is cleared.
                    if (player.getCurrentMediaItem() != null
                            && player.getCurrentMediaItem().localConfiguration != null
                            && player.getCurrentMediaItem().localConfiguration.tag instanceof PlayerStream) {
                        final PlaybackItem playbackItem = ((PlayerStream) player.getCurrentMediaItem().localConfiguration.tag).getPlaybackItem();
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
                // Reason 5 means the player paused at the end of a media item, which the LOADED ad
                // state sets up through setPauseAtEndOfMediaItems. The order is the same:
                // postroll, then play-next, then exit, except that the countdown is stopped and a
                // stop reported before play-next is signalled.
                if (reason == 5) {
                    if (adsPlayer.hasPostroll()) {
                        adsPlayer.playPostroll();
                    } else if (viewModel.getNextItem().getValue() != null || viewModel.hasNextItemPending()) {
                        stopCountdown();
                        analytics.trackStop(playbackItem, getContentType(playbackItem), !TextUtils.isEmpty(downloadId), playerView.getPlayer().isPlaying());
                        adCompletedSubject.onNext(true);
                    } else {
                        exitPlayer();
                    }
                } else if (reason == 1 && playerView.getPlayer() != null && playerView.getPlayer().getContentPosition() != 0) {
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
                // Reason 1 suppresses playback for a transient audio focus loss. For live types,
                // position reporting also stops.
                if (reason == 1) {
                    analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);

                    if (playbackItem.getType() == ContentType.LIVE
                            || playbackItem.getType() == ContentType.PROGRAMME
                            || playbackItem.getType() == ContentType.LIVE_EVENT) {
                        stopCountdown();
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // 1002: the playback position fell behind the live window.
                if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    Timber.tag("Exoplayer").w("BehindLiveWindowException, restarting stream");
                    // prepare followed by setMediaItem with resetPosition true restarts the item
                    // at its default position, which for a live stream is the live edge.
                    player.prepare();
                    if (player.getCurrentMediaItem() != null) player.setMediaItem(player.getCurrentMediaItem(), true);
                    player.play();
                } else if (!exitRequested) {
                    // Controls are hidden before the error is posted. observeErrors shows the
                    // dialog, and dismissing it exits.
                    playerView.setUseController(false);
                    viewModel.getErrorEvent().postValue(error);
                }
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                // Only PlayerStream tags are forwarded. Subclasses see the stream before
                // handleMediaItem runs for it.
                if (mediaItem != null && mediaItem.localConfiguration != null && mediaItem.localConfiguration.tag instanceof PlayerStream) {
                    final PlayerStream stream = ((PlayerStream) mediaItem.localConfiguration.tag);
                    onStreamReady(playbackItem, player, stream);
                    mediaItemSignal.onNext(mediaItem);
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                if (player.getCurrentMediaItem() != null
                        && player.getCurrentMediaItem().localConfiguration != null) {
                    Object tag = player.getCurrentMediaItem().localConfiguration.tag;
                    if (tag instanceof PlayerStream) {
                        PlayerStream stream = (PlayerStream) player.getCurrentMediaItem().localConfiguration.tag;
                        onStreamReady(playbackItem, player, stream);
                        // While an ad is playing the signal is held back, so ad timelines do not
                        // trigger handleMediaItem.
                        if (!player.isPlayingAd())
                            mediaItemSignal.onNext(player.getCurrentMediaItem());
                    }
                }

                if (player.getCurrentManifest() instanceof DashManifest) {
                    DashManifest manifest = (DashManifest) player.getCurrentManifest();
                    // Example: a live stream first seen as dynamic sets manifestType to 1, and a
                    // later static manifest then exits the screen. A stream that is static from
                    // the start only ever sets 0.
                    if (!manifest.dynamic && manifestType == 1) {
                        // Manifest has transitioned from dynamic to static.
                        Timber.tag("DashStream").w("Stopping stream because the manifest transitioned from dynamic to static.");
                        exitPlayer();
                    } else
                        manifestType = (manifest.dynamic ? 1 : 0);
                }

                // Recomputed on every timeline change, so the threshold follows a duration that
                // becomes known or grows.
                updateTimeline(player);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // Track choices are re-applied on each track change, and the ad flag is refreshed
                // from the player.
                applyTrackSelection(player, tracks.isTypeSelected(3));
                adPlayingSubject.onNext(player.isPlayingAd());
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition,
                                                Player.PositionInfo newPosition,
                                                int reason) {

                // With server-side ads the ads player is told about every position jump, not only
                // user seeks.
                if (hasServerSideAds()) {
                    adsPlayer.onSeek();
                }

                // Reason 2 is a seek adjustment. With server-side ads, playback resumes if that
                // adjustment left the player paused.
                if (reason == 2 &&
                        hasServerSideAds() &&
                        !player.isPlaying()) {
                    player.play();
                }
            }

            @Override
            public void onEvents(Player eventPlayer, Player.Events events) {
                // Runs for every event batch, so subclasses get the cancellable state
                // continuously.
                boolean isCancellable = viewModel.getNextItem().getValue() != null;
                updateActiveState(isCancellable);
                // On the first rendered frame the controller is enabled, except for the ident at
                // index 0.
                if (events.contains(Player.EVENT_RENDERED_FIRST_FRAME)) {
                    if (!player.isPlayingAd()) {
                        MediaItem mediaItem = eventPlayer.getCurrentMediaItem();
                        if (mediaItem != null
                                && mediaItem.localConfiguration != null
                                && mediaItem.localConfiguration.tag instanceof PlayerStream
                                && !TextUtils.isEmpty(((PlayerStream) mediaItem.localConfiguration.tag).getIdentUrl())
                                && eventPlayer.getCurrentMediaItemIndex() == 0) {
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
                // Same start guard as the offline player: a start is reported only while no
                // position reporting is active.
                if (isPlaying && countdownDisposables.size() == 0) {
                    analytics.trackStart(playbackItem, getContentType(playbackItem), "player", false);
                    startPositionReporting();
                }

            }
        });

        handler.post(progressTicker);

        disposables.add(mediaItemSignal
                .distinctUntilChanged()
                .subscribe((value) -> handleMediaItem(player, (MediaItem) value), e -> ((Throwable) e).printStackTrace()));

        return player;
    }

    /**
     * distinctUntilChanged followed by the true filter lets one prompt through per run-out. After
     * a dismissal resets the count, ticks emit false again, so the next run-out passes. Example:
     * with a count of 2 while playing, ticks emit false, false, then true (prompt), then true
     * again (dropped).
     */
    private void subscribeToAutoPlay() {

        disposables.add(autoPlaySignal
                .distinctUntilChanged()
                .filter((value) -> (Boolean) value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((value) -> showTrackSelector((Boolean) value), e -> ((Throwable) e).printStackTrace()));
    }

    /**
     * Vertical players leave through the back-press path, and others finish the activity. Nothing
     * happens when the fragment is detached.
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

    /**
     * Stops the view model, the ads and the ticker, then clears every subscription set. Position
     * and item index are read before releaseAll, so they come from the live player, and
     * resumePosition is then used by the next handleMediaItem.
     */
    @Override
    protected void releasePlayer() {
        viewModel.release();
        adsPlayer.stop();
        handler.removeCallbacks(progressTicker);

        disposables.clear();
        playNextDisposables.clear();
        countdownDisposables.clear();

        if (playerView.getPlayer() != null) {
            resumePosition = playerView.getPlayer().getContentPosition();
            resumeWindowIndex = playerView.getPlayer().getCurrentMediaItemIndex();
        }
        playerFactory.releaseAll();
    }

    /**
     * The first space splits the text. The part before it gets bold, the given colour and 18 dp,
     * and the part after gets normal weight and 14 dp. Example: "4.99 monthly" gives split 4, so
     * "4.99" is emphasised and "monthly" (5 to 12) is smaller. The text needs a space for these
     * spans to have valid bounds.
     */
    protected void applyPriceSpans(Editable buttonText, String priceStrColor) {
        String price = buttonText.toString();
        int split = price.indexOf(" ");
        Object boldSpan = new StyleSpan(Typeface.BOLD);
        buttonText.setSpan(boldSpan, 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A colour string that Color.parseColor rejects only skips the colour span; the size and
        // style spans still apply.
        try {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(priceStrColor));
            buttonText.setSpan(colorSpan, 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(IllegalArgumentException ex) {
            Timber.d("Can't parse price colour");
        }
        AbsoluteSizeSpan primarySizeSpan = new AbsoluteSizeSpan(18, true);
        buttonText.setSpan(primarySizeSpan, 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Object regularSpan = new StyleSpan(Typeface.NORMAL);
        buttonText.setSpan(regularSpan, split + 1, buttonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan secondarySizeSpan = new AbsoluteSizeSpan(14, true);
        buttonText.setSpan(secondarySizeSpan, split + 1, buttonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Runs once per distinct media item. It updates playbackItem from the stream, prepares and
     * loads the ads player, then positions playback: live types go to the default position, VOD to
     * a resume position. It then notifies the view model and subclasses, applies overlay ads and,
     * for VOD with play-next enabled, requests the next item.
     */
    private void handleMediaItem(ExoPlayer player, MediaItem mediaItem) {
        if (mediaItem.localConfiguration == null || !(mediaItem.localConfiguration.tag instanceof PlayerStream)) return;

        PlayerStream stream = (PlayerStream) mediaItem.localConfiguration.tag;

        if (stream.getPlaybackItem() == null) return;

        applyStreamSettings(stream);
        applyResizeMode(stream.getResizeMode());

        playbackItem = stream.getPlaybackItem();
        playbackItem.youboraAnalytics = stream.getYouboraAnalyticsResponse();

        adsPlayer.prepare();

        adsPlayer.load(playbackItem.getPlaybackUvid(), (int) playbackItem.getDuration(), playbackItem.getType(), stream.getZendaVio(), stream.getBannerAds());
        // For the ident at index 0, ads are loaded but seeking, notifications and play-next are
        // all skipped.
        if (!TextUtils.isEmpty(stream.getIdentUrl())) {
            if (player.getCurrentMediaItemIndex() == 0) {
                // First item with an ident URL: treat it as the ident block.
                return;
            }
        }

        if (playbackItem.getType() == ContentType.LIVE
                || playbackItem.getType() == ContentType.PROGRAMME
                || playbackItem.getType() == ContentType.LIVE_EVENT) {
            // Live types start at the default position, the live edge.
            player.seekToDefaultPosition();

            if (configDataSource.getSettings().getChannelChanger() != null && configDataSource.getSettings().getChannelChanger().getChannelChangerEnabled()) {
                viewModel.updateChannelChanger(stream);
            }
        } else {
            // Example: with resumePosition 0, progress 0.97 starts at 0 and progress 0.4 starts at
            // getProgressMillis(). A non-zero resumePosition from releasePlayer takes precedence
            // and is then cleared so it is used only once.
            long position = resumePosition;
            if (resumePosition == 0) {
                // If the video is almost watched then just start at the beginning.
                if (stream.getPlaybackItem().getProgress() > 0.95) {
                    position = 0;
                } else {
                    position = stream.getPlaybackItem().getProgressMillis();
                }
            }

            player.seekTo(position);
            resumePosition = 0;
            reportEvent("vod", playbackItem);
        }

        viewModel.onStreamLoaded(stream, player);
        onMediaItemReady(stream.getPlaybackItem(), player);
        applyOverlayAds(stream);

        boolean isDvrContent = playbackItem.getType() == ContentType.LIVE
                || playbackItem.getType() == ContentType.PROGRAMME
                || playbackItem.getType() == ContentType.LIVE_EVENT;

        // Play-next is requested only for VOD content, and only when the setting exists and is
        // enabled.
        if (configDataSource.getPlayNext() != null && configDataSource.getPlayNext().getPlayNextEnabled() && !isDvrContent) {
            viewModel.fetchPlayNext(playbackItem);

            // The observer is added only once, as this method runs for every new item.
            if (!viewModel.getPlayNextResponse().hasObservers())
                viewModel.getPlayNextResponse().observe(getViewLifecycleOwner(), (res) -> handlePlayNext((PlayNextResponse) res));
        }
    }

    /**
     * A response with a uvid becomes the next item; otherwise the list passed in EXTRA_PLAY_NEXT
     * is the fallback. observePlayNext runs first so the next-item observer is in place before
     * either path posts.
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

    /**
     * Called once per new whole second, through the distinctUntilChanged in
     * startPositionReporting.
     */
    private void reportPosition(Long value) {
        analytics.trackPosition(computeAdAwareTime(value));
    }

    /**
     * VOD returns the position unchanged. Live types report adEventTicks while the last ad event
     * shows an ad running (0, 1, 2 on successive calls). They report wall-clock epoch seconds
     * after an ad break ends or before any ad event, and -1 for any other last ad event.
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

    /**
     * Called by the nextItemReady observer. The indicator shown by refreshAutoPlayState is hidden
     * whatever the result.
     */
    private void onLoadingFinished(Boolean value) {
        loadingIndicator.setVisibility(View.GONE);
        startNextItem(value);
    }

    /**
     * Receives countdown ticks 1 to 100, so the secondary progress steps through those values over
     * the countdown.
     */
    private void updateSecondaryProgress(Long value) {
        bufferProgressBar.setSecondaryProgress(value.intValue());
    }

    /**
     * Ties playerView's resize mode to the view model's resize value for the view's lifetime.
     */
    private void observeSecondaryProgress() {
        viewModel.getResizeMode().observe(getViewLifecycleOwner(), (value) -> applyResizeModeValue((Integer) value));
    }

    /**
     * Maps each ads-player state to view and playback changes. Ad-break states hide the player
     * view, show the loading indicator and pause, and their end states reverse that.
     */
    private void handleAdState(ExoPlayer player, AdsPlayer.State state) {

        switch (state) {
            case LOADED:
                // With a next item queued, the player pauses at the end of the current item
                // instead of moving on. That fires onPlayWhenReadyChanged with reason 5, so
                // postroll or play-next can run first.
                player.setPauseAtEndOfMediaItems(player.hasNextMediaItem());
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
                playerView.hideController();
                playerView.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                player.pause();
                adPlayingSubject.onNext(true);
                break;
            case MIDROLL_ENDED:
            case DONE:
                playerView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                // An inline player whose subclass returns true from canResumeAfterAd stays paused;
                // in every other case playback resumes.
                if (!(inlinePlayer && canResumeAfterAd())) {
                    player.play();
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

                // After a postroll, hasNextMediaItem() decides between signalling play-next and exiting.
                if (player.hasNextMediaItem()) {
                    adCompletedSubject.onNext(true);
                } else {
                    exitPlayer();
                }
                adPlayingSubject.onNext(false);
                break;
            case AWESOME_ADS_BACK_PRESSED:
                disposables.clear();
                // disposables is cleared first, so ad-state and media-item callbacks stop during
                // the back navigation.
                getActivity().getOnBackPressedDispatcher().onBackPressed();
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
     * Does nothing if the subscription already exists. distinctUntilChanged drops repeats of the
     * same second, and both scheduler calls keep delivery on the main thread.
     */
    @Override
    public void startPositionReporting() {
        if (countdownDisposables.size() == 0) {
            countdownDisposables
                    .add(progressSubject
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .distinctUntilChanged()
                            .subscribe((value) -> reportPosition((Long) value), e -> ((Throwable) e).printStackTrace()));
        }
    }

    /**
     * The checks are ordered and the first match wins. 4 ends a vertical player's item, 2 cancels
     * or hides the overlay, 1 shows it and starts the countdown, and 0 is idle. Example: threshold
     * 1770, progress 1771, no ad and not completed gives 1. The same with adPlaying true gives 2,
     * and adCompleted true alone gives 1. A vertical player stays at 2 until completed.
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
        // still true (and isPlayingAd() is false) clears it so the overlay can arm again.
        if (playNextThreshold >= 0
                && progress < playNextThreshold
                && Boolean.TRUE.equals(adPlayingSubject.getValue())
                && !playerView.getPlayer().isPlayingAd()) {

            adPlayingSubject.onNext(false);
            return 2;
        }

        return 0;
    }

    /**
     * pair.first is the state and pair.second the latest adCompleted value. States 0 to 2 update
     * the panel only for recognised tag types. State 4 loads the next stream only once adCompleted
     * is true, so a finished countdown alone does not advance.
     */
    private void handleOverlayUpdate(MediaItem item, PlaybackItem prevItem, Pair pair) {
        switch ((int) pair.first) {
            case 2:
            case 1:
            case 0:
                if (item.localConfiguration != null &&
                        (item.localConfiguration.tag instanceof TileItemUiModel
                                || item.localConfiguration.tag instanceof PlaybackItem
                                || item.localConfiguration.tag instanceof PlayerStream)) {
                    updateOverlay(pair, prevItem);
                }
                break;
            case 4:
                if ((boolean) pair.second) {
                    refreshAutoPlayState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any change of state cancels a running countdown through switchMap, so leaving state 1 before
     * it finishes never reaches 4. Example: a play-next countdown setting of 10 s gives a
     * decrementInterval of 10,000 ms.
     */
    private void subscribeToCountdown(
            Observable progress,
            Observable adPlayingObs,
            Observable adCompletedObs,
            MediaItem item, PlaybackItem prevItem) {
        final long decrementInterval = TimeUnit.SECONDS.toMillis(configDataSource.getPlayNext().getPlayNextCountdown());

        Observable state = Observable
                .combineLatest(
                        progress,
                        adPlayingObs,
                        adCompletedObs,
                        (value, adPlaying, adCompleted) -> computeOverlayState((Long) value, (Boolean) adPlaying, (Boolean) adCompleted))
                .distinctUntilChanged()
                .switchMap((value) -> createCountdown(decrementInterval, (Integer) value));

        playNextDisposables.add(Observable
                .combineLatest(state, adCompletedObs, Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((value) -> handleOverlayUpdate(item, prevItem, (Pair) value), e -> ((Throwable) e).printStackTrace()));
    }

    /**
     * For state 1, it emits 1 at once, then sends ticks 1 to 100, every decrementInterval/100 ms,
     * to the progress bar and passes only the last tick on, as 4. Example: 10,000 ms gives ticks
     * every 100 ms from 0 to 9,900 ms. Any other state passes through unchanged.
     */
    private ObservableSource createCountdown(long decrementInterval, Integer value) {
        if (value.intValue() == 1) {
            final long totalTicks = 100;

            return Observable
                    .intervalRange(1, totalTicks, 0, decrementInterval / totalTicks, TimeUnit.MILLISECONDS)
                    .doOnNext((tick) -> updateSecondaryProgress((Long) tick))
                    .skip(totalTicks - 1)
                    .map((tick) -> 4)
                    .startWith(value);
        } else {
            return Observable
                    .just(value);
        }
    }

    /**
     * Called for each non-null next item. If the current item lacks a recognised tag, the overlay
     * is hidden and controls return. Otherwise the threshold is refreshed and the overlay state
     * machine is subscribed, with both ad inputs starting at false.
     */
    private void prepareItem(PlaybackItem prevItem) {
        final Player player = playerFactory.currentPlayer();
        final MediaItem item = player.getCurrentMediaItem();

        if (item == null
                || item.localConfiguration == null
                || !(item.localConfiguration.tag instanceof TileItemUiModel
                || item.localConfiguration.tag instanceof PlaybackItem
                || item.localConfiguration.tag instanceof PlayerStream)) {
            playerView.setUseController(true);
            hideOverlayPanel();
            return;
        }

        updateTimeline(player);
        subscribeToCountdown(countdownSubject, adPlayingSubject.startWith(false),
                adCompletedSubject.startWith(false), item, prevItem);
    }

    /**
     * The overlay hides at once. The info panel slides down by the configured distance over 200 ms
     * and is set GONE when the slide ends. setAutoCancel stops a running slide on the same
     * property, such as the slide-up in updateOverlay.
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

    /**
     * Texts come from prevItem, which is the next item. When shareText is present it is the title
     * and the item title becomes the subtitle; otherwise the title stands alone. The series image
     * is preferred over the thumbnail. pair.second, read as isVod, switches between skip, title,
     * subtitle and time (false) and artwork and price (true).
     */
    private void updateOverlay(Pair pair, PlaybackItem prevItem) {
        final String title = !TextUtils.isEmpty(prevItem.getShareText())
                ? prevItem.getShareText()
                : prevItem.getTitle();
        final String subtitle = !TextUtils.isEmpty(prevItem.getShareText())
                ? prevItem.getTitle()
                : "";


        final String imageUri = !TextUtils.isEmpty(prevItem.getSeriesImage())
                ? prevItem.getSeriesImage()
                : prevItem.getThumbnail();

        final String posterUri = prevItem.getThumbnail();
        final int seasonNumber = prevItem.getSeason();
        final int episodeNumber = prevItem.getEpisode();
        final float translationDistance = (float) getResources().getDimensionPixelSize(R.dimen.play_next_panel_translation);
        final boolean isVod = (Boolean) pair.second;

        switch ((int) pair.first) {
            case 1:
                overlayPanel.setVisibility(View.VISIBLE);
                infoPanel.setVisibility(View.VISIBLE);
                ObjectAnimator togglePlayNextPanel = ObjectAnimator.ofFloat(infoPanel, "translationY", -translationDistance)
                        .setDuration(1000);
                togglePlayNextPanel.setAutoCancel(true);
                togglePlayNextPanel.start();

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
                    subtitleLabel.setText(stringResolver.getFormattedString(R.string.play_next_episode_format, subtitle, seasonNumber, episodeNumber));
                }

                Glide
                        .with(posterImage)
                        .load(posterUri)
                        .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.play_next_poster_radius)))
                        .into(posterImage);

                // When artwork is not shown, the image is only preloaded into the cache.
                if (!isVod) {
                    Glide
                            .with(artworkImage)
                            .load(imageUri)
                            .preload();
                } else {
                    Glide
                            .with(artworkImage)
                            .load(imageUri)
                            .transform(new BitmapTransformation() {
                                @Override
                                public void updateDiskCacheKey(MessageDigest messageDigest) {
                                }

                                @Override
                                protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

                                    // Crops the bitmap from the top to the view's height. A
                                    // zero-height view or bitmap keeps it whole.
                                    int height = Math.min(artworkImage.getHeight(), toTransform.getHeight());

                                    return height > 0 ? Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), height) : toTransform;
                                }
                            })
                            .into(artworkImage);
                }

                break;
            // States 0 and 2 hide the panel only when pair.second is false, and 2 also gives the
            // controls back.
            case 0:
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
     * Maps the server's name to the PlayerView resize constants. Empty or unknown names give 0,
     * which is fit. Example: "RESIZE_MODE_ZOOM" gives 4.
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

    /**
     * Null next items, which are posted when a next item starts or none was found, are ignored.
     */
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
        // getArguments() must be non-null here, since each value is read from it directly.
        playbackItem = getPlaybackItemArgument();
        downloadId = getArguments().getString("EXTRA_DOWNLOAD");
        analyticsOrigin = getArguments().getString("analyticsOrigin");
        inlinePlayer = getArguments().getBoolean("is_inline_player");
        fullscreen = getArguments().getBoolean("is_fullscreen");
        verticalPlayer = getArguments().getBoolean("is_vertical_player");

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * API 33 and up use the typed getParcelable, and older versions use the untyped one.
     */
    private PlaybackItem getPlaybackItemArgument() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getArguments().getParcelable("EXTRA_VOD", PlaybackItem.class);
        } else {
            return getArguments().getParcelable("EXTRA_VOD");
        }
    }

    /**
     * When several renderers share a type, the last index wins. An index becomes -1 unless audio
     * has more than one group or text has any, and -1 makes the selection helpers skip that kind.
     * Parameters change only for PlayerStream items, but subclasses always receive the indices.
     */
    private void applyTrackSelection(ExoPlayer player, boolean isTextTrack) {
        int audioTrackIndex = -1;
        int subTrackIndex = -1;
        for (int i = 0; i < player.getRendererCount(); i++) {
            int type = player.getRendererType(i);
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
        if (player.getCurrentMediaItem() != null
                && player.getCurrentMediaItem().localConfiguration != null
                && player.getCurrentMediaItem().localConfiguration.tag instanceof PlayerStream) {
            playerStream = (PlayerStream) player.getCurrentMediaItem().localConfiguration.tag;
        }
        final DefaultTrackSelector ts = (DefaultTrackSelector) player.getTrackSelector();

        if (playerStream != null && ts != null) {
            DefaultTrackSelector.Parameters.Builder builder = ts.buildUponParameters();
            applyAudioSelection(builder, playerStream.getAutoSelectedTracks(), audioTrackIndex, viewModel.sharedPrefDataSource.getPreferredAudioTrackLanguage());
            applySubtitleSelection(builder, ts, playerStream.getAutoSelectedTracks(), subTrackIndex, viewModel.sharedPrefDataSource.getPreferredSubtitleTrackLanguage(), isTextTrack);
            ts.setParameters(builder.build());
        }

        applyTrackIndexes(audioTrackIndex, subTrackIndex);
    }

    /**
     * Both helpers count the track groups on a renderer: audio needs more than one and text at
     * least one. Missing mapped info counts as zero.
     */
    private boolean hasMultipleAudioTracks(ExoPlayer player, int trackIndex) {
        MappingTrackSelector.MappedTrackInfo ti = ((DefaultTrackSelector) player.getTrackSelector()).getCurrentMappedTrackInfo();
        return (ti != null ? ti.getTrackGroups(trackIndex).length : 0) > 1;
    }

    private boolean hasSubtitleTracks(ExoPlayer player, int trackIndex) {
        MappingTrackSelector.MappedTrackInfo ti = ((DefaultTrackSelector) player.getTrackSelector()).getCurrentMappedTrackInfo();
        return (ti != null ? ti.getTrackGroups(trackIndex).length : 0) > 0;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
    }

    /**
     * Each posted error opens a dialog, and dismissing the dialog exits the player.
     */
    private void observeErrors() {
        viewModel
                .getErrorEvent()
                .observe(getViewLifecycleOwner(), (value) -> showErrorDialog((Throwable) value));
    }

    /**
     * The title is taken in this order: the error's own AppException message, then its cause's,
     * then the generic string with the cause's message as a second line. That line hides when the
     * message is empty or the cause is null. show() comes before findViewById because the dialog's
     * views exist only once it is shown.
     */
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
     * appended second. Example: '{"language":"fr"}' with auto "en" gives ["fr","en"]. An index
     * below 0 (no renderer of the type) is skipped.
     */
    private void applyAudioSelection(DefaultTrackSelector.Parameters.Builder selectionOverride, AutoSelectedTracks autoTracks, int trackIndex, String türkçe) {
        // Without an audio renderer offering a choice, nothing changes.
        if (trackIndex < 0) return;

        final boolean autoSelectPreference = autoTracks != null &&
                autoTracks.getAudio() != null &&
                autoTracks.getAudio().getSelected() != null;

        // With no saved preference and no auto choice, the parameters stay as they are.
        if (TextUtils.isEmpty(türkçe) && !autoSelectPreference) return;

        final String[] languages = new String[autoSelectPreference ? 2 : 1];
        languages[0] = türkçe != null ? türkçe : "";

        // NONE turns the audio renderer off and drops its overrides instead of choosing a
        // language.
        if ("NONE".equals(türkçe)) {
            selectionOverride.setRendererDisabled(
                    trackIndex,
                    true);
            selectionOverride.clearSelectionOverrides(trackIndex);
        } else {
            try {
                final TrackFormat format = new Gson()
                        .fromJson(languages[0], TrackFormat.class);

                if (format != null) {
                    languages[0] = format.getLanguage() != null
                            ? format.getLanguage()
                            : "";
                    selectionOverride.setPreferredAudioRoleFlags(format.getRole());
                }
            } catch (JsonSyntaxException ex) {
                String message = "Failed to deserialize the preferred audio track language to TrackFormat.";
                Timber.tag(BasePlayerFragment.class.getSimpleName())
                        .e(message);
            } finally {
                // finally fills the auto slot and sets the list whether or not parsing succeeded.
                if (autoSelectPreference) {
                    languages[1] = autoTracks.getAudio().getSelected();
                }

                selectionOverride.setPreferredAudioLanguages(languages);
            }
        }
    }

    /**
     * Language array layout: [preference, entries of selector.getParameters().preferredTextLanguages, auto-selected]. Example: with
     * two entries and an auto value the length is 4, giving [pref, t0, t1, auto]. Without the auto
     * value it is [pref, t0, t1].
     */
    private void applySubtitleSelection(DefaultTrackSelector.Parameters.Builder selectionOverride, TrackSelector selector, AutoSelectedTracks autoTracks, int trackIndex, String türkçe, boolean isTextTrack) {
        if (trackIndex < 0) return;

        final boolean autoSelectPreference = autoTracks != null &&
                autoTracks.getSubtitle() != null &&
                autoTracks.getSubtitle().getSelected() != null;

        if (!TextUtils.isEmpty(türkçe) || autoSelectPreference) {
            final int languageArrayLength = autoSelectPreference ? 2 : 1;
            final String[] languages = new String[languageArrayLength + selector.getParameters().preferredTextLanguages.size()];
            languages[0] = türkçe != null ? türkçe : "";

            // NONE disables subtitles outright and drops their overrides.
            if ("NONE".equals(türkçe)) {
                selectionOverride.setRendererDisabled(
                        trackIndex,
                        true);
                selectionOverride.clearSelectionOverrides(trackIndex);
            } else {
                try {
                    final TrackFormat format = new Gson()
                            .fromJson(languages[0], TrackFormat.class);

                    if (format != null) {
                        languages[0] = format.getLanguage() != null
                                ? format.getLanguage()
                                : "";
                        selectionOverride.setPreferredTextRoleFlags(format.getRole());
                    }
                } catch (JsonSyntaxException ex) {
                    String message = "Failed to deserialize the preferred subtitle track language to TrackFormat.";
                    Timber.tag(BasePlayerFragment.class.getSimpleName())
                            .e(message);
                } finally {
                    for (int i = 0; i < selector.getParameters().preferredTextLanguages.size(); i++) {
                        languages[i + 1] = selector.getParameters().preferredTextLanguages.get(i);
                    }

                    if (autoSelectPreference) {
                        languages[languageArrayLength + selector.getParameters().preferredTextLanguages.size() - 1] = autoTracks.getSubtitle().getSelected();
                    }

                    selectionOverride.setPreferredTextLanguages(languages);
                }
            }
        } else {
            // With no preference and no auto choice, the text renderer stays on only while a text
            // track is selected.
            selectionOverride.setRendererDisabled(
                    trackIndex,
                    !isTextTrack);
        }
    }

    /**
     * Live types get only the header and footer; price and details are bound for other content.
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
        // Needs both the feature flag and a non-empty overlay URL.
        if (featureToggles.isFeatureFlagLowerU() && !TextUtils.isEmpty(stream.getOverlayAdsUrl())) {
            showOverlayAds(stream.getOverlayAdsUrl());
        }
    }

    /**
     * An empty URL hides the view. Otherwise the placeholder shows while the image loads and if
     * loading fails.
     */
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
     * Empty text hides only the text view. Non-empty text also makes the given container visible.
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

    /**
     * Binds views and click handlers. The controller starts disabled and without auto-show until
     * playback code enables it.
     */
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
        timeBar = view.findViewById(R.id.exo_progress);
        subtitleView = view.findViewById(R.id.subtitle_view);

        playerView.setUseController(false);
        playerView.setControllerAutoShow(false);
        replayButton.setOnClickListener(this::onReplayClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
        overlayPanel.setOnClickListener(this::onSkipClicked);
        skipLabel.setOnClickListener(this::onPlayNextClicked);
        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                // While scrubbing, the controller never times out. On release the timeout returns
                // to 5,000 ms and a pause is reported.
                playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                playerView.setControllerShowTimeoutMs(5000);
                analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId), false);
            }
        });
    }

    /**
     * Ends position reporting, reports a stop and starts loading the next stream at once.
     */
    private void onReplayClicked(View view) {
        stopCountdown();
        analytics.trackStop(playbackItem, getContentType(playbackItem), !TextUtils.isEmpty(downloadId), playerView.getPlayer().isPlaying());
        refreshAutoPlayState();
    }

    private void onCloseClicked(View view) {
        getActivity().finish();
    }

    /**
     * Both the overlay and the skip label push true into adPlayingSubject. Past the threshold and
     * before adCompleted is set, this makes computeOverlayState return 2, which cancels the
     * countdown and hides the panel.
     */
    private void onSkipClicked(View view) {
        adPlayingSubject.onNext(true);
    }

    private void onPlayNextClicked(View view) {
        adPlayingSubject.onNext(true);
    }

    /**
     * The observer's onCreate runs once, when the activity reaches CREATED (at once if it already
     * has), and then removes itself. It creates the view model and ads player, sets the labels and
     * adds a back callback tied to the view lifecycle.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final LifecycleOwner viewOwner = getViewLifecycleOwner();

        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {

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

                adsPlayer = new AdsPlayer(getActivity(), (ViewGroup) rootView, featureToggles, viewModel.sharedPrefDataSource, sessionTracker);
                playerFactory.setPlaybackCallbacks(BasePlayerFragment.this);

                // The callback marks the exit, disables itself and re-dispatches, so the next
                // handler performs the actual back navigation and errors raised meanwhile show no
                // dialog.
                activity.getOnBackPressedDispatcher().addCallback(viewOwner, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        exitRequested = true;
                        setEnabled(false);
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    }
                });
                owner.getLifecycle().removeObserver(this);
            }
        });
    }

    private void clearPendingState() {}

    @Override
    public void onVisibilityChanged(boolean isSubtitlesEnabled) {
        subtitleView.setVisibility(isSubtitlesEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Ads pause here and resume in onResume.
     */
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
     * Live-type content can seek only when the current window's duration exceeds 300,000 ms.
     */
    protected boolean isSeekAllowed(Player player) {
        if (playbackItem.getType() != ContentType.LIVE
                && playbackItem.getType() != ContentType.PROGRAMME
                && playbackItem.getType() != ContentType.LIVE_EVENT) return true;
        if (player == null || player.getCurrentTimeline() == null) return true;

        if (player.getCurrentMediaItemIndex() < player.getCurrentTimeline().getWindowCount()) {
            Timeline.Window window = new Timeline.Window();
            player.getCurrentTimeline().getWindow(player.getCurrentMediaItemIndex(), window);
            // Example: a 240,000 ms DVR window gives false, and a 600,000 ms window gives true.
            return window.getDurationMs() > 300000;
        }

        return true;
    }

    public boolean isSeekAllowedNow() {
        return isSeekAllowed(playerView.getPlayer());
    }

    public abstract void updateActiveState(boolean isCancellable);

    protected abstract BufferingListener getBufferingListener();

    protected abstract void applyTrackIndexes(int audioTrackIndex, int subTrackIndex);

    protected abstract void onMediaItemReady(PlaybackItem playbackItem, Player player);
    protected abstract void onStreamReady(PlaybackItem playbackItem, Player player, PlayerStream stream);

    protected abstract void onPlaybackReady();

    private void applyStreamSettings(PlayerStream stream) {

    }

    /**
     * Shows the loader, makes sure a preload player exists, registers the readiness observer once
     * and loads the stream of the current next item. The result arrives in onLoadingFinished.
     */
    protected void refreshAutoPlayState() {
        loadingIndicator.setVisibility(View.VISIBLE);
        playerFactory.getOrCreatePreloadPlayer();
        if (!viewModel.getNextItemReady().hasObservers())
            viewModel.getNextItemReady().observe(getViewLifecycleOwner(), (value) -> onLoadingFinished((Boolean) value));
        viewModel.loadNextStream((PlaybackItem) viewModel.getNextItem().getValue(), isTvDevice());
    }

    /**
     * Ends position reporting, then reports a pause followed by a stop.
     */
    protected void stopActivePlayback() {
        stopCountdown();
        analytics.trackPause(playbackItem, false, true);
        analytics.trackStop(playbackItem, getContentType(playbackItem), false, true);
    }

    /**
     * Only ends position reporting; the play-next countdown lives in playNextDisposables.
     */
    public void stopCountdown() {
        countdownDisposables.clear();
    }

    /**
     * The count drops only on ticks where getPlayWhenReady() is true. From zero on, true is emitted every tick;
     * the distinct filter upstream lets only the first through.
     */
    private void tickAutoPlay() {
        if (idleCountdown.intValue() > 0
                && playerView.getPlayer().getPlayWhenReady()) {
            idleCountdown.getAndDecrement();
            autoPlaySignal.onNext(false);
        } else if (idleCountdown.intValue() <= 0) {
            autoPlaySignal.onNext(true);
        }
    }

    /**
     * The fallback list is read from EXTRA_PLAY_NEXT only the first time and then kept on the view
     * model, and startNextItem drops its head after each advance. An empty list posts null, so no
     * overlay opens.
     */
    private void loadPlayNextFallback() {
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
            viewModel.getNextItem().postValue(null);
        }
    }

    /**
     * The countdown dialog's dismissal also calls this, so each prompt restarts the full count.
     */
    void applyIdleTimeout() {
        if (isTvDevice()) {
            idleCountdown.set(configDataSource.getSettings().getPlayerTimeouts().getAndroidTv());
        } else {
            idleCountdown.set(configDataSource.getSettings().getPlayerTimeouts().getAndroidMobile());
        }
    }

    /**
     * Posting the next item triggers onItemChanged and so prepareItem.
     */
    private void showPlayNext(PlayNextResponse value) {
        if (!TextUtils.isEmpty(value.getUvid()))
            viewModel.getNextItem().postValue(PlaybackItem.fromPlayNextResponse(value));
    }

    /**
     * Runs only when the stream is ready and hasNextMediaItem() is true. resumePosition is cleared so the new
     * item does not inherit the last one's position.
     */
    private void startNextItem(boolean ready) {
        if (ready && playerView.getPlayer() != null && playerView.getPlayer().hasNextMediaItem()) {
            adsPlayer.reset();
            playNextDisposables.clear();
            countdownDisposables.clear();
            hideOverlayPanel();
            if (viewModel.getPlayNextList() != null && !viewModel.getPlayNextList().isEmpty()) {
                // Drops the list head, which is the item now starting.
                viewModel.setPlayNextList(viewModel.getPlayNextList().subList(1, viewModel.getPlayNextList().size()));
            }
            adsConfig.clear();
            playerView.getPlayer().seekToNextMediaItem();
            playerView.setVisibility(View.VISIBLE);
            playerView.getPlayer().play();
            resumePosition = 0;
            // Clearing the next item makes a later STATE_ENDED exit, unless another item is set or
            // pending by then.
            viewModel.getNextItem().postValue(null);
        }
    }

    /**
     * Pauses VOD before the idle prompt, while live types keep playing under it. The dialog's
     * listener resumes playback on dismissal or exits when time runs out.
     */
    private void showTrackSelector(Boolean forceAutoPlay) {

        if (playbackItem != null
                && playbackItem.getType() != ContentType.LIVE
                && playbackItem.getType() != ContentType.LIVE_EVENT
                && playbackItem.getType() != ContentType.PROGRAMME) {
            playerView.getPlayer().setPlayWhenReady(false);
        }

        new CountdownDialog(getContext(), stringResolver, playbackItem, new RetryDialogListener(this))
                .show();
    }

    /**
     * Works in seconds. Example with a duration of 1,800,000 ms: an endOffset of 45 gives 1755;
     * otherwise a startOffset of 120 gives 120; otherwise a vertical player gives 1800, and any
     * other player 1770. A start offset of 0 falls through to the later cases.
     */
    private void updateTimeline(Player player) {
        if (playbackItem.getEndOffset() != null) {
            playNextThreshold = TimeUnit.MILLISECONDS.toSeconds(player.getContentDuration()) - playbackItem.getEndOffset().intValue();
        } else if (playbackItem.getStartOffset() != null && playbackItem.getStartOffset().intValue() > 0) {
            playNextThreshold = playbackItem.getStartOffset().longValue();
        } else if (verticalPlayer) {
            playNextThreshold = TimeUnit.MILLISECONDS.toSeconds(player.getDuration());
        } else {
            playNextThreshold = TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) - 30;
        }
    }

    /**
     * Removes the process observer added in onCreate before reporting the final stop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);

        // isPlaying() is read before playerFactory.stopVideoAdapter() so the stop event carries it.
        boolean isBackground = playerFactory.currentPlayer() != null
                ? playerFactory.currentPlayer().isPlaying()
                : false;
        stopCountdown();
        analytics.trackStop(playbackItem, getContentType(playbackItem), !TextUtils.isEmpty(downloadId), isBackground);
        playerFactory.stopVideoAdapter();
        adsPlayer.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        adsPlayer.resume();
    }

    /**
     * The fragment-level stop only stops the video adapter; the pause report comes from the
     * process-level onStop(owner).
     */
    @Override
    public void onStop() {
        super.onStop();

        playerFactory.stopVideoAdapter();
    }

    /**
     * Gives the analytics label. LIVE and PROGRAMME share "live", and any type not listed becomes
     * "show".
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
