/*
 * Runs the multi-step auth flow inside a full-screen dialog fragment. onCreate builds an auth
 * component from the app component, injects the view model and resolves AuthFlowSettings from the
 * arguments. onViewCreated then finds the loading view and toolbar and registers
 * AuthDialogObserver, which drives navigation from the view model's events. Child fragments go
 * onto the back stack under their step's name, and the static package-private helpers let the
 * observer reach this class's private state. Back walks that stack and, at its last entry, closes
 * the dialog and reports the login state and plans to the result listener.
 */
package com.welmeren.common.auth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import app.auth2.AuthComponent;
import app.auth2.AuthFlowComponent;
import app.auth2.AuthFlowSettings;
import app.auth2.AuthFlowViewModel;
import app.auth2.AuthFlowViewModel.Step;
import app.auth2.BaseAuthFlowFragment;

import com.bfbs.player.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.ErrorUiModel;
import com.welmeren.common.data.models.api.models.MmUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.ComponentLookup;

import app.solvovo.SolvoVoFragment;
import app.solvovo.SolvoVoListener;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Full-screen dialog that hosts each auth step as a child fragment. Subclasses supply the fragment
 * for each step. Navigation, errors and loading state are wired up by AuthDialogObserver.
 */
public abstract class AuthDialog extends AppCompatDialogFragment implements ComponentLookup.ComponentHolder {

   /**
    * Holds the observer's flowEvents subscription and is disposed in onDestroy; anything added to
    * it after that is disposed at once.
    */
   private CompositeDisposable disposables = new CompositeDisposable();
   protected Toolbar toolbar;

   @SuppressLint("StaticFieldLeak")
   protected AuthFlowViewModel viewModel;

   protected AuthComponent authComponent;

   private AuthFlowSettings authSettings;

   /**
    * Set by createWebFragment and kept, so later web steps reload this one instance rather than
    * create another.
    */
   private SolvoVoFragment webViewFragment;

   private View loadingView;

   private AuthResultListener resultListener;

