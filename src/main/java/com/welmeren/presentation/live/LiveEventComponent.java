/*
 * Builds the injector for the live event screens from an app-level AppComponent and fills each
 * screen's members by asking that component for every dependency. A caller goes through builder(),
 * must pass appModule, and then calls build(). The returned LiveEventInjector sends each inject
 * overload to a private helper for that type. The activity gets only the user settings data
 * source. The helpers for the two view models and the settings binding all set the same twenty
 * MainInjectors members first, and then add members for their own type. A null from the app
 * component stops injection with an exception.
 */
package com.welmeren.presentation.live;

import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;

import app.settings.SettingsComponentBinding;

import events.LiveEventsInjector;

import sections.SectionsInjector;

import app.di2.AppComponent;
import app.cards.BaseActivity_MembersInjector;
import app.cards.MainInjectors;

import dagger.internal.Preconditions;

import liveevent.LiveEventInjector;
import liveevent.LiveEventViewModel;

// Injects the live event screens with dependencies taken from the app-level module.
public abstract class LiveEventComponent {

    /**
     * Returns a new builder on each call, and each build() makes a separate injector holding
     * whatever AppComponent that builder was given.
     */
    public static LiveEventComponent.Builder builder() {
        return new LiveEventComponent.Builder();
    }

    /**
     * Collects the one required input; build() refuses to run until appModule has been called with
     * a non-null value.
     */
    public static final class Builder {
        private AppComponent appModule;

        public LiveEventComponent.Builder appModule(AppComponent appModule) {
            // Rejects null at once with a NullPointerException, so a bad argument fails here and
            // not later in build(). Calling this again replaces the module set earlier.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * The implementation is returned as LiveEventInjector, so callers see only the inject
         * overloads and never the helpers or the stored module.
         */
        public LiveEventInjector build() {
            // Throws IllegalStateException if appModule() was never called. An explicit null
            // cannot get this far, because the setter already rejected it.
            Preconditions.checkBuilderRequirement(appModule, AppComponent.class);
            return new LiveEventComponentImpl(appModule);
        }

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {
        }
    }

    /**
     * Holds no instances of its own. Every injection asks the module again for each dependency, so
     * AppComponent decides whether two injected objects share an instance.
     */
    private static final class LiveEventComponentImpl implements LiveEventInjector {

        private final LiveEventComponentImpl self = this;
        /**
         * The injector's only working state, set once in the constructor; every helper below reads
         * its dependencies from here at the moment of injection.
         */
        private final AppComponent appModule;

        private LiveEventComponentImpl(AppComponent appModule) {

            this.appModule = appModule;
        }

        /**
         * Java picks the inject overload from the argument's declared type at compile time, so an
         * object passed under a supertype gets that supertype's injection.
         */
        @Override
        public void inject(LiveEventActivity activity) {
            // The helper's return value is dropped; the activity is changed in place.
            injectLiveEventActivity(activity);
        }

        /**
         * The phone list takes nothing from the module; its view model is injected by the host.
         */
        @Override
        public void inject(LiveEventsFragment fragment) {
        }

        @Override
        public void inject(LiveEventViewModel viewModel) {
            // Delegates to the helper that sets the shared members plus the profile repository.
            injectLiveScreen(viewModel);
        }

        @Override
        public void inject(SearchViewModel view) {
            // Delegates to the helper that sets the shared members plus the sections and search
            // members.
            injectLiveView(view);
        }

        @Override
        public void inject(SettingsComponentBinding fragment) {
            // Delegates to the helper that sets only the shared members.
            injectLiveFragment(fragment);
        }

        /**
         * Returns the same object it received, filled in, so a caller could chain on it.
         */
        private LiveEventActivity injectLiveEventActivity(LiveEventActivity instance) {
            // checkNotNullFromComponent throws NullPointerException if the app component returns
            // null, so the activity is never given a null data source.
            BaseActivity_MembersInjector.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            return instance;
        }

        /**
         * Each line asks the module, checks for null and stores the result. If one line throws,
         * the members set by earlier lines stay set and the later ones stay unset.
         */
        private LiveEventViewModel injectLiveScreen(LiveEventViewModel instance) {
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectSessionProvider(instance, Preconditions.checkNotNullFromComponent(appModule.sessionProvider()));
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appModule.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(appModule.configHolder()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appModule.watchListManager()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(appModule.playerStreamLoader()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(appModule.youboraTracker()));
            // This is the only member specific to the live event view model, and it is set after
            // all twenty shared ones.
            LiveEventsInjector.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appModule.profileRepository()));
            return instance;
        }

        /**
         * Runs the same twenty shared steps as the other view-model helpers, then sets three
         * sections members and the search repository.
         */
        private SearchViewModel injectLiveView(SearchViewModel instance) {
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectSessionProvider(instance, Preconditions.checkNotNullFromComponent(appModule.sessionProvider()));
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appModule.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(appModule.configHolder()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appModule.watchListManager()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(appModule.playerStreamLoader()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(appModule.youboraTracker()));
            SectionsInjector.injectHomeSectionsLoader(instance, Preconditions.checkNotNullFromComponent(appModule.homeSectionsLoader()));
            // The playlist repository is requested again for the sections member. It is a separate
            // module call from the shared playlist member set a few lines up.
            SectionsInjector.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            SectionsInjector.injectCompetitionRepository(instance, Preconditions.checkNotNullFromComponent(appModule.competitionRepository()));
            // The search repository goes in last, through the schedule package's injector rather
            // than the shared one.
            FragmentInjector.injectSearchRepository(instance, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            return instance;
        }

        /**
         * The settings binding takes no type-specific members here, so this helper stops after the
         * twenty shared ones.
         */
        private SettingsComponentBinding injectLiveFragment(SettingsComponentBinding instance) {
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectSessionProvider(instance, Preconditions.checkNotNullFromComponent(appModule.sessionProvider()));
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appModule.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(appModule.configHolder()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appModule.watchListManager()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(appModule.playerStreamLoader()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(appModule.youboraTracker()));
            return instance;
        }
    }
}
