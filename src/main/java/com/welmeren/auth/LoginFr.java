/*
 * Email-and-password login screen that shares AuthFlowViewModel with its parent fragment. View
 * references are looked up when the view is created. A one-shot observer on the host activity's
 * lifecycle then gets the view model, sets every label from its string provider and attaches the
 * click handlers. Register and forgot-password clicks push an AuthEvent with the matching step
 * onto the view model's flow events. Login first validates both fields and calls login only when
 * both pass.
 */
package com.welmeren.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bfbs.player.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.auth2.AuthEvent;
import app.auth2.AuthFlowViewModel;
import app.helpers.StringResources;
import app.validation.EmailPatternValidator;

public class LoginFr extends Fragment {

  /**
   * Comes from the parent fragment's ViewModelProvider and is set inside the lifecycle observer.
   * Labels and click handlers rely on that setup having run.
   */
  private AuthFlowViewModel viewModel;

  private AppCompatTextView titleText;

  private Button registerButton;

  private Button loginButton;

  private TextInputLayout emailLayout;

  private AppCompatTextView emailHint;

  private TextInputEditText emailEditText;

  private TextInputLayout passwordLayout;

  private AppCompatTextView passwordHint;

  private TextInputEditText passwordEditText;

  private TextView forgotPasswordText;

  private TextView noAccountText;

  /**
   * Points at the view model's resource provider. isInputValid and initLabels both read it, so
   * they need the observer setup first.
   */
  private StringResources stringProvider;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    return inflater.inflate(R.layout.login_fr_layout, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    titleText = view.findViewById(R.id.login_title);
    registerButton = view.findViewById(R.id.loginRegisterButton);
    loginButton = view.findViewById(R.id.login_button);
    emailLayout = view.findViewById(R.id.login_email_input_layout);
    emailHint = view.findViewById(R.id.email_hint);
    emailEditText = view.findViewById(R.id.email_edit_text);
    passwordLayout = view.findViewById(R.id.login_password_input_layout);
    passwordHint = view.findViewById(R.id.password_hint);
    passwordEditText = view.findViewById(R.id.password_edit_text);
    forgotPasswordText = view.findViewById(R.id.forgotPasswordTv);
    noAccountText = view.findViewById(R.id.dontHaveAccountTv);
    // This has to come after the lookups above, since the observer setup uses these fields.
    observeLifecycle();
  }

  private void observeLifecycle() {
    ComponentActivity context = getActivity();
    if (context != null) {
      // If the activity is already created, adding the observer replays onCreate at once, so setup
      // may run synchronously here.
      context.getLifecycle().addObserver(new DefaultLifecycleObserver() {
        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
          // The observer removes itself first, so the setup below runs only once.
          owner.getLifecycle().removeObserver(this);
          viewModel = new ViewModelProvider(getParentFragment()).get(AuthFlowViewModel.class);
          stringProvider = viewModel.resourceProvider;
          initLabels();

          registerButton.setOnClickListener(this::onRegisterClick);
          loginButton.setOnClickListener(this::onLoginClick);
          forgotPasswordText.setOnClickListener(this::onForgotPasswordClick);
        }

        private void onRegisterClick(View view) {
          viewModel.flowEvents.onNext(new AuthEvent(AuthFlowViewModel.Step.REGISTER));
        }

        private void onLoginClick(View view) {
          // Both fields are validated before any login call. Invalid input only shows field errors
          // and sends nothing.
          if (isInputValid(emailEditText.getText().toString(), passwordEditText.getText().toString())) {
            viewModel.login(emailEditText.getText().toString(), passwordEditText.getText().toString());
          }
        }

        private void onForgotPasswordClick(View view) {
          viewModel.flowEvents.onNext(new AuthEvent(AuthFlowViewModel.Step.FORGOT_PASSWORD));
        }
      });
    }
  }

  /**
   * Clears both errors first, so an earlier failure does not linger once the field is fixed. Both
   * checks always run: an invalid email with an empty password sets both errors and returns false.
   */
  private boolean isInputValid(String input, String password) {
    boolean isValid = true;
    emailLayout.setError(null);
    passwordLayout.setError(null);

    if(!EmailPatternValidator.getInstance().isValid(input)) {
      emailLayout.setError(stringProvider.getString(R.string.invalid_email));
      isValid = false;
    }
    // Only emptiness is checked here, so a password of a single space passes.
    if(password.isEmpty()) {
      passwordLayout.setError(stringProvider.getString(R.string.empty_password_validator_error));
      isValid = false;
    }

    return isValid;
  }

  private void initLabels(){
    // All seven texts are set from the string provider, overwriting whatever the layout holds.
    titleText.setText(stringProvider.getString(R.string.login));
    emailHint.setText(stringProvider.getString(R.string.registration_email_label));
    passwordHint.setText(stringProvider.getString(R.string.registration_password_label));
    loginButton.setText(stringProvider.getString(R.string.login_continue_button_text));
    forgotPasswordText.setText(stringProvider.getString(R.string.forgot_password));
    noAccountText.setText(stringProvider.getString(R.string.do_not_have_an_account));
    registerButton.setText(stringProvider.getString(R.string.login_register_btn_text));

  }
}
