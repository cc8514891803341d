package app.payment;

import io.reactivex.Observable;

/**
 * The app's side of the store's billing: it finishes purchases once the server has their receipt.
 * The store here has no purchases of its own, so nothing is ever waiting to be finished.
 */
public final class PaymentLauncher {

    private static final PaymentLauncher INSTANCE = new PaymentLauncher();

    private PaymentLauncher() {
    }

    public static PaymentLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes the store purchase with this token; the result says whether one was cleared.
     */
    public Completion process(String purchaseToken) {
        return new Completion(false);
    }

    /**
     * The outcome of finishing a purchase.
     */
    public static final class Completion {
        private final boolean cleared;

        Completion(boolean cleared) {
            this.cleared = cleared;
        }

        public Observable<Boolean> asObservable() {
            return Observable.just(cleared);
        }
    }
}
