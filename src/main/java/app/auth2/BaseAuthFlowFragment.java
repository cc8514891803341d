/*
 * Runs a multi-step sign-in, account, plan and parental control flow inside a full-screen dialog;
 * each screen is a child fragment built by the abstract factory methods that subclasses implement.
 * onCreate builds the dependency component and view model and reads the flow settings from the
 * arguments. When the view exists, a lifecycle observer hands those settings to the view model and
 * subscribes to its flow events, errors, loading state and payment requests. navigateToStep turns
 * each flow event into a screen, which is added to the child back stack under the step's name, or
 * popped back to if that name is already on the stack. Back presses, finishing steps and dialog
 * dismissals report the outcome to the registered callback.
 */
package app.auth2;

import app.di.ComponentLookup;
import com.welmeren.common.SSApplication;

import app.dialog.DialogHelper;
import disposables.DisposableBag;
import app.helpers.AppUtils;
import logging.Logger;
import app.solvovo.SolvoVoFragment;
import app.solvovo.SolvoVoListener;
import app.payment.PaymentLauncher;
import app.payment.PaymentRequest;
import androidx.lifecycle.ViewModelProvider;
import app.R;
import app.schedulers.SchedulerProvider;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.welmeren.common.data.models.api.ErrorUiModel;
import com.welmeren.common.data.models.api.SolvoVoConfigResponseUiModel;
import com.welmeren.common.data.models.api.models.MmUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * getComponent returns the component built in onCreate, so it is null until onCreate has run.
 * Screens exist only through the abstract create methods, and navigateToStep decides which one to
 * call for each step.
 */
public abstract class BaseAuthFlowFragment extends AppCompatDialogFragment implements ComponentLookup.ComponentHolder {

	/**
	 * Receives the end of the flow from three places: back from the last remaining screen, the
	 * DONE and PURCHASE_SUCCESS steps, and the parental control dismiss listeners.
	 */
	public interface PlaybackChoiceCallback {
		/**
		 * The back and finishing paths pass the account manager's login state and plans. The
		 * dismiss listeners always pass false and an empty list, and differ only in the two flags.
		 */
		void onAuthFlowClosed(boolean loggedIn, List<String> plans, boolean skipPlanAllowed, boolean closeOnDismiss);
	}

	/**
	 * The single web view fragment of the flow. openWebView sets it, and showOrResumeWebView
	 * reuses it while it is still added.
	 */
	private SolvoVoFragment webViewFragment;
	protected AuthComponent appComponent;
	protected AuthFlowViewModel viewModel;
	/**
	 * Set in onCreate, either read whole from the arguments or built from separate keys. It is
	 * handed to the view model each time a view is created.
	 */
	protected AuthFlowSettings flowSettings;
	/**
	 * Loading overlay, shown and hidden from the view model's loading values.
	 */
	private View backgroundView;
	protected Toolbar toolbar;
	/**
	 * May stay null; every call site checks it before use.
	 */
	private PlaybackChoiceCallback listener;
	/**
	 * Passed as the skip-plan flag by the create, delete, forgot and entry PIN dismiss listeners
	 * and by the maturity rating dismiss listener.
	 */
	private boolean skipPlanAllowed = false;
	/**
	 * Passed as the close flag only by onMaturityRatingSetDismissed.
	 */
	private boolean closeOnDismiss = false;
	/**
	 * Holds the flow event subscription. The observer's onDestroy disposes it and puts a fresh bag
	 * in its place, so the next view can subscribe again. The fragment's onDestroy disposes
	 * whichever bag is current.
	 */
	private DisposableBag disposables = new DisposableBag();
	private View rootView;

