/*
 * A concrete auth-flow dialog fragment built on BaseAuthFlowFragment. The static entry points pack
 * their inputs into an argument Bundle, attach a PlaybackChoiceCallback and show the fragment
 * under the tag "auth". The protected create* overrides return the screen for each step. On a
 * television, register and login steps get a device-code screen: DeviceFlowFragment when the form
 * config has a non-empty enter-code QR URL, otherwise DeviceFlowFragment2. Other devices get
 * RegisterFragment or LoginFragment. Several steps return null, and onCreate injects the component
 * into a PlanViewModel scoped to this fragment.
 */
package app.auth;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import account.AccountFragment;
import account.ManageAccountFragment;

import app.auth2.AuthFlowSettings;
import app.auth2.AuthFlowViewModel;
import app.auth2.BaseAuthFlowFragment;

import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;

import app.parentalcontrol.MaturityRatingFragment;
import app.parentalcontrol.ParentalControlFragment;
import app.parentalcontrol.ParentalPinFragment;
import app.parentalcontrol.PinCreatedFragment;
import app.parentalcontrol.PinEmailConfirmationFragment;
import app.parentalcontrol.PinResultFragment;
import app.parentalcontrol.PinSettingsFragment;

import app.subscription.plans.PlanPickerFragment;
import app.subscription.plans.PlanSelectionFragment;
import app.subscription.plans.PlanViewModel;

public class AuthFlowFragment extends BaseAuthFlowFragment {

    /**
     * Show the auth screens in the settings flow.
     */
    public static void showSettingsFlow(
            FragmentManager fm,
            AuthFlowSettings settings,
            PlaybackChoiceCallback callback) {
        AuthFlowFragment fragment = new AuthFlowFragment();
        Bundle args = new Bundle();
        // putSerializable requires AuthFlowSettings to implement Serializable, which lets the
        // settings survive when the arguments are saved with the fragment.
        args.putSerializable("auth_flow_settings", settings);
        fragment.setArguments(args);
        // The callback is attached before show, so it is already in place when the fragment is
        // first created.
        fragment.setListener(callback);
        fragment.show(fm, "auth");
    }

    public static void showEntitlementsFlow(FragmentManager fm,
                                            List<String> entitlements,
                                            AuthFlowViewModel.Step flowStep,
                                            String preferredPlanId,
                                            boolean shouldShowSkipButton,
                                            PlaybackChoiceCallback callback) {
        // Builds the fragment with the shared factory, then shows it with the same "auth" tag used
        // by the settings flow.
        createEntitlementsFragment(entitlements, flowStep, preferredPlanId, shouldShowSkipButton, callback)
                .show(fm, "auth");
    }

    public static void showEntitlementsFlowWithPlan(FragmentManager fm,
                                            List<String> entitlements,
                                            AuthFlowViewModel.Step flowStep,
                                            String preferredPlanId,
                                            PlaybackChoiceCallback callback) {
        // Forces the skip button off and keeps the caller's preferred plan.
        showEntitlementsFlow(fm,entitlements, flowStep,
                preferredPlanId, false, callback);
    }

    public static BaseAuthFlowFragment createEntitlementsFragment(List<String> entitlements, AuthFlowViewModel.Step flowStep,
                                          String preferredPlanId, boolean shouldShowSkipButton, PlaybackChoiceCallback callback) {

        AuthFlowFragment fragment = new AuthFlowFragment();
        Bundle args = new Bundle();
        // A null list becomes an empty one. The list is copied into an ArrayList because
        // putStringArrayList accepts only that type; this also keeps later changes to the caller's
        // list out of the arguments.
        ArrayList<String> list = entitlements == null ? new ArrayList<>() :
                new ArrayList<>(entitlements);
        args.putStringArrayList("entitlements_key", list);
        args.putSerializable("first_step_key", flowStep);
        args.putString("selected_plan_key", preferredPlanId);
        // The flag is boxed to a Boolean and stored through putSerializable, not putBoolean.
        args.putSerializable("show_skip_plan_key", shouldShowSkipButton);
        fragment.setArguments(args);
        fragment.setListener(callback);
        return fragment;
    }

    public static void showEntitlementsFlowNoPlan(FragmentManager fm,
                                            List<String> entitlements,
                                            AuthFlowViewModel.Step flowStep,
                                            PlaybackChoiceCallback callback) {
        // Passes an empty string, not null, as the preferred plan id, and turns the skip button
        // off.
        showEntitlementsFlow(fm, entitlements, flowStep,"",
                false, callback);
    }

    @Override
    protected Fragment createParentalControlFragment() {
        return new ParentalControlFragment();
    }


    @Override
    protected Fragment createEditAccountFragment() {
        // Null means this flow builds no edit-account screen; the logout and manage-devices
        // factories below do the same.
        return null;
    }

    @Override
    protected Fragment createLogoutFragment() {
        return null;
    }

