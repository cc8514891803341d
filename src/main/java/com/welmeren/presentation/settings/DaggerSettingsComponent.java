/*
 * Builds a settings dependency component on top of an application component and fills the fields
 * of the settings, search and privacy screens from it. A caller gets a Builder from builder(),
 * must pass a non-null AppComponent, and build() returns a SettingsComponentImpl that holds it.
 * Each public inject method except the live-event one forwards to a private helper. The helper
 * pulls every dependency from the application component at call time, checks it is non-null and
 * hands it to a static injector such as MainInjectors. The settings binding and settings view
 * model receive the same twenty base dependencies, the search view model gets those plus four
 * search-related ones, and the privacy activity gets only the preference source.
 */
package com.welmeren.presentation.settings;

import dagger.internal.Preconditions;

import app.cards.BaseActivity_MembersInjector;
import app.cards.MainInjectors;

import app.di2.AppComponent;
import app.epg.schedule.SearchViewModel;
import liveevent.LiveEventViewModel;
import app.epg.schedule.FragmentInjector;

import sections.SectionsInjector;

import settings.SettingsComponent;
import app.helpers.StringResources;
import app.settings.SettingsComponentBinding;

import app.settings.SettingsViewModel;

public abstract class DaggerSettingsComponent {

    // Returns a builder for the component.
    public static Builder builder() {
        return new Builder();
    }

    // Builds the component from the application component it depends on.
    public static final class Builder {
        /**
         * Stays null until appComponent(...) is called, and build() refuses to continue while it
         * is still null.
         */
        private AppComponent appComponent;

        /**
         * Dagger's checkNotNull throws a NullPointerException right away on null, so a bad
         * argument fails here rather than in build(). Calling it again replaces the stored
         * component, and the method returns the builder for chaining.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * checkBuilderRequirement throws an IllegalStateException when appComponent(...) was never
         * called. Each call creates a new SettingsComponentImpl, and all of them share the same
         * AppComponent.
         */
        public SettingsComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new SettingsComponentImpl(appComponent);
        }

        /**
         * The private constructor makes builder() the only way to obtain a Builder.
         */
        private Builder() {}
    }

    /**
     * Holds no state beyond the application component, and nothing is cached here. Every inject
     * call asks the application component again, so whether screens share an instance depends only
     * on how that component provides it.
     */
    private static final class SettingsComponentImpl implements SettingsComponent {
        private final SettingsComponentImpl settingsComponentImpl = this;
        /**
         * Set once by the private constructor and read by every injection helper and by
         * getStrings().
         */
        private final AppComponent appComponent;

        /**
         * Fills the twenty base fields through MainInjectors and returns the same instance.
         * checkNotNullFromComponent throws a NullPointerException when a provision method returns
         * null. A failure partway through leaves the fields before it already set.
         */
        private SettingsComponentBinding injectSettingsBindingMembers(SettingsComponentBinding instance) {
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.authRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.externalProductRepository()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appComponent.appPreferences()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appComponent.stringResources()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.userSettingsDataSource()));
            MainInjectors.injectClientSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.clientSettings()));
            MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.profileRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(appComponent.configHolder()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appComponent.watchListManager()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.showRepository()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.playlistRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.playerStreamLoader()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.rentalRepository()));
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.receiptRepository()));
            MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(appComponent.youboraTracker()));
            return instance;
        }

        /**
         * Applies the same twenty base fields as the settings helpers, then adds the
         * search-specific ones, so the base block runs before the extra four.
         */
        private SearchViewModel injectSearchViewModelMembers(SearchViewModel instance) {
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.authRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.externalProductRepository()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appComponent.appPreferences()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appComponent.stringResources()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.userSettingsDataSource()));
            MainInjectors.injectClientSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.clientSettings()));
            MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.profileRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(appComponent.configHolder()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appComponent.watchListManager()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.showRepository()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.playlistRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.playerStreamLoader()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.rentalRepository()));
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.receiptRepository()));
            MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(appComponent.youboraTracker()));
            // The home sections loader, show repository, home repository and search repository are
            // set after the base set, through SectionsInjector, MainInjectors and
            // FragmentInjector.
            SectionsInjector.injectHomeSectionsLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.homeSectionsLoader()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.showRepository()));
            MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.homeRepository()));
            FragmentInjector.injectSearchRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.searchRepository()));
            return instance;
        }

        /**
         * The base set, for the settings view model.
         */
        private SettingsViewModel injectSettingsFragmentMembers(SettingsViewModel instance) {
            // Matches injectSettingsBindingMembers one for one. A new base dependency has to be
            // added to both lists and to the search helper, or some screens will be left without
            // it.
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.authRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.externalProductRepository()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appComponent.appPreferences()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appComponent.stringResources()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.userSettingsDataSource()));
            MainInjectors.injectClientSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.clientSettings()));
            MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.profileRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(appComponent.configHolder()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appComponent.watchListManager()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.showRepository()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.playlistRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.playerStreamLoader()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.rentalRepository()));
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.receiptRepository()));
            MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(appComponent.youboraTracker()));
            return instance;
        }

        /**
         * The activity only needs the shared-preference data source, which is taken from the
         * application component's appPreferences().
         */
        private PrivacyPreferencesActivity injectActivityMembers(PrivacyPreferencesActivity activity) {
            BaseActivity_MembersInjector.injectSharedPrefDataSource(activity, Preconditions.checkNotNullFromComponent(appComponent.appPreferences()));
            return activity;
        }

        /**
         * Each public entry point delegates to its private helper and drops the returned instance,
         * because injection works by mutating the argument.
         */
        @Override
        public void injectSettingsFragment(SettingsViewModel settingsFragment) {
            injectSettingsFragmentMembers(settingsFragment);
        }

        @Override
        public void inject(PrivacyPreferencesActivity activity) {
            injectActivityMembers(activity);
        }

        @Override
        public void inject(SearchViewModel searchViewModel) {
            injectSearchViewModelMembers(searchViewModel);
        }

        /**
         * No settings screen hosts the live events, so there is nothing to inject.
         */
        @Override
        public void inject(LiveEventViewModel viewModel) {
        }

        @Override
        public void inject(SettingsComponentBinding settingsBinding) {
            injectSettingsBindingMembers(settingsBinding);
        }

        @Override
        public StringResources getStrings() {
            // Looked up on every call rather than stored, and a null from the application
            // component throws instead of being returned.
            return Preconditions.checkNotNullFromComponent(appComponent.stringResources());
        }

        /**
         * Only Builder.build() calls this, after it has already checked the component, so no null
         * check is repeated here.
         */
        private SettingsComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }
}
