/*
 * Abstract base for television device-code sign-in screens; subclasses supply the step, the code
 * display, a minutes-left display and the reaction to authorization. The AuthFlowViewModel is
 * taken from the parent fragment in onViewCreated, so the other lifecycle methods rely on that
 * having run first. onResume starts the auth flow for the subclass's step. Each DeviceFlowModel
 * that arrives restarts an expiry countdown and shows the code; when the countdown ends, the flow
 * is started again to get a fresh code. When purchaseLoading becomes true, the timer stops and
 * onAuthorized runs. Pause and destroy both stop the timer and cancel the view model's requests.
 */
package app.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.auth2.AuthFlowViewModel;
import app.auth2.BaseAuthFlowFragment;

import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;

import java.util.concurrent.TimeUnit;

public abstract class DeviceCodeFragment extends Fragment {

    /**
     * The countdown reports every 30 seconds, so the minutes shown may lag by up to that long.
     */
    private static final long TICK_INTERVAL = TimeUnit.SECONDS.toMillis(30);

    private CountDownTimer expiryTimer = null;

    protected AuthFlowViewModel viewModel;

    private AuthFlowFragment.PlaybackChoiceCallback flowCallback;

    protected abstract AuthFlowViewModel.Step getStep();

    protected abstract void showDeviceCode(DeviceFlowModel deviceFlowModel);

    protected abstract void onMinutesRemaining(int time);

    protected abstract void onAuthorized();

    /**
     * Package-private so AuthFlowFragment can set it when building the screen; it may stay null,
     * and the back handler checks for that.
     */
    void setFlowCallback(AuthFlowFragment.PlaybackChoiceCallback flowCallback) {
        this.flowCallback = flowCallback;
    }

    @Override
    public void onDestroy() {
        // Assumes viewModel was set in onViewCreated.
        viewModel.cancelRequests();
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        viewModel.cancelRequests();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null value counts as not loading. Once purchaseLoading is true the flow is not
        // restarted, so returning to an authorized screen does not request a new code.
        if (viewModel.purchaseLoading.getValue() != null && (Boolean) viewModel.purchaseLoading.getValue()) {
            return;
        }
        viewModel.startAuthFlow(getStep());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the parent fragment, so this screen shares one view model with the hosting
        // auth flow; a parent must exist.
        viewModel = new ViewModelProvider(getParentFragment()).get(AuthFlowViewModel.class);

        viewModel.deviceFlowModelLive.observe(getViewLifecycleOwner(), event -> handleDeviceFlow((DeviceFlowModel) event));

        viewModel.purchaseLoading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean event) {
                handleLoading(event);
            }
            private void handleLoading(Boolean event) {
                // Boolean.TRUE.equals treats null and false alike, so only a real true stops the
                // timer and reports authorization.
                if (Boolean.TRUE.equals(event)) {
                    if (expiryTimer != null) {
                        expiryTimer.cancel();
                    }
                    onAuthorized();
                }
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The back handler is installed only when the screen sits inside an AuthFlowFragment that
        // is shown as a dialog; the cast assumes the parent is that class.
        if (getParentFragment() == null || ((AuthFlowFragment) getParentFragment()).getDialog() == null) {
            return;
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (getParentFragment() == null || ((AuthFlowFragment) getParentFragment()).getDialog() == null) {
                    return;
                }
                ((AuthFlowFragment) getParentFragment()).getDialog().dismiss();
                // Disabling the callback after the dismiss stops it from handling any further back
                // presses.
                setEnabled(false);
                if (flowCallback != null) {
                    // Reports the current login state and plans, with both trailing flags false,
                    // as a close without a completed choice.
                    flowCallback.onAuthFlowClosed(viewModel.accountManager.isLoggedIn(), viewModel.accountManager.getPlans(), false, false);
                }
            }
        };

        ((BaseAuthFlowFragment.FlowDialog) ((AuthFlowFragment) getParentFragment()).getDialog())
                .getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), callback);
    }

    private void handleDeviceFlow(DeviceFlowModel deviceFlowModel) {
        // Codes that arrive after purchaseLoading has turned true are ignored, so a finished
        // sign-in does not start a new countdown.
        if (deviceFlowModel == null
                || (viewModel.purchaseLoading.getValue() != null && (Boolean) viewModel.purchaseLoading.getValue())) {
            return;
        }
        // For example, expiresIn of 600 seconds gives a 600000 ms countdown.
        startExpiryTimer(TimeUnit.SECONDS.toMillis(deviceFlowModel.getExpiresIn()));
        showDeviceCode(deviceFlowModel);
    }

    private void startExpiryTimer(long millis) {
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }

        expiryTimer = new CountDownTimer(millis, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 599000 ms left is 9 whole minutes, shown as 10; 20000 ms is 0
                // minutes, shown as 1.
                int minutesRemaining = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) + 1; //add one, so won't show 0 mins remaining
                onMinutesRemaining(minutesRemaining);
            }

            @Override
            public void onFinish() {
                // Code expired, request a new one
                viewModel.cancelRequests();
                viewModel.startAuthFlow(getStep());
            }
        }.start();
    }
}
