/*
 * Gives access to app-wide state: a settable entry state, the current activity, foreground status
 * and the app context. Two Kotlin suspend methods, seen from Java with a Continuation parameter,
 * resume with a Boolean. Activity and application lifecycle handlers are registered and
 * unregistered in matching add and remove pairs.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Context;

import kotlin.coroutines.Continuation;

public interface AppStateProvider {


    public abstract void setEntryState(EntryState entryState);

    public abstract EntryState getEntryState();

    public abstract Activity getCurrent();

    public abstract boolean isInForeground();

    public abstract Object waitUntilSystemConditionsAvailable(Continuation<? super Boolean> continuation);

    public abstract Object waitUntilActivityReady(Continuation<? super Boolean> continuation);

    public abstract Context getAppContext();

    public abstract void addActivityLifecycleHandler(ActivityLifecycleHandler activityLifecycleHandler);

    public abstract void removeActivityLifecycleHandler(ActivityLifecycleHandler activityLifecycleHandler);

    public abstract void addApplicationLifecycleHandler(ApplicationLifecycleHandler applicationLifecycleHandler);

    public abstract void removeApplicationLifecycleHandler(ApplicationLifecycleHandler applicationLifecycleHandler);
}
