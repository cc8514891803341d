/*
 * Runs the account-registration form. onViewCreated fills labels, reveals the optional phone,
 * gender and marketing inputs according to feature flags, and wires the submit and login-link
 * handlers. On submit the inputs are read, checked by validateInput, and passed as a field map to
 * the AuthFlowViewModel shared with the parent fragment. The login link instead pushes a LOGIN
 * event onto the same view model's flowEvents.
 */
package app.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.R;
import app.helpers.AppUtils;
import app.helpers.StringResources;
import app.validation.EmailPatternValidator;

import app.databinding2.FormBinding;

import java.util.HashMap;
import java.util.Map;

import app.auth2.AuthEvent;
import app.auth2.AuthFlowViewModel;

public class RegisterFragment extends Fragment {

	private FormBinding binding;
	private AuthFlowViewModel viewModel;
	private StringResources strings;

	/**
	 * Removes every error message validateInput can set, one per checked input.
	 */
	private void clearErrors() {
		binding.emailField.setError(null);
		binding.passwordField.setError(null);
		binding.passwordConfirmField.setError(null);
		binding.phoneField.setError(null);
		binding.optionCheckBox.setError(null);
	}

	private void onSubmitClick(View view) {
		// An empty email or phone becomes null, so the map carries null rather than an empty
		// string.
		String email = binding.emailField.getText().toString().isEmpty() ? null :
			binding.emailField.getText().toString();
		String password = binding.passwordField.getText().toString();
		String passwordConfirmation = binding.passwordConfirmField.getText().toString();
		// The null check guards the opt-in box; when it is absent or unchecked, opt-in is false.
		boolean optIn = binding.rememberCheckBox != null && binding.rememberCheckBox.isChecked();
		String phone = binding.phoneField.getText().toString().isEmpty() ? null :
			binding.phoneField.getText().toString();
		// secondRadio maps to male and firstRadio to female, checked in that order; with neither
		// selected, gender is null.
		String gender = binding.secondRadio.isChecked() ? "male" : (binding.firstRadio.isChecked() ?
			"female" : null);

		// On failure the error marks stay visible and nothing is sent; errors are cleared only
		// once every check passes.
		if (!validateInput(email, password, passwordConfirmation)) {
			return;
		}

		clearErrors();

		Map<String, Object> fields = new HashMap<>();
		fields.put("email", email);
		fields.put("password", password);
		fields.put("password_confirmation", passwordConfirmation);
		fields.put("phone_number", phone);
		fields.put("gender", gender);
		fields.put("opt_in_marketing", optIn);

		// The email is passed both directly and inside the field map.
		viewModel.register(email, password, fields, false);
	}

	private void onLoginLinkClick(View view) {
		viewModel.flowEvents.onNext(new AuthEvent(AuthFlowViewModel.Step.LOGIN));
	}

