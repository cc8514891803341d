package com.welmeren.common.data.models.tvguide;

/**
 * A presenter that a view attaches to and detaches from.
 */
public interface MvpPresenter {

    void attachView(MvpView view);

    void detachView();
}
