/*
 * Shows the device-code sign-in screen by filling a PlayerCardBinding2 layout through the hooks it
 * overrides from DeviceCodeFragment. showDeviceCode reveals the user code and verification URL,
 * onMinutesRemaining rewrites the expiry title, and onAuthorized exposes the button group. The
 * auth step comes from fragment arguments written by newInstance and is resolved in onViewCreated,
 * defaulting to LOGIN. onViewCreated also sets static texts, swaps the word Settings for an icon
 * and loads the background with Glide, while onResume attaches the button listeners. Cancel, back
 * and register actions are not handled here but pushed as events onto the inherited viewModel's
 * subjects.
 */
package app.auth;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import app.R;
import app.helpers.StringResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;

import app.databinding2.PlayerCardBinding2;
import app.auth2.AuthEvent;
import app.auth2.AuthFlowViewModel;

public class DeviceFlowFragment2 extends DeviceCodeFragment {

	/**
	 * Set in onCreateView; every other method here reads views through it, so they need the view
	 * to be inflated first.
	 */
	private PlayerCardBinding2 binding;
	/**
	 * Copied from viewModel.resourceProvider in onViewCreated; onMinutesRemaining and
	 * showDeviceCode read it, so they depend on that assignment having run.
	 */
	private StringResources strings;
	/**
	 * Resolved from the fragment arguments in onViewCreated and returned by getStep.
	 */
	private AuthFlowViewModel.Step step;

	private void onCancelClick(View view) {
		viewModel.closeEvents.onNext(true);
	}

