package disposables;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds a screen's subscriptions until it goes away; dispose() ends them all.
 */
public class DisposableBag {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Ends the subscriptions held so far; the bag stays usable.
     */
    public void clear() {
        disposables.clear();
    }

    public void dispose() {
        disposables.dispose();
    }
}
