/*
 * Builds the component that fills the startup screens' fields with objects taken from an
 * AppComponent. A caller gets a builder from builder(), gives it the AppComponent through
 * appModule(...), and then build() returns a LandingComponent whose concrete type is
 * StartUpComponentImpl. Each public inject() overload hands the target to a private method, which
 * passes every dependency through a null check and then into a static injector helper that writes
 * the target's field. The AppComponent reference held by the implementation is the only state
 * shared across injections.
 */
package com.welmeren.presentation.startup;

import app.cards.BaseActivity_MembersInjector;
import app.cards.MainInjectors;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import config.ConfigHolder;
import app.di2.AppComponent;
import app.download.DownloadRepository;
import liveevent.LiveEventViewModel;
import app.helpers.StringResources;
import landing.LandingComponent;
import events.LiveEventsInjector;
import app.playback.AuthRepository;
import app.playback.CompetitionRepository;
import app.playback.EntitlementRepository;
import app.playback.ExternalProductRepository;
import app.playback.HomeRepository;
import app.playback.PlayerStreamLoader;
import app.playback.PlaylistRepository;
import app.playback.ProfileRepository;
import app.playback.ReceiptRepository;
import app.playback.RentalRepository;
import app.playback.SearchRepository;
import app.playback.ShowRepository;
import app.playback.StartupLoader;
import app.playback.WatchListManager;
import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;
import sections.SectionsInjector;
import app.settings.SettingsComponentBinding;
import app.startup.ViewInjector;
import dagger.internal.Preconditions;

/**
 * Component that injects the startup screens with dependencies taken from the {@link AppComponent}.
 */
public abstract class StartUpComponent {

    /**
     * Entry point for building the component; the returned builder must be given an AppComponent
     * before build().
     */
    public static StartUpComponentBuilder builder() {
        return new StartUpComponentBuilder();
    }

    /**
     * Holds the AppComponent until build() is called, and is the only way to create a
     * StartUpComponentImpl.
     */
    public static final class StartUpComponentBuilder {
        private AppComponent appModule;

        /**
         * Rejects null here, so the failure happens at this call rather than later in build();
         * calling it again replaces the earlier value.
         */
        public StartUpComponentBuilder appModule(AppComponent appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Throws if appModule(...) was never called. The return type is the LandingComponent
         * interface, so callers reach only its inject() overloads.
         */
        public LandingComponent build() {
            Preconditions.checkBuilderRequirement(appModule, AppComponent.class);
            return new StartUpComponentImpl(appModule);
        }

        /**
         * Private so that instances come only from StartUpComponent.builder().
         */
        private StartUpComponentBuilder() {
        }
    }

    /**
     * Satisfies every LandingComponent inject() overload by copying providers from the AppComponent
     * onto the target's fields. Nothing is cached: each injection calls the module's provider
     * methods again.
     */
    private static final class StartUpComponentImpl implements LandingComponent {
        private final StartUpComponentImpl startUpComponentImpl = this;
        /**
         * Every dependency is read from this at injection time, and nothing is kept from one call
         * to the next. Two targets injected one after another see the same instance only if the
         * AppComponent method returns the same object each time.
         */
        private final AppComponent appModule;

        /**
         * Sets the 20 shared MainInjectors fields first, then the sections fields, then the player
         * stream loader. playlistRepository() is requested twice, once for each injector that
         * takes it. Each value goes through checkNotNullFromComponent, which throws if the
         * AppComponent method returns null.
         */
        private SearchViewModel injectSearchViewModel(SearchViewModel instance) {
            MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectClientSettings(instance, Preconditions.checkNotNullFromComponent(appModule.clientSettings()));
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appModule.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            MainInjectors.injectSettingsComponentBinding(instance, Preconditions.checkNotNullFromComponent(appModule.settingsComponentBinding()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appModule.watchListManager()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appModule.profileRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(instance, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            // These fields come from the sections injector and not from the shared set. The view
            // model needs them on top of the repositories above.
            SectionsInjector.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(appModule.configHolder()));
            SectionsInjector.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            SectionsInjector.injectCompetitionRepository(instance, Preconditions.checkNotNullFromComponent(appModule.competitionRepository()));
            // The last field written, and the only one set through the schedule fragment injector.
            FragmentInjector.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(appModule.playerStreamLoader()));
            return instance;
        }

        /**
         * The activity receives only the app preferences, which are written through the base
         * activity injector, so none of the repositories are set on it.
         */
        private StartUpActivity injectStartUpActivity(StartUpActivity instance) {
            BaseActivity_MembersInjector.injectSharedPrefDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            return instance;
        }


        /**
         * Writes the same 20 MainInjectors fields, then the tracker, then six ViewInjector fields,
         * then the fragment's own two fields. startupLoader() and authRepository() are each
         * requested three times, once for each injector that takes them.
         */
        private StartUpFragment injectStartUpFragment(StartUpFragment instance) {
            MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectClientSettings(instance, Preconditions.checkNotNullFromComponent(appModule.clientSettings()));
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appModule.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            MainInjectors.injectSettingsComponentBinding(instance, Preconditions.checkNotNullFromComponent(appModule.settingsComponentBinding()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appModule.watchListManager()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appModule.profileRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(instance, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            // Among the targets here, only the fragment gets this tracker.
            MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(appModule.youboraTracker()));
            ViewInjector.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            ViewInjector.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            ViewInjector.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appModule.authRepository()));
            ViewInjector.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            ViewInjector.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            ViewInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            // presenter receives the startup loader and injector receives the auth repository.
            // StartUpFragment.inject calls loadStartUpFile right after this method returns, and
            // getMinAppVersion reads presenter. Both fields must therefore be set here.
            StartUpFragmentInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            StartUpFragmentInjector.injectComponent(instance, Preconditions.checkNotNullFromComponent(appModule.authRepository()));
            return instance;
        }

        /**
         * Same shared set as the other targets, plus the live events repository.
         */
        private LiveEventViewModel injectLiveEventViewModel(LiveEventViewModel instance) {
            MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectClientSettings(instance, Preconditions.checkNotNullFromComponent(appModule.clientSettings()));
            MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appModule.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            MainInjectors.injectSettingsComponentBinding(instance, Preconditions.checkNotNullFromComponent(appModule.settingsComponentBinding()));
            MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(appModule.watchListManager()));
            MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appModule.profileRepository()));
            MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(instance, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            // The live events injector asks the AppComponent for the profile repository a second
            // time, separately from the shared set above.
            LiveEventsInjector.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appModule.profileRepository()));
            return instance;
        }

        /**
         * The argument's static type picks the overload. Each overload ignores the instance
         * returned by its private helper, because the target is changed in place.
         */
        @Override
        public void inject(LiveEventViewModel instance) {
            injectLiveEventViewModel(instance);
        }

        @Override
        public void inject(SearchViewModel instance) {
            injectSearchViewModel(instance);
        }

        @Override
        public void inject(StartUpActivity instance) {
            injectStartUpActivity(instance);
        }

        @Override
        public void inject(StartUpFragment instance) {
            injectStartUpFragment(instance);
        }

        /**
         * No null check is needed here, because build() has already checked that appModule was
         * set.
         */
        private StartUpComponentImpl(AppComponent appModule) {
            this.appModule = appModule;
        }
    }
}
