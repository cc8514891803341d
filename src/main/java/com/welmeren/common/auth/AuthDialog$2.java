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

/**
 * Observer on the host activity that connects the view model's outputs to the dialog. It shows
 * errors, toggles loading and performs navigation between steps.
 */
class AuthDialog$2 implements DefaultLifecycleObserver {

    final AuthDialog this$0;

    AuthDialog$2(AuthDialog this$0) {
        this.this$0 = this$0;
    }

    private void showError(String error) {
        new AlertDialog.Builder(this$0.getContext())
            .setTitle(this$0.viewModel.resourceProvider.getString(R.string.error_title))
            .setMessage(error)
            .setPositiveButton(this$0.viewModel.resourceProvider.getString(R.string.ok_button), AuthDialog$2::dismissDialog)
            .show();
    }

    private void navigateTo(Step step) {
        Fragment fragment = null;

        String title = "";

        // When support links provide a non-empty forgot-password URL, the web flow replaces the
        // native screen. The back-stack lookup below then uses the web step's name.
        if (step == Step.FORGOT_PASSWORD) {
            if (this$0.viewModel.clientConfig.getSupportLinks() != null && !TextUtils.isEmpty(this$0.viewModel.clientConfig.getSupportLinks().getForgotPasswordUrl())) {
                step = Step.WEBVIEW_FORGOT_PASSWORD;
            }
        }

        switch (step) {
            case REGISTER:
                title = this$0.viewModel.resourceProvider.getString(R.string.auth_title);
                fragment = this$0.createRegisterFragment();
                break;
            case LOGIN:
                title = this$0.viewModel.resourceProvider.getString(R.string.auth_title);
                fragment = this$0.createLoginFragment();
                break;
            case DEVICE_FLOW_MOBILE:
                fragment = this$0.createDeviceFlowFragment();
                break;
            case ACCOUNT_DETAILS:
                title = this$0.viewModel.resourceProvider.getString(R.string.account_title);
                fragment = this$0.createAccountDetailsFragment();
                break;
            case MANAGE_ACCOUNT:
                title = this$0.viewModel.resourceProvider.getString(R.string.account_title);
                fragment = this$0.createManageAccountFragment();
                break;
            case EDIT_ACCOUNT:
                title = this$0.viewModel.resourceProvider.getString(R.string.auth_title);
                fragment = this$0.createEditAccountFragment();
                break;
            case CHANGE_PASSWORD:
                title = this$0.viewModel.resourceProvider.getString(R.string.auth_title);
                fragment = this$0.createChangePasswordFragment();
                break;
            case DELETE_ACCOUNT:
                fragment = this$0.createDeleteAccountFragment();
                break;
            case UPSELL_PLAN:
            case PICK_PLAN:
                this$0
                    .getChildFragmentManager()
                    .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // The upsell variant is shown only for UPSELL_PLAN. The selected plan and the skip
                // option come from the flow settings.
                fragment = this$0.createPlanFragment(
                    step == Step.UPSELL_PLAN,
                    AuthDialog.authSettingsOf(this$0).getSelectedPlan(),
                    AuthDialog.authSettingsOf(this$0).getShowSkipPlan(),
                    this$0.viewModel.featureFlags.isTvodEnabled()
                );
                break;
            case PURCHASE_SUCCESS:
            case DONE:
                // The dialog is dismissed only when it is shown as a dialog. The listener is
                // notified either way. The fragment stays null, so no navigation follows.
                if (this$0.getShowsDialog()) {
                    this$0.dismiss();
                    this$0
                        .requireDialog()
                        .dismiss();
                }
                if (AuthDialog.resultListenerOf(this$0) != null) {
                    AuthDialog.resultListenerOf(this$0).onAuthFinished(
                        this$0.viewModel.accountManager.isLoggedIn(),
                        this$0.viewModel.accountManager.getPlans()
                    );
                }
                break;
            case FINISH_PURCHASE:
                // Returns to whichever plan step was recorded, preferring UPSELL_PLAN when both
                // might apply. The fragment stays null, so nothing new is added.
                String pop;
                if (AuthDialog.hasStepInBackStack(this$0, Step.UPSELL_PLAN)) {
                    pop = Step.UPSELL_PLAN.name();
                } else {
                    pop = Step.PICK_PLAN.name();
                }
                this$0
                    .getChildFragmentManager()
                    .popBackStack(pop, 0);
                break;
            case FORGOT_PASSWORD:
                fragment = this$0.createForgotPasswordFragment();
                break;
            case WEBVIEW_REGISTER:
            case WEBVIEW_LOGIN:
            case WEBVIEW_PICK_PLAN:
            case WEBVIEW_MANAGE_ACCOUNT:
            case WEBVIEW_DEVICE_FLOW:
                fragment = AuthDialog.getOrCreateWebFragmentFor(this$0, step);
                break;
            case WEBVIEW_TERMS:
                title = this$0.viewModel.resourceProvider.getString(R.string.terms_title);
                fragment = AuthDialog.getOrCreateWebFragmentFor(this$0, step);
                break;
            case WEBVIEW_COOKIES:
                title = this$0.viewModel.resourceProvider.getString(R.string.cookies_title);
                fragment = AuthDialog.getOrCreateWebFragmentFor(this$0, step);
                break;
            case WEBVIEW_PRIVACY_POLICY:
                title = this$0.viewModel.resourceProvider.getString(R.string.privacy_policy_title);
                fragment = AuthDialog.getOrCreateWebFragmentFor(this$0, step);
                break;
            case WEBVIEW_FORGOT_PASSWORD:
                // Unlike the other web steps, which get null once a web fragment exists, this one
                // reuses the existing fragment without reloading it.
                if (AuthDialog.webFragmentOf(this$0) == null) {
                    fragment = AuthDialog.createWebFragmentFor(this$0, step);
                } else {
                    fragment = AuthDialog.webFragmentOf(this$0);
                }
                break;
            case LOGOUT:
                fragment = this$0.createLogoutFragment();
                break;
            default:
                // Any step not listed shows an empty Fragment.
                fragment = new Fragment();
                break;
        }

        // A null fragment means the step was handled in place, such as a dismiss, a pop or a web
        // reload, so the title is left unchanged.
        if (fragment == null) {
            return;
        }

        // A step already recorded under its name is not added a second time.
        if (AuthDialog.hasStepInBackStack(this$0, step)) {
            io.sentry.android.core.SentryLogcatAdapter.d("alp", "popping to " + step.name());
            this$0
                .getChildFragmentManager()
                .popBackStack(step.name(), 0);
        } else {
            io.sentry.android.core.SentryLogcatAdapter.d("alp", "navigating to " + step.name());
            FragmentTransaction transaction = this$0
                .getChildFragmentManager()
                .beginTransaction();
            transaction
                .setCustomAnimations(R.anim.auth_enter, R.anim.auth_exit, R.anim.auth_enter, R.anim.auth_exit)
                .replace(R.id.auth_fragment_container, fragment)
                .addToBackStack(step.name())
                .commit();
        }
        // Steps without a title set it to "", which clears the previous step's title.
        AuthDialog.applyToolbarTitle(this$0, title);
    }

