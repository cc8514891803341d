/*
 * Lays out a custom player control overlay and switches it between live programme mode and
 * ad-break mode, and hosts a web view for overlay ads. onFinishInflate binds the child views by
 * id. It also attaches a scrub listener that blanks the transport buttons while scrubbing, and
 * sets up the ad web view with a navigation client and a JavaScript bridge. showLiveItem and
 * showAdBreak rewrite visibility, icons and the time bar mode, and set the inAdBreak flag that the
 * bridge reads before forwarding play and pause events. Showing and hiding goes through
 * controlsRoot with a fade, while this view itself is forced visible.
 */
package com.welmeren.presentation.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import com.bfbs.player.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings;
import com.welmeren.common.presentation.player.SsTimeBar;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import formatting.TimeFormatter;
import imageloading.ImageLoader;
import localization.AppStrings;

import org.joda.time.DateTime;

public class SsPlayerControls extends PlayerControlView {

    private ConstraintLayout controlsRoot;
    private TextView captionsButton;
    private MediaRouteButton castButton;
    private ImageView programImage;
    private TextView titleView;
    private TextView subTitleView;
    private TextView liveChannelsButton;
    private TextView liveLabel;
    private View timeBarPlaceholder;
    private ImageView playPauseButton;
    private ImageView fastForwardButton;
    private ImageView rewindButton;
    private ImageView playButton;
    private SsTimeBar timeBar;
    private ImageView closeButton;
    /**
     * Set true by showAdBreak and false by showLiveItem; JsBridge forwards "play" and "pause" only
     * while it is true, and forwards "click" regardless.
     */
    private boolean inAdBreak;
    private WebView overlayAdWebView;
    /**
     * Set through setOnOverlayAdClickListener; JsBridge calls it directly, so it has to be set
     * before the ad page emits any event.
     */
    private OverlayAdListener overlayAdListener;
    private View positionView;
    private View durationView;

    public SsPlayerControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the rewind, fast-forward, play and pause constraints on a clone of the current
     * layout. Only the edges cleared here are re-connected below, so the other edges of these
     * views keep their layout values. Callers pass showScrubBar as isLive. Nothing changes on
     * screen until applyTo runs at the end.
     */
    private void applyCenterConstraints(boolean isLive) {
        ConstraintSet set = new ConstraintSet();
        set.clone(controlsRoot);
        set.clear(R.id.exo_rew, ConstraintSet.START);
        set.clear(R.id.exo_rew, ConstraintSet.END);
        set.clear(R.id.exo_ffwd, ConstraintSet.START);
        set.clear(R.id.exo_ffwd, ConstraintSet.END);
        set.clear(R.id.exo_play, ConstraintSet.TOP);
        set.clear(R.id.exo_play, ConstraintSet.BOTTOM);
        set.clear(R.id.exo_pause, ConstraintSet.TOP);
        set.clear(R.id.exo_pause, ConstraintSet.BOTTOM);

        if (!isLive) {
            // Anchor the buttons outside the root so they move off screen
            set.connect(R.id.exo_rew, ConstraintSet.END, R.id.player_controls_root, ConstraintSet.START, 0);
            set.connect(R.id.exo_ffwd, ConstraintSet.START, R.id.player_controls_root, ConstraintSet.END, 0);
            set.connect(R.id.exo_play, ConstraintSet.TOP, R.id.player_controls_root, ConstraintSet.BOTTOM, 0);
            set.connect(R.id.exo_pause, ConstraintSet.TOP, R.id.player_controls_root, ConstraintSet.BOTTOM, 0);
        } else {
            // Rewind spans root start to placeholder start and fast-forward spans placeholder end
            // to root end, so both centre on either side of it while play and pause centre
            // vertically on it.
            set.connect(R.id.exo_rew, ConstraintSet.END, R.id.center_placeholder, ConstraintSet.START, 0);
            set.connect(R.id.exo_rew, ConstraintSet.START, R.id.player_controls_root, ConstraintSet.START, 0);

            set.connect(R.id.exo_ffwd, ConstraintSet.START, R.id.center_placeholder, ConstraintSet.END, 0);
            set.connect(R.id.exo_ffwd, ConstraintSet.END, R.id.player_controls_root, ConstraintSet.END, 0);

            set.connect(R.id.exo_play, ConstraintSet.TOP, R.id.center_placeholder, ConstraintSet.TOP, 0);
            set.connect(R.id.exo_play, ConstraintSet.BOTTOM, R.id.center_placeholder, ConstraintSet.BOTTOM, 0);

            set.connect(R.id.exo_pause, ConstraintSet.TOP, R.id.center_placeholder, ConstraintSet.TOP, 0);
            set.connect(R.id.exo_pause, ConstraintSet.BOTTOM, R.id.center_placeholder, ConstraintSet.BOTTOM, 0);
        }


        set.applyTo(controlsRoot);
    }

    public void cancelScrub() {
        timeBar.stopScrubbing();
    }

