/*
 * Shows the email-and-password login panel and hands credentials to the AuthFlowViewModel shared
 * with the parent fragment. onViewCreated builds the form fields with FormBuilder into
 * buttonContainer and keeps the returned validators, which the login button's click handler checks
 * before calling viewModel.login.
 */
package app.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.R;
import app.helpers.StringResources;

import app.databinding2.ActionPanelBinding;

import java.util.List;

import app.auth2.AuthConfigValidator;
import app.auth2.AuthEvent;
import app.auth2.AuthFlowViewModel;
import app.auth2.FormBuilder;

public class LoginFragment extends Fragment {

	private ActionPanelBinding binding;
	private AuthFlowViewModel viewModel;
	private StringResources strings;

	/**
	 * Nothing happens unless AuthConfigValidator.validateAll returns true; the email and password
	 * are then looked up by the type and name pairs the form was built with.
	 */
	private void onLoginClick(List formValidators, View view) {
		if (AuthConfigValidator.validateAll(formValidators)) {
			String email = AuthConfigValidator.findFieldValue(formValidators, "text", "email");
			String password = AuthConfigValidator.findFieldValue(formValidators, "password", "password");
			viewModel.login(email, password);
		}
	}

	private void onRegisterClick(View view) {
		viewModel.flowEvents.onNext(new AuthEvent(AuthFlowViewModel.Step.REGISTER));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		binding = ActionPanelBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Scoped to the parent fragment, so this fragment sees the same view model, flow events
		// and config as its sibling auth screens.
		viewModel = new ViewModelProvider(getParentFragment()).get(AuthFlowViewModel.class);
		strings = viewModel.resourceProvider;
		binding.primaryLabel.setText(strings.getString(R.string.auth_existing_account));
		List formValidators = new FormBuilder().buildForm(
			"login", binding.buttonContainer, strings,
			getChildFragmentManager(), viewModel.formConfig, getResources()
		);
		binding.actionButton.setText(strings.getString(R.string.str_lets_go));

		// The forgot-password footer is set only when support links exist; otherwise the layout's
		// own text stays.
		if (viewModel.clientConfig.getSupportLinks() != null) {
			binding.footerText.setText(
				strings.getFormattedString(R.string.txt_forgot_password, viewModel.clientConfig.getSupportLinks().getForgotPasswordUrl())
			);
		}

		// Focuses the first generated field, if the form produced any.
		if (binding.buttonContainer.getChildCount() > 0) binding.buttonContainer.getChildAt(0).requestFocus();
		binding.actionButton.setOnClickListener(v -> onLoginClick(formValidators, v));

		// The request-account link and its title appear only with login registration enabled;
		// tapping the link pushes a REGISTER event.
		if (viewModel.featureFlags.isLoginRegistrationEnabled()) {
			binding.actionGroup.setVisibility(View.VISIBLE);
			binding.titleText.setText(strings.getString(R.string.ax_account_details));
			binding.subtitleText.setText(strings.getString(R.string.wizard_request_account));
			binding.subtitleText.setOnClickListener(this::onRegisterClick);
		} else {
			binding.actionGroup.setVisibility(View.GONE);
		}
	}
}