	/**
	 * Receives the step so that LEGACY_LOGIN and LOGIN can share this one factory.
	 */
	protected abstract Fragment createLoginFragment(PlaybackChoiceCallback listener, AuthFlowViewModel.Step step);
	protected abstract Fragment createToolboxLoginFragment(PlaybackChoiceCallback listener);
	protected abstract Fragment createRegisterFragment(PlaybackChoiceCallback listener);
	protected abstract Fragment createRegisterValidationFragment(PlaybackChoiceCallback listener, Object step);
	protected abstract Fragment createEmailChangeValidationFragment(PlaybackChoiceCallback listener, Object step);
	protected abstract Fragment createRegisterSuccessFragment(AuthFlowViewModel.Step step);
	protected abstract Fragment createAccountDetailsFragment();
	protected abstract Fragment createDeviceFlowFragment();
	protected abstract Fragment createManageDevicesFragment();
	protected abstract Fragment createParentalControlFragment();
	protected abstract Fragment createPinSettingsFragment();
	protected abstract Fragment createPinEntryFragment(AuthFlowViewModel.Step step, String rating);
	protected abstract Fragment createPinEmailFragment();
	protected abstract Fragment createPinEmailConfirmationFragment();
	protected abstract Fragment createParentalPinStatusFragment(AuthFlowViewModel.Step step);
	protected abstract Fragment createMaturityRatingFragment();
	protected abstract Fragment createManageAccountFragment();
	protected abstract Fragment createDeleteAccountFragment();
	/**
	 * upsellScreen is true only for UPSELL_PLAN; the other arguments come from the flow settings
	 * and the feature flags.
	 */
	protected abstract Fragment createPickPlanFragment(boolean upsellScreen, String selectedPlan, boolean showSkipPlan, boolean tvodEnabled);
	protected abstract Fragment createLogoutFragment();
	protected abstract Fragment createConfirmLogoutFragment();
	protected abstract Fragment createForgotPasswordFragment();
	protected abstract Fragment createEditAccountFragment();
	protected abstract Fragment createChangePasswordFragment(Object params);

