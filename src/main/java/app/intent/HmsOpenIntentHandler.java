/*
 * Handles a notification open intent for an activity as a Kotlin suspend function called from
 * Java.
 */
package app.intent;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface HmsOpenIntentHandler {
    public abstract Object handleHMSNotificationOpenIntent(Activity activity, Intent intent, Continuation<? super Unit> continuation);
}
