/*
 * Drives the splash screen from the start-up presenter's LiveData. Each visibility-flag emission
 * calls proceed(), while the subscription and update flags go to the two abstract handlers that
 * subclasses implement. Image loading is initialised off the main thread in onCreate, and each
 * onStart begins a deep-link session with the current intent's data.
 */
package app.startup;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import android.content.Intent;
import android.os.Bundle;

import app.cards.BaseActivity;
import app.deeplinks.DeepLinkSession;
import app.callbacks.CallbackHolder;
import app.images.ImageLoader;

public abstract class BaseSplashActivity extends BaseActivity {

    protected Intent intent = null;

    private void onFlagChanged(Boolean ready) {
        // The emitted value is ignored, so a false emission also proceeds.
        proceed();
    }

    private Integer initAnalytics() {
        ImageLoader.getInstance(BaseSplashActivity.this).init();

        // fromCallable needs a non-null result, so a placeholder value is returned.
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.intent = getIntent();

        getPresenter().getVisibilityFlag().observe(this, ready -> onFlagChanged((Boolean) ready));
        getPresenter().getSubscriptionRequired().observe(this, required -> onSubscriptionRequired((Boolean) required));
        getPresenter().getUpdateAvailable().observe(this, available -> onUpdateAvailable((Boolean) available));

        Observable.fromCallable(() -> initAnalytics())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    protected void onStart() {
        super.onStart();

        DeepLinkSession.INSTANCE.start(this, (getIntent() != null)
                        ? getIntent().getData()
                        : null,
                new BranchLinkListener(this));

        // Hands a new listener instance to the default callback handler on every onStart.
        CallbackHolder.Companion.checkCallback(new ActivityEventListener(this));
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // Replacing the stored intent lets the next onStart read the new link data. The session is
        // reinitialised only when the force-new-session extra is present and true.
        setIntent(i);
        if (i != null && i.hasExtra("branch_force_new_session") && i.getBooleanExtra("branch_force_new_session", false)) {
            DeepLinkSession.INSTANCE.reinit(this);

        }
    }

    protected abstract BaseStartupPresenter getPresenter();

    protected abstract void proceed();

    protected abstract void onSubscriptionRequired(boolean ready);

    protected abstract void onUpdateAvailable(boolean ready);
}
