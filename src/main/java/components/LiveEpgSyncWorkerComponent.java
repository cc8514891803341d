/*
 * Declares the live guide sync worker's injection, on top of the activity component.
 */
package components;

import app.di2.ActivityComponent;

import com.welmeren.presentation.amazonLive.LiveEpgSyncWorker;

/**
 * The EPG sync worker's component.
 */
public interface LiveEpgSyncWorkerComponent extends ActivityComponent {

    void inject(LiveEpgSyncWorker worker);
}