    @Override
    protected Fragment createParentalPinStatusFragment(AuthFlowViewModel.Step step) {
        PinResultFragment fragment = new PinResultFragment();
        Bundle bundle = new Bundle();
        // The argument key is the step's own toString(), so the pin screen must look it up with
        // the same step name.
        bundle.putSerializable(step.toString(), step);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Fragment createPinEntryFragment(AuthFlowViewModel.Step step, String parentalControlEntitlement) {
        ParentalPinFragment fragment = new ParentalPinFragment();
        Bundle bundle = new Bundle();
        // Uses the same step-named key as the pin status screen. The parentalControlEntitlement
        // argument is not passed on.
        bundle.putSerializable(step.toString(), step);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Fragment createPinEmailConfirmationFragment() {
        return new PinCreatedFragment();
    }

    @Override
    protected Fragment createManageDevicesFragment() {
        return null;
    }

    @Override
    protected Fragment createPinEmailFragment() {
        return new PinEmailConfirmationFragment();
    }

    @Override
    protected Fragment createPinSettingsFragment() {
        return new PinSettingsFragment();
    }

    @Override
    protected Fragment createAccountDetailsFragment() {
        return new AccountFragment();
    }

    @Override
    protected Fragment createManageAccountFragment() {
        return new ManageAccountFragment();
    }

    @Override
    protected  Fragment createRegisterFragment(PlaybackChoiceCallback callback) {
        // Only a television gets a device-code registration screen; RegisterFragment receives no
        // callback.
        if (AppUtils.isTelevision(requireContext())) {
            DeviceCodeFragment fragment;
            // For example, a form config with a QR URL selects DeviceFlowFragment, while a null or
            // empty URL selects DeviceFlowFragment2.
            if (!TextUtils.isEmpty(ContentUtilsKt.getEnterCodeQrUrl(viewModel.formConfig)))
                fragment = new DeviceFlowFragment();
            else fragment = new DeviceFlowFragment2();
            // The device-code screen keeps this callback and reports to it when its back handler
            // closes the dialog.
            fragment.setFlowCallback(callback);
            return fragment;
        } else {
            return new RegisterFragment();
        }
    }

    @Override
    protected  Fragment createLoginFragment(PlaybackChoiceCallback callback, AuthFlowViewModel.Step stepToStart) {
        // Both conditions must hold. A television asked to start at any other step still gets
        // LoginFragment.
        if (stepToStart == AuthFlowViewModel.Step.LOGIN && AppUtils.isTelevision(requireContext())) {
            DeviceCodeFragment fragment;
            if (!TextUtils.isEmpty(ContentUtilsKt.getEnterCodeQrUrl(viewModel.formConfig)))
                fragment = DeviceFlowFragment.Companion.newInstance(AuthFlowViewModel.Step.LOGIN);
            else fragment = DeviceFlowFragment2.newInstance(AuthFlowViewModel.Step.LOGIN);
            fragment.setFlowCallback(callback);
            return fragment;
        } else {
            return new LoginFragment();
        }
    }

    @Override
    protected  Fragment createToolboxLoginFragment(PlaybackChoiceCallback callback) {
        // Unlike login, the toolbox path on a television always uses a device-code screen, started
        // with the TOOLBOX_LOGIN step.
        if (AppUtils.isTelevision(requireContext())) {
            DeviceCodeFragment fragment;
            if (!TextUtils.isEmpty(ContentUtilsKt.getEnterCodeQrUrl(viewModel.formConfig)))
                fragment = DeviceFlowFragment.Companion.newInstance(AuthFlowViewModel.Step.TOOLBOX_LOGIN);
            else fragment = DeviceFlowFragment2.newInstance(AuthFlowViewModel.Step.TOOLBOX_LOGIN);
            fragment.setFlowCallback(callback);
            return fragment;
        } else {
            return new LoginFragment();
        }
    }

    @Override
    protected Fragment createMaturityRatingFragment() {
        return new MaturityRatingFragment();
    }

    @Override
    protected Fragment createPickPlanFragment(boolean shouldShowSwitch,
                                String preferredPlanIdFinal,
                                 boolean skipMode, boolean showPlanPicker) {
        // When the picker is requested it takes precedence, and shouldShowSwitch and skipMode are
        // ignored; only the preferred plan id is passed on.
        if (showPlanPicker) {
            return PlanPickerFragment.newInstance(preferredPlanIdFinal);
        }
        return PlanSelectionFragment.newInstance(shouldShowSwitch,
                preferredPlanIdFinal, skipMode);
    }

    /**
     * Nothing in this flow opens the device-flow step, so it builds no fragment.
     */
    @Override
    protected Fragment createDeviceFlowFragment() {
        return null;
    }

    /**
     * No forgot-password, change-password, e-mail validation, sign-up success, delete-account or
     * logout confirmation screen is written for this flow (the phone's ForgotPasswordFragment and
     * ChangePasswordFragment are empty placeholders), so these steps build no fragment and the flow
     * stays where it is.
     */
    @Override
    protected Fragment createForgotPasswordFragment() {
        return null;
    }

    @Override
    protected Fragment createChangePasswordFragment(Object params) {
        return null;
    }

    @Override
    protected Fragment createRegisterValidationFragment(PlaybackChoiceCallback callback, Object step) {
        return null;
    }

    @Override
    protected Fragment createEmailChangeValidationFragment(PlaybackChoiceCallback callback, Object step) {
        return null;
    }

    @Override
    protected Fragment createRegisterSuccessFragment(AuthFlowViewModel.Step step) {
        return null;
    }

    @Override
    protected Fragment createDeleteAccountFragment() {
        return null;
    }

    @Override
    protected Fragment createConfirmLogoutFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProvider(this) scopes PlanViewModel to this fragment. inject runs on every
        // onCreate, including after re-creation, so the model has its dependencies before any
        // child screen uses it.
        new ViewModelProvider(this).get(PlanViewModel.class)
                .inject(getComponent());
    }

}
