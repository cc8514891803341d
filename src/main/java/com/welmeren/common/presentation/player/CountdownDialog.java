package com.welmeren.common.presentation.player;

import Q7.n_2;
import Q7.t_2;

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
 * Up-next prompt with a 60-second countdown. The confirm button or any dismissal calls
 * onDismissRequested. Completion also calls onCountdownFinished.
 */
public class CountdownDialog extends AlertDialog {

    private final StringResources resourceProvider;
    private final CountdownListener listener;
    private final PlaybackItem playbackItem;

    private TextView titleView;
    private TextView countdownView;
    private Button confirmButton;
    private T7.a_2 disposables = new T7.a_2();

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
        // Only dismisses. The listener is reached through the dismiss listener set in onCreate.
        dismiss();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        listener.onDismissRequested();
        // This runs on every dismissal, including the one in onComplete. So completion calls both
        // listener methods.
        disposables.d();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(LayoutIds.countdownDialog);

        titleView = findViewById(ViewIds.countdownTitle);
        countdownView = findViewById(ViewIds.countdownText);
        confirmButton = findViewById(ViewIds.countdownButton);

        titleView.setText(resourceProvider.getFormattedString(AppStrings.upNextTitle, playbackItem.getTitle()));
        // Placeholder text, formatted without a number, until the first tick arrives.
        countdownView.setText(resourceProvider.getString(AppStrings.countdownText));
        confirmButton.setText(resourceProvider.getString(AppStrings.countdownButton));

        // startWith(0) and the first interval tick both emit 0, so 60 shows twice. The count
        // reaches 60 after about 61 s. takeUntil passes that item on before completing.
        n_2
                .interval(1, TimeUnit.SECONDS)
                .startWith(0L)
                .takeUntil(elapsed -> elapsed >= 60L)
                .observeOn(S7.a_2.a())
                .subscribe(new t_2() {
                    @Override
                    public void onSubscribe(T7.b_2 disposable) {
                        disposables.a(disposable);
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
                        dismiss();
                        listener.onCountdownFinished();
                    }

                    private void updateCountdown(Long elapsed) {
                        // Remaining seconds are 60 minus elapsed, e.g. 45 elapsed shows 15.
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
