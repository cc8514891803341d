/*
 * Runs the startup splash screen: an optional splash video plays while the startup view model
 * works, and the screen then reacts to that model's errors, messages, update notices and
 * subscription requirements. When the video ends, fails or is skipped by a key, or at once when no
 * video exists, observeViewModel registers the error and message observers and emits on the ready
 * subject. Errors switch the screen to an error state that may offer a retry, which resets the
 * views and reloads startup. Messages open a dialog whose dismissal emits on the logout subject.
 * The update and migration screens appear at most once per activity, and proceed() opens
 * MainActivity and finishes.
 */
package com.welmeren.presentation.startup;

import app.startup.BaseSplashActivity;
import app.startup.BaseStartupPresenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.media3.exoplayer.ExoPlayer;

import com.welmeren.R;

import app.databinding2.SplashBinding;

import app.helpers.AppUtils;

import app.auth.AuthFlowFragment;
import app.auth2.AuthFlowViewModel;

import injection.ComponentProvider;
import com.welmeren.common.SSApplication;

import landing.LandingComponent;
import com.welmeren.presentation.force_upgrade.ForceUpgradeActivity;

import app.models.UpdateDialogModel;

import app.images.ImageLoader;
import com.welmeren.common.data.models.api.SessionRefreshErrorDialog;
import com.welmeren.common.data.models.api.SsError;
import com.welmeren.common.data.models.api.models.UserMigration;
import com.welmeren.common.data.models.api.models.UserMigrationSuccess;
import com.welmeren.presentation.main.MainActivity;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.MediaItem;
import java.util.Collections;
import java.util.List;

import retrofit2.HttpException;

import errors.ConnectionException;
import errors.SessionRefreshException;

public class StartUpActivity extends BaseSplashActivity implements UserMigrationFragment.MigrationActionListener {