	/**
	 * Consumes both the down and up events of the back key but sends the close event only on
	 * ACTION_UP, so one press closes once; any other key returns false and keeps its normal
	 * handling.
	 */
	private boolean onBackKey(View view, int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				viewModel.closeEvents.onNext(true);
			}
			return true;
		}
		return false;
	}

	private void onRegisterClick(View view) {
		viewModel.flowEvents.onNext(new AuthEvent(AuthFlowViewModel.Step.REGISTER));
	}

	/**
	 * Stores the step under DEVICE_FLOW_AUTH_STEP_KEY, the same key onViewCreated reads; a null
	 * step ends up as LOGIN there because it fails the instanceof check.
	 */
	public static DeviceFlowFragment2 newInstance(AuthFlowViewModel.Step step) {
		DeviceFlowFragment2 fragment = new DeviceFlowFragment2();
		Bundle args = new Bundle();
		args.putSerializable("DEVICE_FLOW_AUTH_STEP_KEY", step);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected AuthFlowViewModel.Step getStep() {
		return step;
	}

	@Override
	protected void onAuthorized() {
		// After authorization the register button can no longer be focused or clicked, and focus
		// moves to the action button in the revealed group.
		binding.secondaryButton.setFocusable(false);
		binding.secondaryButton.setClickable(false);
		binding.buttonGroup.setVisibility(View.VISIBLE);
		binding.actionButton.requestFocus();
	}

	@Override
	protected void onMinutesRemaining(int minutesRemaining) {
		// Picks the singular word only for exactly 1, e.g. 1 gives "1 " plus acc_minute and 5
		// gives "5 " plus acc_minutes; the result fills the placeholder of str_expires_in.
		String expiresIn = minutesRemaining + " " + (minutesRemaining == 1 ?
			strings.getString(R.string.acc_minute) : strings.getString(R.string.acc_minutes));
		String expiresText = String.format(strings.getString(R.string.str_expires_in), expiresIn);
		binding.titleText.setText(expiresText);
	}

	@Override
	protected void showDeviceCode(DeviceFlowModel response) {
		// Replaces the progress bar with the user code and the expiry title.
		binding.labelText.setVisibility(View.VISIBLE);
		binding.titleText.setVisibility(View.VISIBLE);
		binding.progressBar.setVisibility(View.GONE);
		binding.infoTextFive.setText(response.getVerificationUrl());
		binding.labelText.setText(response.getUserCode());
		// extraGroup depends only on a non-empty verification URL and footerGroup only on the
		// disclaimer flag, while infoTextSix, headerView and separatorView need both; e.g. a URL
		// with the flag off shows extraGroup and hides the other four.
		boolean hasVerificationUrl = !TextUtils.isEmpty(response.getVerificationUrl());
		boolean showStepDisclaimer = strings.getBoolean(R.bool.auth_device_flow_steps_disclaimer_enabled);
		binding.extraGroup.setVisibility(hasVerificationUrl ? View.VISIBLE : View.GONE);
		binding.footerGroup.setVisibility(showStepDisclaimer ? View.VISIBLE : View.GONE);
		binding.infoTextSix.setVisibility(hasVerificationUrl && showStepDisclaimer ? View.VISIBLE : View.GONE);
		binding.headerView.setVisibility(hasVerificationUrl && showStepDisclaimer ? View.VISIBLE : View.GONE);
		binding.separatorView.setVisibility(hasVerificationUrl && showStepDisclaimer ? View.VISIBLE : View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		binding = PlayerCardBinding2.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are attached on each resume rather than at view creation; setting them again
		// replaces the previous ones.
		binding.actionButton.setOnClickListener(this::onCancelClick);
		binding.actionButton.setOnKeyListener(this::onBackKey);
		binding.secondaryButton.setOnClickListener(this::onRegisterClick);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		strings = viewModel.resourceProvider;

		binding.infoTextFour.setText(strings.getString(R.string.wizard_device_flow_title_4));
		binding.infoTextTwo.setText(strings.getString(R.string.wizard_device_flow_description_2));
		binding.infoTextSix.setText(strings.getString(R.string.wizard_device_flow_description_6));
		binding.infoTextThree.setText(strings.getString(R.string.wizard_device_flow_description_3));
		binding.subtitleText.setText(strings.getString(R.string.wizard_device_flow_title_2));
		binding.actionButton.setText(strings.getString(R.string.wizard_device_flow_title_3));
		binding.captionText.setText(strings.getString(R.string.wizard_device_flow_caption));

		String stepOneText = strings.getString(R.string.wizard_device_flow_description_1);
		// indexOf is case-sensitive and finds only the first occurrence; if the translated text
		// lacks the word, the else branch shows the text unchanged.
		int highlightIndex = stepOneText.indexOf("Settings");
		if (highlightIndex >= 0) {
			// Replace the word "Settings" with the settings icon, sized to the text
			SpannableString spannable = new SpannableString(stepOneText);
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_settings, null);
			drawable.setTint(binding.infoTextOne.getCurrentTextColor());
			// A square as wide and tall as the text size in pixels, tinted to the text color, so
			// the icon matches the surrounding glyphs.
			drawable.setBounds(0, 0, (int) binding.infoTextOne.getTextSize(), (int) binding.infoTextOne.getTextSize());
			// The span runs from highlightIndex to highlightIndex + 8, exactly the eight
			// characters of Settings, e.g. index 10 covers characters 10 to 17.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
				highlightIndex, highlightIndex + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			binding.infoTextOne.setText(spannable);
		} else {
			binding.infoTextOne.setText(stepOneText);
		}

		// When registration is on, the register button is shown and takes initial focus;
		// onAuthorized later disables it.
		if (viewModel.featureFlags.isDeviceFlowRegistrationEnabled()) {
			binding.secondaryButton.setVisibility(View.VISIBLE);
			binding.secondaryButton.setText(strings.getString(R.string.str_create_account));
			binding.secondaryButton.requestFocus();
		}

		// Uses the device-flow background URL from the stored settings only when key images exist
		// and the URL is non-empty, with bg_blur as the error image; otherwise bg_blur is loaded
		// directly.
		if (viewModel.sharedPrefDataSource.getSettingsResponse().getKeyImages() != null
				&& !TextUtils.isEmpty(viewModel.sharedPrefDataSource.getSettingsResponse().getKeyImages().getDeviceFlowBackground())) {
				Glide.with(binding.contentLayout.getContext())
						.load(viewModel.sharedPrefDataSource.getSettingsResponse().getKeyImages().getDeviceFlowBackground())
						.error(R.drawable.bg_blur)
						.into(new CustomTarget<Drawable>() {
							public void applyBackground(Drawable resource, Transition transition) {
								binding.contentLayout.setBackground(resource);
							}

							// Nothing is undone on clear, so the background set in onResourceReady
							// stays on the layout.
							@Override
							public void onLoadCleared(Drawable placeholder) {}

							@Override
							public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
								applyBackground((Drawable) resource, transition);
							}
						});
			} else {
				Glide.with(binding.contentLayout.getContext()).load(R.drawable.bg_blur)
						.into(new CustomTarget<Drawable>() {
							public void applyBackground(Drawable resource, Transition transition) {
								binding.contentLayout.setBackground(resource);
							}

							@Override
							public void onLoadCleared(Drawable placeholder) {}

							@Override
							public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
								applyBackground((Drawable) resource, transition);
							}
						});
			}

		// A missing bundle, a missing key or a value that is not a Step all fall back to LOGIN.
		if (getArguments() != null && getArguments().get("DEVICE_FLOW_AUTH_STEP_KEY") instanceof AuthFlowViewModel.Step) {
			step = (AuthFlowViewModel.Step) getArguments().get("DEVICE_FLOW_AUTH_STEP_KEY");
		} else {
			step = AuthFlowViewModel.Step.LOGIN;
		}
	}
}
