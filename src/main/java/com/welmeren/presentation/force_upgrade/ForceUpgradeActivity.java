/*
 * Shows a full-screen upgrade prompt built from an UpdateDialogModel carried in the launching
 * intent, and sends the user to the app store when its button is tapped. start() stores the model
 * under "MODEL_EXTRA", and onCreate() reads it back through readUpgradeInfo(). onCreate() then
 * fills the image, title, message, device info, location line and button label from it. Strings
 * come from a settings component obtained through DependencyProvider for this activity.
 */
package com.welmeren.presentation.force_upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bfbs.player.R;
import com.welmeren.common.SSApplication;
import settings.SettingsComponent;
import com.welmeren.presentation.settings.DaggerSettingsComponent;
import databinding.ForceUpgradeBinding;

import di.DependencyProvider;

import app.images.ImageLoader;
import app.models.UpdateDialogModel;
import app.helpers.StringResources;
import app.helpers.AppUtils;
public class ForceUpgradeActivity extends AppCompatActivity {

    private ForceUpgradeBinding binding;

    private UpdateDialogModel upgradeInfo;
    private SettingsComponent settingsComponent;
    private StringResources stringProvider;

    /**
     * Reads the model that start() stored. API 33 and above use the typed overload, and older
     * releases cast the untyped result; either branch returns null when the extra is absent.
     */
    private UpdateDialogModel readUpgradeInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getIntent().getSerializableExtra("MODEL_EXTRA", UpdateDialogModel.class);
        } else {
            //noinspection deprecation
            return (UpdateDialogModel) getIntent().getSerializableExtra("MODEL_EXTRA");
        }
    }

    /**
     * Only supported entry point. It stores the UpdateDialogModel under the same key that
     * readUpgradeInfo() reads back.
     */
    public static void start(Context context, UpdateDialogModel upgradeInfo) {
        Intent intent = new Intent(context, ForceUpgradeActivity.class);
        intent.putExtra("MODEL_EXTRA", upgradeInfo);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the first layout pass already uses it:
        // sensor landscape when the is_tablet resource is true, portrait otherwise.
        setRequestedOrientation(getResources().getBoolean(R.bool.is_tablet) ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Inflates the view binding, keeps it in the field and installs its root as the content
        // view in one step.
        setContentView((binding = ForceUpgradeBinding.inflate(getLayoutInflater())).getRoot());

        settingsComponent = DependencyProvider.forActivity(
                SettingsComponent.class,
                DaggerSettingsComponent.builder().appComponent(SSApplication.getAppComponent(ForceUpgradeActivity.this)).build(),
                this
        );
        stringProvider = settingsComponent.getStrings();
        upgradeInfo = readUpgradeInfo();

        ImageLoader.with(this)
                .load(upgradeInfo.getImageUrl())
                .centerCrop()
                .into(binding.upgradeImage);
        binding.title.setText(upgradeInfo.getTitle());
        binding.message.setText(upgradeInfo.getSubtitle());
        binding.deviceInfo.setText(AppUtils.getDeviceInfo(this, stringProvider));
        // The geo_location string resource is used as a format pattern whose single argument is
        // the model's geo location.
        binding.geoLocation.setText(String.format(
                stringProvider.getString(R.string.geo_location),
                upgradeInfo.getGeoLocation()
        ));

        binding.upgradeButton.setText(upgradeInfo.getButtonText());
        binding.upgradeButton.setOnClickListener(this::onUpgradeClicked);
    }

    private void onUpgradeClicked(View v) {
        AppUtils.openAppStore(this);
    }

}
