/*
 * Drives ExoPlayer playback of one streamed or downloaded item plus its play-next queue, and
 * leaves device type, playlist creation, overlay ads, track callbacks and item callbacks to
 * subclasses. The arguments read in onCreate pick the item and whether a download is played. A
 * one-shot activity lifecycle observer then builds the playlist and the PlaybackStateMachine, and
 * both must exist before startPlayback, onPause, onResume or onDestroy run. For streams, player
 * listener events push media items into a subject that loadStream handles, while a runnable
 * publishes the position once per second. That position, the ad flag and the play-next signal
 * combine into a mode that drives the slide-up play-next countdown, and a separate auto-play
 * counter pauses on-demand content behind a prompt.
 */
package com.welmeren.common.presentation.player;

import aa.n_2;

import analytics.AnalyticsTracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import config.ConfigRepository;
import config.FeatureFlags;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import content.ContentType;

import playback.PlaybackHelper;

import utils.AppStrings;
import utils.DeviceUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

import player.ExoPlayerProvider;
import player.PlaybackStateMachine;

import views.PlayerOverlayView;

import resources.Dimens;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Strings;
import resources.Styles;

import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM;

public abstract class BaseExoPlayerFragment extends BaseFragment {

    /**
     * Ignores its argument and always returns 4, which handleOverlayEvent treats as a finished
     * countdown and answers by playing the next item.
     */
    private static Integer getCountdownStep(Long elapsedSeconds) {
        return 4;
    }

    /**
     * Chooses between the TV and mobile auto-play timeouts, hides the close button and styles the
     * skip button on TV, and is passed to playerProvider when the streaming player is built.
     */
    protected abstract boolean isTvDevice();

    ExoPlayerProvider playerProvider;

    AnalyticsTracker analytics;

    PlaybackHelper playbackHelper;

    AppStrings stringProvider;

    FeatureFlags featureFlags;

    ConfigRepository configRepository;

    /**
     * Content position in seconds past which the play-next countdown may start;
     * updateResumeThreshold writes it and computeAdState compares the published position against
     * it.
     */
    private long adBreakThreshold;

    /**
     * Holds -1 until a DASH manifest is seen, then 1 for a dynamic manifest and 0 for a static
     * one; a static manifest arriving while this is 1 finishes the activity.
     */
    private int manifestDynamicState = -1;

    /**
     * Created only inside the lifecycle observer registered in onViewStateRestored, so the
     * lifecycle overrides and startPlayback depend on that observer having run.
     */
    private PlaybackStateMachine playbackStateMachine;

    protected ImageView leftImage = null;
    protected ImageView centerImage = null;
    protected ImageView rightImage = null;
    protected ImageView extraImage = null;
    protected ImageView backgroundImage;

    protected PlayerView playerView;
    private ProgressBar loadingIndicator;
    private FrameLayout overlayFrame;
    protected ProgressBar bufferProgressBar;

    protected PlaybackItem playbackItem;
    protected String analyticsOrigin;

    protected ImageView nextThumbnail;
    private TextView skipButton;
    private TextView nextTitleView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView countdownLabel;
    /**
     * When true, onPlayerError shows no error dialog for failures other than falling behind the
     * live window; only the back-press callback sets it.
     */
    private boolean errorDialogShown;

    protected ViewGroup bottomPanel;
    protected ViewGroup slideUpPanel;
    protected ViewGroup playNextPanel;
    protected ImageView closeButton;
    private PlaylistManager playlist;

    private PlayerOverlayView overlayView;

    da.a_2 playerDisposables = new da.a_2();
    /**
     * Receives false while the auto-play counter is still counting and true once it has reached
     * zero; observeAdState turns a change to true into the prompt dialog.
     */
    private final za.b_2<Boolean> timeoutSubject = za.b_2.h();
    /**
     * Carries media items from transitions and timeline changes; createStreamingPlayer subscribes
     * with distinctUntilChanged, so repeated reports of the same item reach loadStream only once
     * in a row.
     */
    private final za.b_2<MediaItem> mediaItemSubject = za.b_2.h();
    /**
     * Content position in whole seconds, fed by positionUpdater and used as the position input of
     * the play-next countdown.
     */
    private final za.a_2<Long> positionSubject = za.a_2.h();

    /**
     * Seconds of wanted playback left before the prompt dialog. It starts at 10800 (three hours),
     * and applyAutoPlayTimeout replaces it from app config during setup and again after the user
     * chooses to keep playing.
     */
    protected volatile AtomicInteger autoPlayCounter = new AtomicInteger((int) TimeUnit.HOURS.toSeconds(3));

    /**
     * positionUpdater reschedules itself on this handler, and stopPlayback removes it from here.
     */
    Handler handler = new Handler();

