/*
 * Builds the phone search screen's component. build() first builds a settings component over the
 * same app component and then wraps it. The three view model inject methods hand straight to that
 * settings component, so the settings, search and live event view models are filled as the
 * settings component fills them. The search activity itself receives nothing.
 */
package com.welmeren.presentation.search;

import dagger.internal.Preconditions;

import app.di2.AppComponent;
import app.epg.schedule.SearchViewModel;
import app.settings.SettingsComponentBinding;

import com.welmeren.presentation.settings.DaggerSettingsComponent;

import liveevent.LiveEventViewModel;
import settings.SettingsComponent;

/**
 * Generated-style component for the phone search screen: the view models come from the settings
 * component over the same AppComponent; the activity itself has nothing to inject.
 */
public abstract class SearchComponentBuilder {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public SearchComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // Each build() makes its own settings component over the given app component, so two
            // search components never share one.
            return new SearchComponentImpl(DaggerSettingsComponent.builder().appComponent(appComponent).build());
        }

        private Builder() {}
    }

    private static final class SearchComponentImpl implements SearchComponent {
        /**
         * All view model injection goes through this, and nothing else is kept.
         */
        private final SettingsComponent settingsComponent;

        private SearchComponentImpl(SettingsComponent settingsComponent) {
            this.settingsComponent = settingsComponent;
        }

        @Override
        public void inject(SearchActivity activity) {
        }

        @Override
        public void inject(SettingsComponentBinding viewModel) {
            // Delegates unchanged, so any change to the settings component's injection shows up on
            // this screen too.
            settingsComponent.inject(viewModel);
        }

        @Override
        public void inject(SearchViewModel viewModel) {
            settingsComponent.inject(viewModel);
        }

        @Override
        public void inject(LiveEventViewModel viewModel) {
            settingsComponent.inject(viewModel);
        }
    }
}
