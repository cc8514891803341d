package app.home;

import app.settings.SettingsViewModel;

import com.welmeren.presentation.main.MainActivity;

import app.base.BaseView;

/**
 * Main screen contract; the activity and view models arrive through bind methods.
 */
public interface MainScreenView extends BaseView {
    void bindMainActivity(MainActivity activity);

    void bindFilter(MainViewModel mainViewModel);

    void bindConfig(SettingsViewModel settingsViewModel);
}