    // Publishes the content position every second and ticks the auto-play counter
    Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            // Whole seconds, truncated: a content position of 61,900 ms publishes 61.
            long versionCount = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getContentPosition());
            positionSubject.onNext(versionCount);
            overlayView.setPosition(versionCount);
            tickAutoPlayCounter();
            // Reposts itself every 1000 ms until stopPlayback removes it; only
            // createStreamingPlayer starts it, so downloads never publish positions or tick the
            // counter.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Decrements only while the player wants to play, so paused time is not counted, and at zero
     * it emits true on every tick. Example starting from 2: one tick goes to 1 and emits false,
     * the next goes to 0 and emits false, and the one after emits true; the distinct filter in
     * observeAdState lets only that first true through.
     */
    private void tickAutoPlayCounter() {
        if (autoPlayCounter.intValue() > 0 && playerView.getPlayer().getPlayWhenReady()) {
            autoPlayCounter.getAndDecrement();
            timeoutSubject.onNext(false);
        } else if (autoPlayCounter.intValue() <= 0) {
            timeoutSubject.onNext(true);
        }
    }

    private String downloadId = "";
    private long resumePosition = 0;
    private int resumeWindowIndex = 0;

    protected za.a_2<Boolean> adPlayingSubject = za.a_2.i(false);

    za.b_2<Boolean> playNextSubject = za.b_2.h();

    da.a_2 countdownDisposables = new da.a_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing EXTRA_DOWNLOAD leaves downloadId null,
        // which makes startPlayback take the streaming path.
        playbackItem = getInitialPlaybackItem();
        downloadId = getArguments().getString("EXTRA_DOWNLOAD");
        analyticsOrigin = getArguments().getString("analyticsOrigin");
    }

    private PlaybackItem getInitialPlaybackItem() {
        // API 33 and later use the typed getParcelable overload, and older releases fall back to
        // the untyped call.
        return Build.VERSION.SDK_INT >= 33 ? getArguments().getParcelable("EXTRA_VOD", PlaybackItem.class) : getArguments().getParcelable("EXTRA_VOD");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_player, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerProvider.release();
        playbackStateMachine.destroy();
    }

    @Override
    public void onPause() {
        // Pauses the state machine before the superclass pause runs.
        playbackStateMachine.pause();
        onPauseCleanup();
        super.onPause();
    }

    private void onPauseCleanup() {
    }

    @Override
    public void onResume() {
        super.onResume();
        playbackStateMachine.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the provider's player whenever the fragment stops, not only when it is
        // destroyed.
        playerProvider.release();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views the rest of the class reads; overlayFrame comes from the PlayerView
        // rather than from the layout.
        playerView = view.findViewById(Ids.player_view);
        loadingIndicator = view.findViewById(Ids.loading_indicator);
        overlayFrame = playerView.getOverlayFrameLayout();

        leftImage = (ImageView) view.findViewById(Ids.left_image);
        centerImage = (ImageView) view.findViewById(Ids.center_image);
        rightImage = view.findViewById(Ids.right_image);
        extraImage = view.findViewById(Ids.extra_image);
        bufferProgressBar = view.findViewById(Ids.buffer_progress);
        nextThumbnail = view.findViewById(Ids.next_thumbnail);
        skipButton = view.findViewById(Ids.skip_button);
        nextTitleView = view.findViewById(Ids.next_title);
        titleView = view.findViewById(Ids.title);
        subtitleView = view.findViewById(Ids.subtitle);
        countdownLabel = view.findViewById(Ids.countdown_label);

        bottomPanel = view.findViewById(Ids.bottom_panel);
        slideUpPanel = view.findViewById(Ids.slide_up_panel);
        playNextPanel = view.findViewById(Ids.play_next_panel);
        backgroundImage = view.findViewById(Ids.background_image);
        closeButton = view.findViewById(Ids.close_button);
        overlayView = view.findViewById(Ids.overlay_view);

        // The built-in controller stays off until loadStream enables it for a playable item; the
        // countdown overlay and the error dialog turn it off again.
        playerView.setUseController(false);

        // playNextPanel plays the next item at once. bottomPanel and skipButton both push true
        // into adPlayingSubject, which the countdown reads as its isPlaying input, so past the
        // threshold with no play-next signal computeAdState returns 2 and the overlay hides.
        playNextPanel.setOnClickListener(this::onPlayNextClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
        bottomPanel.setOnClickListener(this::onSkipClicked);
        skipButton.setOnClickListener(this::onCountdownClicked);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Without an activity no observer is registered, so the playlist and the state machine are
        // never created.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The observer removes itself on its first onCreate call, so its setup runs once; the
        // Lifecycle library dispatches onCreate at once when the activity is already created.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                owner.getLifecycle().removeObserver(this);
                // The playlist must come first, because applyAutoPlayTimeout reads its app config
                // and the state machine reads its adsConfig.
                playlist = createPlaylist();
                countdownLabel.setText(stringProvider.getString(Strings.play_next_label));
                skipButton.setText(stringProvider.getString(Strings.skip_label));
                nextTitleView.setText(stringProvider.getString(Strings.play_next_label));
                if (isTvDevice()) {
                    closeButton.setVisibility(View.GONE);
                    skipButton.setBackgroundResource(Drawables.skip_button_background);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    skipButton.setBackground(null);
                }

                observePlaylist();
                applyAutoPlayTimeout();

                playbackStateMachine = new PlaybackStateMachine(
                        getContext(), featureFlags, playlist.adsConfig, overlayView
                );

                // On back press, disable this callback and forward the back press to the activity
                activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {

                    @Override
                    public void handleOnBackPressed() {
                        // Setting this flag also suppresses the player error dialog for failures
                        // raised while leaving. The callback is disabled before forwarding so that
                        // the dispatcher reaches the next handler instead of this one.
                        errorDialogShown = true;
                        setEnabled(false);
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    }
                });
            }
        });
    }

    void hideOverlayPanel() {
        // Hides the bottom panel at once, slides slideUpPanel to the offset over 200 ms and makes
        // it GONE only afterwards; auto-cancel stops a running slide-up animation on the same
        // property so the two do not fight.
        float slideOffset = getResources().getDimensionPixelSize(Dimens.play_next_slide_offset);
        bottomPanel.setVisibility(View.GONE);
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(slideUpPanel, "translationY", slideOffset)
                .setDuration(200);
        slideDown.setAutoCancel(true);
        slideDown.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                slideUpPanel.setVisibility(View.GONE);
            }
        });
        slideDown.start();
    }

    private void onPlayNextClicked(View view) {
        playNextItem();
    }

    private void onCloseClicked(View view) {
        getActivity().finish();
    }

    private void onSkipClicked(View view) {
        adPlayingSubject.onNext(true);
    }

    private void onCountdownClicked(View view) {
        adPlayingSubject.onNext(true);
    }

    private void setResizeModeValue(Integer v) {
        playerView.setResizeMode(v);
    }

    /**
     * Called only with true, after observeAdState's filter. Live, live-event and programme content
     * keeps playing behind the dialog, and PromptCallback either resets the counter and resumes or
     * finishes the activity.
     */
    private void showPromptDialog(Boolean timedOut) {
        if (playbackItem != null &&
                (playbackItem.getContentType() != ContentType.LIVE) &&
                (playbackItem.getContentType() != ContentType.LIVE_EVENT) &&
                playbackItem.getContentType() != ContentType.PROGRAMME) {
            // Pause on-demand content while the prompt is shown
            playerView.getPlayer().setPlayWhenReady(false);
        }
        PlaybackPromptDialog playbackDialog = new PlaybackPromptDialog(
                getContext(),
                stringProvider,
                playbackItem,
                new PromptCallback(this));
        playbackDialog.show();
    }

    /**
     * Overlay ads load only when the feature flag is on and the stream carries a non-empty URL;
     * the loading itself is left to the subclass.
     */
    private void maybeLoadOverlayAds(PlayerStream stream) {
        if (featureFlags.isOverlayAdsEnabled() &&
                !TextUtils.isEmpty(stream.getOverlayAdsUrl())) {
            loadOverlayAds(stream.getOverlayAdsUrl());
        }
    }

    protected abstract void loadOverlayAds(String overlayAdsUrl);

    @Override
    protected void startPlayback() {
        // Returns early when the activity is gone or inactive, leaving no player attached.
        if (getActivity() == null || !DeviceUtils.isActivityActive(getActivity())) {
            return;
        }

        ExoPlayer p;
        // A null downloadId selects streaming, whereas analytics treats any empty id as not a
        // download.
        if (downloadId == null) {
            p = createStreamingPlayer();
            // Hands the current item to the playlist; the items the player then reports reach
            // loadStream through the listener set in createStreamingPlayer.
            playlist.prepare(playbackItem, 0, "");

            // handlePlaybackState applies every state the state machine emits to this player.
            playerDisposables.b(playbackStateMachine.states
                    .subscribe(
                            it -> handlePlaybackState(p, it),
                            Throwable::printStackTrace));

            observeAdState();

            p.prepare();

            // Wait for the user when resuming or when the state machine holds playback back
            if (resumePosition == 0 && !playbackStateMachine.isPrerollPending()) {
                p.play();
            }
        } else {
            // Downloads skip the state machine, the ad-state wiring and the countdown, and always
            // start at once.
            p = createDownloadPlayer();
            playerProvider.playDownload(downloadId);
            p.prepare();
            p.play();
        }

        // The view gets the player only after preparation and the play decision.
        playerView.setPlayer(p);
    }

    private void onStreamPrepared(PlayerStream stream) {

    }

    protected abstract void onPlaybackItemChanged(PlaybackItem streamToPlay, Player p);

    protected abstract void onStreamLoaded(PlayerStream stream, Player p);

    protected abstract void trackPlaybackEvent(String action, PlaybackItem playbackItem);

    /**
     * Maps state machine states onto the view and the player: loading and postroll hide the video
     * behind the spinner and pause, midroll pauses and starts the ad, and the end states show the
     * video again and clear the ad flag.
     */
    private void handlePlaybackState(ExoPlayer p, PlaybackStateMachine.PlaybackState state) {
        switch (state) {
            case LOADING:
                playerView.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                p.pause();
                break;
            case LOADED:
                // Pausing at the end of each item when a postroll or a next item exists makes the
                // end arrive as END_OF_MEDIA_ITEM in onPlayWhenReadyChanged, where the choice
                // between postroll, finishing and play-next is made.
                boolean needsModal = playbackStateMachine.hasPostroll() ||
                        p.hasNextMediaItem();
                p.setPauseAtEndOfMediaItems(needsModal);
                break;
            case PREROLL_ENDED:
                playbackStateMachine.onAdFinished();
                break;
            case MIDROLL:
                playerView.hideController();
                loadingIndicator.setVisibility(View.VISIBLE);
                p.pause();
                playbackStateMachine.startMidroll();
                adPlayingSubject.onNext(true);
                break;
            case MIDROLL_ENDED:
                // A midroll end reports the ad as finished, then shares DONE's resume steps.
                playbackStateMachine.onAdFinished();
                // fall through
            case DONE:
                playerView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                p.play();
                adPlayingSubject.onNext(false);
                break;
            case POSTROLL_ENDED:
                playerView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                // After a postroll, any next item is offered through playNextSubject, which starts
                // the countdown; otherwise the activity finishes.
                if (p.hasNextMediaItem()) {
                    playNextSubject.onNext(true);
                } else {
                    getActivity().finish();
                }
                adPlayingSubject.onNext(false);
                break;
            case POSTROLL:
                playerView.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                p.pause();
                adPlayingSubject.onNext(true);
                break;
            case AWESOME_ADS_BACK_PRESSED:
                playerDisposables.d();
                getActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void stopPlayback() {
        // Order matters: analytics reads isPlaying before the provider stops, and the position and
        // index are saved before the stop so the next startPlayback can resume from them.
        playlist.release();
        boolean isPlaying = playerProvider.getPlayer() != null ? playerProvider.getPlayer().isPlaying() : false;
        analytics.trackStop(playbackItem, getAnalyticsType(playbackItem), !TextUtils.isEmpty(downloadId), isPlaying);

        playbackStateMachine.stop();
        handler.removeCallbacks(positionUpdater);
        playerDisposables.d();
        countdownDisposables.d();
        if (playerView.getPlayer() != null) {
            // resumePosition later decides both where loadStream seeks and whether startPlayback
            // autoplays; playNextItem clears it.
            resumePosition = playerView.getPlayer().getContentPosition();
            resumeWindowIndex = playerView.getPlayer().getCurrentMediaItemIndex();
        }
        playerProvider.stop();
    }

    private ExoPlayer createDownloadPlayer() {

        // The download player gets no state machine or countdown wiring, only item tracking and
        // analytics.
        ExoPlayer p = playerProvider.createDownloadPlayer();

        p.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                // The tag is cast to PlayerStream, so download media items must carry one.
                if (mediaItem != null && mediaItem.localConfiguration != null) {
                    PlayerStream streamToPlay = (PlayerStream) mediaItem.localConfiguration.tag;
                    playbackItem = streamToPlay.getPlaybackItem();

                    onPlaybackItemChanged(playbackItem, p);
                }

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // User pauses and resumes are tracked only once the content position is past 0, so
                // changes at the very start are not reported.
                if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST &&
                        playerView.getPlayer() != null && playerView.getPlayer().getContentPosition() != 0) {
                    if (playWhenReady) {
                        analytics.trackResume(playbackItem, !TextUtils.isEmpty(downloadId));
                    } else {
                        analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId));
                    }
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    // Fires on every change into STATE_READY, including the return from buffering.
                    analytics.trackStart(playbackItem, getAnalyticsType(playbackItem), "player", true);
                }
            }

        });
        return p;
    }

    /**
     * Maps content types onto analytics labels: RADIO, PROGRAMME and LIVE share "live", and any
     * type not listed yields "show".
     */
    private String getAnalyticsType(PlaybackItem playbackItem) {
        switch (playbackItem.getContentType()) {
            case LIVE_EVENT:
                return "event";
            case RADIO:
            case PROGRAMME:
            case LIVE:
                return "live";
            case REPLAY:
                return "replay";
            case SERIES:
                return "series";
            default:
                return "show";
        }
    }

    private ExoPlayer createStreamingPlayer() {
        // The listener below feeds item changes into mediaItemSubject, ends or chains playback,
        // handles errors, watches DASH manifests and reports tracks. After adding it, this method
        // starts positionUpdater and routes distinct items to loadStream.
        ExoPlayer p = playerProvider.createStreamingPlayer(playerView, isTvDevice());
        p.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // At the end of playback a postroll takes priority; with a next item nothing
                // happens here, and otherwise the activity finishes.
                if (state == Player.STATE_ENDED) {
                    if (playbackStateMachine.hasPostroll()) {
                        playbackStateMachine.playPostroll();
                    } else if (!p.hasNextMediaItem()) {
                        getActivity().finish();
                    }
                } else if (state == Player.STATE_READY &&
                        p.getCurrentMediaItem() != null &&
                        p.getCurrentMediaItem().localConfiguration != null &&
                        p.getCurrentMediaItem().localConfiguration.tag instanceof PlayerStream) {
                    PlayerStream streamToPlay =
                            (PlayerStream) p.getCurrentMediaItem().localConfiguration.tag;
                    onPlaybackItemChanged(streamToPlay.getPlaybackItem(), p);
                }
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                if (mediaItem != null) {
                    mediaItemSubject.onNext(mediaItem);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Re-preparing and seeking the current item to its default position moves
                // playback back to the live window instead of failing.
                if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    Timber.tag("Exoplayer").m("BehindLiveWindowException, restarting stream");
                    p.prepare();
                    if (p.getCurrentMediaItem() != null) {
                        p.seekToDefaultPosition();
                    }
                    p.play();
                } else if (!errorDialogShown) {
                    playerView.setUseController(false);
                    final Dialog dia = new AlertDialog.Builder(getContext(), Styles.error_dialog_theme)
                            .setView(Layouts.dialog_player_error)
                            .setOnDismissListener(this::finishActivity)
                            .show();
                    String errorText = stringProvider.getString(Strings.player_error_title);
                    ((AppCompatTextView) dia.findViewById(Ids.error_title)).setText(errorText);

                    // A missing cause or message hides the details line, because TextUtils.isEmpty
                    // treats null as empty.
                    String errorMessage = error.getCause() != null ? error.getCause().getMessage() : "";
                    AppCompatTextView errorDetailsView = dia.findViewById(Ids.error_message);
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorDetailsView.setVisibility(View.GONE);
                    } else {
                        errorDetailsView.setText(errorMessage);
                        errorDetailsView.setVisibility(View.VISIBLE);
                    }
                    final Button ok = dia.findViewById(Ids.error_button);

                    ok.setText(stringProvider.getString(Strings.player_error_button));
                    ok.setOnClickListener(v -> dia.dismiss());
                }
            }

            private void finishActivity(DialogInterface di) {
                getActivity().finish();
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // This reason arrives because LOADED turned on pause-at-end. With a next item and
                // no postroll, true on playNextSubject reaches computeAdState as isMuted, which
                // returns 1 and starts the countdown.
                if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
                    if (playbackStateMachine.hasPostroll()) {
                        playbackStateMachine.playPostroll();
                    } else if (!p.hasNextMediaItem()) {
                        getActivity().finish();
                    } else {
                        playNextSubject.onNext(true);
                    }
                } else if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST &&
                        playerView.getPlayer() != null && playerView.getPlayer().getContentPosition() != 0) {
                    if (playWhenReady) {
                        analytics.trackResume(playbackItem, !TextUtils.isEmpty(downloadId));
                    } else {
                        analytics.trackPause(playbackItem, !TextUtils.isEmpty(downloadId));
                    }
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                // Timeline changes outside ads re-emit the current item, and the distinct filter
                // in createStreamingPlayer drops it when it is unchanged.
                if (p.getCurrentMediaItem() != null && !p.isPlayingAd()) {
                    mediaItemSubject.onNext(p.getCurrentMediaItem());
                }

                if (p.getCurrentManifest() instanceof DashManifest) {
                    DashManifest manifest = (DashManifest) p.getCurrentManifest();
                    // Example: a first manifest that is dynamic sets 1, and a later static one
                    // finishes the activity. A stream that starts static only ever records 0.
                    if (!manifest.dynamic && manifestDynamicState == 1) {
                        Timber.tag("DashStream").m("Stopping stream because the manifest transitioned from dynamic to static.");
                        getActivity().finish();
                    } else {
                        manifestDynamicState = manifest.dynamic ? 1 : 0;
                    }
                }

                // Recomputed on every timeline change, since the durations it reads can change.
                updateResumeThreshold(p);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // The loop keeps the last renderer index of each type, or -1 when none exists.
                int audioRenderer = -1;
                int textRenderer = -1;
                for (int i = 0; i < p.getRendererCount(); i++) {
                    if (p.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        audioRenderer = i;
                    }
                    if (p.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                        textRenderer = i;
                    }
                }

                // Audio is offered only with more than one track group and text with at least one;
                // otherwise -1 goes to onTracksSelected.
                audioRenderer = hasMultipleTracks(p, audioRenderer) ? audioRenderer : -1;
                textRenderer = hasTracks(p, textRenderer) ? textRenderer : -1;
                onTracksSelected(audioRenderer, textRenderer);

                // Keeps the ad flag in line with whether the player is inside an ad.
                adPlayingSubject.onNext(p.isPlayingAd());
            }
        });

        handler.post(positionUpdater);

        playerDisposables.b(mediaItemSubject
                .distinctUntilChanged()
                .subscribe(
                        (it) -> handleMediaItem(p, it),
                        Throwable::printStackTrace));
        return p;
    }

    /**
     * distinctUntilChanged and the true filter give one prompt each time the counter runs down to
     * zero; resetting the counter produces false again, which re-arms the next prompt.
     */
    private void observeAdState() {
        // Show the prompt once the auto-play counter has run out
        playerDisposables.b(timeoutSubject
                .distinctUntilChanged()
                .filter(BaseExoPlayerFragment::isTrue)
                .observeOn(ca.a_2.a())
                .subscribe(
                        BaseExoPlayerFragment.this::showPromptDialog,
                        Throwable::printStackTrace));
    }


    private static boolean isTrue(Boolean aBoolean) {
        return aBoolean;
    }

    private void observePlaylist() {
        playlist.getResizeMode().observe(getViewLifecycleOwner(), this::setResizeModeValue);
    }

    private void handleMediaItem(ExoPlayer p, MediaItem it) {
        loadStream(p, it);
    }

    /**
     * Counts the track groups mapped to the renderer in the last selection, and returns false when
     * no mapped info exists yet. The cast requires the player to use a DefaultTrackSelector.
     */
    private boolean hasTracks(ExoPlayer p, int rendererIndex) {
        final DefaultTrackSelector trackSelector = (DefaultTrackSelector) p.getTrackSelector();
        MappingTrackSelector.MappedTrackInfo trackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        int trackGroups = trackInfo != null ? trackInfo.getTrackGroups(rendererIndex).length : 0;
        return trackGroups > 0;
    }

    /**
     * Determines if the given renderer has more than one track group to choose from.
     */
    private boolean hasMultipleTracks(ExoPlayer p, int rendererIndex) {
        final DefaultTrackSelector trackSelector = (DefaultTrackSelector) p.getTrackSelector();
        MappingTrackSelector.MappedTrackInfo trackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        // This is the same count as hasTracks; for example, two audio languages give 2 and return
        // true.
        int trackGroups = trackInfo != null ? trackInfo.getTrackGroups(rendererIndex).length : 0;
        return trackGroups > 1;
    }

    protected abstract void onTracksSelected(int audioRenderer, int textRenderer);

    protected abstract PlaylistManager createPlaylist();

    /**
     * The config value replaces the counter outright, so calling this again restarts the countdown
     * to the prompt.
     */
    private void applyAutoPlayTimeout() {
        if (isTvDevice()) {
            autoPlayCounter.set(playlist.getAppConfig().getAutoPlayTimeout().getAndroidTv());
        } else {
            autoPlayCounter.set(playlist.getAppConfig().getAutoPlayTimeout().getAndroidMobile());
        }
    }

    /**
     * Package-level hook that lets PromptCallback restart the counter.
     */
    static void refreshAutoPlayTimeout(BaseExoPlayerFragment fragment) {
        fragment.applyAutoPlayTimeout();
    }

    /**
     * Prefers an offset from the end, then a fixed position above zero, then 30 s before the end.
     * For an 1,800,000 ms item, an offset of 60 gives 1740, no offset with a position of 1500
     * gives 1500, and neither gives 1770.
     */
    private void updateResumeThreshold(Player p) {
        if (playbackItem.getPlayNextOffset() != null) {
            adBreakThreshold = TimeUnit.MILLISECONDS.toSeconds(p.getContentDuration()) - playbackItem.getPlayNextOffset();
        } else if (playbackItem.getPlayNextPosition() != null && playbackItem.getPlayNextPosition() > 0) {
            adBreakThreshold = playbackItem.getPlayNextPosition();
        } else {
            adBreakThreshold = TimeUnit.MILLISECONDS.toSeconds(p.getDuration()) - 30;
        }
    }

    /**
     * Returns 2 to hide the overlay, 1 to run the countdown and 0 for no change. With a threshold
     * of 1770: position 1771 with isPlaying true and isMuted false gives 2, and position 1771 with
     * isPlaying false gives 1. isMuted true always gives 1, and position exactly 1770 with neither
     * flag set gives 0.
     */
    private Integer computeAdState(Long position, Boolean isPlaying, Boolean isMuted) {
        if (isPlaying && !isMuted && position > adBreakThreshold) {
            return 2;
        } else if ((position > adBreakThreshold && !isPlaying) || isMuted) {
            // Past the threshold, or play next was requested: start the countdown
            return 1;
        } else if (position < adBreakThreshold && Boolean.TRUE.equals(adPlayingSubject.j())) {
            // Back before the threshold once the ad has finished
            if (!playerView.getPlayer().isPlayingAd()) {
                adPlayingSubject.onNext(false);
                return 2;
            }
        }
        return 0;
    }

    private void loadStream(ExoPlayer p, MediaItem mediaItem) {
        // Only items tagged with a PlayerStream that has a playback item are set up; all others
        // are ignored.
        if (mediaItem.localConfiguration != null &&
                mediaItem.localConfiguration.tag instanceof PlayerStream) {
            PlayerStream streamToPlay = (PlayerStream) mediaItem.localConfiguration.tag;

            if (streamToPlay.getPlaybackItem() == null) {
                return;
            }

            onStreamPrepared(streamToPlay);
            applyResizeMode(streamToPlay.getResizeMode());
            PlaybackItem itemToPlay = streamToPlay.getPlaybackItem();
            playbackItem = itemToPlay;
            analytics.trackStart(itemToPlay, getAnalyticsType(itemToPlay), "player", false);
            // The state machine is reset before it loads the new item's ad tag, its duration
            // truncated to int, and its content type.
            playbackStateMachine.reset();
            playbackStateMachine.load(playbackItem.getAdTag(), (int) playbackItem.getDuration(), playbackItem.getContentType());

            // A stream with an ident URL at index 0 keeps the controller off and stops here,
            // skipping seeking, the callbacks and the play-next setup. Later items, or streams
            // without an ident, take the full path.
            if (TextUtils.isEmpty(streamToPlay.getIdentUrl()) || p.getCurrentMediaItemIndex() != 0) {
                playerView.setUseController(true);
                final ContentType contentType = streamToPlay.getPlaybackItem().getContentType();
                if (contentType == ContentType.LIVE ||
                        contentType == ContentType.PROGRAMME || contentType == ContentType.LIVE_EVENT) {
                    // Live-like content jumps to the default position; the channel list loads only
                    // when the remote config exists and enables the channel changer.
                    p.seekToDefaultPosition();
                    boolean enableChannelChanger = (configRepository.getConfig() != null &&
                            configRepository.getConfig().getChannelChangerEnabled());
                    if (enableChannelChanger) {
                        playlist.loadChannels(streamToPlay);
                    }
                } else {
                    // A saved resumePosition wins; otherwise watched progress above 0.95 restarts
                    // from 0, and anything else uses the item's resume position. Example: progress
                    // 0.97 seeks to 0, while 0.5 seeks to getResumePosition().
                    p.seekTo(resumePosition != 0 ? resumePosition : streamToPlay.getPlaybackItem().getWatchedProgress() > 0.95 ? 0 : streamToPlay.getPlaybackItem().getResumePosition());
                    trackPlaybackEvent("vod", playbackItem);
                }
                playlist.onStreamStarted(streamToPlay, p);
                onPlaybackItemChanged(streamToPlay.getPlaybackItem(), p);
                onStreamLoaded(streamToPlay, p);
                maybeLoadOverlayAds(streamToPlay);
            } else {
                playerView.setUseController(false);
                return;
            }

            if (streamToPlay.getPlayNextItem() == null) {
                // EXTRA_PLAY_NEXT is read only while the playlist has no list yet; with no extra
                // an empty list is set, so later calls skip this step.
                if (playlist.getPlayNextItems() == null) {
                    // Load playlist if provided
                    List playlistItems;
                    if (getArguments() != null && getArguments().get("EXTRA_PLAY_NEXT") != null) {
                        playlistItems = getArguments().getParcelableArrayList("EXTRA_PLAY_NEXT");
                    } else {
                        playlistItems = new ArrayList<>();
                    }
                    playlist.setPlayNextItems(playlistItems);
                }

                // Load the next playqueue item
                if (!p.hasNextMediaItem()) {
                    // More items are requested only when the player has nothing queued after this
                    // one.
                    playlist.loadNextItems(null, playlist.getPlayNextItems());
                }

                countdownDisposables.d();
            } else if (!TextUtils.isEmpty(streamToPlay.getPlayNextItem().getUvid())) {
                // Queue the stream's own play next item
                countdownDisposables.d();
                // The next item is converted to a PlaybackItem first; a next item with an empty
                // uvid adds nothing.
                PlaybackItem item = PlaybackItem.from(streamToPlay.getPlayNextItem());
                playlist.addNextItem(item);
            }

            // Subscribe overlay to play next state
            if (p.hasNextMediaItem()) {
                // With a next item queued, the threshold is refreshed and the countdown is wired
                // to that item's media item. Without one, updateOverlay with mode 2 and flag false
                // restores the controller and hides the panel.
                updateResumeThreshold(p);
                subscribeNextItemCountdown(positionSubject, adPlayingSubject.startWith(false), playNextSubject.startWith(false), p.getMediaItemAt(p.getNextMediaItemIndex()));
            } else {
                updateOverlay(new Pair<>(2, false), null);
            }
        }
    }

    private void subscribeNextItemCountdown(n_2<Long> position, n_2<Boolean> isPlaying, n_2<Boolean> isMuted, MediaItem nextMediaItem) {
        // The countdown length comes from play-next config in seconds; for example, 10 becomes
        // 10,000 ms.
        long countdownMs = TimeUnit.SECONDS.toMillis(playlist.configProvider.getPlayNextConfig().getPlayNextCountdown());
        // Position, adPlayingSubject (as isPlaying) and playNextSubject (as isMuted) are combined
        // through computeAdState, and only modes that change go on to createCountdownFlow.
        n_2<Integer> adStateFlow = n_2.combineLatest(position, isPlaying, isMuted, this::computeAdState).distinctUntilChanged();
        n_2<Integer> countdownFlow = adStateFlow.switchMap(mode -> createCountdownFlow(countdownMs, mode));
        // Each countdown step is paired with the latest isMuted value, which updateOverlay reads
        // as isPreroll.
        countdownDisposables.b(n_2.combineLatest(countdownFlow, isMuted,
                (state, muted) -> new Pair<>(state, muted))
                .observeOn(ca.a_2.a())
                .subscribe(
                        (r) -> handleOverlayEvent(nextMediaItem, r),
                        Throwable::printStackTrace));
    }

    private aa.r_2<Integer> createCountdownFlow(long totalTimeMs, Integer mode) {
        // Mode 1 runs a 100-step progress fill. With 10,000 ms the step period is 10,000/100 = 100
        // ms, each step value goes to the secondary progress, and the single value left after
        // skipping 99 becomes 4. Other modes pass through unchanged.
        if (mode.intValue() == 1) {
            // Fill the countdown progress, then emit 4 when it completes
            return n_2.intervalRange(1, 100, 0, totalTimeMs / 100, TimeUnit.MILLISECONDS)
                    .doOnNext(this::updateSecondaryProgress)
                    .skip(99)
                    .map(BaseExoPlayerFragment::getCountdownStep)
                    .startWith(mode);
        }
        return n_2.just(mode);
    }

    private void updateSecondaryProgress(Long t) {
        bufferProgressBar.setSecondaryProgress(t.intValue());
    }

    private void handleOverlayEvent(MediaItem nextMediaItem, Pair<Integer, Boolean> r) {
        // Modes 0 to 2 update the overlay only when the next item's tag is a TileItemUiModel or a
        // PlaybackItem; 4 plays the next item, and any other value is ignored.
        int state = r.first;
        if (state == 0 || state == 1 || state == 2) {
            if (nextMediaItem.localConfiguration != null) {
                Object metadata = nextMediaItem.localConfiguration.tag;
                if (metadata instanceof TileItemUiModel || metadata instanceof PlaybackItem) {
                    updateOverlay(r, metadata);
                }
            }
        } else if (state == 4) {
            // countdown finished
            playNextItem();
        }
    }

    private void updateOverlay(Pair<Integer, Boolean> r, Object metadata) {
        // These empty defaults are used when the metadata is neither type, as with the null passed
        // from loadStream.
        String title = "";
        String thumbnail = "";
        String background = "";
        String primaryTitle = "";
        int seasonNumber = 0;
        int episodeNumber = 0;
        // A tile supplies the title, series title, image and optional numbers, but the background
        // comes from the current playbackItem.
        if (metadata instanceof TileItemUiModel) {
            TileItemUiModel item = (TileItemUiModel) metadata;
            title = item.getTitle();
            primaryTitle = item.getSeriesTitle();
            background = playbackItem.getBackgroundImageUrl();
            thumbnail = item.getImageUrl();
            seasonNumber = item.getSeasonNumber() != null ? item.getSeasonNumber() : 0;
            episodeNumber = item.getEpisodeNumber() != null ? item.getEpisodeNumber() : 0;
        } else if (metadata instanceof PlaybackItem) {
            PlaybackItem item = (PlaybackItem) metadata;
            // With a series title, the series title becomes the title and the episode title
            // becomes primaryTitle; without one, primaryTitle stays empty and no subtitle is
            // written. The background falls back to the image URL.
            title = !TextUtils.isEmpty(item.getSeriesTitle()) ? item.getSeriesTitle() : item.getTitle();
            primaryTitle = !TextUtils.isEmpty(item.getSeriesTitle()) ? item.getTitle() : "";
            background = !TextUtils.isEmpty(item.getBackgroundImageUrl()) ? item.getBackgroundImageUrl() : item.getImageUrl();
            thumbnail = item.getImageUrl();
            seasonNumber = item.getSeasonNumber();
            episodeNumber = item.getEpisodeNumber();
        }
        float slideOffset = getResources().getDimensionPixelSize(Dimens.play_next_slide_offset);
        int state = r.first;
        boolean isPreroll = r.second;
        // Mode 1 slides the panel up by the offset over 1000 ms and focuses the play-next panel;
        // isPreroll swaps the episode details for the background and the next-title view.
        switch (state) {
            case 1:
                bottomPanel.setVisibility(View.VISIBLE);
                slideUpPanel.setVisibility(View.VISIBLE);

                ObjectAnimator slideUp = ObjectAnimator.ofFloat(slideUpPanel, "translationY", -slideOffset)
                        .setDuration(1000);
                slideUp.setAutoCancel(true);
                slideUp.start();

                playNextPanel.requestFocus();
                skipButton.setVisibility(isPreroll ? View.INVISIBLE : View.VISIBLE);
                titleView.setVisibility(isPreroll ? View.GONE : View.VISIBLE);
                subtitleView.setVisibility(isPreroll ? View.GONE : View.VISIBLE);
                countdownLabel.setVisibility(isPreroll ? View.INVISIBLE : View.VISIBLE);
                backgroundImage.setVisibility(isPreroll ? View.VISIBLE : View.INVISIBLE);
                nextTitleView.setVisibility(isPreroll ? View.VISIBLE : View.GONE);
                playerView.setUseController(false);

                // Populate the UI
                if (metadata != null) {
                    titleView.setText(title);
                    if (!TextUtils.isEmpty(primaryTitle)) {
                        // The subtitle is formatted from primaryTitle, season and episode; when
                        // primaryTitle is empty, the previous text stays.
                        String subtitle = stringProvider.getFormattedString(Strings.next_episode_format, primaryTitle, seasonNumber, episodeNumber);
                        subtitleView.setText(subtitle);
                    }
                    // The thumbnail loads into nextThumbnail with a k2.g0_2 built from the
                    // thumbnail corner-radius dimension.
                    Glide.with(nextThumbnail)
                            .load(thumbnail)
                            .c0(new k2.g0_2((int) getResources().getDimension(Dimens.thumbnail_corner_radius)))
                            .into(nextThumbnail);
                }

                // Load the background image
                if (!isPreroll) {
                    Glide.with(backgroundImage)
                            .load(background)
                            .C0();
                } else {
                    // During preroll the background is cropped from the top before it is shown.
                    Glide.with(backgroundImage)
                            .load(background)
                            .c0(new k2.g_2() {
                                @Override
                                public void a(MessageDigest messageDigest) {

                                }

                                @Override
                                protected Bitmap c(e2.d_2 pool, Bitmap bitmap, int outWidth, int outHeight) {
                                    // Returns the bitmap cropped to at most the view's height;
                                    // the empty key update adds nothing to the cache key.
                                    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                            Math.min(bitmap.getHeight(), backgroundImage.getHeight()));
                                }
                            })
                            .into(backgroundImage);
                }
                break;
            case 0:
            case 2:
                // Modes 0 and 2 restore the controller and hide the panel only outside preroll;
                // with isPreroll true they change nothing.
                if (!isPreroll) {
                    playerView.setUseController(true);
                    hideOverlayPanel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops the first play-next entry, so a list of 3 keeps its last 2. It also clears the saved
     * position, which loadStream and startPlayback would otherwise reuse.
     */
    private void playNextItem() {
        playbackStateMachine.onPlayNext();
        countdownDisposables.d();
        hideOverlayPanel();

        // Drop the first entry of the play next list
        if (playlist.getPlayNextItems() != null && !playlist.getPlayNextItems().isEmpty()) {
            playlist.setPlayNextItems(playlist.getPlayNextItems().subList(1, playlist.getPlayNextItems().size()));
        }

        playbackHelper.reset();
        playerView.getPlayer().seekToNextMediaItem();
        playerView.setUseController(true);
        resumePosition = 0;
    }

    /**
     * Maps the four named ExoPlayer resize modes; empty or unknown strings give 0, which is
     * AspectRatioFrameLayout's RESIZE_MODE_FIT.
     */
    private void applyResizeMode(String resizeModeString) {
        int resizeMode = 0;
        if (!TextUtils.isEmpty(resizeModeString)) {
            switch (resizeModeString) {
                case "RESIZE_MODE_FIXED_WIDTH":
                    resizeMode = RESIZE_MODE_FIXED_WIDTH;
                    break;
                case "RESIZE_MODE_FIXED_HEIGHT":
                    resizeMode = RESIZE_MODE_FIXED_HEIGHT;
                    break;
                case "RESIZE_MODE_FILL":
                    resizeMode = RESIZE_MODE_FILL;
                    break;
                case "RESIZE_MODE_ZOOM":
                    resizeMode = RESIZE_MODE_ZOOM;
                    break;
            }
        }
        if (playerView != null) {
            playerView.setResizeMode(resizeMode);
        }
    }
}
