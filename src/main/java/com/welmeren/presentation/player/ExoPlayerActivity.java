package com.welmeren.presentation.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.helpers.StringResources;

import com.welmeren.common.presentation.player.model.PlaybackItem;

/**
 * The phone player. It hosts the same player fragment as the TV activity, but is handed an
 * already built PlaybackItem, which replaces the one the TV path builds from a ShowUiModel.
 */
public class ExoPlayerActivity extends ExoPlayerActivityTV {
  public static Intent createVodIntent(Context context, PlaybackItem item, String origin) {
    Intent intent = new Intent(context, ExoPlayerActivity.class);
    intent.putExtra("EXTRA_PLAYBACK_ITEM", item);
    intent.putExtra("analyticsOrigin", origin);
    return intent;
  }

  public static void startVod(Context context, PlaybackItem item, String origin) {
    context.startActivity(createVodIntent(context, item, origin));
  }

  /** The result comes back to the activity under requestCode when the player closes. */
  public static void startVodForResultWithWarning(Activity activity, StringResources resources, PlaybackItem item, String origin, int requestCode) {
    activity.startActivityForResult(createVodIntent(activity, item, origin), requestCode);
  }

  /** Plays the finished download with the given id from the local cache. */
  public static void startDownload(Context context, String downloadId, String origin) {
    Intent intent = new Intent(context, ExoPlayerActivity.class);
    intent.putExtra("EXTRA_DOWNLOAD", downloadId);
    intent.putExtra("analyticsOrigin", origin);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PlaybackItem item = getIntent().getParcelableExtra("EXTRA_PLAYBACK_ITEM");
    // The fragment's transaction has not run yet, so its arguments can still be changed here.
    if (savedInstanceState == null && item != null) {
      playerFragment.getArguments().putParcelable("EXTRA_VOD", item);
    }
  }
}
