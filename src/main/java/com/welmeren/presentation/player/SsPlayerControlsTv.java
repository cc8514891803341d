/*
 * Extends the media3 player control view for TV with restart, next, rewind and fast-forward
 * buttons bound in onFinishInflate, and routes the media-next key to the next button and other
 * media keys to the time bar first. The seeking flag is set when rewind or fast-forward is pressed
 * and is read and written through the BufferingListener methods. setLive and setVod switch the
 * visibility of the button groups, and setVod also applies ad cue point colours.
 */
package com.welmeren.presentation.player;

import androidx.media3.ui.PlayerControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welmeren.R;
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings;
import com.welmeren.common.presentation.player.BasePlayerFragment;
import com.welmeren.common.presentation.player.SsTimeBar;

public class SsPlayerControlsTv extends PlayerControlView implements
    BasePlayerFragment.BufferingListener {
  private NextClickListener nextListener;
  private SeekButtonListener seekListener;
  /**
   * Set to true by the rewind and fast-forward buttons but not by restart; cleared only through
   * setBufferingActive(false).
   */
  private boolean seeking = false;
  private ImageButton nextButton;
  private ImageView rewindButton;
  private ImageView fastForwardButton;
  private ImageButton restartButton;
  private View primaryControls;
  private View secondaryControls;
  private SsTimeBar timeBar;

  @SuppressWarnings("unused")
  public SsPlayerControlsTv(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void onRestartClick(View v) {
    if (getPlayer() != null) {
      getPlayer().seekToDefaultPosition();
    }
  }

  /**
   * setOnNextClickListener has to be called before the next button can be clicked.
   */
  private void onNextClick(View v) {
    nextListener.onNextClick();
  }

  /**
   * seekListener is told before the seek is issued; seekBack moves by the player's configured back
   * increment.
   */
  private void onRewindClick(View v) {
    if (getPlayer() != null) {
      seeking = true;
      if (seekListener != null) {
        seekListener.onSeek();
      }
      getPlayer().seekBack();
    }
  }

  private void onFastForwardClick(View v) {
    if (getPlayer() != null) {
      seeking = true;
      if (seekListener != null) {
        seekListener.onSeek();
      }
      getPlayer().seekForward();
    }
  }

  /**
   * A disabled button is dimmed to a third of full opacity as well as made unclickable.
   */
  public void setNextEnabled(boolean enabled) {
    if (enabled) {
      nextButton.setEnabled(true);
      nextButton.setAlpha(1f);
    } else {
      nextButton.setEnabled(false);
      nextButton.setAlpha(0.33f);
    }
  }

  @Override
  public boolean dispatchMediaKeyEvent(KeyEvent event) {
    boolean isNextKey = event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT;
    // Media-next is consumed on press even when the button is disabled, so it never reaches the
    // default handling; its release falls through to the time bar below.
    if (event.getAction() == KeyEvent.ACTION_DOWN && isNextKey) {
      if (nextButton.isEnabled()) {
        nextButton.performClick();
      }
      return true;
    }

    // The time bar gets every other media key first, and the base class only if the time bar does
    // not handle it.
    View timeBar = findViewById(R.id.exo_progress);
    return timeBar.dispatchKeyEvent(event) || super.dispatchMediaKeyEvent(event);
  }

  @Override
  public void setBufferingActive(boolean active) {
    this.seeking = active;
  }

  @Override
  public boolean isBufferingActive() {
    return seeking;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    restartButton = findViewById(R.id.ss_player_controls_restart_button);
    nextButton = findViewById(R.id.ss_player_controls_next_button);
    rewindButton = findViewById(R.id.ss_player_controls_rewind_button);
    fastForwardButton = findViewById(R.id.ss_player_controls_fast_forward_button);
    primaryControls = findViewById(R.id.ss_player_controls_primary_container);
    secondaryControls = findViewById(R.id.ss_player_controls_secondary_container);
    timeBar = findViewById(R.id.exo_progress);

    restartButton.setOnClickListener(this::onRestartClick);
    // The next button starts disabled until setNextEnabled(true) is called.
    setNextEnabled(false);
    nextButton.setOnClickListener(this::onNextClick);
    rewindButton.setOnClickListener(this::onRewindClick);
    fastForwardButton.setOnClickListener(this::onFastForwardClick);

    // Replaces the listener set above: restarting seeks back to the start.
    restartButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getPlayer() != null) {
          if (seekListener != null) {
            seekListener.onSeek();
          }
          getPlayer().seekTo(0L);
        }
      }
    });
  }

  /**
   * Passing false hides restart, next and both control containers; true shows them all.
   */
  public void setLive(boolean isLive) {
    restartButton.setVisibility(isLive ? VISIBLE : GONE);
    nextButton.setVisibility(isLive ? VISIBLE : GONE);
    primaryControls.setVisibility(isLive ? VISIBLE : GONE);
    secondaryControls.setVisibility(isLive ? VISIBLE : GONE);
  }

  void setOnButtonSeekListener(SeekButtonListener listener) {
    this.seekListener = listener;
  }

  public void setOnNextClickListener(NextClickListener nextListener) {
    this.nextListener = nextListener;
  }

  public void setVod(AmazonSsaiVodSettings amazonSsaiVodSettings) {
    restartButton.setVisibility(VISIBLE);
    nextButton.setVisibility(VISIBLE);
    primaryControls.setVisibility(VISIBLE);
    secondaryControls.setVisibility(VISIBLE);

    // Boolean.TRUE.equals treats a null flag as false, so the time bar's current marker colours
    // stay in place.
    if (Boolean.TRUE.equals(amazonSsaiVodSettings.getAdsCuePointsVisible())) {
      timeBar.setAdMarkerColor(amazonSsaiVodSettings.unplayedCuePointColour());
      timeBar.setPlayedAdMarkerColor(amazonSsaiVodSettings.playedCuePointColour());
    }
  }

  interface SeekButtonListener {

    void onSeek();
  }

  public interface NextClickListener {
    void onNextClick();
  }
}
