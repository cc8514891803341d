package com.welmeren.common.presentation.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welmeren.R;

import app.helpers.StringResources;

/**
 * Opens a stream that plays outside the app (external playback) in the app the system picks.
 */
public class PlayerLauncher {

    public void launch(Activity activity, String streamUrl, String streamId, StringResources strings) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(streamUrl)));
        } catch (ActivityNotFoundException e) {
            // No installed app can play this stream.
            Toast.makeText(activity, strings.getString(R.string.error_not_available_on_device), Toast.LENGTH_SHORT).show();
        }
    }
}
