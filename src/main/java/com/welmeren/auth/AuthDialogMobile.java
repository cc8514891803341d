package com.welmeren.auth;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bfbs.player.R;
import com.welmeren.common.auth.AuthDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.AccountFragment;
import account.ManageAccountFragment;

import app.auth.LoginFragment;
import app.auth.RegisterFragment;
import app.auth2.AuthFlowSettings;
import app.auth2.AuthFlowViewModel;

import app.subscription.plans.PlanPickerFragment;
import app.subscription.plans.PlanSelectionFragment;
import app.subscription.plans.PlanViewModel;

/**
 * Mobile variant of the auth dialog: it supplies one fragment per auth step and has no welcome or
 * delete-account fragment.
 */
public class AuthDialogMobile extends AuthDialog {

  /**
   * Injection happens inside the activity lifecycle observer's onCreate callback. If the fragment
   * has no activity yet, no observer is registered and nothing is injected.
   */
  private void observeLifecycle() {
    ComponentActivity context = getActivity();
    if (context != null) {
      context.getLifecycle().addObserver(new DefaultLifecycleObserver() {
        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
          owner.getLifecycle().removeObserver(this);
          new ViewModelProvider(AuthDialogMobile.this).get(PlanViewModel.class)
              .inject(authComponent);
        }
      });
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The toolbar is hidden by default in the layout. Here it is shown, and its navigation button
    // closes the dialog.
    toolbar = view.findViewById(R.id.auth_dialog_toolbar);
    toolbar.setVisibility(View.VISIBLE);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    // Called after the toolbar is set up, so injection never runs before the view exists.
    observeLifecycle();
  }

  /**
   * Shows {@link AuthDialogMobile} configured by the given auth flow settings
   * @param fragmentManager support fragment manager instance
   * @param authFlowSettings an instance of {@link AuthFlowSettings}
   * @param authResultListener instance of {@link AuthResultListener}
   */
  public static void showWithSettings(@NonNull FragmentManager fragmentManager, @NonNull AuthFlowSettings authFlowSettings,
      @Nullable AuthResultListener authResultListener
  ) {
    // Every show method uses the same fragment tag, "auth".
    AuthDialogMobile dialog = new AuthDialogMobile();
    Bundle args = new Bundle();
    args.putSerializable("auth_flow_settings", authFlowSettings);
    dialog.setArguments(args);
    dialog.setResultListener(authResultListener);
    dialog.show(fragmentManager, "auth");
  }

  /**
   * Shows {@link AuthDialogMobile} with the given entitlements
   * @param fragmentManager support fragment manager instance
   * @param entitlements list of entitlements
   * @param firstStep first step type {@link AuthFlowViewModel.Step}
   * @param authResultListener instance of {@link AuthResultListener}
   */
  public static void showWithEntitlements(
          @NonNull FragmentManager fragmentManager,
          @Nullable List<String> entitlements,
          AuthFlowViewModel.Step firstStep,
          @Nullable AuthResultListener authResultListener
  ) {
    AuthDialogMobile dialog = new AuthDialogMobile();
    Bundle args = new Bundle();
    // A null list becomes an empty list. A non-null list is copied, so later changes to the
    // caller's list don't reach the arguments.
    args.putStringArrayList("entitlements_key", entitlements == null
            ? new ArrayList<>()
            : new ArrayList<>(entitlements));
    // The first step is stored as a Serializable, so it may be null when the caller passes null.
    args.putSerializable("first_step_key", firstStep);
    dialog.setArguments(args);
    dialog.setResultListener(authResultListener);
    dialog.show(fragmentManager, "auth");
  }

  /**
   * Shows {@link AuthDialogMobile} with the free plan
   *
   * @param fragmentManager a support fragment manager
   * @param firstStep first step which dialog must have
   */
  public static void showFreePlan(@NonNull FragmentManager fragmentManager, AuthFlowViewModel.Step firstStep) {
    // Free plan means a single "free" entitlement and no result listener.
    showWithEntitlements(fragmentManager, Collections.singletonList("free"), firstStep, null);
  }

  /**
   * Shows {@link AuthDialogMobile} with the given entitlements and selected plan
   * @param fragmentManager support fragment manager instance
   * @param entitlements list of entitlements
   * @param planId selected plan id
   * @param firstStep first step type {@link AuthFlowViewModel.Step}
   * @param authResultListener instance of {@link AuthResultListener}
   */
  public static void showWithPlan(
          @NonNull FragmentManager fragmentManager,
          @Nullable List<String> entitlements,
          AuthFlowViewModel.Step firstStep,
          String planId,
          @Nullable AuthResultListener authResultListener
  ) {
    AuthDialogMobile dialog = new AuthDialogMobile();
    Bundle args = new Bundle();
    args.putStringArrayList("entitlements_key", entitlements == null
            ? new ArrayList<>()
            : new ArrayList<>(entitlements));
    args.putSerializable("first_step_key", firstStep);
    // The plan id is a String stored through putSerializable under "selected_plan_key".
    args.putSerializable("selected_plan_key", planId);
    dialog.setArguments(args);
    dialog.setResultListener(authResultListener);
    dialog.show(fragmentManager, "auth");
  }

  @NonNull
  @Override
  protected Fragment createLoginFragment() {
    // The feature flag picks the V2 login screen. Without it, the original one is used.
    if (viewModel.featureFlags.isV2AuthEnabled()) {
      return new LoginFragment();
    }
    return new LoginFr();
  }

  @NonNull
  @Override
  protected Fragment createRegisterFragment() {
    if (viewModel.featureFlags.isV2AuthEnabled()) {
      return new RegisterFragment();
    }
    return new RegisterFr();
  }

  @NonNull
  @Override
  protected Fragment createPlanFragment(
          boolean showPaymentButton,
          String title,
          boolean showVideo,
          boolean hasDeviceFlowInteraction) {
    // With device-flow interaction, the plan picker (by period) is used with the plan only.
    // Otherwise the plan selection gets showPaymentButton, the plan and showVideo.
    if (hasDeviceFlowInteraction) {
      return PlanPickerFragment.newInstance(title);
    } else {
      return PlanSelectionFragment.newInstance(showPaymentButton, title, showVideo);
    }
  }

  @Nullable
  @Override
  protected Fragment createLogoutFragment() {
    // No logout screen on mobile (the view model signs out), so callers get null.
    return null;
  }

  @Nullable
  protected Fragment createWelcomeFragment() {
    // No welcome step on mobile, so callers get null.
    return null;
  }

  @NonNull
  @Override
  protected Fragment createForgotPasswordFragment() {
    return new ForgotPasswordFragment();
  }

  @Nullable
  @Override
  protected Fragment createDeleteAccountFragment() {
    // No delete-account screen on mobile, so callers get null.
    return null;
  }

  @NonNull
  @Override
  protected Fragment createEditAccountFragment() {
    return new EditAccountFragment();
  }

  @NonNull
  @Override
  protected Fragment createAccountDetailsFragment() {
    return new AccountFragment();
  }

  @NonNull
  @Override
  protected Fragment createManageAccountFragment() {
    return new ManageAccountFragment();
  }

  @NonNull
  @Override
  protected Fragment createChangePasswordFragment() {
    return new ChangePasswordFragment();
  }

  @Override
  protected Fragment createDeviceFlowFragment() {
    return new DeviceFlowPinFragmentMobile();
  }

  private void onNavigationClick(View view) {
    dismiss();
  }
}
