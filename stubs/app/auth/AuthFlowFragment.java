// Temporary stand-in for src/main/java/app/auth/AuthFlowFragment.java, which issue 6 (sign-in)
// brings into the build: the PIN step is not available here, so the callback is never told the
// PIN was verified. Delete stubs/app/auth and stubs/app/auth2 when merging with issue 6.
package app.auth;

import androidx.fragment.app.FragmentManager;

import app.auth2.AuthFlowViewModel;

import java.util.List;

public class AuthFlowFragment {

    public interface PlaybackChoiceCallback {
        void onAuthFlowClosed(boolean loggedIn, List plans, boolean skipPlanAllowed, boolean closeOnDismiss);
    }

    public static void showEntitlementsFlowNoPlan(FragmentManager fm, List<String> entitlements,
                                                  AuthFlowViewModel.Step flowStep, PlaybackChoiceCallback callback) {
    }
}
