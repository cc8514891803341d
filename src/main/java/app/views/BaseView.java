package app.views;

import app.epg.schedule.SearchViewModel;
import app.settings.SettingsComponentBinding;

import liveevent.LiveEventViewModel;

/**
 * A screen component that can inject the view models its screens share.
 */
public interface BaseView {

    void inject(SettingsComponentBinding viewModel);

    void inject(SearchViewModel viewModel);

    void inject(LiveEventViewModel viewModel);
}
