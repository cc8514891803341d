package com.welmeren.presentation.player;

import dependencies.DependencyChecks;

import app.ads.ssai.PlaybackController;
import app.cards.ActivityInjectors;
import app.cards.MainInjectors;
import app.di2.AppModule;
import app.download.DownloadRepository;
import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;
import app.helpers.StringResources;
import app.liveevents.LiveEventInjectors;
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
import app.sections.SectionInjectors;
import app.settings.SettingsComponentBinding;
import app.state.AppState;

import home.sections.HomeSectionsLoader;

import liveevents.LiveEventViewModel;

import config.ConfigHolder;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.presentation.player.PlayerBinder;
import com.welmeren.common.presentation.player.PlayerViewModelBinder;

/**
 * The Builder takes one AppModule and returns a PlayerInjector. Its methods copy dependencies from
 * that module into the objects handed to them.
 */
public abstract class PlayerComponents {

    /**
     * setModule must be called before build.
     */
    public static PlayerComponents.Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule appModule;

        /**
         * The module passes through DependencyChecks.requireNonNull before it is stored. The
         * builder returns itself so calls can be chained.
         */
        public PlayerComponents.Builder setModule(AppModule module) {
            appModule = DependencyChecks.requireNonNull(module);
            return this;
        }

        /**
         * The module is checked with requireSet before construction. Each build returns a new
         * PlayerComponentImpl over the same AppModule, and nothing is cached between builds.
         */
        public PlayerInjector build() {
            DependencyChecks.requireSet(appModule, AppModule.class);
            return new PlayerComponentImpl(appModule);
        }

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {}
    }

    /**
     * Holds only the AppModule. Every inject call asks the module again for each dependency
     * instead of keeping its own references, so whether targets share instances is decided by
     * AppModule.
     */
    private static final class PlayerComponentImpl implements PlayerInjector {
        private final PlayerComponentImpl playerComponentImpl = this;
        private final AppModule appModule;

        /**
         * The first twenty MainInjectors calls are the common set, repeated in the live event,
         * settings and search methods. A dependency added to MainInjectors has to be added in all
         * four. FeatureFlagDataSource, StringResources, ShowRepository and
         * ExternalProductRepository are fetched twice here, once for MainInjectors and once for
         * PlayerViewModelBinder, so AppModule is asked for them twice.
         */
        private PlayerActivity injectPlayerActivityMembers(PlayerActivity playerActivity) {
            MainInjectors.injectEntitlementRepository(playerActivity, DependencyChecks.requireProvided(appModule.entitlementRepository()));
            MainInjectors.injectRentalRepository(playerActivity, DependencyChecks.requireProvided(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(playerActivity, DependencyChecks.requireProvided(appModule.searchRepository()));
            MainInjectors.injectAppPreferences(playerActivity, DependencyChecks.requireProvided(appModule.appPreferences()));
            MainInjectors.injectCompetitionRepository(playerActivity, DependencyChecks.requireProvided(appModule.competitionRepository()));
            MainInjectors.injectStringResources(playerActivity, DependencyChecks.requireProvided(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(playerActivity, DependencyChecks.requireProvided(appModule.userSettingsDataSource()));
            MainInjectors.injectDownloadRepository(playerActivity, DependencyChecks.requireProvided(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(playerActivity, DependencyChecks.requireProvided(appModule.receiptRepository()));
            MainInjectors.injectFeatureFlagDataSource(playerActivity, DependencyChecks.requireProvided(appModule.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(playerActivity, DependencyChecks.requireProvided(appModule.configHolder()));
            MainInjectors.injectHeartBeatRepository(playerActivity, DependencyChecks.requireProvided(appModule.heartBeatRepository()));
            MainInjectors.injectPlaylistRepository(playerActivity, DependencyChecks.requireProvided(appModule.playlistRepository()));
            MainInjectors.injectShowRepository(playerActivity, DependencyChecks.requireProvided(appModule.showRepository()));
            MainInjectors.injectClientConfigDataSource(playerActivity, DependencyChecks.requireProvided(appModule.clientConfigDataSource()));
            MainInjectors.injectAppState(playerActivity, DependencyChecks.requireProvided(appModule.appState()));
            MainInjectors.injectExternalProductRepository(playerActivity, DependencyChecks.requireProvided(appModule.externalProductRepository()));
            MainInjectors.injectStartupLoader(playerActivity, DependencyChecks.requireProvided(appModule.startupLoader()));
            MainInjectors.injectPlayerStreamLoader(playerActivity, DependencyChecks.requireProvided(appModule.playerStreamLoader()));
            MainInjectors.injectHomeRepository(playerActivity, DependencyChecks.requireProvided(appModule.homeRepository()));
            PlayerViewModelBinder.injectPlaybackController(playerActivity, DependencyChecks.requireProvided(appModule.playbackController()));
            PlayerViewModelBinder.injectFeatureFlagDataSource(playerActivity, DependencyChecks.requireProvided(appModule.featureFlagDataSource()));
            PlayerViewModelBinder.injectStringResources(playerActivity, DependencyChecks.requireProvided(appModule.stringResources()));
            PlayerViewModelBinder.injectWatchListManager(playerActivity, DependencyChecks.requireProvided(appModule.watchListManager()));
            PlayerViewModelBinder.injectShowRepository(playerActivity, DependencyChecks.requireProvided(appModule.showRepository()));
            PlayerViewModelBinder.injectExternalProductRepository(playerActivity, DependencyChecks.requireProvided(appModule.externalProductRepository()));
            return playerActivity;
        }

        /**
         * The common MainInjectors set, followed by AuthRepository through LiveEventInjectors.
         */
        private LiveEventViewModel injectLiveEventViewModelMembers(LiveEventViewModel liveEventViewModel) {
            MainInjectors.injectEntitlementRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.entitlementRepository()));
            MainInjectors.injectRentalRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.searchRepository()));
            MainInjectors.injectAppPreferences(liveEventViewModel, DependencyChecks.requireProvided(appModule.appPreferences()));
            MainInjectors.injectCompetitionRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.competitionRepository()));
            MainInjectors.injectStringResources(liveEventViewModel, DependencyChecks.requireProvided(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(liveEventViewModel, DependencyChecks.requireProvided(appModule.userSettingsDataSource()));
            MainInjectors.injectDownloadRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.receiptRepository()));
            MainInjectors.injectFeatureFlagDataSource(liveEventViewModel, DependencyChecks.requireProvided(appModule.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(liveEventViewModel, DependencyChecks.requireProvided(appModule.configHolder()));
            MainInjectors.injectHeartBeatRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.heartBeatRepository()));
            MainInjectors.injectPlaylistRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.playlistRepository()));
            MainInjectors.injectShowRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.showRepository()));
            MainInjectors.injectClientConfigDataSource(liveEventViewModel, DependencyChecks.requireProvided(appModule.clientConfigDataSource()));
            MainInjectors.injectAppState(liveEventViewModel, DependencyChecks.requireProvided(appModule.appState()));
            MainInjectors.injectExternalProductRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.externalProductRepository()));
            MainInjectors.injectStartupLoader(liveEventViewModel, DependencyChecks.requireProvided(appModule.startupLoader()));
            MainInjectors.injectPlayerStreamLoader(liveEventViewModel, DependencyChecks.requireProvided(appModule.playerStreamLoader()));
            MainInjectors.injectHomeRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.homeRepository()));
            LiveEventInjectors.injectAuthRepository(liveEventViewModel, DependencyChecks.requireProvided(appModule.authRepository()));
            return liveEventViewModel;
        }

        /**
         * Exactly the common MainInjectors set and nothing else.
         */
        private SettingsComponentBinding injectSettingsBindingMembers(SettingsComponentBinding settingsBinding) {
            MainInjectors.injectEntitlementRepository(settingsBinding, DependencyChecks.requireProvided(appModule.entitlementRepository()));
            MainInjectors.injectRentalRepository(settingsBinding, DependencyChecks.requireProvided(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(settingsBinding, DependencyChecks.requireProvided(appModule.searchRepository()));
            MainInjectors.injectAppPreferences(settingsBinding, DependencyChecks.requireProvided(appModule.appPreferences()));
            MainInjectors.injectCompetitionRepository(settingsBinding, DependencyChecks.requireProvided(appModule.competitionRepository()));
            MainInjectors.injectStringResources(settingsBinding, DependencyChecks.requireProvided(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(settingsBinding, DependencyChecks.requireProvided(appModule.userSettingsDataSource()));
            MainInjectors.injectDownloadRepository(settingsBinding, DependencyChecks.requireProvided(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(settingsBinding, DependencyChecks.requireProvided(appModule.receiptRepository()));
            MainInjectors.injectFeatureFlagDataSource(settingsBinding, DependencyChecks.requireProvided(appModule.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(settingsBinding, DependencyChecks.requireProvided(appModule.configHolder()));
            MainInjectors.injectHeartBeatRepository(settingsBinding, DependencyChecks.requireProvided(appModule.heartBeatRepository()));
            MainInjectors.injectPlaylistRepository(settingsBinding, DependencyChecks.requireProvided(appModule.playlistRepository()));
            MainInjectors.injectShowRepository(settingsBinding, DependencyChecks.requireProvided(appModule.showRepository()));
            MainInjectors.injectClientConfigDataSource(settingsBinding, DependencyChecks.requireProvided(appModule.clientConfigDataSource()));
            MainInjectors.injectAppState(settingsBinding, DependencyChecks.requireProvided(appModule.appState()));
            MainInjectors.injectExternalProductRepository(settingsBinding, DependencyChecks.requireProvided(appModule.externalProductRepository()));
            MainInjectors.injectStartupLoader(settingsBinding, DependencyChecks.requireProvided(appModule.startupLoader()));
            MainInjectors.injectPlayerStreamLoader(settingsBinding, DependencyChecks.requireProvided(appModule.playerStreamLoader()));
            MainInjectors.injectHomeRepository(settingsBinding, DependencyChecks.requireProvided(appModule.homeRepository()));
            return settingsBinding;
        }

        /**
         * The common MainInjectors set, then the sections loader, playlist repository and Youbora
         * tracker through SectionInjectors, and the profile repository through FragmentInjector.
         * PlaylistRepository is fetched twice, once for each injector.
         */
        private SearchViewModel injectSearchViewModelMembers(SearchViewModel searchViewModel) {
            MainInjectors.injectEntitlementRepository(searchViewModel, DependencyChecks.requireProvided(appModule.entitlementRepository()));
            MainInjectors.injectRentalRepository(searchViewModel, DependencyChecks.requireProvided(appModule.rentalRepository()));
            MainInjectors.injectSearchRepository(searchViewModel, DependencyChecks.requireProvided(appModule.searchRepository()));
            MainInjectors.injectAppPreferences(searchViewModel, DependencyChecks.requireProvided(appModule.appPreferences()));
            MainInjectors.injectCompetitionRepository(searchViewModel, DependencyChecks.requireProvided(appModule.competitionRepository()));
            MainInjectors.injectStringResources(searchViewModel, DependencyChecks.requireProvided(appModule.stringResources()));
            MainInjectors.injectUserSettingsDataSource(searchViewModel, DependencyChecks.requireProvided(appModule.userSettingsDataSource()));
            MainInjectors.injectDownloadRepository(searchViewModel, DependencyChecks.requireProvided(appModule.downloadRepository()));
            MainInjectors.injectReceiptRepository(searchViewModel, DependencyChecks.requireProvided(appModule.receiptRepository()));
            MainInjectors.injectFeatureFlagDataSource(searchViewModel, DependencyChecks.requireProvided(appModule.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(searchViewModel, DependencyChecks.requireProvided(appModule.configHolder()));
            MainInjectors.injectHeartBeatRepository(searchViewModel, DependencyChecks.requireProvided(appModule.heartBeatRepository()));
            MainInjectors.injectPlaylistRepository(searchViewModel, DependencyChecks.requireProvided(appModule.playlistRepository()));
            MainInjectors.injectShowRepository(searchViewModel, DependencyChecks.requireProvided(appModule.showRepository()));
            MainInjectors.injectClientConfigDataSource(searchViewModel, DependencyChecks.requireProvided(appModule.clientConfigDataSource()));
            MainInjectors.injectAppState(searchViewModel, DependencyChecks.requireProvided(appModule.appState()));
            MainInjectors.injectExternalProductRepository(searchViewModel, DependencyChecks.requireProvided(appModule.externalProductRepository()));
            MainInjectors.injectStartupLoader(searchViewModel, DependencyChecks.requireProvided(appModule.startupLoader()));
            MainInjectors.injectPlayerStreamLoader(searchViewModel, DependencyChecks.requireProvided(appModule.playerStreamLoader()));
            MainInjectors.injectHomeRepository(searchViewModel, DependencyChecks.requireProvided(appModule.homeRepository()));
            SectionInjectors.injectHomeSectionsLoader(searchViewModel, DependencyChecks.requireProvided(appModule.homeSectionsLoader()));
            SectionInjectors.injectPlaylistRepository(searchViewModel, DependencyChecks.requireProvided(appModule.playlistRepository()));
            SectionInjectors.injectYouboraTracker(searchViewModel, DependencyChecks.requireProvided(appModule.youboraTracker()));
            FragmentInjector.injectProfileRepository(searchViewModel, DependencyChecks.requireProvided(appModule.profileRepository()));
            return searchViewModel;
        }

        /**
         * The TV activity receives only AppPreferences and none of the common set.
         */
        private ExoPlayerActivityTV injectTvActivityMembers(ExoPlayerActivityTV tvActivity) {
            ActivityInjectors.injectAppPreferences(tvActivity, DependencyChecks.requireProvided(appModule.appPreferences()));
            return tvActivity;
        }

        /**
         * The fragment receives only the PlayerBinder fields. It gets no MainInjectors
         * dependencies.
         */
        private PlayerTvFragment injectPlayerControlsMembers(PlayerTvFragment playerTvFragment) {
            PlayerBinder.injectPlaybackController(playerTvFragment, DependencyChecks.requireProvided(appModule.playbackController()));
            PlayerBinder.injectConfigHolder(playerTvFragment, DependencyChecks.requireProvided(appModule.configHolder()));
            PlayerBinder.injectAppPreferences(playerTvFragment, DependencyChecks.requireProvided(appModule.appPreferences()));
            PlayerBinder.injectFeatureFlagDataSource(playerTvFragment, DependencyChecks.requireProvided(appModule.featureFlagDataSource()));
            PlayerBinder.injectStringResources(playerTvFragment, DependencyChecks.requireProvided(appModule.stringResources()));
            PlayerBinder.injectHomeRepository(playerTvFragment, DependencyChecks.requireProvided(appModule.homeRepository()));
            PlayerBinder.injectExternalProductRepository(playerTvFragment, DependencyChecks.requireProvided(appModule.externalProductRepository()));
            return playerTvFragment;
        }

        /**
         * The private helpers return their target, but these public methods discard it. The
         * caller's own instance is filled in place.
         */
        @Override
        public void injectPlayerActivity(PlayerActivity playerActivity) {
            injectPlayerActivityMembers(playerActivity);
        }

        /**
         * This method and the search and settings ones are not declared in PlayerInjector's own
         * body. The override shows they come from an inherited interface.
         */
        @Override
        public void injectLiveEventViewModel(LiveEventViewModel liveEventViewModel) {
            injectLiveEventViewModelMembers(liveEventViewModel);
        }

        @Override
        public void injectPlayerControls(PlayerTvFragment playerTvFragment) {
            injectPlayerControlsMembers(playerTvFragment);
        }

        @Override
        public void injectSearchViewModel(SearchViewModel searchViewModel) {
            injectSearchViewModelMembers(searchViewModel);
        }

        @Override
        public void injectSettingsBinding(SettingsComponentBinding settingsBinding) {
            injectSettingsBindingMembers(settingsBinding);
        }

        @Override
        public void injectTvActivity(ExoPlayerActivityTV exoPlayerActivityTV) {
            injectTvActivityMembers(exoPlayerActivityTV);
        }

        /**
         * Private, so instances come only from Builder.build, after the module check.
         */
        private PlayerComponentImpl(AppModule module) {
            appModule = module;
        }
    }
}
