/*
 * Turns the auth view model's output into UI for one AuthDialog. Its onCreate runs once: it
 * removes itself, passes the dialog's settings to the view model, observes payment requests,
 * errors and loading on the dialog's view lifecycle, and subscribes to flow events. Each event's
 * step goes through navigateTo, which picks a fragment and title, then either pops the child back
 * stack to that step's existing entry or pushes a new entry named after the step. Payment requests
 * go to PaymentLauncher, errors to an alert, and loading toggles the dialog's loading view.
 */
package com.welmeren.common.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.auth2.AuthFlowViewModel.Step;
import app.payment.PaymentLauncher;
import app.payment.PaymentRequest;

import com.bfbs.player.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

class AuthDialogObserver implements DefaultLifecycleObserver {

    final AuthDialog dialog;

    AuthDialogObserver(AuthDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The OK button only closes the alert, and the flow stays on its current step.
     */
    private void showError(String error) {
        new AlertDialog.Builder(dialog.getContext())
            .setTitle(dialog.viewModel.resourceProvider.getString(R.string.error_title))
            .setMessage(error)
            .setPositiveButton(dialog.viewModel.resourceProvider.getString(R.string.ok_button), AuthDialogObserver::dismissDialog)
            .show();
    }

    private void navigateTo(Step step) {
        Fragment fragment = null;

        // Steps that set no title leave it empty, so pushing such a screen clears the toolbar
        // title.
        String title = "";

        // The native forgot-password screen is used only when there are no support links or their
        // forgot-password URL is empty. Otherwise the web variant takes over, and its name is what
        // goes on the back stack.
        if (step == Step.FORGOT_PASSWORD) {
            if (dialog.viewModel.clientConfig.getSupportLinks() != null && !TextUtils.isEmpty(dialog.viewModel.clientConfig.getSupportLinks().getForgotPasswordUrl())) {
                step = Step.WEBVIEW_FORGOT_PASSWORD;
            }
        }

        switch (step) {
            case REGISTER:
                title = dialog.viewModel.resourceProvider.getString(R.string.auth_title);
                fragment = dialog.createRegisterFragment();
                break;
            case LOGIN:
                title = dialog.viewModel.resourceProvider.getString(R.string.auth_title);
                fragment = dialog.createLoginFragment();
                break;
            case DEVICE_FLOW_MOBILE:
                fragment = dialog.createDeviceFlowFragment();
                break;
            case ACCOUNT_DETAILS:
                title = dialog.viewModel.resourceProvider.getString(R.string.account_title);
                fragment = dialog.createAccountDetailsFragment();
                break;
            case MANAGE_ACCOUNT:
                title = dialog.viewModel.resourceProvider.getString(R.string.account_title);
                fragment = dialog.createManageAccountFragment();
                break;
            case EDIT_ACCOUNT:
                title = dialog.viewModel.resourceProvider.getString(R.string.auth_title);
                fragment = dialog.createEditAccountFragment();
                break;
            case CHANGE_PASSWORD:
                title = dialog.viewModel.resourceProvider.getString(R.string.auth_title);
                fragment = dialog.createChangePasswordFragment();
                break;
            case DELETE_ACCOUNT:
                fragment = dialog.createDeleteAccountFragment();
                break;
            case UPSELL_PLAN:
            case PICK_PLAN:
                // Clearing the whole child stack leaves the plan screen as the only entry, so back
                // from it closes the dialog.
                dialog
                    .getChildFragmentManager()
                    .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragment = dialog.createPlanFragment(
                    step == Step.UPSELL_PLAN,
                    AuthDialog.authSettingsOf(dialog).getSelectedPlan(),
                    AuthDialog.authSettingsOf(dialog).getShowSkipPlan(),
                    dialog.viewModel.featureFlags.isTvodEnabled()
                );
                break;
            case PURCHASE_SUCCESS:
            case DONE:
                // Dismisses only when shown as a dialog, but calls the listener either way.
                // fragment stays null, so the method returns before touching the back stack or
                // title.
                if (dialog.getShowsDialog()) {
                    dialog.dismiss();
                    dialog
                        .requireDialog()
                        .dismiss();
                }
                if (AuthDialog.resultListenerOf(dialog) != null) {
                    AuthDialog.resultListenerOf(dialog).onAuthFinished(
                        dialog.viewModel.accountManager.isLoggedIn(),
                        dialog.viewModel.accountManager.getPlans()
                    );
                }
                break;
            case FINISH_PURCHASE:
                String pop;
                // Pops back to whichever plan entry is on the stack and keeps it, since flag 0 is
                // not inclusive, so screens pushed after the plan screen are removed.
                if (AuthDialog.hasStepInBackStack(dialog, Step.UPSELL_PLAN)) {
                    pop = Step.UPSELL_PLAN.name();
                } else {
                    pop = Step.PICK_PLAN.name();
                }
                dialog
                    .getChildFragmentManager()
                    .popBackStack(pop, 0);
                break;
            case FORGOT_PASSWORD:
                fragment = dialog.createForgotPasswordFragment();
                break;
            case WEBVIEW_REGISTER:
            case WEBVIEW_LOGIN:
            case WEBVIEW_PICK_PLAN:
            case WEBVIEW_MANAGE_ACCOUNT:
            case WEBVIEW_DEVICE_FLOW:
                // This returns null when the web fragment already exists and was just reloaded;
                // the method then returns early, and the toolbar title stays as it was.
                fragment = AuthDialog.getOrCreateWebFragmentFor(dialog, step);
                break;
            case WEBVIEW_TERMS:
                title = dialog.viewModel.resourceProvider.getString(R.string.terms_title);
                fragment = AuthDialog.getOrCreateWebFragmentFor(dialog, step);
                break;
            case WEBVIEW_COOKIES:
                title = dialog.viewModel.resourceProvider.getString(R.string.cookies_title);
                fragment = AuthDialog.getOrCreateWebFragmentFor(dialog, step);
                break;
            case WEBVIEW_PRIVACY_POLICY:
                title = dialog.viewModel.resourceProvider.getString(R.string.privacy_policy_title);
                fragment = AuthDialog.getOrCreateWebFragmentFor(dialog, step);
                break;
            case WEBVIEW_FORGOT_PASSWORD:
                // Unlike the other web steps, an existing web fragment is returned itself rather
                // than null, so this step still goes through the back stack handling below.
                if (AuthDialog.webFragmentOf(dialog) == null) {
                    fragment = AuthDialog.createWebFragmentFor(dialog, step);
                } else {
                    fragment = AuthDialog.webFragmentOf(dialog);
                }
                break;
            case LOGOUT:
                fragment = dialog.createLogoutFragment();
                break;
            default:
                fragment = new Fragment();
                break;
        }

        if (fragment == null) {
            return;
        }

        // A step already on the stack is reached by popping to its entry, which leaves it on top;
        // the newly created fragment is dropped rather than stacked twice.
        if (AuthDialog.hasStepInBackStack(dialog, step)) {
            io.sentry.android.core.SentryLogcatAdapter.d("alp", "popping to " + step.name());
            dialog
                .getChildFragmentManager()
                .popBackStack(step.name(), 0);
        } else {
            io.sentry.android.core.SentryLogcatAdapter.d("alp", "navigating to " + step.name());
            FragmentTransaction transaction = dialog
                .getChildFragmentManager()
                .beginTransaction();
            // The entry name must be step.name(), since both the pop above and hasStepInBackStack
            // look entries up by it.
            transaction
                .setCustomAnimations(R.anim.auth_enter, R.anim.auth_exit, R.anim.auth_enter, R.anim.auth_exit)
                .replace(R.id.auth_fragment_container, fragment)
                .addToBackStack(step.name())
                .commit();
        }
        AuthDialog.applyToolbarTitle(dialog, title);
    }

    private static void logNavigationError(Throwable throwable) {
        Timber.e("Error while going to next auth step.");
        throwable.printStackTrace();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Removing the observer first makes this setup run once, even though it is registered on
        // the activity's lifecycle.
        owner.getLifecycle().removeObserver(this);
        dialog.viewModel.setParams(AuthDialog.authSettingsOf(dialog));
        dialog.viewModel.paymentRequests.observe(dialog.getViewLifecycleOwner(), this::launchForResult);
        dialog.viewModel.errors.observe(dialog.getViewLifecycleOwner(), error -> showError(error.getMessage()));
        dialog.viewModel.loading.observe(dialog.getViewLifecycleOwner(), this::setLoadingVisible);
        // A RuntimeException from one navigation is caught so the subscription keeps receiving
        // later steps. Only an error from the stream itself ends the subscription, which
        // AuthDialog.onDestroy disposes along with its other disposables.
        AuthDialog.disposablesOf(dialog).add(
            dialog.viewModel.flowEvents.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        navigateTo(event.getStep());
                    } catch (RuntimeException e) {
                        logNavigationError(e);
                    }
                }, AuthDialogObserver::logNavigationError)
        );
    }

    private void launchForResult(PaymentRequest resultRequest) {
        // The callback is set before the launch so that results reach the view model's purchases.
        PaymentLauncher.setCallback(dialog.viewModel.purchases);
        PaymentLauncher.launch(dialog.getActivity(), resultRequest, 3498);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void setLoadingVisible(Boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden loading view takes no layout space.
        AuthDialog.loadingViewOf(dialog).setVisibility(visible ? 0 : 8);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
