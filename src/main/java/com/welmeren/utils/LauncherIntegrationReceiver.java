package com.welmeren.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmeren.presentation.amazonLive.LiveEpgSyncWorker;

/**
 * The launcher's integration: when the TV launcher asks for the app's channels, the live channel
 * guide sync is scheduled.
 */
public class LauncherIntegrationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LiveEpgSyncWorker.schedulePeriodicSync(context);
    }
}
