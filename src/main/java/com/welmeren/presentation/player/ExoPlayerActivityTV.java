/*
 * Starts and hosts TV video playback. Static entry points can put playback behind a parental PIN
 * flow and a rating confirmation dialog, then launch this activity with the show, its children as
 * a play-next list and optional endpoint, section and resume-time extras. onCreate reads those
 * extras and adds a PlayerTvFragment on first creation, and after recreation it attaches to the
 * restored fragment. dispatchKeyEvent sends remote keys to that fragment first, taking ad breaks,
 * seek permission and overlay visibility into account, before falling back to the default
 * dispatch. The player component built in injectDependencies is exposed through getComponent.
 */
package com.welmeren.presentation.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import app.auth.AuthFlowFragment;
import app.cards.BaseActivity;
import injection.ComponentLookup;
import app.databinding2.FrameContainerBinding;
import app.helpers.StringResources;
import app.auth2.AuthFlowViewModel;

import com.welmeren.R;
import com.welmeren.common.SSApplication;

import com.welmeren.common.presentation.models.ShowUiModel;

import java.util.ArrayList;
import java.util.Collections;

public class ExoPlayerActivityTV extends BaseActivity
    implements ComponentLookup.ComponentHolder {
  /**
   * With requiresPin the PIN entry step of AuthFlowFragment is shown first, and the launch follows
   * only if its callback reports a true result; a false result launches nothing.
   */
  public static void startPlayer(Context context, FragmentManager fm, StringResources resources, ShowUiModel vodModel, String sectionTitle, boolean requiresPin) {
    if (requiresPin) {
      AuthFlowFragment.showEntitlementsFlowNoPlan(fm, Collections.emptyList(), AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_ENTRY, (step, entitlementIds, result, pin) -> {
        if (result) {
          // The show's subtitle is passed as the dialog text; an empty subtitle skips the dialog.
          showConfirmDialog(context, resources, vodModel.getSubtitle(), () -> {
            Intent intent = new Intent(context, ExoPlayerActivityTV.class);
            intent.putExtra("EXTRA_VOD", vodModel);
            intent.putParcelableArrayListExtra("EXTRA_PLAY_NEXT", vodModel.children);
            // This path sets SECTION_TITLE but no endpoint, section id or resume time, so onCreate
            // reads null for those two strings and 0 for the timestamp.
            intent.putExtra("SECTION_TITLE", sectionTitle);
            context.startActivity(intent);
          });
        }
      });
      // Returning here keeps the non-PIN launch below from also running while the PIN flow is
      // open.
      return;
    }

    showConfirmDialog(context, resources, vodModel.getSubtitle(), () -> {
      Intent intent = new Intent(context, ExoPlayerActivityTV.class);
      intent.putExtra("EXTRA_VOD", vodModel);
      intent.putParcelableArrayListExtra("EXTRA_PLAY_NEXT", vodModel.children);
      intent.putExtra("SECTION_TITLE", sectionTitle);
      context.startActivity(intent);
    });
  }

  /**
   * Delegates to startPlaybackWithParams with empty endpoint and section id, so the player
   * receives "" rather than null for those extras.
   */
  public static void startPlaybackForResult(
      Activity activity,
      FragmentManager fragmentManager,
      StringResources resources,
      ShowUiModel vodModel,
      long timestamp,
      int requestCode,
      boolean requiresPin) {
      if (requiresPin) {
        AuthFlowFragment.showEntitlementsFlowNoPlan(fragmentManager, Collections.emptyList(), AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_ENTRY, (step, iapPlans, success, pin) -> {
          if (success) {
            // The PIN has already been entered, so it is not asked for again.
            startPlaybackWithParams(activity, fragmentManager, resources, "", "", vodModel, timestamp, requestCode, false);
          }
        });
    } else {
      // requiresPin is false in this branch, so no PIN flow is started.
      startPlaybackWithParams(activity, fragmentManager, resources, "", "", vodModel, timestamp, requestCode, requiresPin);
    }
  }

  /**
   * Like startPlayer, but launches for a result under requestCode and carries endpoint, section id
   * and the resume timestamp instead of a section title.
   */
  public static void startPlaybackWithParams(
      Activity activity,
      FragmentManager fragmentManager,
      StringResources resources,
      String endpointFromResponse,
      String sectionId,
      ShowUiModel vodModel,
      long timestamp,
      int requestCode,
      boolean requiresPin) {
    if (requiresPin) {
      AuthFlowFragment.showEntitlementsFlowNoPlan(fragmentManager, Collections.emptyList(), AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_ENTRY, (step, iapPlans, success, pin) -> {
        if (success) {
          showConfirmDialog(activity, resources, vodModel.getSubtitle(), () -> {
            Intent intent = new Intent(activity, ExoPlayerActivityTV.class);
            intent.putExtra("ENDPOINT_FROM_RESPONSE", endpointFromResponse);
            intent.putExtra("SECTION_ID", sectionId);
            intent.putExtra("EXTRA_VOD", vodModel);
            intent.putExtra("RESUME_PLAYBACK_TIMESTAMP", timestamp);
            intent.putParcelableArrayListExtra("EXTRA_PLAY_NEXT", vodModel.children);
            // The result comes back to the given activity's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
          });
        }
      });
    } else {
      showConfirmDialog(activity, resources, vodModel.getSubtitle(), () -> {
        Intent intent = new Intent(activity, ExoPlayerActivityTV.class);
        intent.putExtra("ENDPOINT_FROM_RESPONSE", endpointFromResponse);
        intent.putExtra("SECTION_ID", sectionId);
        intent.putExtra("EXTRA_VOD", vodModel);
        intent.putExtra("RESUME_PLAYBACK_TIMESTAMP", timestamp);
        intent.putParcelableArrayListExtra("EXTRA_PLAY_NEXT", vodModel.children);
        activity.startActivityForResult(intent, requestCode);
      });
    }
  }

  /**
   * Plays the finished download with the given id from the local cache; origin names the screen
   * that started it, for analytics.
   */
  public static void startDownload(Context context, String downloadId, String origin) {
    Intent intent = new Intent(context, ExoPlayerActivityTV.class);
    intent.putExtra("EXTRA_DOWNLOAD", downloadId);
    intent.putExtra("analyticsOrigin", origin);
    context.startActivity(intent);
  }

  /**
   * Gate in front of every launch from the static starters: onConfirm runs either at once or when
   * the agree button is pressed.
   */
  private static void showConfirmDialog(Context context, StringResources resources, String imageUrl, ConfirmCallback onConfirm) {
    // A null or empty subtitle leaves nothing to show, so playback starts without asking.
    if (TextUtils.isEmpty(imageUrl)) {
      onConfirm.onConfirm();
      return;
    }

    AlertDialog dialog = new AlertDialog.Builder(context, R.style.RatingDialog)
        .setView(R.layout.dialog_rating)
        .create();
    // The views below are looked up only after show, once the dialog's layout is in place.
    dialog.show();

    AppCompatTextView titleTv = dialog.findViewById(R.id.ratingDlgTitle);
    titleTv.setText(resources.getString(R.string.rating_dialog_title));
    AppCompatTextView descTv = dialog.findViewById(R.id.ratingDlgDescription);
    descTv.setText(imageUrl);
    AppCompatButton agreeBtn = dialog.findViewById(R.id.ratingDlgAgreeBtn);
    AppCompatButton cancelBtn = dialog.findViewById(R.id.ratingDlgCancelBtn);
    agreeBtn.setText(resources.getString(R.string.rating_dialog_agree));
    cancelBtn.setText(resources.getString(R.string.rating_dialog_cancel));

    // onConfirm runs before dismiss, so the launch is requested while the dialog is still up.
    agreeBtn.setOnClickListener(view -> {
          onConfirm.onConfirm();
          dialog.dismiss();
        }
    );
    // Cancel only dismisses; onConfirm never runs and nothing is launched.
    cancelBtn.setOnClickListener(view -> dialog.dismiss());
    // Focus starts on the agree button.
    agreeBtn.requestFocus();
  }

  private PlayerInjector playerComponent;
  private ShowUiModel showModel;
  /**
   * Replaced in onCreate by the EXTRA_PLAY_NEXT list, which is null when the intent has no such
   * extra, as with startDownload.
   */
  private ArrayList<ShowUiModel> playNextList = new ArrayList<>();

  /**
   * Null until onCreate assigns it; each use in dispatchKeyEvent checks for null first.
   */
  PlayerTvFragment playerFragment;
  private String endpointFromResponse;
  private String sectionId;
  private String sectionTitle;

  interface ConfirmCallback {
    void onConfirm();
  }

  @SuppressWarnings("deprecation")
  private ShowUiModel getShowFromIntent(Intent intent) {
    // From API 33 the typed overload is used; older versions fall back to the untyped one, which
    // the deprecation suppression covers.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return intent.getParcelableExtra("EXTRA_VOD", ShowUiModel.class);
    } else {
      return intent.getParcelableExtra("EXTRA_VOD");
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {

    // Back is folded into isUpDownKey, so it takes the first branch together with D-pad up and
    // down.
    boolean isBackKey = event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    boolean isUpDownKey = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || isBackKey;
    boolean isSkipKey = event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
    if (isUpDownKey) {
      // Up, down and back act only on key release; their ACTION_DOWN events skip the default
      // dispatch and return false.
      if (event.getAction() == KeyEvent.ACTION_UP) {
        boolean isAddBreak = false;
        boolean handled = false;

        // During an ad break the fragment is given neither the key nor the media-key fallback.
        if (playerFragment != null) {
          isAddBreak = playerFragment.isInAdBreak();
          if (!isAddBreak) {
            handled = playerFragment.handleKeyEvent(event, isBackKey);
          }

          if (!handled && !isAddBreak) {
            playerFragment.handleMediaKey(event);
          }
        }

        // Example: D-pad up released during an ad break returns true with no action, while back
        // during an ad break fails this test and reaches onBackPressed below.
        if ((isAddBreak && !isBackKey) || handled) {
          return true;
        } else if (isBackKey) {
          getOnBackPressedDispatcher().onBackPressed();
          return true;
        } else if (playerFragment != null && playerFragment.isOverlayShowing()) {
          return super.dispatchKeyEvent(event);
        }
      }
    } else if (isSkipKey && playerFragment != null && playerFragment.isSeekAllowedNow()) {
      // Skip keys act on press, unlike the up/down group; their release events return false.
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        boolean handled = false;
        if (playerFragment != null) {
          boolean isAddBreak = playerFragment.isInAdBreak();
          if (!isAddBreak) {
            handled = playerFragment.handleKeyEvent(event, isBackKey);
          }

          if (!handled && !isAddBreak) {
            handled = playerFragment.dispatchControlsKeyEvent(event);
          }

        }

        // Short-circuiting means super is asked only when the fragment did not handle the key.
        if (handled || super.dispatchKeyEvent(event)) {
          return true;
        }
      }
    } else {
      if (isBackKey) {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
      }

      // Any other key reaches the default dispatch only while the overlay is showing, and returns
      // false otherwise.
      if (playerFragment != null && playerFragment.isOverlayShowing()) {
        return super.dispatchKeyEvent(event);
      }
    }

    return false;
  }

  @Override
  public void injectDependencies() {
    // A new component is built from the application's AppComponent on each call and then injects
    // this activity; getComponent returns null until this has run.
    playerComponent = PlayerComponents.builder()
        .setModule(SSApplication.getAppComponent(this))
        .build();
    playerComponent.injectTvActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameContainerBinding binding = FrameContainerBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    Intent intent = getIntent();
    showModel = getShowFromIntent(intent);
    // May be null when the intent lacks EXTRA_PLAY_NEXT; it is passed to the fragment as is.
    playNextList = intent.getParcelableArrayListExtra("EXTRA_PLAY_NEXT");
    endpointFromResponse = intent.getStringExtra("ENDPOINT_FROM_RESPONSE");
    sectionId = intent.getStringExtra("SECTION_ID");
    sectionTitle = intent.getStringExtra("SECTION_TITLE");
    // Stays 0 unless the launch went through startPlaybackWithParams, the only starter that sets
    // this extra.
    long resumePlaybackTimestamp = 0;
    if (intent.hasExtra("RESUME_PLAYBACK_TIMESTAMP")) {
      resumePlaybackTimestamp = intent.getLongExtra("RESUME_PLAYBACK_TIMESTAMP", 0);
    }

    // The fragment is only added on first creation; after recreation the fragment manager restores
    // it. In that case playerFragment is looked up from the fragment manager so that key handling
    // reaches the restored fragment.
    if (savedInstanceState == null) {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      playerFragment = PlayerTvFragment.newInstance(showModel, playNextList, resumePlaybackTimestamp, endpointFromResponse, sectionId, sectionTitle);
      // Download id and analytics origin are copied into the fragment arguments; both are null
      // unless the activity was started by startDownload.
      playerFragment.getArguments().putString("EXTRA_DOWNLOAD", intent.getStringExtra("EXTRA_DOWNLOAD"));
      playerFragment.getArguments().putString("analyticsOrigin", intent.getStringExtra("analyticsOrigin"));
      supportFragmentManager
          .beginTransaction()
          .replace(
              R.id.frame_container,
              playerFragment)
          .commit();
    } else {
      playerFragment = (PlayerTvFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
  }

  @Override
  public PlayerInjector getComponent() {
    return playerComponent;
  }
}
