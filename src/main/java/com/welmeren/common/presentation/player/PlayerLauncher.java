package com.welmeren.common.presentation.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.helpers.StringResources;

/**
 * Opens a stream that plays outside the app (external playback) in the app the system picks.
 */
public class PlayerLauncher {

    public void launch(Activity activity, String streamUrl, String streamId, StringResources strings) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(streamUrl)));
    }
}