	/**
	 * Runs every check without returning early, so all failing fields show their errors at once;
	 * returns true only when none failed.
	 */
	private boolean validateInput(String email, String password, String passwordConfirmation) {
		boolean valid = true;
		boolean invalidEmail = !EmailPatternValidator.getInstance().isValid(email);
		// The phone must be 7 to 20 digits with an optional leading plus, e.g. +4412345678 passes
		// and 12345 fails; with phone numbers disabled it never counts as invalid.
		boolean invalidPhone = viewModel.featureFlags.isPhoneNumberEnabled() && !binding.phoneField.getText()
			.toString().matches("^\\+?[0-9]{7,20}$");

		// With phone on but email-or-phone off, both email and phone must be valid; with both
		// flags on, an error appears on both fields only when both are invalid; with phone off,
		// only the email is checked.
		if (viewModel.featureFlags.isPhoneNumberEnabled() && !viewModel.featureFlags.isEmailOrPhoneEnabled()) {
			if (invalidEmail) {
				binding.emailField.setError(strings.getString(R.string.str_error_invalid_email));
				valid = false;
			}
			if (invalidPhone) {
				binding.phoneField.setError(strings.getString(R.string.str_error_invalid_phone));
				valid = false;
			}
		} else if (viewModel.featureFlags.isPhoneNumberEnabled() && viewModel.featureFlags.isEmailOrPhoneEnabled()) {
			if (invalidEmail && invalidPhone) {
				binding.emailField.setError(strings.getString(R.string.str_error_invalid_email_or_invalid_name));
				binding.phoneField.setError(strings.getString(R.string.str_error_invalid_email_or_invalid_name));
				valid = false;
			}
		} else if (invalidEmail) {
			binding.emailField.setError(strings.getString(R.string.str_error_invalid_email));
			valid = false;
		}

		// Only length is checked: at least 8 characters.
		if (password.length() < 8) {
			binding.passwordField.setError(strings.getString(R.string.str_error_invalid_password));
			valid = false;
		}

		// The confirmation must match the password exactly.
		if (!passwordConfirmation.equals(password)) {
			binding.passwordConfirmField.setError(strings.getString(R.string.str_passwords_dont_match));
			valid = false;
		}

		// The terms and privacy must be accepted.
		if (!binding.optionCheckBox.isChecked()) {
			binding.optionCheckBox.setError(strings.getString(R.string.str_error_accept_terms));
			valid = false;
		}
		return valid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		binding = FormBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		viewModel = new ViewModelProvider(getParentFragment()).get(AuthFlowViewModel.class);
		strings = viewModel.resourceProvider;
		binding.footerText.setText(strings.getString(R.string.str_create_account));
		binding.emailField.setHint(strings.getString(R.string.str_email_username));
		binding.passwordField.setHint(strings.getString(R.string.auth_password));
		binding.passwordConfirmField.setHint(strings.getString(R.string.auth_reenter_password));
		binding.submitButton.setText(strings.getString(2132018096));
		binding.titleText.setText(strings.getString(R.string.str_welcome));
		binding.subtitleText.setText(strings.getString(R.string.auth_already_have_account));
		binding.phoneField.setHint(strings.getString(R.string.auth_phone_number));
		binding.rememberCheckBox.setText(strings.getString(R.string.auth_opt_in_marketing));
		binding.secondRadio.setText(strings.getString(R.string.str_male));
		binding.firstRadio.setText(strings.getString(R.string.str_female));
		binding.optionCheckBox.setText(strings.getFormattedString(
			R.string.txt_i_accept_terms_and_privacy,
			strings.getRawString(R.string.a_str_tms_and_cond)
		));

		// The legal text is built only when both the terms and privacy URLs are non-empty, filling
		// them into the format string and rendering it as HTML.
		if (!TextUtils.isEmpty(viewModel.clientConfig.getTermsUrl()) &&
				!TextUtils.isEmpty(viewModel.clientConfig.getPrivacyUrl())) {
			binding.legalText.setText(AppUtils.fromHtml(String.format(
				strings.getString(R.string.txt_auth_register_legals),
				viewModel.clientConfig.getTermsUrl(), viewModel.clientConfig.getPrivacyUrl()
			)));
		}

		// Optional inputs stay as laid out unless their flag makes them visible; the marketing box
		// also gets the view model's default checked state.
		if (viewModel.featureFlags.isPhoneNumberEnabled()) {
			binding.phoneField.setVisibility(View.VISIBLE);
		}

		if (viewModel.featureFlags.isGenderEnabled()) {
			binding.optionGroup.setVisibility(View.VISIBLE);
		}

		if (viewModel.featureFlags.isMarketingOptInEnabled()) {
			binding.rememberCheckBox.setVisibility(View.VISIBLE);
			binding.rememberCheckBox.setChecked(viewModel.isMarketingOptInDefault());
		}

		binding.emailField.requestFocus();
		// Checking or unchecking the terms box clears its error immediately.
		binding.optionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> buttonView.setError(null));
		binding.submitButton.setOnClickListener(this::onSubmitClick);
		binding.subtitleText.setOnClickListener(this::onLoginLinkClick);
	}
}
