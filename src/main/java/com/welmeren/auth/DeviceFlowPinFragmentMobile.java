/*
 * Shows a PIN entry screen for device-flow sign-in inside the auth dialog and submits the code
 * through an AuthFlowViewModel scoped to the parent fragment. After the view is inflated, a
 * one-shot observer on the host activity's lifecycle gets the view model. It fills the texts and
 * keyboard type from the auth config entry "device_flow_pin_entry" and wires the listeners. Each
 * edit hides the error, and a code of six or more characters is submitted with a loading view
 * shown. The observed submission status either shows an error or swaps in a success screen.
 */
package com.welmeren.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bfbs.player.R;

import app.auth2.AuthFlowViewModel;

import com.welmeren.common.data.models.api.SolvoVoConfigUiModel;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowCodeSubmissionStatus;

import databinding.DeviceFlowPinBinding;

public class DeviceFlowPinFragmentMobile extends Fragment {

  /**
   * Comes from the parent fragment's ViewModelProvider, so any fragment asking that provider
   * shares the instance. It stays null until the observer's onCreate runs.
   */
  private AuthFlowViewModel authViewModel;

  /**
   * Set in onCreateView and read by every listener and callback below.
   */
  private DeviceFlowPinBinding binding;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated without a container, so the root's layout parameters are not taken from a parent
    // here.
    binding = DeviceFlowPinBinding.inflate(inflater);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ComponentActivity activity = getActivity();
    if (activity != null) {
      // An observer added to a lifecycle that is already created is brought up to its state at
      // once, so this onCreate can run inside addObserver.
      activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
          authViewModel = new ViewModelProvider(getParentFragment())
              .get(AuthFlowViewModel.class);

          // Expects the config to hold this entry with at least one data item. The first item
          // supplies the label, the description and the keyboard type.
          SolvoVoConfigUiModel solvoVoConfigUiModel = authViewModel.sharedPrefDataSource.getAuthConfig().getData().get("device_flow_pin_entry");
          binding.titleText.setText(solvoVoConfigUiModel.getTitle());
          binding.labelText.setText(solvoVoConfigUiModel.getData().get(0).getLabel());
          binding.descriptionText.setText(solvoVoConfigUiModel.getData().get(0).getDescription());

          int inputType;
          // A keyboard value of "integer" gives a number-only keyboard. Any other value, null
          // included, gives a text keyboard with capital letters and no suggestions.
          if ("integer".equals(solvoVoConfigUiModel.getData().get(0).getKeyboard())) {
            inputType = InputType.TYPE_CLASS_NUMBER;
          } else {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
          }
          binding.pinInput.setInputType(inputType);
          binding.errorText.setText(authViewModel.resourceProvider.getString(R.string.mobile_device_flow_error));

          // Tied to the view lifecycle owner, so status updates stop once the fragment's view is
          // destroyed.
          authViewModel.deviceCodeSubmissionStatus.observe(getViewLifecycleOwner(), code -> handleSubmissionStatus((DeviceFlowCodeSubmissionStatus) code));

          // A tap puts the cursor at the end, so new characters are appended rather than inserted
          // mid-code.
          binding.pinInput.setOnClickListener(this::moveCursorToEnd);
          binding.pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              binding.errorText.setVisibility(View.GONE);
              // Submit once the full code has been entered
              if (s.length() >= 6) {
                // This runs on every change while the text has six or more characters. For
                // example, "ABC123" submits once, and typing a seventh character submits again.
                binding.loadingView.setVisibility(View.VISIBLE);
                authViewModel.submitDeviceCode(binding.pinInput.getText().toString());
                new WindowInsetsControllerCompat(getActivity().getWindow(), binding.pinInput)
                  .hide(WindowInsetsCompat.Type.ime());
              }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
          });
          // Removing the observer here keeps the setup to a single run for this observer.
          owner.getLifecycle().removeObserver(this);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
          DefaultLifecycleObserver.super.onDestroy(owner);
        }

        private void moveCursorToEnd(View view) {
          binding.pinInput.setSelection(binding.pinInput.length());
        }

        private void handleSubmissionStatus(DeviceFlowCodeSubmissionStatus codeSubmissionStatus) {
          // Only a status of "error" keeps the user on this screen. A null status or any other
          // status replaces the auth container with the success screen.
          if (codeSubmissionStatus != null) {
            if ("error".equals(codeSubmissionStatus.getStatus())) {
              // This expects an error status to carry an error object with a message.
              binding.errorText.setText(codeSubmissionStatus.getError().getMessage());
              binding.errorText.setVisibility(View.VISIBLE);
              binding.loadingView.setVisibility(View.GONE);
            } else {
              getParentFragmentManager().beginTransaction()
                  .replace(R.id.auth_fragment_container, new DeviceFlowSuccessFragment())
                  .commit();
            }
          } else {
            getParentFragmentManager().beginTransaction()
                .replace(R.id.auth_fragment_container, new DeviceFlowSuccessFragment())
                .commit();
          }
        }
      });
    }
    // Posted to the input's queue, so focus and the soft keyboard are requested after the current
    // pass, once the view is attached.
    binding.pinInput.post(this::focusPinInput);
  }

  private void focusPinInput() {
    binding.pinInput.requestFocus();
    new WindowInsetsControllerCompat(getActivity().getWindow(),
        binding.pinInput)
        .show(WindowInsetsCompat.Type.ime());
  }
}
