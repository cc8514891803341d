package settings;

import app.di2.ActivityComponent;
import app.helpers.StringResources;
import app.settings.SettingsViewModel;
import app.views.BaseView;

import com.welmeren.presentation.settings.PrivacyPreferencesActivity;

/**
 * The component of the settings screens (privacy choices, forced upgrade): their view models and
 * the strings they show.
 */
public interface SettingsComponent extends BaseView, ActivityComponent {

    void injectSettingsFragment(SettingsViewModel settingsViewModel);

    void inject(PrivacyPreferencesActivity activity);

    StringResources getStrings();
}
