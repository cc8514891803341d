package com.welmeren.presentation.settings;

import base.BaseActivityInjector;
import base.BaseMembersInjector;

import di.AppComponent;

import app.epg.schedule.SearchViewModel;
import epg.SearchViewModel_MembersInjector;

import liveevents.LiveEventInjector;

import sections.SectionsInjector;

import settings.SettingsComponent;
import app.settings.SettingsComponentBinding;

import settingsview.SettingsFragment;

/**
 * Generated-style component: each inject call pulls every dependency from the single AppComponent
 * at that moment, so nothing is cached in this class.
 */
public abstract class DaggerSettingsComponent {

    // Returns a builder for the component.
    public static Builder builder() {
        return new Builder();
    }

    // Builds the component from the application component it depends on.
    public static final class Builder {
        /**
         * Stays null until appComponent(...) is called; build() passes it with AppComponent.class
         * to a check before constructing the implementation.
         */
        private AppComponent appComponent;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = P7.b_2.b(appComponent);
            return this;
        }

        /**
         * Each call creates a separate SettingsComponentImpl over the same AppComponent.
         */
        public SettingsComponent build() {
            P7.b_2.a(appComponent, AppComponent.class);
            return new SettingsComponentImpl(appComponent);
        }

        private Builder() {}
    }

    private static final class SettingsComponentImpl implements SettingsComponent {
        private final SettingsComponentImpl settingsComponentImpl = this;
        private final AppComponent appComponent;

        /**
         * These twenty BaseMembersInjector calls are the shared base set, repeated in the search
         * view model and settings fragment methods; a dependency added to the base type has to be
         * added to all three lists.
         */
        private SettingsComponentBinding injectSettingsBindingMembers(SettingsComponentBinding instance) {
            BaseMembersInjector.injectAuthRepository(instance, P7.b_2.c(appComponent.authRepository()));
            BaseMembersInjector.injectEntitlementRepository(instance, P7.b_2.c(appComponent.entitlementRepository()));
            BaseMembersInjector.injectExternalProductRepository(instance, P7.b_2.c(appComponent.externalProductRepository()));
            BaseMembersInjector.injectAppPreferences(instance, P7.b_2.c(appComponent.appPreferences()));
            BaseMembersInjector.injectStartupLoader(instance, P7.b_2.c(appComponent.startupLoader()));
            BaseMembersInjector.injectStringResources(instance, P7.b_2.c(appComponent.stringResources()));
            BaseMembersInjector.injectUserSettingsDataSource(instance, P7.b_2.c(appComponent.userSettingsDataSource()));
            BaseMembersInjector.injectConfigRepository(instance, P7.b_2.c(appComponent.configRepository()));
            BaseMembersInjector.injectProfileRepository(instance, P7.b_2.c(appComponent.profileRepository()));
            BaseMembersInjector.injectFeatureFlagDataSource(instance, P7.b_2.c(appComponent.featureFlagDataSource()));
            BaseMembersInjector.injectConfigHolder(instance, P7.b_2.c(appComponent.configHolder()));
            BaseMembersInjector.injectWatchListManager(instance, P7.b_2.c(appComponent.watchListManager()));
            BaseMembersInjector.injectShowRepository(instance, P7.b_2.c(appComponent.showRepository()));
            BaseMembersInjector.injectPlaylistRepository(instance, P7.b_2.c(appComponent.playlistRepository()));
            BaseMembersInjector.injectClientConfigDataSource(instance, P7.b_2.c(appComponent.clientConfigDataSource()));
            BaseMembersInjector.injectDownloadRepository(instance, P7.b_2.c(appComponent.downloadRepository()));
            BaseMembersInjector.injectPlayerStreamLoader(instance, P7.b_2.c(appComponent.playerStreamLoader()));
            BaseMembersInjector.injectRentalRepository(instance, P7.b_2.c(appComponent.rentalRepository()));
            BaseMembersInjector.injectReceiptRepository(instance, P7.b_2.c(appComponent.receiptRepository()));
            BaseMembersInjector.injectYouboraTracker(instance, P7.b_2.c(appComponent.youboraTracker()));
            return instance;
        }

        /**
         * Order is base set, then section dependencies, then the search repository.
         */
        private SearchViewModel injectSearchViewModelMembers(SearchViewModel instance) {
            BaseMembersInjector.injectAuthRepository(instance, P7.b_2.c(appComponent.authRepository()));
            BaseMembersInjector.injectEntitlementRepository(instance, P7.b_2.c(appComponent.entitlementRepository()));
            BaseMembersInjector.injectExternalProductRepository(instance, P7.b_2.c(appComponent.externalProductRepository()));
            BaseMembersInjector.injectAppPreferences(instance, P7.b_2.c(appComponent.appPreferences()));
            BaseMembersInjector.injectStartupLoader(instance, P7.b_2.c(appComponent.startupLoader()));
            BaseMembersInjector.injectStringResources(instance, P7.b_2.c(appComponent.stringResources()));
            BaseMembersInjector.injectUserSettingsDataSource(instance, P7.b_2.c(appComponent.userSettingsDataSource()));
            BaseMembersInjector.injectConfigRepository(instance, P7.b_2.c(appComponent.configRepository()));
            BaseMembersInjector.injectProfileRepository(instance, P7.b_2.c(appComponent.profileRepository()));
            BaseMembersInjector.injectFeatureFlagDataSource(instance, P7.b_2.c(appComponent.featureFlagDataSource()));
            BaseMembersInjector.injectConfigHolder(instance, P7.b_2.c(appComponent.configHolder()));
            BaseMembersInjector.injectWatchListManager(instance, P7.b_2.c(appComponent.watchListManager()));
            BaseMembersInjector.injectShowRepository(instance, P7.b_2.c(appComponent.showRepository()));
            BaseMembersInjector.injectPlaylistRepository(instance, P7.b_2.c(appComponent.playlistRepository()));
            BaseMembersInjector.injectClientConfigDataSource(instance, P7.b_2.c(appComponent.clientConfigDataSource()));
            BaseMembersInjector.injectDownloadRepository(instance, P7.b_2.c(appComponent.downloadRepository()));
            BaseMembersInjector.injectPlayerStreamLoader(instance, P7.b_2.c(appComponent.playerStreamLoader()));
            BaseMembersInjector.injectRentalRepository(instance, P7.b_2.c(appComponent.rentalRepository()));
            BaseMembersInjector.injectReceiptRepository(instance, P7.b_2.c(appComponent.receiptRepository()));
            BaseMembersInjector.injectYouboraTracker(instance, P7.b_2.c(appComponent.youboraTracker()));
            // The show repository is injected twice, once through BaseMembersInjector and once
            // here, each from its own appComponent.showRepository() call.
            SectionsInjector.injectHomeSectionsLoader(instance, P7.b_2.c(appComponent.homeSectionsLoader()));
            SectionsInjector.injectShowRepository(instance, P7.b_2.c(appComponent.showRepository()));
            SectionsInjector.injectHomeRepository(instance, P7.b_2.c(appComponent.homeRepository()));
            SearchViewModel_MembersInjector.injectSearchRepository(instance, P7.b_2.c(appComponent.searchRepository()));
            return instance;
        }

        /**
         * Base set plus the competition repository, which only the settings fragment receives.
         */
        private SettingsFragment injectSettingsFragmentMembers(SettingsFragment instance) {
            BaseMembersInjector.injectAuthRepository(instance, P7.b_2.c(appComponent.authRepository()));
            BaseMembersInjector.injectEntitlementRepository(instance, P7.b_2.c(appComponent.entitlementRepository()));
            BaseMembersInjector.injectExternalProductRepository(instance, P7.b_2.c(appComponent.externalProductRepository()));
            BaseMembersInjector.injectAppPreferences(instance, P7.b_2.c(appComponent.appPreferences()));
            BaseMembersInjector.injectStartupLoader(instance, P7.b_2.c(appComponent.startupLoader()));
            BaseMembersInjector.injectStringResources(instance, P7.b_2.c(appComponent.stringResources()));
            BaseMembersInjector.injectUserSettingsDataSource(instance, P7.b_2.c(appComponent.userSettingsDataSource()));
            BaseMembersInjector.injectConfigRepository(instance, P7.b_2.c(appComponent.configRepository()));
            BaseMembersInjector.injectProfileRepository(instance, P7.b_2.c(appComponent.profileRepository()));
            BaseMembersInjector.injectFeatureFlagDataSource(instance, P7.b_2.c(appComponent.featureFlagDataSource()));
            BaseMembersInjector.injectConfigHolder(instance, P7.b_2.c(appComponent.configHolder()));
            BaseMembersInjector.injectWatchListManager(instance, P7.b_2.c(appComponent.watchListManager()));
            BaseMembersInjector.injectShowRepository(instance, P7.b_2.c(appComponent.showRepository()));
            BaseMembersInjector.injectPlaylistRepository(instance, P7.b_2.c(appComponent.playlistRepository()));
            BaseMembersInjector.injectClientConfigDataSource(instance, P7.b_2.c(appComponent.clientConfigDataSource()));
            BaseMembersInjector.injectDownloadRepository(instance, P7.b_2.c(appComponent.downloadRepository()));
            BaseMembersInjector.injectPlayerStreamLoader(instance, P7.b_2.c(appComponent.playerStreamLoader()));
            BaseMembersInjector.injectRentalRepository(instance, P7.b_2.c(appComponent.rentalRepository()));
            BaseMembersInjector.injectReceiptRepository(instance, P7.b_2.c(appComponent.receiptRepository()));
            BaseMembersInjector.injectYouboraTracker(instance, P7.b_2.c(appComponent.youboraTracker()));
            LiveEventInjector.injectCompetitionRepository(instance, P7.b_2.c(appComponent.competitionRepository()));
            return instance;
        }

        /**
         * The activity gets only app preferences, not the base set used by the other targets.
         */
        private PrivacyPreferencesActivity injectActivityMembers(PrivacyPreferencesActivity activity) {
            BaseActivityInjector.injectAppPreferences(activity, P7.b_2.c(appComponent.appPreferences()));
            return activity;
        }

        /**
         * The public inject methods fill the instance in place and drop the returned reference.
         */
        @Override
        public void injectSettingsFragment(SettingsFragment settingsFragment) {
            injectSettingsFragmentMembers(settingsFragment);
        }

        @Override
        public void injectActivity(PrivacyPreferencesActivity activity) {
            injectActivityMembers(activity);
        }

        @Override
        public void injectSearchViewModel(SearchViewModel searchViewModel) {
            injectSearchViewModelMembers(searchViewModel);
        }

        @Override
        public void injectSettingsBinding(SettingsComponentBinding settingsBinding) {
            injectSettingsBindingMembers(settingsBinding);
        }

        /**
         * Private, so Builder.build() is the only way to create one.
         */
        private SettingsComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }
}
