package sync;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.json.JSONException;

/**
 * A unit of sync work. Seen from Java, execute is a suspending call, so it takes the caller's
 * continuation as an extra parameter.
 */
public interface SyncOperation {
    /**
     * Execute the operation for the given changes.
     *
     * @param changes  the changes to process
     * @param continuation the {@link Continuation} of the currently executing coroutine.
     * @return {@link SyncOutcome} for the result of the operation, or {@code COROUTINE_SUSPENDED} if it is suspended
     */
    Object execute(List<? extends ActivityStartUpBinding> changes, Continuation<? super SyncOutcome> continuation) throws JSONException;

    List<String> getOperations();
}
