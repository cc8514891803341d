/*
 * Builds the main-screen injector from two required inputs, a TV guide presenter module and the
 * app component, and fills activities, view models and a settings binding with members it asks the
 * app component for. Construction wires a set of providers once. Five thin providers each read one
 * dependency from the app component on every get(). A strings provider is made from the presenter
 * module and the string resources provider. A presenter provider is made from the presenter
 * module, the strings provider and the other four thin providers. Each bind and inject overload
 * hands off to a private helper. The five helpers for view models and the binding set the same
 * twenty shared members, and two of them add members for their own type.
 */
package com.welmeren.presentation.main;

import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;

import app.settings.SettingsComponentBinding;
import app.settings.SettingsViewModel;

import events.LiveEventsInjector;

import sections.SectionsInjector;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import liveevent.LiveEventViewModel;

import app.home.LiveChannelViewModel;
import app.home.MainScreenView;

import app.playback.AuthRepository;
import app.playback.HomeRepository;

import app.helpers.StringResources;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.tvguide.presentation.TvGuidePresenterModule;
import app.tvguide.presentation.TvGuidePresenterProvider;
import app.tvguide.presentation.TvGuideStringsProvider;

import app.di2.AppComponent;
import app.cards.BaseActivity_MembersInjector;
import app.cards.MainInjectors;

// Injects the main screens; also builds the TV guide providers from the presenter module.
public abstract class MainComponent {

    /**
     * Returns a new builder on each call; builders share no state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both inputs are required; build() checks them and throws if either was never set.
     */
    public static final class Builder {
        private TvGuidePresenterModule presenterModule;
        private AppComponent appModule;

        public Builder presenterModule(TvGuidePresenterModule presenterModule) {
            // Null is rejected here with a NullPointerException, before build() is reached.
            this.presenterModule = Preconditions.checkNotNull(presenterModule);
            return this;
        }

        public Builder appModule(AppComponent appModule) {
            // Null is rejected here as well; a second call replaces the earlier module.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * The result is typed as MainScreenView, so callers reach only the bind and inject
         * methods.
         */
        public MainScreenView build() {
            // The checks run in this order, so if both inputs are missing the
            // IllegalStateException names the presenter module.
            Preconditions.checkBuilderRequirement(presenterModule, TvGuidePresenterModule.class);
            Preconditions.checkBuilderRequirement(appModule, AppComponent.class);
            // The constructor builds the whole provider set before returning, so the component is
            // ready as soon as build() hands it back.
            return new MainComponentImpl(presenterModule, appModule);
        }

        /**
         * Private, so builder() is the only way to create a Builder.
         */
        private Builder() {
        }
    }

    /**
     * Keeps the two inputs for its whole life. The provider fields are assigned only in
     * initialize, which runs inside the constructor, so they are set before any bind or inject
     * call is possible.
     */
    private static final class MainComponentImpl implements MainScreenView {
        private final MainComponentImpl self = this;
        /**
         * Read by every inject helper and by each thin provider, which holds its own reference to
         * the same object.
         */
        private final AppComponent appModule;
        /**
         * Stored here and also passed straight into initialize to build the strings and presenter
         * providers.
         */
        private final TvGuidePresenterModule presenterModule;
        /**
         * Supplies the string resources from the app component and is the only input to the
         * strings provider besides the presenter module.
         */
        private Provider featureProvider;
        /**
         * Holds the memoized strings provider, which the presenter provider takes as an input.
         */
        private Provider featureHandlerProvider;
        /**
         * This field and the next three feed the presenter provider. In order they supply the home
         * repository, the auth repository, the feature flag data source and the app preferences.
         */
        private Provider configProvider;
        private Provider userProvider;
        private Provider dataSourceProvider;
        private Provider apiProvider;
        /**
         * Assigned last, because its factory takes the strings provider and the four fields above
         * as arguments.
         */
        private Provider presenterProvider;

        private MainComponentImpl(TvGuidePresenterModule presenterModule, AppComponent appModule) {

            this.appModule = appModule;
            this.presenterModule = presenterModule;
            // Called from the constructor so no half-built component escapes. It takes the inputs
            // as parameters instead of reading the fields just stored.
            initialize(presenterModule, appModule);
        }

        // The strings and presenter providers are wrapped so each is created once per component.
        private void initialize(final TvGuidePresenterModule presenterModule, final AppComponent appModule) {

            // Must be assigned before the next statement, which passes it to
            // TvGuideStringsProvider.create. Assigning it later would pass null.
            this.featureProvider = new FeatureProvider(appModule);
            // DoubleCheck.provider creates nothing yet. The wrapped factory runs at the first
            // get(), under a lock, so two threads racing on that first call still get a single
            // object.
            this.featureHandlerProvider = DoubleCheck.provider(
                    TvGuideStringsProvider.create(presenterModule, featureProvider));
            // These four providers are not wrapped, so each get() on them calls the app component
            // again and returns whatever it gives.
            this.configProvider = new ConfigProvider(appModule);
            this.userProvider = new UserProvider(appModule);
            this.dataSourceProvider = new DataSourceProvider(appModule);
            this.apiProvider = new ApiProvider(appModule);
            // Must stay after the featureHandlerProvider assignment, which it reads. Because it
            // receives the memoized strings provider, every get() of strings through that path
            // yields the same object.
            this.presenterProvider = DoubleCheck.provider(TvGuidePresenterProvider.create(presenterModule, featureHandlerProvider,
                    configProvider, userProvider, dataSourceProvider, apiProvider));

        }