    /**
     * After the base hide, setControlsVisibility fades controlsRoot to GONE but sets this view
     * back to VISIBLE, so only the inner root disappears.
     */
    @Override
    public void hide() {
        super.hide();
        setControlsVisibility(GONE);
    }

    /**
     * Reads the inner root rather than this view, because setControlsVisibility leaves this view
     * VISIBLE even when the controls are hidden.
     */
    @Override
    public boolean isVisible() {
        return controlsRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * TextUtils.isEmpty handles null before Uri.parse runs; a null, empty or non-http(s) value
     * hides the web view but does not clear the page already loaded in it.
     */
    public void loadOverlayAd(String adUrl) {
        if(!TextUtils.isEmpty(adUrl) && isWebUrl(adUrl)) {
            overlayAdWebView.setVisibility(VISIBLE);
            overlayAdWebView.loadUrl(adUrl);
        } else {
            overlayAdWebView.setVisibility(GONE);
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /*
        Used for showing normal content, not ad breaks
     */
    public void showLiveItem(PlaybackItem program, boolean showScrubBar) {
        inAdBreak = false;
        programImage.setVisibility(View.VISIBLE);
        // With showScrubBar false, the transport buttons are anchored outside the root.
        applyCenterConstraints(showScrubBar);
        timeBarPlaceholder.setVisibility(View.GONE);
        liveLabel.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(R.drawable.ic_stop_button56dp);

        // INVISIBLE rather than GONE keeps the time bar's space in the layout when the scrub bar
        // is off.
        int visibility = showScrubBar ? View.VISIBLE : View.INVISIBLE;
        timeBar.setVisibility(visibility);
        timeBar.setClickable(showScrubBar);
        durationView.setVisibility(View.GONE);
        positionView.setVisibility(View.GONE);

        setTitle(program.getTitle());
        DateTime start = program.getStartTime();
        DateTime end = program.getEndTime();
        // Only a complete start and end pair is formatted as a range; otherwise the subtitle is
        // blanked so the previous programme's range is not left behind.
        if (start != null && end != null) {
            setSubTitle(TimeFormatter.formatRange(start, end));
        } else {
            setSubTitle("");
        }

        setImage(program.getImageUrl());
        timeBar.setLiveMode(showScrubBar, true);
    }

    /*
        Used for showing ad breaks
     */
    public void showAdBreak(PlaybackItem program, AmazonSsaiVodSettings settings) {
        // Enables the bridge's play and pause forwarding for the duration of the break.
        inAdBreak = true;

        programImage.setVisibility(View.GONE);
        timeBarPlaceholder.setVisibility(View.GONE);
        liveLabel.setVisibility(View.GONE);

        setTitle(program.getTitle());
        playPauseButton.setImageResource(R.drawable.ic_player_pausebutton56dp);

        timeBar.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.VISIBLE);
        positionView.setVisibility(View.VISIBLE);
        timeBar.setLiveMode(false, true);

        // The reference comparison also treats a null setting as not visible. When the check
        // fails, marker colours from an earlier break stay on the time bar.
        if(Boolean.TRUE == settings.getAdsCuePointsVisible()) {
            timeBar.setAdMarkerColor(settings.unplayedCuePointColour());
            timeBar.setPlayedAdMarkerColor(settings.playedCuePointColour());
        }
    }

    /**
     * Makes the button visible with zero padding and hands it back to the caller; nothing in this
     * class hides it again.
     */
    public MediaRouteButton showCastButton() {
        castButton.setVisibility(View.VISIBLE);
        castButton.setPadding(0, 0, 0, 0);
        return castButton;
    }

    /**
     * The listener is removed whenever the button is hidden or no listener is given, so a hidden
     * button never keeps an earlier handler.
     */
    public void setCaptionsButton(boolean visible, OnClickListener listener) {
        captionsButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        if(visible && listener != null) {
            captionsButton.setOnClickListener(listener);
        } else {
            captionsButton.setOnClickListener(null);
        }
    }

    /**
     * Same visibility and listener rule as setCaptionsButton.
     */
    public void setLiveChannelsButton(boolean visible, OnClickListener listener) {
        liveChannelsButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        if(visible && listener != null) {
            liveChannelsButton.setOnClickListener(listener);
        } else {
            liveChannelsButton.setOnClickListener(null);
        }
    }

    /**
     * Depends on onFinishInflate having bound the three views.
     */
    public void localizeControls(AppStrings strings) {
        liveChannelsButton.setText(strings.getString(R.string.player_live_channels_button));
        captionsButton.setText(strings.getString(R.string.player_audio_and_subtitles_button));
        liveLabel.setText(strings.getString(R.string.label_live_text));
    }

    /**
     * The transition has to begin before the visibility change so TransitionManager can animate
     * it: a 200 ms accelerating fade, with any value other than VISIBLE fading out.
     */
    public void setControlsVisibility(int visibility) {
        int animationMode = (visibility == View.VISIBLE) ? Fade.IN : Fade.OUT;
        TransitionManager.beginDelayedTransition(controlsRoot, new Fade(animationMode)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(200));
        controlsRoot.setVisibility(visibility);
        // Keeping the outer view visible limits hiding to controlsRoot, so the fade-out stays
        // visible while it plays.
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        // The public methods below use these fields without null checks, so every id here has to
        // exist in the inflated layout.
        super.onFinishInflate();
        controlsRoot = findViewById(R.id.player_controls_root);
        captionsButton = findViewById(R.id.captions_btn);
        liveChannelsButton = findViewById(R.id.liveChannels);
        castButton = findViewById(R.id.chromeCastButton);
        programImage = findViewById(R.id.controllerCurrentProgramImage);
        titleView = findViewById(R.id.controllerTitle);
        subTitleView = findViewById(R.id.controllerSubTitle);
        liveLabel = findViewById(R.id.controlsLiveLabel);
        timeBarPlaceholder = findViewById(R.id.timebarPlaceholderProgress);
        playPauseButton = findViewById(R.id.exo_pause);
        fastForwardButton = findViewById(R.id.exo_ffwd);
        rewindButton = findViewById(R.id.exo_rew);
        playButton = findViewById(R.id.exo_play);
        closeButton = findViewById(R.id.playerClose);
        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);

        timeBar = findViewById(R.id.exo_progress);
        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                // Zero alpha hides play and pause without changing their layout. The skip
                // drawables are removed. The time bar receives the player's content position at
                // the moment scrubbing starts.
                playPauseButton.setImageAlpha(0);
                playButton.setImageAlpha(0);
                fastForwardButton.setImageDrawable(null);
                rewindButton.setImageDrawable(null);
                SsPlayerControls.this.timeBar.setCurrentPlayerPosition(getPlayer().getContentPosition());
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Restores full alpha and fixed skip icons; the icons are set from resources, not
                // from whatever drawables were present before scrubbing.
                playPauseButton.setImageAlpha(255);
                playButton.setImageAlpha(255);
                fastForwardButton.setImageResource(R.drawable.ic_skip_forwards);
                rewindButton.setImageResource(R.drawable.ic_skip_backwards);
            }
        });

        overlayAdWebView = findViewById(R.id.overlayAd);
        // JavaScript must be enabled for the ad page to reach the bridge. Window opening and
        // multiple windows are allowed, while file and content access are off.
        overlayAdWebView.getSettings().setJavaScriptEnabled(true);
        overlayAdWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        overlayAdWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        overlayAdWebView.getSettings().setAllowFileAccess(false);
        overlayAdWebView.getSettings().setAllowContentAccess(false);
        overlayAdWebView.getSettings().setSupportMultipleWindows(true);

        // A transparent background lets the video show through the parts of the ad layer the page
        // leaves empty.
        overlayAdWebView.setBackgroundColor(Color.TRANSPARENT);
        overlayAdWebView.setWebViewClient(new OverlayWebViewClient());
        // Exposes JsBridge to page script as the global SourceInterface, so pages call
        // SourceInterface.emit(type, data).
        overlayAdWebView.addJavascriptInterface(new JsBridge(), "SourceInterface");
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setOnOverlayAdClickListener(OverlayAdListener listener) {
        overlayAdListener = listener;
    }

    public void setSubTitle(String subtitle) {
        subTitleView.setText(subtitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setImage(String imageUrl) {
        ImageLoader.with(this)
                .load(imageUrl)
                .into(programImage);
    }

    /**
     * Only defers to the base class and leaves controlsRoot alone, so controls hidden by hide need
     * setControlsVisibility(VISIBLE) to reappear.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Both overloads return true, so the WebView never navigates on its own. http(s) links are
     * loaded back into the overlay and links with any other scheme are dropped. The String
     * overload serves older platform versions.
     */
    class OverlayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request) {
            // Keep any web navigation inside the overlay web view
            String url = request.getUrl().toString();
            if (isWebUrl(url)) {
                overlayAdWebView.loadUrl(url);
            }
            return true;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                overlayAdWebView.loadUrl(url);
            }
            return true;
        }
    }

    // This bridge exposes the event firing methods to javascript
    private class JsBridge {
        /**
         * Only annotated methods are callable from page script. The WebView invokes them on a
         * background thread, so the listener callbacks arrive off the main thread.
         */
        @JavascriptInterface
        public void emit(final String type, final String data) {
            // this method is accessed by a webview within javascript
            if("click".equals(type)) {
                // Event types other than the three checked here are ignored.
                overlayAdListener.onAdClick();
            } else if("play".equals(type) && inAdBreak) {
                overlayAdListener.onAdPlay();
            }  else if("pause".equals(type) && inAdBreak) {
                overlayAdListener.onPause();
            }
        }
    }

    /**
     * Receives the events JsBridge forwards; onPause corresponds to the "pause" event type.
     */
    public interface OverlayAdListener {
        void onAdClick();
        void onAdPlay();
        void onPause();
    }
}