	@Override
	public AuthComponent getComponent() {
		return appComponent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The component must be built before the view model is injected with it on the next lines.
		// The view model comes from a provider scoped to this fragment.
		appComponent = AuthFlowComponent.builder()
				.appModule(SSApplication.getAppComponent(getContext()))
				.build();
		viewModel = new ViewModelProvider(this).get(AuthFlowViewModel.class);
		viewModel.inject(appComponent);
		// Sets the dialog theme before onCreateDialog runs.
		setStyle(STYLE_NORMAL, R.style.AppDialogTheme);

		// Requires arguments to be set, because the else branch also reads them. Settings stored
		// whole under one key take priority over the separate keys.
		if (getFlowSettingsFromArgs() != null) {
			this.flowSettings = getFlowSettingsFromArgs();
		} else {
			// Missing keys give "" for most strings, null for the external id and the
			// entitlements, and false for showSkipPlan. The trailing list is always empty.
			ArrayList<String> entitlements = getArguments().getStringArrayList("entitlements_key");
			String type = getArguments().getString("content_type_key", "");
			String id = getArguments().getString("content_id_key", "");
			String externalId = getArguments().getString("content_external_id_key", null);
			String contentTitle = getArguments().getString("content_title_key", "");
			String rating = getArguments().getString("rating_key", "");
			// Without this key the first step is null.
			AuthFlowViewModel.Step firstStep = (AuthFlowViewModel.Step) getArguments().getSerializable("first_step_key");
			String selectedPlan = getArguments().getString("selected_plan_key", "");
			boolean showSkipPlan = getArguments().getBoolean("show_skip_plan_key");
			this.flowSettings = new AuthFlowSettings(entitlements, firstStep, type, id, externalId,
					contentTitle, selectedPlan, showSkipPlan, Collections.emptyList(), rating);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so that the DELETE_ACCOUNT step can replace the root background with a blurred
		// capture.
		rootView = inflater.inflate(R.layout.fragment_auth_flow, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		disposables.dispose();
	}

	@Override
	public void onStart() {
		super.onStart();

		// getDialog is null when the fragment is not shown as a dialog, and then no layout change
		// is made. When it is a dialog, its window is stretched to fill the screen.
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views are looked up before the observer is added, because the overlay and toolbar
		// callbacks need them.
		backgroundView = view.findViewById(R.id.loading_overlay);
		toolbar = view.findViewById(R.id.toolbar);
		observeLifecycle();
	}

	@Override
	public AppCompatDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// The dialog has its own dispatcher. The callback is registered with this fragment as
		// lifecycle owner, so it is active only while the fragment is started and is removed when
		// the fragment is destroyed.
		FlowDialog dialog = new FlowDialog(requireContext(), R.style.AppDialogTheme);
		dialog.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// Back is ignored while the login step is showing
				if (viewModel.flowEvents.getValue().getStep() == AuthFlowViewModel.Step.LOGIN) {
					return;
				} else {
					// With more than one entry, back pops one screen. With one entry or none, the
					// flow closes, and the callback gets the account state with both flags false.
					if (getChildFragmentManager().getBackStackEntryCount() > 1) {
						getChildFragmentManager().popBackStack();
					} else {
						dismiss();
						// Disabling this callback lets any later back press fall through to the
						// dialog's default handling.
						setEnabled(false);
						if (listener != null) {
							listener.onAuthFlowClosed(viewModel.accountManager.isLoggedIn(), viewModel.accountManager.getPlans(), false, false);
						}
					}
				}
			}
		});
		return dialog;
	}

	/**
	 * The flow's dialog. Back presses go through its own dispatcher, so the flow and its screens
	 * can handle them; with no enabled callback the dialog handles back itself.
	 */
	public static class FlowDialog extends AppCompatDialog {
		/**
		 * The fallback passed to the dispatcher is the dialog's own back handling. It runs only
		 * when no enabled callback exists.
		 */
		private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(super::onBackPressed);

		public FlowDialog(android.content.Context context, int theme) {
			super(context, theme);
		}

		public OnBackPressedDispatcher getOnBackPressedDispatcher() {
			return dispatcher;
		}

		@Override
		public void onBackPressed() {
			// All back presses go to the dispatcher, so the flow's callback is asked first.
			dispatcher.onBackPressed();
		}
	}

	/**
	 * Must be set before the flow finishes, or the outcome is not reported.
	 */
	public void setListener(PlaybackChoiceCallback listener) {
		this.listener = listener;
	}

	public void setSkipPlanAllowed(boolean skipPlanAllowed) {
		this.skipPlanAllowed = skipPlanAllowed;
	}

	private Fragment openWebView(AuthFlowViewModel.Step step) {
		// Each call replaces the stored web view fragment with a new instance, built with the
		// step's request code and the selected plan from the settings.
		webViewFragment = SolvoVoFragment.newInstance(null, getWebViewRequestCode(step), flowSettings.getSelectedPlan());
		webViewFragment.setListener(new SolvoVoListener() {
			@Override
			public void onLogout() {
				// The web view's results are routed into the view model: a logout refetches the
				// marketing status.
				viewModel.fetchMarketingStatus();
			}

			@Override
			public void onRegistered(MmUser solvoVoToken) {
				// Registration and login both sign in with the returned token and differ only in
				// the step they pass.
				viewModel.loginWithMmToken(solvoVoToken, AuthFlowViewModel.Step.REGISTER);
			}

			@Override
			public void onLoggedIn(MmUser solvoVoToken) {
				viewModel.loginWithMmToken(solvoVoToken, AuthFlowViewModel.Step.LOGIN);
			}

			@Override
			public void onPlanPicked(String selectedPlan) {
				// A picked plan goes to the view model's purchase handling, which may later emit a
				// payment request.
				viewModel.handlePurchaseSource(selectedPlan);
			}

			@Override
			public void onError(Throwable error) {
				// postValue lets this callback come from any thread. The empty title is replaced
				// in showError when the current step is an auth or account step.
				viewModel.errors.postValue(new ErrorUiModel("", error.getLocalizedMessage()));
			}
		});
		return webViewFragment;
	}

	private AuthFlowSettings getFlowSettingsFromArgs() {
		// From API 33 on, the typed getSerializable is used; older versions use the untyped call
		// and cast the result. Both return null when the key is absent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return getArguments().getSerializable("auth_flow_settings", AuthFlowSettings.class);
		} else {
			return (AuthFlowSettings) getArguments().getSerializable("auth_flow_settings");
		}
	}

	private boolean hasBackStackEntry(AuthFlowViewModel.Step step) {
		// A linear scan by name, which matches because navigateToStep names each entry with
		// Step.name(). For example, a stack of LOGIN then REGISTER returns true for REGISTER and
		// false for PICK_PLAN.
		for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
			FragmentManager.BackStackEntry backStackEntry = getChildFragmentManager().getBackStackEntryAt(i);
			if (step.name().equals(backStackEntry.getName())) {
				return true;
			}
		}
		return false;
	}

	// Request code handed to the web view fragment for each web view step
	private int getWebViewRequestCode(AuthFlowViewModel.Step step) {
		// Each web view step has a fixed code, for example WEBVIEW_TERMS gives 5684. Any other
		// step gets 0.
		switch (step) {
			case WEBVIEW_LOGIN:
				return 5678;
			case WEBVIEW_REGISTER:
				return 5677;
			case WEBVIEW_PICK_PLAN:
				return 5679;
			case WEBVIEW_MANAGE_ACCOUNT:
				return 5680;
			case WEBVIEW_DEVICE_FLOW:
				return 5681;
			case WEBVIEW_COOKIES:
				return 5682;
			case WEBVIEW_PRIVACY_POLICY:
				return 5683;
			case WEBVIEW_TERMS:
				return 5684;
			case WEBVIEW_DELETE_ACCOUNT:
				return 5686;
			case WEBVIEW_FORGOT_PASSWORD:
				return 5685;
		}
		return 0;
	}

	private void observeLifecycle() {
		// The observer is tied to the view's lifecycle, not the fragment's, so its subscriptions
		// follow the view being created and destroyed.
		getViewLifecycleOwner().getLifecycle().addObserver(new AuthFlowObserver());
	}

	private void setToolbarTitle(String title) {
		// Steps that set no title pass "", which clears the toolbar title.
		toolbar.setTitle(title);
	}

	/**
	 * Only one web view fragment is shown per flow. Later web view steps reload it, while it is
	 * still added, with their own request code and return null, so the caller adds no new back
	 * stack entry.
	 */
	private Fragment showOrResumeWebView(AuthFlowViewModel.Step step) {
		// isAdded is false once the previous web view fragment has been removed, so a new one is
		// created in that case.
		if (webViewFragment == null || !webViewFragment.isAdded()) {
			return openWebView(step);
		} else {
			webViewFragment.loadAuthPage(getWebViewRequestCode(step), flowSettings.getSelectedPlan());
			return null;
		}
	}

	private class AuthFlowObserver implements DefaultLifecycleObserver {

		@Override
		public void onCreate(@NonNull LifecycleOwner owner) {
			// The settings are pushed again for every new view.
			viewModel.setParams(flowSettings);
			// These three LiveData observers use the view lifecycle owner, so they stop when the
			// view is destroyed.
			viewModel.paymentRequests.observe(getViewLifecycleOwner(), this::startPaymentFlow);
			viewModel.errors.observe(getViewLifecycleOwner(), this::showError);
			viewModel.loading.observe(getViewLifecycleOwner(), this::setProgressVisible);
			// Events are delivered on the main thread because fragment transactions and view
			// updates in navigateToStep must run there. The subscription lives until the view is
			// destroyed and the bag is disposed.
			disposables.add(
					viewModel.flowEvents.subscribeOn(SchedulerProvider.mainThread()).observeOn(SchedulerProvider.mainThread()).subscribe(event -> {
						// Exceptions from a navigation are caught and logged so that the
						// subscription stays alive. An error from the stream itself ends the
						// subscription, and it is only logged.
						try {
							navigateToStep(event);
						} catch (RuntimeException e) {
							Logger.error("Error while going to next auth step.");
							e.printStackTrace();
						}
					}, error -> {
						Logger.error("Error while going to next auth step.");
						error.printStackTrace();
					})
			);
		}

		@Override
		public void onDestroy(@NonNull LifecycleOwner owner) {
			// After disposing, the bag is replaced with a fresh one, because the next view's
			// onCreate adds its subscription to the field.
			owner.getLifecycle().removeObserver(this);
			disposables.dispose();
			disposables = new DisposableBag();
		}

		/**
		 * The flow's view model hears of the purchase from now on.
		 */
		private void startPaymentFlow(PaymentRequest paymentRequest) {
			// The callback is set before the launch so that the purchase result reaches the view
			// model.
			PaymentLauncher.setCallback(viewModel.purchases);
			PaymentLauncher.launch(getActivity(), paymentRequest, 3498);
		}

		private void showError(ErrorUiModel error) {
			// The title depends on the step of the latest flow event. Register, register
			// validation and login steps use the auth error title. Change password, edit account
			// and email change validation steps use the account error title. Any other step, or no
			// event yet, uses the error's own title.
			String errorTitle;
			if (viewModel.flowEvents.getValue() != null) {
				AuthFlowViewModel.Step previousStep = viewModel.flowEvents.getValue().getStep();

				if (previousStep == AuthFlowViewModel.Step.REGISTER || previousStep == AuthFlowViewModel.Step.REGISTER_VALIDATION
				|| previousStep == AuthFlowViewModel.Step.LOGIN) {
					errorTitle = viewModel.resourceProvider.getString(R.string.auth_error_title);
				} else if (previousStep == AuthFlowViewModel.Step.CHANGE_PASSWORD
						|| previousStep == AuthFlowViewModel.Step.EDIT_ACCOUNT
						|| previousStep == AuthFlowViewModel.Step.EMAIL_CHANGE_VALIDATION) {
					errorTitle = viewModel.resourceProvider.getString(R.string.account_error_title);
				} else {
					errorTitle = error.getTitle();
				}
			} else {
				errorTitle = error.getTitle();
			}
			// The message always comes from the error.
			DialogHelper.showDialog(getContext(), viewModel.resourceProvider,
					errorTitle, null,
					error.getMessage(), null, null, null);
		}

		private void navigateToStep(final AuthEvent event) {
			// May be null; the second forgot-password check below tests it.
			SolvoVoConfigResponseUiModel marketingSettings = viewModel.formConfig;
			AuthEvent tempStep = event;
			// Forgot password goes to the web page when a support link is set, else to change password when the config asks for it
			if (tempStep.getStep() == AuthFlowViewModel.Step.FORGOT_PASSWORD
					&& viewModel.clientConfig.getSupportLinks() != null
					&& !TextUtils.isEmpty(viewModel.clientConfig.getSupportLinks().getForgotPasswordUrl())) {
				tempStep = new AuthEvent(AuthFlowViewModel.Step.WEBVIEW_FORGOT_PASSWORD, null);
			} else if (tempStep.getStep() == AuthFlowViewModel.Step.FORGOT_PASSWORD && marketingSettings != null
					&& marketingSettings.getData() != null && marketingSettings.getData().containsKey("forgot_password")) {
				tempStep = new AuthEvent(AuthFlowViewModel.Step.CHANGE_PASSWORD, "forgot_password");
			}
			// If the destination stays null, the method returns before the transaction, and the
			// toolbar keeps its old title.
			Fragment destinationFragment = null;
			String title = "";
			switch (tempStep.getStep()) {
				case LEGACY_LOGIN:
				case LOGIN:
					destinationFragment = createLoginFragment(listener, tempStep.getStep());
					title = viewModel.resourceProvider.getString(R.string.auth_title);
					break;
				case REGISTER:
					destinationFragment = createRegisterFragment(listener);
					title = viewModel.resourceProvider.getString(R.string.auth_title);
					break;
				case REGISTER_VALIDATION:
					destinationFragment = createRegisterValidationFragment(listener, tempStep.getData());
					title = viewModel.resourceProvider.getString(R.string.auth_title);
					break;
				case EMAIL_CHANGE_VALIDATION:
					destinationFragment = createEmailChangeValidationFragment(listener, tempStep.getData());
					title = viewModel.resourceProvider.getString(R.string.auth_title);
					break;
				case TOOLBOX_LOGIN:
					// No title is set, so the toolbar is cleared.
					destinationFragment = createToolboxLoginFragment(listener);
					break;
				case REGISTER_SUCCESS:
				case EMAIL_CHANGE_SUCCESS:
					// Clears the whole child back stack, so the success screen ends up as the only
					// entry and a later back press closes the flow.
					getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					destinationFragment = createRegisterSuccessFragment(tempStep.getStep());
					title = viewModel.resourceProvider.getString(R.string.auth_title);
					break;
				case DEVICE_FLOW_MOBILE:
					destinationFragment = createDeviceFlowFragment();
					break;
				case MANAGE_DEVICES:
					destinationFragment = createManageDevicesFragment();
					break;
				case PARENTAL_CONTROL:
					destinationFragment = createPinSettingsFragment();
					break;
				case PARENTAL_CONTROL_CREATE_PIN:
					// A dialog keeps one dismiss listener, so each parental control step replaces
					// the previous one. The listener that runs is the one set by the latest such
					// step reached.
					destinationFragment = createPinEntryFragment(AuthFlowViewModel.Step.PARENTAL_CONTROL_CREATE_PIN, flowSettings.getRating());
					if (getDialog() != null) {
						getDialog().setOnDismissListener(AuthFlowObserver.this::onPinCreateDismissed);
					}
					break;
				case PARENTAL_CONTROL_PIN_CREATED:
					destinationFragment = createParentalPinStatusFragment(AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_CREATED);
					if (getDialog() != null) {
						getDialog().setOnDismissListener(AuthFlowObserver.this::onPinCreatedDismissed);
					}
					break;
				case PARENTAL_CONTROL_DELETE_PIN:
					destinationFragment = createPinEntryFragment(AuthFlowViewModel.Step.PARENTAL_CONTROL_DELETE_PIN, flowSettings.getRating());
					if (getDialog() != null) {
						getDialog().setOnDismissListener(AuthFlowObserver.this::onPinDeleteDismissed);
					}
					break;
				case PARENTAL_CONTROL_PIN_DELETED:
					destinationFragment = createParentalPinStatusFragment(AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_DELETED);
					if (getDialog() != null) {
						getDialog().setOnDismissListener(AuthFlowObserver.this::onPinDeletedDismissed);
					}
					break;
				case PARENTAL_CONTROL_PIN_EMAIL:
					destinationFragment = createPinEmailFragment();
					break;
				case PARENTAL_CONTROL_PIN_EMAIL_CONFIRMATION:
					destinationFragment = createPinEmailConfirmationFragment();
					break;
				case PARENTAL_CONTROL_FORGOT_PIN:
					destinationFragment = createParentalPinStatusFragment(AuthFlowViewModel.Step.PARENTAL_CONTROL_FORGOT_PIN);
					if (getDialog() != null) {
						getDialog().setOnDismissListener(AuthFlowObserver.this::onPinForgotDismissed);
					}
					break;
				case PARENTAL_CONTROL_PIN_ENTRY:
					destinationFragment = createPinEntryFragment(AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_ENTRY, flowSettings.getRating());
					if (getDialog() != null) {
						getDialog().setOnDismissListener(AuthFlowObserver.this::onPinEntryDismissed);
					}
					break;
				case PARENTAL_CONTROL_MATURITY_RATING_PIN_ENTRY:
					destinationFragment = createPinEntryFragment(AuthFlowViewModel.Step.PARENTAL_CONTROL_MATURITY_RATING_PIN_ENTRY, flowSettings.getRating());
					// This PIN entry sets no dismiss listener, so the one from an earlier step
					// stays in place.
					break;
				case PARENTAL_CONTROL_SET_MATURITY_RATING:
					destinationFragment = createMaturityRatingFragment();
					if (getDialog() != null) {
						getDialog().setOnDismissListener(AuthFlowObserver.this::onMaturityRatingSetDismissed);
					}
					break;
				case PARENTAL_CONTROL_MATURITY_RATING_SET_SUCCESS:
					destinationFragment = createParentalPinStatusFragment(AuthFlowViewModel.Step.PARENTAL_CONTROL_MATURITY_RATING_SET_SUCCESS);
					if (getDialog() != null) {
						getDialog().setOnDismissListener(AuthFlowObserver.this::onMaturityRatingSetSuccessDismissed);
					}
					break;
				case ACCOUNT_DETAILS:
					destinationFragment = createAccountDetailsFragment();
					title = viewModel.resourceProvider.getString(R.string.account_title);
					break;
				case MANAGE_ACCOUNT:
					destinationFragment = createManageAccountFragment();
					title = viewModel.resourceProvider.getString(R.string.account_title);
					break;
				case EDIT_ACCOUNT:
					destinationFragment = createEditAccountFragment();
					title = viewModel.resourceProvider.getString(R.string.auth_title);
					break;
				case CHANGE_PASSWORD:
					destinationFragment = createChangePasswordFragment(tempStep.getData());
					title = viewModel.resourceProvider.getString(R.string.auth_title);
					break;
				case DELETE_ACCOUNT:
					// On non-TV devices, the parent fragment's view is captured and blurred, and a
					// dim color is layered over it as the root background. This needs a parent
					// fragment with a view.
					if (!AppUtils.isTelevision(getContext())) {
						Bitmap screenCapture = AppUtils.captureView(getActivity(), getParentFragment().getView());
						Bitmap blurredBitmap = AppUtils.blurBitmap(screenCapture, getContext());

						Drawable[] layers = new Drawable[2];
						layers[0] = new BitmapDrawable(getResources(), blurredBitmap);
						layers[1] = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.overlay_dim));
						LayerDrawable layerDrawable = new LayerDrawable(layers);

						rootView.setBackground(layerDrawable);
					}

					destinationFragment = createDeleteAccountFragment();
					title = viewModel.resourceProvider.getString(R.string.account_title);
					break;
				case UPSELL_PLAN:
				case PICK_PLAN:
					// Plan screens also clear the stack first. Their entry is then the root, which
					// FINISH_PURCHASE pops back to by name.
					getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					destinationFragment = createPickPlanFragment(tempStep.getStep() == AuthFlowViewModel.Step.UPSELL_PLAN, flowSettings.getSelectedPlan(), flowSettings.getShowSkipPlan(), viewModel.featureFlags.isTvodEnabled());
					break;
				case DONE:
				case PURCHASE_SUCCESS:
					// The dialog is closed only when shown as one. The callback hears the account
					// state either way, and since no destination is set, nothing is added
					// afterwards.
					if (getShowsDialog()) {
						dismiss();
						requireDialog().dismiss();
					}
					if (listener != null) {
						listener.onAuthFlowClosed(viewModel.accountManager.isLoggedIn(), viewModel.accountManager.getPlans(), false, false);
					}
					break;
				case FINISH_PURCHASE:
					// Pops to the UPSELL_PLAN entry if it exists, otherwise to PICK_PLAN. Flag 0
					// keeps that entry on top. No destination is set, so the title does not
					// change.
					String stepName = hasBackStackEntry(AuthFlowViewModel.Step.UPSELL_PLAN) ? AuthFlowViewModel.Step.UPSELL_PLAN.name() : AuthFlowViewModel.Step.PICK_PLAN.name();
					getChildFragmentManager().popBackStack(stepName, 0);
					break;
				case FORGOT_PASSWORD:
					destinationFragment = createForgotPasswordFragment();
					break;
				case WEBVIEW_LOGIN:
				case WEBVIEW_REGISTER:
				case WEBVIEW_PICK_PLAN:
				case WEBVIEW_DEVICE_FLOW:
				case WEBVIEW_MANAGE_ACCOUNT:
				case WEBVIEW_DELETE_ACCOUNT:
					// Returns null when the existing web view is reloaded, which ends navigation
					// early.
					destinationFragment = showOrResumeWebView(tempStep.getStep());
					break;
				case TOOLBOX_WEBVIEW:
					tempStep.getData();
					break;
				case WEBVIEW_TERMS:
					destinationFragment = showOrResumeWebView(tempStep.getStep());
					title = viewModel.resourceProvider.getString(R.string.terms_title);
					break;
				case WEBVIEW_COOKIES:
					destinationFragment = showOrResumeWebView(tempStep.getStep());
					title = viewModel.resourceProvider.getString(R.string.cookies_title);
					break;
				case WEBVIEW_PRIVACY_POLICY:
					destinationFragment = showOrResumeWebView(tempStep.getStep());
					title = viewModel.resourceProvider.getString(R.string.privacy_policy_title);
					break;
				case WEBVIEW_FORGOT_PASSWORD:
					// Like the other web view steps, an existing web view is reloaded with the
					// forgot-password code and no new back stack entry is added.
					if (webViewFragment == null) {
						destinationFragment = openWebView(tempStep.getStep());
					} else {
						destinationFragment = showOrResumeWebView(tempStep.getStep());
					}
					break;
				case LOGOUT:
					destinationFragment = createLogoutFragment();
					break;
				case CONFIRM_LOGOUT:
					destinationFragment = createConfirmLogoutFragment();
					break;
				default:
					// Any step without a case gets a plain empty Fragment, which is still added
					// under the step's name.
					destinationFragment = new Fragment();
					break;
			}
			if (destinationFragment == null) {
				return;
			}

			// Check if the destination is in the backstack already.
			// If it is, we will pop to it.
			if (hasBackStackEntry(tempStep.getStep()) && tempStep.getStep() != AuthFlowViewModel.Step.CHANGE_PASSWORD) {
				Log.e("alp", "popping to " + tempStep.getStep().name());
				getChildFragmentManager().popBackStack(tempStep.getStep().name(), 0);
			} else {
				Log.e("alp", "navigating to " + tempStep.getStep().name());
				// The screen is added rather than replaced, so earlier screens stay under it. The
				// four animations cover enter, exit, pop enter and pop exit.
				getChildFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
						.add(R.id.fragment_container, destinationFragment)
						.addToBackStack(tempStep.getStep().name())
						.commit();
			}
			// Runs after both the pop and the push paths.
			setToolbarTitle(title);
		}

		private void setProgressVisible(Boolean visible) {
			// Shows the overlay while loading and removes it from layout otherwise.
			backgroundView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		/**
		 * Creating a PIN reports the skip-plan flag.
		 */
		private void onPinCreateDismissed(DialogInterface dialogInterface) {
			if (listener != null) {
				listener.onAuthFlowClosed(false, Collections.emptyList(), skipPlanAllowed, false);
			}
		}

		/**
		 * The success screens for a created PIN report both flags false.
		 */
		private void onPinCreatedDismissed(DialogInterface dialogInterface) {
			if (listener != null) {
				listener.onAuthFlowClosed(false, Collections.emptyList(), false, false);
			}
		}

		/**
		 * Deleting a PIN reports the skip-plan flag.
		 */
		private void onPinDeleteDismissed(DialogInterface dialogInterface) {
			if (listener != null) {
				listener.onAuthFlowClosed(false, Collections.emptyList(), skipPlanAllowed, false);
			}
		}

		/**
		 * The deleted-PIN screen reports both flags false.
		 */
		private void onPinDeletedDismissed(DialogInterface dialogInterface) {
			if (listener != null) {
				listener.onAuthFlowClosed(false, Collections.emptyList(), false, false);
			}
		}

		/**
		 * The forgot-PIN screen reports the skip-plan flag.
		 */
		private void onPinForgotDismissed(DialogInterface dialogInterface) {
			if (listener != null) {
				listener.onAuthFlowClosed(false, Collections.emptyList(), skipPlanAllowed, false);
			}
		}

		private void onPinEntryDismissed(DialogInterface dialogInterface) {
			if (listener != null) {
				// After reporting, the fragment is also dismissed; this happens only when a
				// listener is set.
				listener.onAuthFlowClosed(false, Collections.emptyList(), skipPlanAllowed, false);
				dismiss();
			}
		}

		private void onMaturityRatingSetDismissed(DialogInterface dialogInterface) {
			if (listener != null) {
				// Reports both flags, then dismisses the fragment, again only when a listener is
				// set.
				listener.onAuthFlowClosed(false, Collections.emptyList(), skipPlanAllowed, closeOnDismiss);
				dismiss();
			}
		}

		private void onMaturityRatingSetSuccessDismissed(DialogInterface dialogInterface) {
			if (listener != null) {
				// The maturity rating success screen reports both flags false.
				listener.onAuthFlowClosed(false, Collections.emptyList(), false, false);
			}
		}
	}
}
