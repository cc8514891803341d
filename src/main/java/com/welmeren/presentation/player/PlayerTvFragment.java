/*
 * A TV player screen built on BasePlayerFragment. onViewCreated binds the controls and a scrub
 * listener that pauses playback and speeds up seek steps. It then registers a one-shot activity
 * lifecycle callback that obtains the view model, builds the channel-changer grid, registers the
 * HDMI unplug receiver, and starts loading the external product overlay. Each product emission
 * inflates and binds the overlay, and a PlayerEventListener reveals it at the next STATE_READY.
 * Remote keys are routed through handleKeyEvent, which shows, hides or re-times the grid. The
 * viewModel field stays null until the lifecycle callback has run, so members that read it depend
 * on that order.
 */
package com.welmeren.presentation.player;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.TimeBar;

import com.bumptech.glide.Glide;
import com.welmeren.R;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.models.ChannelChanger;
import com.welmeren.common.data.models.api.models.ExternalProductOverlayData;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.BasePlayerFragment;
import com.welmeren.common.presentation.player.PlayerViewModel;
import com.welmeren.common.presentation.player.TrackSelectionDialog;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import content.ContentType;
import injection.ComponentLookup;
import injection.ComponentProvider;
import logging.Logger;
import playnext.PlayNextItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerTvFragment extends BasePlayerFragment {
    /**
     * Time in milliseconds the channel-changer grid stays up after it is shown, after a tile gains
     * focus, or after a key release while it is visible.
     */
    private static final long SECTION_LIST_HIDE_DELAY = 5000L;

    private ImageButton trackButton;
    private ImageButton secondaryTrackButton;
    /**
     * Set only by applyTrackIndexes and passed unchanged to TrackSelectionDialog; a value of -1 or
     * lower hides the matching track button.
     */
    private int rewindIndex;
    private int forwardIndex;
    /**
     * sectionAdapter and sectionsGrid stay null until setupSectionsGrid runs, which happens only
     * once the channel changer is enabled.
     */
    private SectionTileAdapter sectionAdapter;
    private HorizontalGridView sectionsGrid;
    /**
     * Time bar position recorded in onScrubStart; onScrubMove measures the distance from it to
     * choose the seek step.
     */
    private long scrubStartPosition;
    private boolean channelChangerEnabled;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * every post below goes through it.
     */
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the pending hide before a new
     * delay is posted.
     */
    private final Runnable hideSectionsRunnable = this::onSectionsTimeout;
    private SsPlayerControlsTv controls;
    private PlayerActivity viewModel;
    /**
     * Created and registered at most once in the lifecycle callback, and unregistered in onDestroy
     * only if it exists.
     */
    private BroadcastReceiver hdmiReceiver;
    private View errorPanel;

    private void onSeekButtonPressed() {
        adsPlayer.onSeekStarted();
    }

    /**
     * Slides and fades the grid out over the player view, then clears every message queued on the
     * handler so a pending timeout cannot fire against an already hidden grid.
     */
    private void hideSections() {
        final TransitionSet transition = new TransitionSet()
                .addTarget(sectionsGrid)
                .addTransition(new Slide())
                .addTransition(new Fade());

        TransitionManager.beginDelayedTransition(this.playerView, transition);
        sectionsGrid.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
    }

    private void onSectionsTimeout() {
        hideSections();
    }

    /**
     * Turns off the controller before refreshAutoPlayState so the controls do not reappear while
     * the next item is handled.
     */
    private void onNextPressed() {
        playerView.setUseController(false);
        refreshAutoPlayState();
    }

    /**
     * Needs viewModel and the fragment view, so it may run only after the lifecycle callback has
     * assigned viewModel; onChannelChangerAvailable also calls it lazily.
     */
    private void setupSectionsGrid() {
        sectionAdapter = new SectionTileAdapter(Glide.with(this), viewModel.getResourceProvider(), new SectionTileAdapter.TileClickListener() {
            @Override
            public void onItemClick(PlayNextItem item) {
                if (((TileItemUiModel) item.getSection().sortOptions().get(0)).isEnabled()) {
                    return;
                }
                // A playable tile loads its section and the external product keyed by the section
                // name, then closes the grid and controller and stops the current playback; any
                // other tile only shows a toast.
                if (item.isPlayable()) {
                    viewModel.loadSection(item.getSection(), isTvDevice());
                    viewModel.loadExternalProduct(item.getSection().name());
                    hideSections();
                    playerView.hideController();
                    stopActivePlayback();
                } else {
                    Toast.makeText(getContext(), viewModel.getResourceProvider().getString(R.string.player_cannot_play_tile), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemFocused() {
                handler.removeCallbacks(hideSectionsRunnable);
                handler.postDelayed(hideSectionsRunnable, SECTION_LIST_HIDE_DELAY);
            }
        });

        viewModel.sectionsLiveData.observe(getViewLifecycleOwner(),
                this::onSectionsLoaded);

        sectionsGrid = getView().findViewById(R.id.next_grid);
        sectionsGrid.setAdapter(sectionAdapter);
    }

    /**
     * Null or empty emissions are ignored, so the previous items stay in the adapter.
     */
    private void onSectionsLoaded(List sections) {
        if (sections == null || sections.isEmpty()) {
            return;
        }

        sectionAdapter.setItems(sections);
        sectionAdapter.notifyDataSetChanged();

        // Alignment depends on the item count. With one item there is no edge alignment. With two
        // items the grid aligns to the low edge but prefers a keyline at 65% of its width. With
        // three or more it aligns to both edges.
        if (sectionAdapter.getItemCount() == 0 || sectionAdapter.getItemCount() == 1) {
            sectionsGrid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_NO_EDGE);
        } else if (sectionAdapter.getItemCount() == 2) {
            sectionsGrid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_LOW_EDGE);
            sectionsGrid.setWindowAlignmentPreferKeyLineOverLowEdge(true);
            sectionsGrid.setWindowAlignmentOffsetPercent(65);
        } else {
            sectionsGrid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE);
        }
    }

    @Override
    public void updateActiveState(boolean active) {
        // The next button is enabled only while the state is active.
        controls.setNextEnabled(active);
    }

    @Override
    protected void showOverlayAds(String adText) {
        // no-op
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_tv, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the receiver was created, because registration happens inside the
        // lifecycle callback and may never have run.
        if (hdmiReceiver != null) getActivity().unregisterReceiver(hdmiReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both track buttons open the same track selection dialog; applyTrackIndexes decides which
        // of them is visible.
        trackButton = view.findViewById(R.id.change_audio);
        secondaryTrackButton = view.findViewById(R.id.audio_autoplay);
        trackButton.setOnClickListener(this::onTrackButtonClicked);
        secondaryTrackButton.setOnClickListener(this::onSecondaryTrackButtonClicked);
        controls = view.findViewById(R.id.exo_controller);
        errorPanel = view.findViewById(R.id.error_panel);
        controls.setOnNextClickListener(this::onNextPressed);

        ViewGroup container = view.findViewById(R.id.group_info);
        ViewGroup parent = (ViewGroup) container.getParent();
        // Turning off clipping on the info container's parent lets the title and subtitle draw
        // outside their bounds while they slide up and out.
        parent.setClipChildren(false);
        parent.setClipToPadding(false);

        View titleView = view.findViewById(R.id.title);
        View subtitleView = view.findViewById(R.id.subtitle);

        // Each D-pad step on the time bar starts at 5000 ms; the scrub listener raises it during a
        // long scrub and resets it at both ends.
        timeBar.setKeyTimeIncrement(5000);

        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                // Ads are told a seek has started, and the player is paused so the frame does not
                // advance during the scrub.
                adsPlayer.onSeekStarted();
                if (playerView.getPlayer() != null) {
                    playerView.getPlayer().pause();
                }

                scrubStartPosition = position;
                // Resets the step to 5000 ms so an increase left from a previous scrub does not
                // carry over.
                PlayerTvFragment.this.timeBar.setKeyTimeIncrement(5000);
                final TransitionSet transition = new TransitionSet()
                        .setDuration(100)
                        .addTarget(titleView)
                        .addTarget(subtitleView)
                        .addTransition(new Slide(Gravity.TOP))
                        .addTransition(new Fade());

                // Hides the title and subtitle with a 100 ms slide-up and fade while the scrub is
                // in progress.
                TransitionManager.beginDelayedTransition(container, transition);
                titleView.setVisibility(View.INVISIBLE);
                subtitleView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                adsPlayer.onSeekMoved();
                if (playerView.getPlayer() != null) {
                    playerView.getPlayer().pause();
                }

                // Once the scrub is more than 60000 ms from its start the step becomes 30000 ms,
                // and it stays there for the rest of the scrub. Otherwise it is 10000 ms. Example:
                // starting at 120000, a move to 190000 (distance 70000) gives 30 s steps, and
                // moving back to 150000 keeps 30 s.
                if (Math.abs(scrubStartPosition - position) > 60000) {
                    PlayerTvFragment.this.timeBar.setKeyTimeIncrement(30000);
                } else {
                    if (PlayerTvFragment.this.timeBar.getKeyTimeIncrement() != 30000) {
                        PlayerTvFragment.this.timeBar.setKeyTimeIncrement(10000);
                    }
                }
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Playback resumes whether or not the scrub was canceled, and the title and
                // subtitle slide back in.
                adsPlayer.onSeekStopped();
                if (playerView.getPlayer() != null) {
                    playerView.getPlayer().play();
                }

                PlayerTvFragment.this.timeBar.setKeyTimeIncrement(5000);
                final TransitionSet transition = new TransitionSet()
                        .setDuration(100)
                        .addTarget(titleView)
                        .addTarget(subtitleView)
                        .addTransition(new Slide(Gravity.TOP))
                        .addTransition(new Fade());

                TransitionManager.beginDelayedTransition(container, transition);
                titleView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
            }
        });

        controls.setOnButtonSeekListener(this::onSeekButtonPressed);

        setupLifecycleCallbacks();
    }

    /**
     * Adding an observer to a lifecycle that is already past CREATED delivers onCreate
     * immediately, so the body runs now or when the activity is created. If there is no activity,
     * nothing runs and viewModel stays null.
     */
    private void setupLifecycleCallbacks() {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onCreate(LifecycleOwner owner) {
                    // Injection must run before ComponentProvider.provide, because the view model
                    // is provided with the same injector and this fragment.
                    PlayerInjector injector = (PlayerInjector) ComponentLookup.get(getActivity(), PlayerInjector.class);
                    injector.injectPlayerControls(PlayerTvFragment.this);
                    viewModel = (PlayerActivity) ComponentProvider.provide(PlayerActivity.class, injector, PlayerTvFragment.this);
                    getView().findViewById(R.id.icon);

                    // The replay button grows to 110% while focused and shrinks back when focus
                    // leaves.
                    replayButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ObjectAnimator.ofFloat(v, "scaleX", 1.1f).start();
                                ObjectAnimator.ofFloat(v, "scaleY", 1.1f).start();
                            } else {
                                ObjectAnimator.ofFloat(v, "scaleX", 1f).start();
                                ObjectAnimator.ofFloat(v, "scaleY", 1f).start();
                            }
                        }
                    });

                    // The current value is read once here. sectionsGrid and sectionAdapter are
                    // created once the changer is enabled, here or later, so later reads of
                    // sectionsGrid are guarded by channelChangerEnabled or a null check.
                    ChannelChanger changer = viewModel.getChannelChangerData().getValue();
                    channelChangerEnabled = changer != null && changer.getChannelChangerEnabled();

                    if (channelChangerEnabled) {
                        setupSectionsGrid();
                    }

                    // The null check keeps a second run of this callback from registering a second
                    // receiver.
                    if (hdmiReceiver == null) {
                        hdmiReceiver =
                                new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        // A missing extra reads as -1 and plugging in reads as a
                                        // nonzero state; only state 0 (unplugged) with an attached
                                        // player acts.
                                        int state = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1);
                                        if (state == 0 && playerView.getPlayer() != null) {
                                            // On unplug, a live item finishes the activity and
                                            // any other item only pauses.
                                            if (playerView.getPlayer().isCurrentMediaItemLive()) {
                                                getActivity().finish();
                                            } else {
                                                playerView.getPlayer().pause();
                                            }
                                        }
                                    }
                                };
                        getActivity().registerReceiver(hdmiReceiver,
                                new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
                    }

                    // Live, programme and live-event items load the external product by name,
                    // falling back to uvid when the name is empty. Any other type loads the
                    // overlay by uvid. Observation starts first, so the resulting emission is
                    // received.
                    boolean isPlayerActive = playbackItem.getType() == ContentType.LIVE ||
                            playbackItem.getType() == ContentType.PROGRAMME ||
                            playbackItem.getType() == ContentType.LIVE_EVENT;
                    observeExternalProducts();

                    if (isPlayerActive) {
                        viewModel.loadExternalProduct(TextUtils.isEmpty(playbackItem.getName()) ? playbackItem.getUvid() : playbackItem.getName());
                    } else {
                        viewModel.loadOverlayByUrl(playbackItem.getUvid());
                    }
                    // Removing the observer inside its own callback makes this setup run once per
                    // fragment.
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    private void openTrackSelector() {
        // This assumes the view's player is an ExoPlayer and that getTrackSelector() returns a
        // DefaultTrackSelector. Any other type throws ClassCastException.
        ExoPlayer player = (ExoPlayer) playerView.getPlayer();
        DefaultTrackSelector trackSelector = (DefaultTrackSelector) player.getTrackSelector();
        // Whether the item is live is captured before the dialog opens.
        boolean playing = player.isCurrentMediaItemLive();
        // The fragment itself is passed to the dialog as a callback, and the current rewind and
        // forward indexes preselect its tracks.
        TrackSelectionDialog dialog = new TrackSelectionDialog(getActivity(),
                trackSelector, player.getCurrentTracks(), viewModel.getResourceProvider(),
                viewModel.sharedPrefDataSource, rewindIndex, forwardIndex, this);
        dialog.show();

        // Only non-live items pause while the dialog is open and resume in resumePlayback on
        // dismiss; live streams keep playing behind it.
        if (!playing) {
            dialog.setOnDismissListener(this::resumePlayback);
            playerView.getPlayer().pause();
        }
    }

    private void onTrackButtonClicked(View view) {
        openTrackSelector();
    }

    private void onSecondaryTrackButtonClicked(View view) {
        openTrackSelector();
    }

    private void resumePlayback(DialogInterface dialogInterface) {
        playerView.getPlayer().play();
    }

    @Override
    protected void applyTrackIndexes(int rewindIndex, int forwardIndex) {
        this.rewindIndex = rewindIndex;
        this.forwardIndex = forwardIndex;
        trackButton.setVisibility(rewindIndex > -1 ? View.VISIBLE : View.GONE);
        secondaryTrackButton.setVisibility(forwardIndex > -1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Packs a PlaybackItem built from the show, the resume position in seconds and the series
     * fields under "EXTRA_VOD", and the play-next list under "EXTRA_PLAY_NEXT".
     */
    public static PlayerTvFragment newInstance(ShowUiModel show, ArrayList playNextList,
                                               long resumePositionSec, String seriesUuid,
                                               String seriesVideoUuid, String seriesTitle) {
        PlayerTvFragment fragment = new PlayerTvFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_VOD", PlaybackItem.fromShowUiModelWithSeries(show, resumePositionSec, seriesUuid, seriesVideoUuid, seriesTitle));
        args.putParcelableArrayList("EXTRA_PLAY_NEXT", playNextList);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected PlayerViewModel createViewModel() {
        // Returns the injected field, which is null until the lifecycle callback has run.
        return viewModel;
    }

    /**
     * Returns true when the event is consumed. Key-down events close whichever layer is on top:
     * the controls, the ad overlay or the grid. Key-up events open, close or re-time the
     * channel-changer grid. Example on a live channel with everything hidden: the DPAD_UP press
     * returns false and its release opens the grid.
     */
    boolean handleKeyEvent(KeyEvent event, boolean down) {
        if (down) {
            if (controls.getVisibility() == View.VISIBLE) {
                // While the time bar has seek focus it receives the key directly. Otherwise the
                // key goes to hideController() and is consumed.
                if (timeBar.hasFocus()) {
                    return timeBar.onKeyDown(event.getKeyCode(), event);
                } else {
                    playerView.hideController();
                    return true;
                }
            } else if (errorPanel.getVisibility() == View.VISIBLE) {
                return false;
            } else if (overlayPanel.getVisibility() == View.VISIBLE) {
                // With the ad overlay showing, a key press signals ad playing on adPlayingSubject
                // and re-enables the controller.
                adPlayingSubject.onNext(true);
                playerView.setUseController(true);
                return true;
            }

            // channelChangerEnabled is tested first because sectionsGrid exists only once the
            // changer has been enabled.
            if (channelChangerEnabled && sectionsGrid.getVisibility() == View.VISIBLE) {
                hideSections();
                playerView.setUseController(true);
                return true;
            }
            return false;
        }

        // Show ChannelChanger
        if (playbackItem != null &&
                (playbackItem.getType() == ContentType.LIVE || playbackItem.getType() == ContentType.PROGRAMME) &&
                channelChangerEnabled &&
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP &&
                !playerView.isControllerFullyVisible()) {
            showSections();
            return true;
        }

        // Hide ChannelChanger
        if (channelChangerEnabled &&
                sectionsGrid.getVisibility() == View.VISIBLE &&
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            hideSections();
            playerView.setUseController(true);
            return true;
        }


        // Channel changer is visible - restart its hide timer
        if (channelChangerEnabled && sectionsGrid.getVisibility() == View.VISIBLE) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideSectionsRunnable, SECTION_LIST_HIDE_DELAY);
            return true;
        }

        if (overlayPanel.getVisibility() == View.VISIBLE) {
            return false;
        }

        // Falls through to showing the controller when seeking is allowed or a track button is
        // visible.
        dismissOverlays();
        return false;
    }

    public boolean dispatchControlsKeyEvent(KeyEvent event) {
        return controls.dispatchKeyEvent(event);
    }

    private void showSections() {
        // Scroll to the first selected item
        for (int i = 0; i < sectionAdapter.getItemList().size(); i++) {
            if (((PlayNextItem) sectionAdapter.getItemList().get(i)).isSelected()) {
                sectionsGrid.setSelectedPosition(i);
                break;
            }
        }

        // The controller is turned off while the grid is open and turned back on by the key paths
        // that hide it.
        playerView.setUseController(false);

        final TransitionSet transition = new TransitionSet()
                .addTarget(sectionsGrid)
                .addTransition(new Slide())
                .addTransition(new Fade());

        TransitionManager.beginDelayedTransition(playerView, transition);
        sectionsGrid.setVisibility(View.VISIBLE);
        handler.postDelayed(hideSectionsRunnable, SECTION_LIST_HIDE_DELAY);
    }


    public boolean isOverlayShowing() {
        // The grid test is guarded by channelChangerEnabled because sectionsGrid is null until the
        // changer has been enabled.
        return isSeekAllowed(playerView.getPlayer()) ||
                trackButton.getVisibility() == View.VISIBLE ||
                secondaryTrackButton.getVisibility() == View.VISIBLE ||
                (channelChangerEnabled && sectionsGrid.getVisibility() == View.VISIBLE);
    }

    public void dismissOverlays() {
        // Unlike isOverlayShowing, this check ignores the grid, so an open grid alone does not
        // lead to showController().
        if (!isSeekAllowed(playerView.getPlayer()) &&
                trackButton.getVisibility() != View.VISIBLE &&
                secondaryTrackButton.getVisibility() != View.VISIBLE) {
            return;
        }
        playerView.showController();
    }

    @Override
    protected void reportEvent(String eventName, PlaybackItem item) {
        // no-op
    }

    @Override
    protected void onMediaItemReady(PlaybackItem item, Player player) {
        // Live-like items configure the controls for live playback with seeking as reported by
        // isSeekAllowed. Other items use the VOD settings from the stored settings response.
        if (item.getType() == ContentType.LIVE ||
                item.getType() == ContentType.PROGRAMME ||
                item.getType() == ContentType.LIVE_EVENT) {
            controls.setLive(isSeekAllowed(player));
        } else {
            controls.setVod(viewModel.sharedPrefDataSource.getSettingsResponse().getAmazonSsaiVodSettings());
        }
    }

    @Override
    protected void onStreamReady(PlaybackItem item, Player player, PlayerStream stream) {
    }

    @Override
    protected BufferingListener getBufferingListener() {
        // The controls view receives buffering callbacks from the base class.
        return controls;
    }

    @Override
    protected void bindProductDetails(ExternalProductOverlayData externalProduct) {
        ConstraintLayout greyBox = rootView.findViewById(R.id.grey_box_overlay);

        // Part-payment header and amount are placed inside grey_box_overlay through
        // showOverlayText.
        showOverlayText(externalProduct.getPartPaymentHeader(), greyBox,
                R.id.part_payment_details);

        showOverlayText(externalProduct.getPartPayment(), greyBox,
                R.id.part_payments);
    }

    public void setAdsPlaying(boolean playing) {
        adsPlayer.setAdsPlaying(playing);
    }

    @Override
    protected boolean isTvDevice() {
        return true;
    }

    @Override
    protected void bindProductHeader(ExternalProductOverlayData externalProduct, boolean expandViews) {
        // The SKU and the five description lines are bound only when the views are not expanded;
        // the instant-buy text is bound in both cases with no container.
        if (!expandViews) {
            ConstraintLayout skuBox = rootView.findViewById(R.id.greyBoxTop);

            showOverlayText(externalProduct.getSkn(), skuBox, R.id.sku);

            showOverlayText(externalProduct.getDescription1(), skuBox, R.id.description_1);
            showOverlayText(externalProduct.getDescription2(), skuBox, R.id.description_2);
            showOverlayText(externalProduct.getDescription3(), skuBox, R.id.description_3);
            showOverlayText(externalProduct.getDescription4(), skuBox, R.id.description_4);
            showOverlayText(externalProduct.getDescription5(), skuBox, R.id.description_5);
        }

        showOverlayText(externalProduct.getInstantBuyText(), null, R.id.instant_buy);
    }

    @Override
    protected void bindProductPrice(ExternalProductOverlayData externalProduct) {
        ConstraintLayout greyBoxBottom = rootView.findViewById(R.id.greyBoxBottom);

        // Heading and sub-price are concatenated, with either one allowed to be empty, and the
        // whole string is struck through. Example: "Was " and "20.00" give a struck-out "Was
        // 20.00". The bottom box is made visible first.
        if (!TextUtils.isEmpty(externalProduct.getSubPrice1Heading()) ||
                !TextUtils.isEmpty(externalProduct.getSubPrice1())) {
            if (greyBoxBottom.getVisibility() != View.VISIBLE) {
                greyBoxBottom.setVisibility(View.VISIBLE);
            }

            TextView subPriceTV = rootView.findViewById(R.id.sub_price_1);
            subPriceTV.setVisibility(View.VISIBLE);

            String subPrice = (TextUtils.isEmpty(externalProduct.getSubPrice1Heading()) ? "" : externalProduct.getSubPrice1Heading())
                    + (TextUtils.isEmpty(externalProduct.getSubPrice1()) ? "" : externalProduct.getSubPrice1());
            SpannableString strSpan = new SpannableString(subPrice);
            strSpan.setSpan(new StrikethroughSpan(), 0, subPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            subPriceTV.setText(strSpan);
        }

        showOverlayText(externalProduct.getStrapText3(), greyBoxBottom,
                R.id.strap_3);

        TextView strap3TV = rootView.findViewById(R.id.strap_3);

        // Color.parseColor throws IllegalArgumentException for an unknown format, so a bad colour
        // is logged and the default tint stays.
        if (!TextUtils.isEmpty(externalProduct.getStrapColor3())) {
            try {
                strap3TV.setBackgroundTintList(ColorStateList.valueOf((Color.parseColor(externalProduct.getStrapColor3()))));
            } catch (IllegalArgumentException e) {
                Logger.log("Can't parse StrapColor3");
            }
        }

        // The price text colour is also applied as the text colour of strap 3.
        if (!TextUtils.isEmpty(externalProduct.getPriceTextColor())) {
            try {
                strap3TV.setTextColor(Color.parseColor(externalProduct.getPriceTextColor()));
            } catch (IllegalArgumentException e) {
                Logger.log("Can't parse PriceTextColor");
            }
        }

        if (!TextUtils.isEmpty(externalProduct.getPrice())) {
            if (greyBoxBottom.getVisibility() != View.VISIBLE) {
                greyBoxBottom.setVisibility(View.VISIBLE);
            }

            TextView priceTextView = rootView.findViewById(R.id.price);
            priceTextView.setVisibility(View.VISIBLE);

            StringBuilder priceTextBuilder = new StringBuilder();

            // The text is the price followed by a space. When postage is present, a line break and
            // "Delivery " come before it unless it already contains "delivery" in any case.
            // Example: "19.99" with "Free" gives "19.99 \nDelivery Free"; with "Free delivery" it
            // gives "19.99 \n Free delivery".
            priceTextBuilder.append(externalProduct.getPrice());
            priceTextBuilder.append(" ");

            if (externalProduct.getPostageAndHandling() != null) {
                if (!externalProduct.getPostageAndHandling().toLowerCase().contains("delivery")) {
                    priceTextBuilder.append("\nDelivery ");
                } else {
                    priceTextBuilder.append("\n ");
                }
                priceTextBuilder.append(externalProduct.getPostageAndHandling());
            }

            // The text is set as EDITABLE so applyPriceSpans can style the buffer in place before
            // it is set back on the view.
            priceTextView.setText(priceTextBuilder.toString(), TextView.BufferType.EDITABLE);
            Editable priceTextEditable = priceTextView.getEditableText();

            applyPriceSpans(priceTextEditable, externalProduct.getPriceTextColor());

            priceTextView.setText(priceTextEditable, TextView.BufferType.EDITABLE);
        }
    }

    @Override
    protected void bindProductFooter(ExternalProductOverlayData externalProduct,
                                     boolean expandViews) {
        // The call-now, order-now and logo images load only when the views are not expanded; the
        // instant-buy image loads in both cases.
        if (!expandViews) {
            loadOverlayImage(R.id.call_now_image, externalProduct.getCallNowImageUrl());
            loadOverlayImage(R.id.order_now_image, externalProduct.getOrderNowImageUrl());
            loadOverlayImage(R.id.logo_image, externalProduct.getLogoUrl());
        }

        loadOverlayImage(R.id.instant_buy_image, externalProduct.getInstantBuyImageUrl());
    }

    @Override
    protected void onPlaybackReady() {
        ViewGroup group = (ConstraintLayout) rootView.findViewById(R.id.external_overlay);
        if (group != null) {
            group.setVisibility(View.VISIBLE);
        }
    }

    public void onChannelChangerAvailable(boolean available) {
        // The changer is enabled only when the view model's data enables it and the caller reports
        // it available.
        ChannelChanger changer = viewModel.getChannelChangerData().getValue();

        channelChangerEnabled = changer != null && changer.getChannelChangerEnabled() && available;

        // The grid is built the first time the changer becomes enabled and is kept afterwards.
        if (channelChangerEnabled && sectionsGrid == null) {
            setupSectionsGrid();
        }

        // sectionsGrid is null until the changer has been enabled, so it is checked before
        // use.
        if (!channelChangerEnabled && sectionsGrid != null && sectionsGrid.getVisibility() == View.VISIBLE) {
            hideSections();
        }
    }

    /**
     * Only ACTION_DOWN is handled. Play/pause, rewind and fast-forward each move focus to a
     * different view, and other keys are ignored.
     */
    public void handleMediaKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    watermarkImage.requestFocus();
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    logoImage.requestFocus();
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    castIcon.requestFocus();
                    break;
            }
        }
    }

    protected void observeExternalProducts() {
        // Each product emission is cast and passed to showExternalProduct for as long as the view
        // lifecycle is active.
        viewModel.productData.observe(getViewLifecycleOwner(),
                (data) -> showExternalProduct((ExternalProductOverlayData) data));
    }

    private void showExternalProduct(ExternalProductOverlayData data) {
        // A new one-shot listener is added on each emission; it removes itself after the first
        // STATE_READY it sees.
        Player player = playerView.getPlayer();
        if (player != null) {
            player.addListener(new PlayerEventListener(this, player));
        }

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.external_overlay);
        // The overlay layout is inflated only into an empty container, so later emissions rebind
        // the same views instead of stacking new ones.
        if (group.getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_external_overlay_tv, group, true);
        }
        bindExternalProduct(data);
    }

    @Override
    public boolean hasServerSideAds() {
        return viewModel.supportsSeeking();
    }

    @Override
    protected boolean canResumeAfterAd() {
        // The base class is told playback does not resume after an ad.
        return false;
    }

    public boolean isInAdBreak() {
        // && binds tighter than ||, so the null check guards only the isPlayingAd call, and
        // supportsSeeking alone can make the result true.
        return viewModel.supportsSeeking() || playerView.getPlayer() != null && playerView.getPlayer().isPlayingAd();
    }
}
