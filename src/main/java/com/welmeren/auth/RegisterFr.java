/*
 * Registration screen that validates what the user typed and, if it passes, sends it to the shared
 * auth view model. When the host activity's lifecycle delivers onCreate, a one-shot observer
 * fetches AuthFlowViewModel from the parent fragment. It then fills the labels and the terms text,
 * and shows the phone field and the marketing checkbox according to the feature flags. The
 * continue button clears old errors, runs validateInputs and, on success, calls register with a
 * field map. The login button only emits a LOGIN step event. viewModel and settings are assigned
 * only inside that observer, so the click handlers depend on it having run.
 */
package com.welmeren.auth;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bfbs.player.R;

import app.auth2.AuthEvent;
import app.auth2.AuthFlowViewModel;
import app.helpers.AppUtils;
import app.helpers.StringResources;

import java.util.HashMap;
import java.util.Map;

import databinding.RegisterBinding;

import app.validation.EmailPatternValidator;

public class RegisterFr extends Fragment {

    /**
     * Scoped to the parent fragment, so fragments using the same parent share this instance.
     */
    private AuthFlowViewModel viewModel;
    /**
     * Holds the same object as viewModel.resourceProvider; it supplies every localized label and
     * error string.
     */
    private StringResources settings;

    private RegisterBinding binding;

    /**
     * Navigation is left to whoever subscribes to flowEvents; this only pushes an AuthEvent
     * carrying the LOGIN step.
     */
    private void onLoginClick(View view) {
        viewModel.flowEvents.onNext(new AuthEvent(AuthFlowViewModel.Step.LOGIN));
    }

    private void onRegisterClick(View view) {

        // Runs before validation so errors from a previous attempt don't stay on fields that now
        // pass.
        clearErrors();

        if (validateInputs(
                binding.emailInput.getText().toString(),
                binding.passwordInput.getText().toString(),
                binding.confirmPasswordInput.getText().toString())) {

            // Use phone number only when needed
            String phoneNumber = viewModel.featureFlags.isPhoneNumberEnabled() ? binding.phoneInput.getText().toString() : null;

            // phone_number is null when the phone flag is off, and opt_in_marketing is sent as the
            // string "true" or "false"; email and password also go to register as separate
            // arguments.
            Map<String, Object> signupExtraFields = new HashMap<>();
            signupExtraFields.put("email", binding.emailInput.getText().toString());
            signupExtraFields.put("password", binding.passwordInput.getText().toString());
            signupExtraFields.put("password_confirmation", binding.confirmPasswordInput.getText().toString());
            signupExtraFields.put("phone_number", phoneNumber);
            signupExtraFields.put("opt_in_marketing", String.valueOf(binding.marketingCheckbox.isChecked()));

            viewModel.register(binding.emailInput.getText().toString(),
                    binding.passwordInput.getText().toString(),
                    signupExtraFields, false);
        }

    }

    private void setLabels() {
        binding.title.setText(settings.getString(R.string.register));
        binding.emailLabel.setText(settings.getString(R.string.registration_email_label));
        binding.phoneLabel.setText(settings.getString(R.string.registration_phone_label));
        binding.passwordLabel.setText(settings.getString(R.string.registration_password_label));
        // The password error text is set once as a standing requirement hint; validateInputs
        // changes only its color, never its text.
        binding.passwordLayout.setError(settings.getString(R.string.invalid_password_validator_error));
        binding.confirmPasswordLabel.setText(settings.getString(R.string.confirm_password));
        binding.marketingCheckbox.setText(settings.getString(R.string.registration_marketing_checkbox_text));
        binding.continueButton.setText(settings.getString(R.string.register_continue_button_text));
        binding.alreadyHaveAccount.setText(settings.getString(R.string.register_already_have_an_account));
        binding.loginButton.setText(settings.getString(R.string.register_login_btn_text));
    }

    /**
     * passwordLayout is left out because its error text is the permanent hint set in setLabels.
     */
    private void clearErrors() {
        binding.emailLayout.setError(null);
        binding.phoneLayout.setError(null);
        binding.confirmPasswordLayout.setError(null);
    }

    /**
     * registration_privacy_text is used as a format string whose two slots get anchor tags built
     * from R.string.a_href with the terms and privacy URLs and names. LinkMovementMethod makes the
     * links in the fromHtml result clickable.
     */
    private void setTermsText() {
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        String termsUrl = viewModel.clientConfig.getTermsUrl();
        String termsName = viewModel.resourceProvider.getString(R.string.register_terms_of_use);

        String privacyUrl = viewModel.clientConfig.getPrivacyUrl();
        String privacyName = viewModel.resourceProvider.getString(R.string.register_privacy_policy);

        String terms = settings.getString(R.string.registration_privacy_text);

        binding.privacyText.setText(AppUtils.fromHtml(
                String.format(terms,
                        getString(R.string.a_href, termsUrl, termsName),
                        getString(R.string.a_href, privacyUrl, privacyName)
                )
        ));
    }

