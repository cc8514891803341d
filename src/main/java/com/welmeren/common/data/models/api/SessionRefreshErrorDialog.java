/*
 * Shows a themed dialog telling the user a session refresh failed, with one confirm button. Its
 * texts come from the StringResources passed in. However the dialog closes, it ends by calling the
 * ConfirmationListener, which must be non-null.
 */
package com.welmeren.common.data.models.api;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.helpers.StringResources;

import app.res.AppStrings;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

public class SessionRefreshErrorDialog extends AlertDialog {

    private final ConfirmationListener confirmationListener;
    private final StringResources resourceProvider;

    public SessionRefreshErrorDialog(Context activity, StringResources resourceProvider, ConfirmationListener confirmationListener) {
        super(activity, StyleIds.dialogTheme);
        this.resourceProvider = resourceProvider;
        this.confirmationListener = confirmationListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before the findViewById calls below, which otherwise return
        // null.
        setContentView(LayoutIds.sessionRefreshErrorDialog);

        AppCompatTextView title = findViewById(ViewIds.title);
        title.setText(resourceProvider.getString(AppStrings.sessionRefreshErrorText));

        AppCompatButton ok = findViewById(ViewIds.confirmButton);
        ok.setText(resourceProvider.getString(AppStrings.confirmButtonText));
        // Clicking closes the dialog; the dismiss listener below then calls onConfirmation once.
        ok.setOnClickListener(view -> {
            dismiss();
        });
        // Set in onCreate, which runs at the first show, so this replaces any dismiss listener a
        // caller set earlier; it also fires when back press or cancel closes the dialog, since
        // cancelling dismisses it.
        this.setOnDismissListener(dialog -> {
            confirmationListener.onConfirmation();
        });
    }

    public interface ConfirmationListener {
        void onConfirmation();
    }

}
