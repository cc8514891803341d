/*
 * Processes an intent from a context; as a Kotlin suspend function, it returns either its result
 * or a suspension marker.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface IntentProcessor {
    public abstract Object processFromContext(Context context, Intent intent, Continuation<? super Unit> continuation);
}