    private SplashBinding binding;
    /**
     * Assigned in injectDependencies() and also returned as the presenter. It must be set before
     * onCreate reaches the init subject, or that line throws.
     */
    private StartUpFragment viewModel;
    private Player player;
    private UserMigrationFragment migrationFragment;
    /**
     * Stays non-null after the first update notice, which keeps onUpdateAvailable from running its
     * body twice.
     */
    private UpdateDialogModel landing;
    /**
     * Set by the auth-flow callbacks after a successful login or registration. The next migration
     * click then proceeds instead of opening the auth flow again.
     */
    private boolean loggedIn = false;
    /**
     * Guards observeViewModel, because the video listener, key presses and onResume can each call
     * it. Registering the observers twice would deliver every error and message twice.
     */
    private boolean observersRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SplashBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // Pushing true on the init subject starts the view model's startup work, and the
        // settings-loaded observer below then shows any loading message.
        viewModel.getInitSubject().onNext(true);
        binding.button.setOnClickListener(this::onRetryClicked);
        viewModel.getSettingsLoaded().observe(this, this::showLoadingMessage);
    }

    /**
     * Clears the error views and shows progress before asking the view model to run startup again.
     */
    private void onRetryClicked(View view) {
        resetViews();
        viewModel.reloadStartup();
    }

    private void observeErrors() {
        viewModel.getErrorEvent().observe(this, this::showError);
    }

    /**
     * The Boolean argument is ignored. The message goes into the player's buffering text view on
     * TV builds and into detailOne elsewhere, and the loading indicator starts even when the
     * message is empty.
     */
    private void showLoadingMessage(Boolean loading) {
        if (!TextUtils.isEmpty(viewModel.getLoadingMessage())) {
            if (getResources().getBoolean(R.bool.tv)) {
                TextView loadingText = binding.player.findViewById(R.id.exo_buffering);
                loadingText.setText(viewModel.getLoadingMessage());
            } else {
                binding.detailOne.setVisibility(View.VISIBLE);
                binding.detailOne.setText(viewModel.getLoadingMessage());
            }
        }
        viewModel.loadingIndicator.start();
    }

    private void observeMessages() {
        viewModel.getErrorMessage().observe(this, this::showMessage);
    }

    private void showError(Throwable error) {
        // retry() sets the error event to null, which reaches this observer, so null means "no
        // error" and must be ignored.
        if (error == null) return;

        // On TV builds the video view is hidden and the player released so the error text is not
        // covered. The background image is restored unless the background_gon flag is set.
        if (getResources().getBoolean(R.bool.tv)) {
            binding.player.setVisibility(View.GONE);
            releasePlayer();
            if(!getResources().getBoolean(R.bool.background_gon)){
                binding.image.setVisibility(View.VISIBLE);
            }
        }

        // The error types are checked in this order and the first match wins. Connection and
        // unknown errors offer the retry button only while the device is offline, server errors
        // show their own message text, and session refresh failures open a dialog that calls
        // retry().
        if (error instanceof ConnectionException) {
            showErrorState(R.string.error_network, !AppUtils.isOnline(this));
        } else if (error instanceof SsError) {
            showErrorMessage(((SsError) error).error.message);
        } else if (error instanceof SessionRefreshException) {
            new SessionRefreshErrorDialog(this, viewModel.getResourceProvider(), this::retry).show();
        } else if (error instanceof HttpException) {
            showErrorState(R.string.error_generic, false);
        }  else {
            showErrorState(AppUtils.getErrorMessageId(this, error), !AppUtils.isOnline(this));
        }

    }

    /**
     * Clearing the error event first keeps an observer from seeing the old error again, and
     * emitting on the logout subject then asks the view model to log out.
     */
    private void retry() {
        viewModel.getErrorEvent().setValue(null);
        viewModel.getLogoutSubject().onNext(true);
    }

    private void showMessage(String message) {
        showDialog(message);
    }

    /**
     * Back is left unconsumed so it keeps its normal behaviour. Any other key skips the video and
     * is consumed. Key-down and key-up both arrive here, so ready can be emitted twice.
     */
    private boolean onPlayerKey(View v, int i, KeyEvent event) {
        if (i == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        observeViewModel();
        return true;
    }

    /**
     * The dialog shows the message with a localized OK button, and a long toast repeats it. Both
     * OK and any other dismissal reach onDialogDismissed, so every message ends with a logout
     * signal.
     */
    private void showDialog(String message) {
        Dialog dialog =
                new AlertDialog.Builder(this, R.style.DialogTheme)
                        .setView(R.layout.dialog_error)
                        .setOnDismissListener(this::onDialogDismissed)
                        .show();

        ((AppCompatTextView) dialog.findViewById(R.id.text_error)).setText(message);

        Button button = dialog.findViewById(R.id.button_ok);
        button.setText(viewModel.getResourceProvider().getString(R.string.action_ok));
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void onDialogDismissed(DialogInterface dialog){
        viewModel.getLogoutSubject().onNext(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Nulling the field lets onResume build a fresh player later and makes a second call do
     * nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    protected void observeViewModel() {
        if (!observersRegistered) {
            observersRegistered = true;
            observeErrors();
            observeMessages();
        }
        // Ready is emitted on every call, even when the observers were already registered.
        notifyReady();
    }

    protected void notifyReady() {
        if (isFinishing()) return;

        viewModel.getReadySubject().onNext(true);
    }

    @Override
    protected void proceed() {
        // finish() removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        MainActivity.start(this, launchExtras);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts from a clean view state. With a video the media item is set again
        // and plays from the start, and without one the progress bar and optional background image
        // are shown.
        binding.image.setVisibility(View.GONE);

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The URI depends on the current orientation, so a rotation can pick a different video or
        // none.
        if (viewModel.getSplashVideoUri(isLandscape) != null) {

            // The player and its listener are created only once, and releasePlayer() sets the
            // field back to null so they can be rebuilt.
            if (player == null) {
                player = new ExoPlayer.Builder(this).build();
                player.addListener(new Player.Listener() {

                    @Override
                    public void onPlaybackStateChanged(int state) {
                        // 4: playback has ended
                        if (state == 4) {
                            observeViewModel();
                        }
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        // A playback failure registers the error and message observers and
                        // signals ready.
                        observeViewModel();
                    }
                });

                binding.player.setPlayer(player);

                // The resize mode value is passed straight through to the player view.
                binding.player.setResizeMode(2);

                binding.player.setOnKeyListener(this::onPlayerKey);
            }


            binding.player.setVisibility(View.VISIBLE);
            MediaItem mediaItem = MediaItem.fromUri(viewModel.getSplashVideoUri(isLandscape));
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();

            // The video replaces the progress bar while it plays.
            binding.progress.setVisibility(View.GONE);

        } else {
            binding.progress.setVisibility(View.VISIBLE);
            if (!getResources().getBoolean(R.bool.background_gon)) {
                binding.image.setVisibility(View.VISIBLE);
            }
            observeViewModel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, leads to the migration screen. A
        // repeated call does nothing once the migration fragment exists.
        onSubscriptionRequired(true);
    }

    private void showErrorDetails() {
        // Device info is always looked up, while region and support email are read only when the
        // view model and its presenter exist.
        String deviceInfo = AppUtils.getDeviceInfo(this, viewModel.getResourceProvider());
        String region = null;
        String supportEmail = null;
        if (viewModel != null && viewModel.presenter != null) {
            region = viewModel.presenter.getRegion();
            supportEmail = viewModel.getSupportEmail2();
        }

        // Each detail line is shown only when its text is non-empty, so missing values leave their
        // views hidden.
        if (deviceInfo != null && !deviceInfo.isEmpty()) {
            binding.subtitle.setText(deviceInfo);
            binding.subtitle.setVisibility(View.VISIBLE);
        }
        
        if (region != null && !region.isEmpty()) {
            binding.title.setText(viewModel.getResourceProvider().getFormattedString(R.string.region, region));
            binding.title.setVisibility(View.VISIBLE);
        }

        if (supportEmail != null && !supportEmail.isEmpty()) {
            binding.detailThree.setText(supportEmail);
            binding.detailThree.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorState(@StringRes int id, boolean connectionError) {
        binding.progress.setVisibility(View.GONE);
        binding.detailTwo.setVisibility(View.VISIBLE);
        binding.detailTwo.setText(viewModel.getResourceProvider().getString(id));
        // The retry button appears only for connection errors and then takes focus, so key
        // navigation starts on it. Otherwise it stays hidden.
        binding.button.setVisibility(connectionError ? View.VISIBLE : View.GONE);
        if (connectionError) {
            binding.button.requestFocus();
        }
        Toast.makeText(this, viewModel.getResourceProvider().getString(id), Toast.LENGTH_LONG).show();
        showErrorDetails();
    }

    /**
     * Unlike showErrorState, this leaves the retry button as it is and shows no toast.
     */
    private void showErrorMessage(String message) {
        binding.progress.setVisibility(View.GONE);
        binding.detailTwo.setVisibility(View.VISIBLE);
        binding.detailTwo.setText(message);
        showErrorDetails();
    }

    /**
     * Undoes what the error states show: it brings back the progress bar and hides the button and
     * every detail and title view.
     */
    private void resetViews() {
        binding.progress.setVisibility(View.VISIBLE);
        binding.button.setVisibility(View.GONE);
        binding.detailTwo.setVisibility(View.GONE);
        binding.subtitle.setVisibility(View.GONE);
        binding.title.setVisibility(View.GONE);
        binding.detailThree.setVisibility(View.GONE);
        binding.detailOne.setVisibility(View.GONE);
    }

    @Override
    protected void onUpdateAvailable(boolean skipped) {
        if (landing == null) {
            binding.progress.setVisibility(View.GONE);
            landing = viewModel.getUpgradeDialog();

            binding.image.setVisibility(View.GONE);
            // The dimmed thumbnail image becomes the backdrop behind the forced-upgrade screen.
            binding.thumbnail.setAlpha(0.6f);

            if (getResources().getBoolean(R.bool.tv)) {
                binding.player.setVisibility(View.GONE);
                releasePlayer();
            }

            ImageLoader.with(this)
                    .load(landing.getImageUrl())
                    .centerCrop()
                    .into(binding.thumbnail);

            // The upgrade dialog model is passed to ForceUpgradeActivity, and the splash itself is
            // not finished here.
            ForceUpgradeActivity.start(this, landing);

        }
    }

    @Override
    protected void onSubscriptionRequired(boolean goBack) {
        if (migrationFragment == null) {
            binding.progress.setVisibility(View.GONE);
            UserMigration migration = viewModel.localizeUserMigration();
            UserMigrationSuccess success = viewModel.localizeUserMigrationSuccess();
            binding.image.setVisibility(View.GONE);
            binding.thumbnail.setAlpha(0.6f);
            ImageLoader.with(this)
                    .load(migration.getImage())
                    .centerCrop()
                    .into(binding.thumbnail);

            // The root layout's constraints are copied, detail_one's vertical bias is set to a
            // quarter of the height, and the result is applied to detailOne's parent layout.
            ConstraintSet cs = new ConstraintSet();
            cs.clone((ConstraintLayout) findViewById(R.id.root_layout));
            cs.setVerticalBias(R.id.detail_one, 0.25f);
            cs.applyTo((ConstraintLayout) binding.detailOne.getParent());

            migrationFragment = UserMigrationFragment.newInstance(migration, success);
            // The guided-step fragment is added as the root of the activity's content view, on top
            // of the splash layout.
            GuidedStepSupportFragment.addAsRoot(this, migrationFragment, android.R.id.content);

        }
    }

    @Override
    public void onMigrationClicked() {
        // Once a login or registration has succeeded, this click continues to MainActivity.
        if (loggedIn) {
            proceed();
        } else {
            // Opens the registration step with the single plan "free". On a successful close it
            // records the login and switches the migration fragment to its success view.
            AuthFlowFragment.showEntitlementsFlowNoPlan(getSupportFragmentManager(),
                    Collections.singletonList("free"), AuthFlowViewModel.Step.REGISTER,
                    new AuthFlowFragment.PlaybackChoiceCallback() {
                        @Override public void onAuthFlowClosed(boolean loggedIn,
                                                               List plans,
                                                               boolean choiceMade,
                                                               boolean useNativeBilling) {
                            if (loggedIn) {
                                StartUpActivity.this.loggedIn = true;
                                migrationFragment.showMigrationSuccess();
                            }

                        }
                    });
        }

    }

    @Override
    public void onLoginClicked() {
        // Same as the registration path but starts at the login step. Afterwards the user still
        // has to click migration to proceed.
        AuthFlowFragment.showEntitlementsFlowNoPlan(getSupportFragmentManager(),
                Collections.singletonList("free"),
                AuthFlowViewModel.Step.LOGIN,
                new AuthFlowFragment.PlaybackChoiceCallback() {
                    @Override public void onAuthFlowClosed(boolean loggedIn, List plans,
                                                           boolean choiceMade,
                                                           boolean useNativeBilling) {
                        if (loggedIn) {
                            StartUpActivity.this.loggedIn = true;
                            migrationFragment.showMigrationSuccess();
                        }

                    }
                });
    }

    @Override
    public void injectDependencies() {
        // The startup component is built on the application component, injects this activity, and
        // is then used to obtain the view model that onCreate and onResume depend on.
        LandingComponent component = StartUpComponent.builder()
                .appModule(SSApplication.getAppComponent(this))
                .build();
        component.inject(this);


        viewModel = (StartUpFragment) ComponentProvider.provide(StartUpFragment.class, component, this);
    }

    @Override
    protected BaseStartupPresenter getPresenter() {
        // The base splash class reaches the startup presenter through this, and it is the same
        // object as viewModel.
        return viewModel;
    }
}
