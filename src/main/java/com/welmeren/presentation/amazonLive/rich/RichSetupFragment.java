/*
 * Implements the callbacks a base setup screen drives for a live TV input. startSync schedules a
 * one-time EPG sync worker, showError turns an error code into a description, and finishSetup
 * closes the hosting activity with a result. onCreate reads the input id and builds the string
 * helper that every other callback uses, so those callbacks depend on onCreate having run first.
 * The only state passed between callbacks is the error flag, which decides whether finishSetup
 * reports OK or canceled.
 */
package com.welmeren.presentation.amazonLive.rich;

import com.welmeren.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.tv.TvInputInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.presentation.amazonLive.LiveEpgSyncWorker;

import setup.BaseSetupFragment;

/**
 * Setup fragment for the live TV input.
 * Starts the live EPG synchronization and shows its outcome to the user.
 */
public class RichSetupFragment extends BaseSetupFragment {

    private String inputId = null;
    /**
     * Set only in showError and never cleared here, so one reported error makes finishSetup return
     * RESULT_CANCELED even if a later step succeeds.
     */
    private boolean hasError;
    private StringResources messages;

    @Override
    public String getInputId() {
        return inputId;
    }

    @Override
    public void showError(int errorCode) {
        hasError = true;
        // Codes 3 and 4 share one message. Any code not listed, for example 7, reaches the default
        // branch and is passed as the format argument of the generic error string.
        switch (errorCode) {
            case 1:
                setDescription(messages.getString(R.string.setup_error_stopped));
                break;
            case 3:
            case 4:
                setDescription(messages.getString(R.string.setup_error_no_channels));
                break;
            default:
                setDescription(messages.getFormattedString(R.string.setup_error_other, errorCode));
                break;
        }
    }

    @Override
    public void finishSetup() {
        if (!hasError) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        getActivity().finish();
    }

    @Override
    public void startSync() {
        LiveEpgSyncWorker.scheduleOneTimeSync(getContext());
        setActionText(messages.getString(R.string.setup_action_syncing));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the launching intent carries no input id extra, and getInputId then returns
        // null.
        inputId = getActivity().getIntent().getStringExtra(TvInputInfo.EXTRA_INPUT_ID);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("TRACE_SHARED_PREFS_FILE", Activity.MODE_PRIVATE);
        AppPreferences appPreferences = new AppPreferences(sharedPreferences, null);
        messages = new StringResources(getContext(), appPreferences);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.epg_background));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.setup_background));

        setCancellable(true); //user can cancel setup
        setTitle(messages.getFormattedString(R.string.setup_title, getString(R.string.app_name)));
        setDescription(messages.getString(R.string.app_name));
        setActionText(messages.getString(R.string.setup_action_start));

        return view;
    }
}
