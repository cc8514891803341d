/*
 * Subclasses register each Rx Disposable through addSubscription and reach the view through
 * getView. CompositeDisposable.clear disposes every registered subscription but leaves the
 * container open, so after a re-attach new subscriptions can be added.
 */
package com.welmeren.common.data.models.tvguide;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the presenter's subscriptions, which end when the view detaches.
 */
public abstract class BasePresenter implements MvpPresenter {

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private MvpView view;

    @Override
    public void attachView(MvpView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        subscriptions.clear();
    }

    /**
     * Returns null before attachView and after detachView, so callers check it before use.
     */
    protected MvpView getView() {
        return view;
    }

    protected void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }
}