    private static void logNavigationError(Throwable throwable) {
        Timber.e("Error while going to next auth step.");
        throwable.printStackTrace();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        this$0.viewModel.setParams(AuthDialog.authSettingsOf(this$0));
        // These observers are tied to the dialog's view lifecycle, so they stop when the dialog
        // view is destroyed.
        this$0.viewModel.paymentRequests.observe(this$0.getViewLifecycleOwner(), this::launchForResult);
        this$0.viewModel.errors.observe(this$0.getViewLifecycleOwner(), error -> showError(error.getMessage()));
        this$0.viewModel.loading.observe(this$0.getViewLifecycleOwner(), this::setLoadingVisible);
        // The navigation subscription is held in the dialog's disposables, which the dialog
        // handles in its onDestroy. Navigation errors are only logged.
        AuthDialog.disposablesOf(this$0).add(
            this$0.viewModel.flowEvents.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        navigateTo(event.getStep());
                    } catch (RuntimeException e) {
                        logNavigationError(e);
                    }
                }, AuthDialog$2::logNavigationError)
        );
    }

    private void launchForResult(PaymentRequest resultRequest) {
        PaymentLauncher.setCallback(this$0.viewModel.purchases);
        PaymentLauncher.launch(this$0.getActivity(), resultRequest, 3498);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void setLoadingVisible(Boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        AuthDialog.loadingViewOf(this$0).setVisibility(visible ? 0 : 8);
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
