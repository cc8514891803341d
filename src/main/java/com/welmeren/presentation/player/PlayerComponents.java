/*
 * Wires the player screens to their dependencies. A Builder stores one AppComponent, and build
 * wraps it in a PlayerInjector implementation. Each public inject method on that implementation
 * calls a private injectXMembers method, which asks the AppComponent for each dependency and
 * passes it to static helpers such as MainInjectors, PlayerViewModelBinder, PlayerBinder,
 * SectionsInjector and LiveEventsInjector. setModule must run before build. Beyond that, the only
 * state the inject calls share is the stored AppComponent.
 */
package com.welmeren.presentation.player;

import dagger.internal.Preconditions;

import app.ads.ssai.PlaybackController;
import app.cards.BaseActivity_MembersInjector;
import app.cards.MainInjectors;
import app.di2.AppComponent;
import app.download.DownloadRepository;
import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;
import liveevent.LiveEventViewModel;
import events.LiveEventsInjector;
import sections.SectionsInjector;
import app.helpers.StringResources;
import app.playback.AuthRepository;
import app.playback.CompetitionRepository;
import app.playback.EntitlementRepository;
import app.playback.ExternalProductRepository;
import app.playback.HeartBeatRepository;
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
import app.playback.YouboraTracker;
import app.settings.SettingsComponentBinding;

import config.ConfigHolder;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.presentation.player.PlayerBinder;
import com.welmeren.common.presentation.player.PlayerViewModelBinder;

/**
 * The Builder takes one AppComponent and returns a PlayerInjector. Its methods copy dependencies from
 * that module into the objects handed to them.
 */
public abstract class PlayerComponents {

    /**
     * Each call returns a new Builder with no module set. The Builder constructor is private, so
     * this is the only way to obtain one from outside.
     */
    public static PlayerComponents.Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Stays null until setModule runs, and build refuses to construct while it is still null.
         */
        private AppComponent appModule;

        /**
         * The module passes through Preconditions.checkNotNull before it is stored. The
         * builder returns itself so calls can be chained.
         */
        public PlayerComponents.Builder setModule(AppComponent module) {
            // A null module throws NullPointerException here, at the point of the bad call, so
            // this method never stores null.
            appModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * The module is checked with checkBuilderRequirement before construction. Each build
         * returns a new PlayerComponentImpl over the same AppComponent, and nothing is cached
         * between builds.
         */
        public PlayerInjector build() {
            // If setModule was never called, this throws IllegalStateException naming
            // AppComponent, and no injector is created.
            Preconditions.checkBuilderRequirement(appModule, AppComponent.class);
            return new PlayerComponentImpl(appModule);
        }

        /**
         * Being private keeps builder() as the only entry point, so every built injector has
         * passed the requirement check.
         */
        private Builder() {}
    }

    /**
     * Holds only the AppComponent. Every inject call asks the module again for each dependency
     * instead of keeping its own references, so whether targets share instances is decided by
     * AppComponent.
     */
    private static final class PlayerComponentImpl implements PlayerInjector {
        private final PlayerComponentImpl playerComponentImpl = this;
        /**
         * Set once in the constructor and never reassigned. Every private inject method reads its
         * dependencies from here at call time.
         */
        private final AppComponent appModule;