   @Override
   public AppCompatDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      BaseAuthFlowFragment.FlowDialog dialog = new BaseAuthFlowFragment.FlowDialog(requireContext(), R.style.AuthDialogTheme);
      dialog.getOnBackPressedDispatcher()
            .addCallback(this, new OnBackPressedCallback(true) {
               @Override
               public void handleOnBackPressed() {
                  // With two or more entries, back returns to the previous step; with a count of
                  // 1, such as the first step just opened, back closes the dialog and still
                  // reports isLoggedIn and the plans.
                  if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                     getChildFragmentManager().popBackStack();
                  } else {
                     dismiss();
                     if (resultListener != null) {
                        resultListener.onAuthFinished(viewModel.accountManager.isLoggedIn(),
                                                      viewModel.accountManager.getPlans());
                     }
                  }
               }
            });
      return dialog;
   }

   @Override
   public View onCreateView(
         LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
                           ) {
      return inflater.inflate(R.layout.dialog_auth, container, false);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      authComponent = AuthFlowComponent.builder()
                                          .appModule(SSApplication.getAppComponent(getContext()))
                                          .build();
      viewModel = new ViewModelProvider(this).get(AuthFlowViewModel.class);
      viewModel.inject(authComponent);

      setStyle(DialogFragment.STYLE_NORMAL, R.style.AuthDialogTheme);
      // A complete AuthFlowSettings argument takes priority. Otherwise settings are built from the
      // single keys: missing strings become "", a missing external id or first step becomes null,
      // skip-plan becomes false and the last list is empty. getArguments() must not be null on
      // either path.
      if (getAuthSettingsArg() != null) {
         authSettings = getAuthSettingsArg();
      } else {
         ArrayList<String> entitlements = this.getArguments()
                                              .getStringArrayList("entitlements_key");
         String contentType = this.getArguments()
                                  .getString("content_type_key", "");
         String contentId = this.getArguments()
                                .getString("content_id_key", "");
         String contentExternalId = this.getArguments()
                                        .getString("content_external_id_key", null);
         String contentTitle = this.getArguments()
                                   .getString("content_title_key", "");
         Step firstStep = (Step) this.getArguments()
                                                     .getSerializable("first_step_key");
         String selectedPlan = this.getArguments()
                                   .getString("selected_plan_key", "");
         boolean showSkipPlan = this.getArguments()
                                    .getBoolean("show_skip_plan_key");
         this.authSettings = new AuthFlowSettings(
               entitlements,
               firstStep,
               contentType,
               contentId,
               contentExternalId,
               contentTitle,
               selectedPlan,
               showSkipPlan,
               Collections.emptyList()
         );
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      disposables.dispose();
   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = getDialog();
      // Done in onStart because the dialog's window exists by then; it stretches the dialog to
      // fill the screen in both directions.
      if (dialog != null) {
         dialog.getWindow()
               .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
   }

   private Fragment createWebFragment(Step type) {
      // The step's request code and the selected plan go to the new fragment, which is stored so
      // that getOrCreateWebFragment finds it next time.
      webViewFragment = SolvoVoFragment.newInstance(
            null, getWebViewRequestCode(type), authSettings.getSelectedPlan()
      );
      // Passes web results to the view model. Register and login both log in with the returned
      // token, tagged with the matching step. Errors go to errors with an empty first field and
      // the throwable's localized message, which the observer shows in an alert.
      webViewFragment.setListener(new SolvoVoListener() {
         @Override
         public void onLogout() {
            viewModel.fetchMarketingStatus();
         }

         @Override
         public void onRegistered(MmUser authToken) {
            viewModel.loginWithMmToken(authToken, Step.REGISTER);
         }

         @Override
         public void onLoggedIn(MmUser authToken) {
            viewModel.loginWithMmToken(authToken, Step.LOGIN);
         }

         @Override
         public void onPlanPicked(String entitlementId) {
            viewModel.handlePurchaseSource(entitlementId);
         }

         @Override
         public void onError(Throwable throwable) {
            viewModel.errors.postValue(new ErrorUiModel("", throwable.getLocalizedMessage()));
         }
      });
      return webViewFragment;
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      loadingView = view.findViewById(R.id.auth_loading);
      toolbar = view.findViewById(R.id.auth_toolbar);
      // Runs after both views are found because the observer's callbacks use loadingView and the
      // toolbar.
      observeLifecycle();
   }

   protected abstract Fragment createDeviceFlowFragment();

   protected abstract Fragment createManageAccountFragment();

   protected abstract Fragment createDeleteAccountFragment();

   protected abstract Fragment createLoginFragment();

   protected abstract Fragment createRegisterFragment();

   protected abstract Fragment createAccountDetailsFragment();

   protected abstract Fragment createEditAccountFragment();

   protected abstract Fragment createChangePasswordFragment();

   protected abstract Fragment createPlanFragment(
         boolean showUpsell, String plan, boolean skipPlanButton, boolean isForPurchase
                                                 );

   protected abstract Fragment createForgotPasswordFragment();

   protected abstract Fragment createLogoutFragment();

   // An existing web fragment is reloaded in place; null then means there is no new fragment to show.
   @Nullable
   private Fragment getOrCreateWebFragment(Step authModeType) {
      if (webViewFragment == null) {
         return createWebFragment(authModeType);
      } else {
         webViewFragment.loadAuthPage(
               getWebViewRequestCode(authModeType), authSettings.getSelectedPlan()
         );
      }
      return null;
   }

   private int getWebViewRequestCode(Step authMode) {
      // Each web step gets its own code; for example, WEBVIEW_LOGIN gives 5678, and non-web steps
      // give 0. The code goes to the web fragment both when it is created and when it is reloaded.
      return switch (authMode) {
         case WEBVIEW_REGISTER -> 5677;
         case WEBVIEW_LOGIN -> 5678;
         case WEBVIEW_PICK_PLAN -> 5679;
         case WEBVIEW_MANAGE_ACCOUNT -> 5680;
         case WEBVIEW_DEVICE_FLOW -> 5681;
         case WEBVIEW_PRIVACY_POLICY -> 5683;
         case WEBVIEW_COOKIES -> 5682;
         case WEBVIEW_TERMS -> 5684;
         case WEBVIEW_FORGOT_PASSWORD -> 5685;
         default -> 0;
      };
   }

   private boolean isStepInBackStack(Step step) {
      // Entries are matched by name, which works because navigateTo adds each step with
      // addToBackStack(step.name()).
      for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
         var backStackEntry = getChildFragmentManager().getBackStackEntryAt(i);
         if (step.name()
                 .equals(backStackEntry.getName())) {
            return true;
         }
      }
      return false;
   }

   private void setToolbarTitle(String title) {
      toolbar.setTitle(title);
   }

   private void observeLifecycle() {
      // A lifecycle already past CREATED sends ON_CREATE to a newly added observer at once, so the
      // observer's setup runs here; with no activity, nothing is wired up.
      ComponentActivity activity = getActivity();
      if (activity != null) {
         activity.getLifecycle()
                 .addObserver(new AuthDialogObserver(this));
      }
   }

   private AuthFlowSettings getAuthSettingsArg() {
      // API 33 and later use the typed getSerializable, and older versions use the cast form.
      // Either returns null when the key is absent, which sends onCreate to the per-key path.
      if (Build.VERSION.SDK_INT >= 33) {
         return getArguments().getSerializable(
               "auth_flow_settings", AuthFlowSettings.class
                                              );
      } else {
         return (AuthFlowSettings) getArguments().getSerializable("auth_flow_settings");
      }
   }

   public void setResultListener(AuthResultListener resultListener) {
      this.resultListener = resultListener;
   }

   @Override
   public AuthComponent getComponent() {
      return authComponent;
   }

   // Accessors for the lifecycle observer in AuthDialogObserver.
   static AuthFlowSettings authSettingsOf(AuthDialog dialog) {
      return dialog.authSettings;
   }

   static AuthResultListener resultListenerOf(AuthDialog dialog) {
      return dialog.resultListener;
   }

   static CompositeDisposable disposablesOf(AuthDialog dialog) {
      return dialog.disposables;
   }

   static View loadingViewOf(AuthDialog dialog) {
      return dialog.loadingView;
   }

   static SolvoVoFragment webFragmentOf(AuthDialog dialog) {
      return dialog.webViewFragment;
   }

   static Fragment createWebFragmentFor(AuthDialog dialog, Step type) {
      return dialog.createWebFragment(type);
   }

   static boolean hasStepInBackStack(AuthDialog dialog, Step step) {
      return dialog.isStepInBackStack(step);
   }

   static void applyToolbarTitle(AuthDialog dialog, String title) {
      dialog.setToolbarTitle(title);
   }

   static Fragment getOrCreateWebFragmentFor(AuthDialog dialog, Step type) {
      return dialog.getOrCreateWebFragment(type);
   }

   public interface AuthResultListener {

      /**
       * Called from the back press on the last step and from the DONE and PURCHASE_SUCCESS steps,
       * each time with isLoggedIn and getPlans.
       */
      void onAuthFinished(boolean shouldUpdatePlaylist, List itemIds);
   }
}
