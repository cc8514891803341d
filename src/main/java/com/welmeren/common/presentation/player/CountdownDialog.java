/*
 * Shows an up-next prompt titled with the next PlaybackItem, counts down once per second, then
 * tells a CountdownListener how it ended. onCreate fills the views from StringResources, starts an
 * Rx interval delivered on the main thread, and registers the click and dismiss handlers. The
 * interval's subscription lives in disposables, and the dismiss handler clears it, so closing the
 * dialog stops the timer. onComplete removes that dismiss handler before closing, so each showing
 * ends in onDismissRequested or onCountdownFinished, not both.
 */
package com.welmeren.common.presentation.player;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.helpers.StringResources;

import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.util.concurrent.TimeUnit;

import app.res.AppStrings;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

/**
 * Up-next prompt with a 60-second countdown. The confirm button or any other dismissal calls
 * onDismissRequested. Completion calls only onCountdownFinished.
 */
public class CountdownDialog extends AlertDialog {

    private final StringResources resourceProvider;
    private final CountdownListener listener;
    private final PlaybackItem playbackItem;

    private TextView titleView;
    private TextView countdownView;
    private Button confirmButton;
    /**
     * Holds the countdown subscription so onDialogDismissed can dispose it; clear() leaves the
     * group usable afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    protected CountdownDialog(Context context,
                              StringResources resourceProvider,
                              PlaybackItem playbackItem,
                              CountdownListener listener) {
        super(context, StyleIds.countdownDialogTheme);
        this.resourceProvider = resourceProvider;
        this.playbackItem = playbackItem;
        this.listener = listener;
    }

    private void onConfirmClicked(View button) {
        // Closing here runs onDialogDismissed through the dismiss listener set in onCreate, which
        // is how the button reaches onDismissRequested.
        dismiss();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        listener.onDismissRequested();
        // onComplete removes this listener before it dismisses, so completion does not also
        // resume.
        disposables.clear();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(LayoutIds.countdownDialog);

        titleView = findViewById(ViewIds.countdownTitle);
        countdownView = findViewById(ViewIds.countdownText);
        confirmButton = findViewById(ViewIds.countdownButton);

        titleView.setText(resourceProvider.getFormattedString(AppStrings.upNextTitle, playbackItem.getTitle()));
        countdownView.setText(resourceProvider.getString(AppStrings.countdownText));
        confirmButton.setText(resourceProvider.getString(AppStrings.countdownButton));

        // startWith(0L) emits 0 at once and interval emits 0, 1, 2 and so on a second apart, so 0
        // arrives twice; takeUntil passes the value 60, which lands about 61 seconds in, and then
        // completes.
        Observable
                .interval(1, TimeUnit.SECONDS)
                .startWith(0L)
                .takeUntil(elapsed -> elapsed >= 60L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object object) {
                        updateCountdown((Long) object);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        setOnDismissListener(null);
                        dismiss();
                        // Runs after dismiss, on the main thread because of observeOn.
                        listener.onCountdownFinished();
                    }

                    private void updateCountdown(Long elapsed) {
                        // Shows 60 minus elapsed: 60 for the first two seconds, then 59, down to 0
                        // on the final value 60.
                        countdownView.setText(resourceProvider.getFormattedString(AppStrings.countdownText,
                                60L - elapsed));
                    }
                });

        confirmButton.setOnClickListener(this::onConfirmClicked);

        setOnDismissListener(this::onDialogDismissed);
    }

    public interface CountdownListener {
        void onDismissRequested();

        void onCountdownFinished();
    }
}
