/*
 * Forwards every activity result to ActivityResultHandler.handleResult, ignoring the request code,
 * result code and intent.
 */
package app.helpers;

import android.content.Intent;

import callbacks.ActivityResultHandler;

public abstract class ActivityResults {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultHandler.handleResult();
    }
}
