package app.views;

import app.settings.SettingsComponentBinding;

/**
 * A screen component that can inject the settings view model.
 */
public interface BaseView {

    void inject(SettingsComponentBinding viewModel);
}