        /**
         * The bind and inject names differ, but each one just picks the helper for its argument's
         * type. Java resolves the overload from the declared type at compile time.
         */
        @Override
        public void bindMainActivity(MainActivity activity) {
            // The helper's return value is dropped; the activity is filled in place.
            injectMainActivity(activity);
        }

        @Override
        public void bindFilter(LiveChannelViewModel filter) {
            // A LiveChannelViewModel gets only the twenty shared members.
            injectBaseFragment(filter);
        }

        @Override
        public void bindConfig(SettingsViewModel config) {
            // A SettingsViewModel also gets only the twenty shared members.
            injectSectionFragment(config);
        }

        @Override
        public void inject(LiveEventViewModel screen) {
            // The live event view model gets the shared members plus the profile repository.
            injectScreen(screen);
        }

        @Override
        public void inject(SettingsComponentBinding view) {
            // The settings binding gets only the shared members.
            injectOverlayFragment(view);
        }

        @Override
        public void inject(SearchViewModel view) {
            // The search view model gets the shared members plus the sections and search members.
            injectView(view);
        }

        /**
         * Sets the base-activity member and then two MainActivity members, asking the app
         * component once for each.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            // checkNotNullFromComponent throws NullPointerException on a null from the app
            // component, so no activity field is left null by this path.
            BaseActivity_MembersInjector.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            // The user settings data source is requested a second time for this setter. Whether it
            // is the same object as the base member depends on what AppComponent returns.
            MainActivityInjector.setDataSource(instance, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            // setPreferences is given the string resources object.
            MainActivityInjector.setPreferences(instance, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            return instance;
        }

        /**
         * Sets the twenty shared members in the same order as every other helper here. If a line
         * throws, the earlier members stay set and the rest stay unset.
         */
        private LiveChannelViewModel injectBaseFragment(LiveChannelViewModel instance) {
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

        /**
         * Same twenty shared steps, applied to a SettingsViewModel, with nothing added.
         */
        private SettingsViewModel injectSectionFragment(SettingsViewModel instance) {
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

        /**
         * Same twenty shared steps, then one member for the live event view model.
         */
        private LiveEventViewModel injectScreen(LiveEventViewModel instance) {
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
            // Set after all the shared members, through the live events injector rather than the
            // shared one.
            LiveEventsInjector.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appModule.profileRepository()));
            return instance;
        }

        /**
         * Same twenty shared steps for the settings binding, with nothing type-specific added.
         */
        private SettingsComponentBinding injectOverlayFragment(SettingsComponentBinding instance) {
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

        /**
         * The longest helper: twenty shared steps, three sections members, then the search
         * repository.
         */
        private SearchViewModel injectView(SearchViewModel instance) {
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
            // The playlist repository is requested again for the sections member. This is separate
            // from the shared playlist member set earlier in this helper.
            SectionsInjector.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            SectionsInjector.injectCompetitionRepository(instance, Preconditions.checkNotNullFromComponent(appModule.competitionRepository()));
            // Set last, through the schedule package's injector.
            FragmentInjector.injectSearchRepository(instance, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            return instance;
        }

        /**
         * Reads the string resources from the app component on every get(). One-time creation
         * comes only from the DoubleCheck wrapper built around the strings provider.
         */
        private static final class FeatureProvider implements Provider {
            private final AppComponent appModule;

            FeatureProvider(AppComponent appModule) {
                this.appModule = appModule;
            }

            @Override
            public StringResources get() {
                // Throws NullPointerException if the app component returns null, so this provider
                // never yields null.
                return Preconditions.checkNotNullFromComponent(appModule.stringResources());
            }
        }

        /**
         * Reads the home repository from the app component on every get() and feeds it to the
         * presenter provider.
         */
        private static final class ConfigProvider implements Provider {
            private final AppComponent appModule;

            ConfigProvider(AppComponent appModule) {
                this.appModule = appModule;
            }

            @Override
            public HomeRepository get() {
                // Throws NullPointerException if the app component returns null.
                return Preconditions.checkNotNullFromComponent(appModule.homeRepository());
            }
        }

        /**
         * Reads the auth repository from the app component on every get() and feeds it to the
         * presenter provider.
         */
        private static final class UserProvider implements Provider {
            private final AppComponent appModule;

            UserProvider(AppComponent appModule) {
                this.appModule = appModule;
            }

            @Override
            public AuthRepository get() {
                // Throws NullPointerException on a null auth repository.
                return Preconditions.checkNotNullFromComponent(appModule.authRepository());
            }
        }

        /**
         * Reads the feature flag data source from the app component on every get() and feeds it to
         * the presenter provider.
         */
        private static final class DataSourceProvider implements Provider {
            private final AppComponent appModule;

            DataSourceProvider(AppComponent appModule) {
                this.appModule = appModule;
            }

            @Override
            public FeatureFlagDataSource get() {
                // Throws NullPointerException on a null feature flag data source.
                return Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource());
            }
        }

        /**
         * Reads the app preferences from the app component on every get() and feeds it to the
         * presenter provider.
         */
        private static final class ApiProvider implements Provider {
            private final AppComponent appModule;

            ApiProvider(AppComponent appModule) {
                this.appModule = appModule;
            }

            @Override
            public AppPreferences get() {
                // Throws NullPointerException on null app preferences.
                return Preconditions.checkNotNullFromComponent(appModule.appPreferences());
            }
        }
    }
}