    /**
     * Returns true only when the email/phone group, the password rule and the confirmation all
     * pass, and sets field errors as a side effect.
     */
    private boolean validateInputs(String email, String password, String confirmPassword) {

        boolean emailOrPhoneIsValid = true;
        boolean emailIsValid = EmailPatternValidator.getInstance().isValid(email);

        boolean phoneNumberIsValid = true;

        if (viewModel.featureFlags.isPhoneNumberEnabled()) {
            String phoneNumber = binding.phoneInput.getText().toString();
            // Optional leading "+" then 7 to 20 digits and nothing else: "+4412345678" passes,
            // "123456" fails with six digits, "0123 456" fails on the space.
            phoneNumberIsValid = phoneNumber.matches("^\\+?[0-9]{7,20}$");
        }

        // Phone collected but not as an alternative: email and phone must both be valid, and each
        // failing field gets its own error.
        if (viewModel.featureFlags.isPhoneNumberEnabled() && ! viewModel.featureFlags.isEmailOrPhoneEnabled()) {

            if (!emailIsValid) {
                binding.emailLayout.setError(settings.getString(R.string.invalid_email));
                emailOrPhoneIsValid = false;
            }

            if (!phoneNumberIsValid) {
                binding.phoneLayout.setError(settings.getString(R.string.invalid_phone));
                emailOrPhoneIsValid = false;
            }

        } else if (viewModel.featureFlags.isPhoneNumberEnabled() && viewModel.featureFlags.isEmailOrPhoneEnabled()) {

            // Either one is enough here; only when both fail does the same combined error appear
            // on both fields.
            if (!emailIsValid && !phoneNumberIsValid) {
                binding.emailLayout.setError(settings.getString(R.string.invalid_email_or_phone));
                binding.phoneLayout.setError(settings.getString(R.string.invalid_email_or_phone));
                emailOrPhoneIsValid = false;
            }

        } else {

            // Reached whenever the phone flag is off, even if the email-or-phone flag is on;
            // phoneNumberIsValid stays true and only the email is checked.
            if (!emailIsValid) {
                binding.emailLayout.setError(settings.getString(R.string.invalid_email));
                emailOrPhoneIsValid = false;
            }

        }


        boolean passwordValid = true;
        boolean confirmPasswordValid = true;

        // Requires at least 8 characters, at least one letter and one digit, drawn only from
        // letters, digits and the listed symbols. "abcd1234" passes, "abcdefgh" fails for having
        // no digit, and "abc 1234" fails because space is not allowed.
        if (!password.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$&+,:;=\\\\?@#|/'<>.^*()%!-]{8,}$")) {
            // On failure the standing hint turns the error color instead of getting new text, and
            // a passing password restores the neutral color.
            binding.passwordLayout.setErrorTextColor(ContextCompat
                    .getColorStateList(binding.passwordLayout.getContext(), R.color.color_error_100));
            passwordValid = false;
        } else {
            binding.passwordLayout.setErrorTextColor(ContextCompat
                    .getColorStateList(binding.passwordLayout.getContext(), R.color.color_text_60));
        }

        // Exact comparison, so differences in case or trailing spaces count as a mismatch.
        if (!confirmPassword.equals(password)) {
            binding.confirmPasswordLayout.setError(settings.getString(R.string.mismatching_password_validator_error));
            confirmPasswordValid = false;
        }

        // Every check has already run, so all failing fields show their errors at once rather than
        // one per tap.
        return emailOrPhoneIsValid && passwordValid && confirmPasswordValid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the fragment's own inflater with no parent, not from the inflater and
        // container passed in.
        binding = RegisterBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            getActivity().getLifecycle().addObserver(new DefaultLifecycleObserver() {

                @Override
                public void onCreate(@NonNull LifecycleOwner owner) {
                    // Removing itself makes setup run once. If the activity is already created,
                    // addObserver delivers this callback immediately.
                    owner.getLifecycle().removeObserver(this);
                    // getParentFragment() must be non-null here, since the view model store comes
                    // from the parent.
                    viewModel = new ViewModelProvider(getParentFragment()).get(AuthFlowViewModel.class);

                    settings = viewModel.resourceProvider;

                    setLabels();

                    setTermsText();

                    if (viewModel.featureFlags.isPhoneNumberEnabled()) {
                        binding.phoneLabel.setVisibility(View.VISIBLE);
                        binding.phoneLayout.setVisibility(View.VISIBLE);
                    }

                    if (viewModel.featureFlags.isGenderEnabled()) {
                        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.genders, android.R.layout.simple_spinner_item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    }

                    if (viewModel.featureFlags.isMarketingOptInEnabled()) {
                        binding.marketingCheckbox.setVisibility(View.VISIBLE);
                        // When the flag is off the checkbox keeps its layout state, yet
                        // onRegisterClick still sends its isChecked value.
                        binding.marketingCheckbox.setChecked(viewModel.isMarketingOptInDefault());
                    }
                }
            });
        }

        // Set right after the observer is registered, outside it, so the buttons are wired even
        // when getActivity() was null.
        binding.loginButton.setOnClickListener(this::onLoginClick);
        binding.continueButton.setOnClickListener(this::onRegisterClick);
    }

}
