/*
 * Contract for the main screen view, which is also an activity component, to receive its activity,
 * the live channel filter view model and the settings view model.
 */
package app.home;

import app.settings.SettingsViewModel;

import com.welmeren.presentation.main.MainActivity;

import app.di2.ActivityComponent;
import app.views.BaseView;
public interface MainScreenView extends BaseView, ActivityComponent {
    void bindMainActivity(MainActivity activity);

    void bindFilter(LiveChannelViewModel liveChannelViewModel);

    void bindConfig(SettingsViewModel settingsViewModel);
}
