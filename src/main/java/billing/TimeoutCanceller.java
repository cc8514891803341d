/*
 * When run, cancels the held future with interruption if it has neither finished nor been
 * cancelled, logs a warning, then runs the optional callback.
 */
package billing;

import android.util.Log;

import java.util.concurrent.Future;

public final class TimeoutCanceller implements Runnable {
    public final Future future;
    public final Runnable runnable;

    public TimeoutCanceller(Future future, Runnable runnable) {
        this.future = future;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        Future future = this.future;
        // A done or cancelled future is skipped, so running this again after a cancel does nothing
        // and the callback is not repeated.
        if (!future.isDone() && !future.isCancelled()) {

            Runnable runnable = this.runnable;
            future.cancel(/* mayInterruptIfRunning= */ true);
            Log.w("BillingClient", "Async task is taking too long, cancel it!");
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