        /**
         * The first nineteen MainInjectors calls are the common set, repeated in the live event,
         * settings and search methods. A dependency added to MainInjectors has to be added in all
         * four. FeatureFlagDataSource,
         * StringResources and HomeRepository are fetched twice here, once for MainInjectors and
         * once for PlayerViewModelBinder, so AppComponent is asked for them twice.
         */
        private PlayerActivity injectPlayerActivityMembers(PlayerActivity playerActivity) {
            // checkNotNullFromComponent throws NullPointerException when an AppComponent method
            // returns null. A missing binding therefore fails during injection, with the target
            // only partly filled, rather than later when the activity uses the field.
            MainInjectors.injectEntitlementRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectRentalRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            MainInjectors.injectAppPreferences(playerActivity, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectCompetitionRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.competitionRepository()));
            MainInjectors.injectStringResources(playerActivity, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(playerActivity, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectDownloadRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectFeatureFlagDataSource(playerActivity, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            MainInjectors.injectHeartBeatRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.heartBeatRepository()));
            MainInjectors.injectPlaylistRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectShowRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            MainInjectors.injectClientConfigDataSource(playerActivity, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            // The value from sessionProvider() is what goes into the injectAppState slot.
            MainInjectors.injectAppState(playerActivity, Preconditions.checkNotNullFromComponent(appModule.sessionProvider()));
            MainInjectors.injectExternalProductRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectStartupLoader(playerActivity, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectHomeRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            MainInjectors.injectYouboraTracker(playerActivity, Preconditions.checkNotNullFromComponent(appModule.youboraTracker()));
            // The player-specific fields go through PlayerViewModelBinder after the MainInjectors
            // set. This method gives PlayerStreamLoader through PlayerViewModelBinder and passes
            // no ConfigHolder at all.
            PlayerViewModelBinder.injectPlaybackController(playerActivity, Preconditions.checkNotNullFromComponent(appModule.playbackController()));
            PlayerViewModelBinder.injectFeatureFlagDataSource(playerActivity, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            PlayerViewModelBinder.injectStringResources(playerActivity, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            PlayerViewModelBinder.injectHeartBeatRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.heartBeatRepository()));
            PlayerViewModelBinder.injectHomeRepository(playerActivity, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            PlayerViewModelBinder.injectPlayerStreamLoader(playerActivity, Preconditions.checkNotNullFromComponent(appModule.playerStreamLoader()));
            // Returns the same instance it was given, filled in place. The public
            // injectPlayerActivity ignores the return value.
            return playerActivity;
        }

        /**
         * The common MainInjectors set, followed by the live events repository through LiveEventsInjector.
         */
        private LiveEventViewModel injectLiveEventViewModelMembers(LiveEventViewModel liveEventViewModel) {
            MainInjectors.injectEntitlementRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectRentalRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            MainInjectors.injectAppPreferences(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectCompetitionRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.competitionRepository()));
            MainInjectors.injectStringResources(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectDownloadRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectFeatureFlagDataSource(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            // Unlike the player activity method, this target gets ConfigHolder through
            // MainInjectors. Further down it also gets PlayerStreamLoader that way, but it gets no
            // YouboraTracker.
            MainInjectors.injectConfigHolder(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.configHolder()));
            MainInjectors.injectHeartBeatRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.heartBeatRepository()));
            MainInjectors.injectPlaylistRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectShowRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            MainInjectors.injectClientConfigDataSource(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectAppState(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.sessionProvider()));
            MainInjectors.injectExternalProductRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectStartupLoader(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectPlayerStreamLoader(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.playerStreamLoader()));
            MainInjectors.injectHomeRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            // Runs only after the whole MainInjectors set has been applied. Its value comes from
            // profileRepository().
            LiveEventsInjector.injectProfileRepository(liveEventViewModel, Preconditions.checkNotNullFromComponent(appModule.profileRepository()));
            return liveEventViewModel;
        }

        /**
         * The MainInjectors sets differ by target. Settings gets no ConfigHolder,
         * PlayerStreamLoader or YouboraTracker. Live event adds ConfigHolder and
         * PlayerStreamLoader but not YouboraTracker. Search adds all three. Adding a MainInjectors
         * dependency means deciding for each of the four methods whether it applies.
         */
        private SettingsComponentBinding injectSettingsBindingMembers(SettingsComponentBinding settingsBinding) {
            MainInjectors.injectEntitlementRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectRentalRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            MainInjectors.injectAppPreferences(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectCompetitionRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.competitionRepository()));
            MainInjectors.injectStringResources(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectDownloadRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectFeatureFlagDataSource(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            MainInjectors.injectHeartBeatRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.heartBeatRepository()));
            MainInjectors.injectPlaylistRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectShowRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            MainInjectors.injectClientConfigDataSource(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectAppState(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.sessionProvider()));
            MainInjectors.injectExternalProductRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectStartupLoader(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectHomeRepository(settingsBinding, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            // Returns the same instance. The public inject overload discards the result.
            return settingsBinding;
        }

        /**
         * The common MainInjectors set, then the sections loader, playlist and competition
         * repositories through SectionsInjector, and the search repository through
         * FragmentInjector. PlaylistRepository is fetched twice, once for each injector.
         */
        private SearchViewModel injectSearchViewModelMembers(SearchViewModel searchViewModel) {
            MainInjectors.injectEntitlementRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.entitlementRepository()));
            MainInjectors.injectRentalRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            MainInjectors.injectAppPreferences(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            MainInjectors.injectCompetitionRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.competitionRepository()));
            MainInjectors.injectStringResources(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            MainInjectors.injectDownloadRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.receiptRepository()));
            MainInjectors.injectFeatureFlagDataSource(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            // This target receives ConfigHolder, PlayerStreamLoader and YouboraTracker through
            // MainInjectors. With 21 calls, that is the largest MainInjectors set of the four
            // methods.
            MainInjectors.injectConfigHolder(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.configHolder()));
            MainInjectors.injectHeartBeatRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.heartBeatRepository()));
            MainInjectors.injectPlaylistRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            MainInjectors.injectShowRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.showRepository()));
            MainInjectors.injectClientConfigDataSource(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource()));
            MainInjectors.injectAppState(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.sessionProvider()));
            MainInjectors.injectExternalProductRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.externalProductRepository()));
            MainInjectors.injectStartupLoader(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.startupLoader()));
            MainInjectors.injectPlayerStreamLoader(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.playerStreamLoader()));
            MainInjectors.injectHomeRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.homeRepository()));
            MainInjectors.injectYouboraTracker(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.youboraTracker()));
            // CompetitionRepository and SearchRepository are also requested twice: once for
            // MainInjectors above, and once for SectionsInjector and FragmentInjector here.
            // Whether both receive the same object depends on AppComponent.
            SectionsInjector.injectHomeSectionsLoader(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.homeSectionsLoader()));
            SectionsInjector.injectPlaylistRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.playlistRepository()));
            SectionsInjector.injectCompetitionRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.competitionRepository()));
            FragmentInjector.injectSearchRepository(searchViewModel, Preconditions.checkNotNullFromComponent(appModule.searchRepository()));
            return searchViewModel;
        }

        /**
         * The TV activity receives only AppPreferences, passed to BaseActivity_MembersInjector as
         * its shared-preference data source. None of the MainInjectors set is applied to it.
         */
        private ExoPlayerActivityTV injectTvActivityMembers(ExoPlayerActivityTV tvActivity) {
            BaseActivity_MembersInjector.injectSharedPrefDataSource(tvActivity, Preconditions.checkNotNullFromComponent(appModule.appPreferences()));
            return tvActivity;
        }

        /**
         * Fills the TV player fragment with seven dependencies, all through PlayerBinder and none
         * through MainInjectors.
         */
        private PlayerTvFragment injectPlayerControlsMembers(PlayerTvFragment playerTvFragment) {
            PlayerBinder.injectPlaybackController(playerTvFragment, Preconditions.checkNotNullFromComponent(appModule.playbackController()));
            PlayerBinder.injectConfigHolder(playerTvFragment, Preconditions.checkNotNullFromComponent(appModule.configHolder()));
            PlayerBinder.injectUserSettingsDataSource(playerTvFragment, Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource()));
            PlayerBinder.injectFeatureFlagDataSource(playerTvFragment, Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource()));
            PlayerBinder.injectStringResources(playerTvFragment, Preconditions.checkNotNullFromComponent(appModule.stringResources()));
            PlayerBinder.injectPlayerStreamLoader(playerTvFragment, Preconditions.checkNotNullFromComponent(appModule.playerStreamLoader()));
            PlayerBinder.injectYouboraTracker(playerTvFragment, Preconditions.checkNotNullFromComponent(appModule.youboraTracker()));
            return playerTvFragment;
        }

        /**
         * Each public method only delegates and drops the returned instance, because injection
         * works by changing the argument in place.
         */
        @Override
        public void injectPlayerActivity(PlayerActivity playerActivity) {
            injectPlayerActivityMembers(playerActivity);
        }

        /**
         * Receives a PlayerTvFragment and fills only its PlayerBinder fields.
         */
        @Override
        public void injectPlayerControls(PlayerTvFragment playerTvFragment) {
            injectPlayerControlsMembers(playerTvFragment);
        }

        /**
         * The settings injection comes from BaseView.
         */
        @Override
        public void inject(SettingsComponentBinding settingsBinding) {
            // Settings receives the smallest MainInjectors set and nothing from any other
            // injector.
            injectSettingsBindingMembers(settingsBinding);
        }

        /**
         * inject is overloaded, so Java chooses the target by the argument's compile-time type. A
         * SearchViewModel held in a variable of a different declared type would not reach this
         * overload.
         */
        @Override
        public void inject(SearchViewModel searchViewModel) {
            injectSearchViewModelMembers(searchViewModel);
        }

        @Override
        public void inject(LiveEventViewModel liveEventViewModel) {
            injectLiveEventViewModelMembers(liveEventViewModel);
        }

        @Override
        public void injectTvActivity(ExoPlayerActivityTV exoPlayerActivityTV) {
            // Applies only the preference injection for the TV activity.
            injectTvActivityMembers(exoPlayerActivityTV);
        }

        /**
         * Reached only through Builder.build, which has already checked the module, so no null
         * check is repeated here.
         */
        private PlayerComponentImpl(AppComponent module) {
            appModule = module;
        }
    }
}
