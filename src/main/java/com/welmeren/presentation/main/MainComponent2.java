/*
 * Builds a component from an AppComponent that is returned as a NewSectionView and also implements
 * ActivityComponent. Each public inject or bindActivity call hands its target to a private method
 * that asks the AppComponent for each dependency, null-checks the result and passes it to a static
 * injector helper that writes it into the target. setModule must be called before build. The built
 * component keeps only the AppComponent reference and caches none of the dependencies it hands
 * out.
 */
package com.welmeren.presentation.main;

import app.cards.BaseActivity_MembersInjector;
import app.cards.MainInjectors;
import dagger.internal.Preconditions;
import app.di2.ActivityComponent;
import app.di2.AppComponent;
import app.home.NewSectionView;
import liveevent.LiveEventViewModel;
import events.LiveEventsInjector;
import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;
import sections.SectionsInjector;
import app.settings.SettingsComponentBinding;

/**
 * Builds the injector from a single AppComponent. Every inject call asks the module for each
 * dependency again, so whether callers share instances depends entirely on what AppComponent returns.
 */
public abstract class MainComponent2 {


  /**
   * Returns a fresh builder with no module set, so setModule has to be called before build.
   */
  public static MainComponent2.Builder newBuilder() {
    return new MainComponent2.Builder();
  }
  public static final class Builder {
    /**
     * Stays null until setModule runs; build checks it.
     */
    private AppComponent module;

    private Builder() {
    }

    public MainComponent2.Builder setModule(AppComponent module) {
      // A null module is rejected here with a NullPointerException, so a missing module surfaces
      // at setup rather than at the first inject; returning this lets calls chain.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public NewSectionView build() {
      // Throws IllegalStateException if setModule was never called, naming AppComponent as the
      // missing requirement.
      Preconditions.checkBuilderRequirement(module, AppComponent.class);
      // The builder keeps its module reference, so calling build twice gives two components that
      // read from the same AppComponent.
      return new MainComponentImpl(module);
    }
  }

  /**
   * The inject and bindActivity overrides come from these two interfaces, and all of them read
   * from the one appModule.
   */
  private static final class MainComponentImpl implements NewSectionView, ActivityComponent {
    private final AppComponent appModule;

    private final MainComponent2.MainComponentImpl self = this;

    private MainComponentImpl(AppComponent appModuleParam) {
      this.appModule = appModuleParam;

    }

    /**
     * Overloads are chosen by the argument's static type; a settings binding gets only the shared
     * MainInjectors sequence.
     */
    @Override
    public void inject(SettingsComponentBinding settingsComponentBinding) {
      injectMainPanelMembers(settingsComponentBinding);
    }

    @Override
    public void inject(SearchViewModel searchViewModel) {
      injectSearchViewModelMembers(searchViewModel);
    }

    @Override
    public void inject(LiveEventViewModel liveEventViewModel) {
      injectLiveEventViewModelMembers(liveEventViewModel);
    }

    /**
     * Activities bound here receive only the user settings data source, none of the repositories
     * given to the other targets.
     */
    @Override
    public void bindActivity(NewSectionActivity newSectionActivity) {
      injectNewSectionActivity(newSectionActivity);
    }

    /**
     * Sets twenty-one dependencies in a fixed order, each fetched from appModule, null-checked and
     * then written. If a provider returns null, checkNotNullFromProvides throws a
     * NullPointerException and the injections after it are not done, leaving the instance partly
     * injected.
     */
    private SettingsComponentBinding injectMainPanelMembers(SettingsComponentBinding instance) {
      MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromProvides(appModule.authRepository()));
      MainInjectors.injectCompetitionRepository(instance, Preconditions.checkNotNullFromProvides(appModule.competitionRepository()));
      MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromProvides(appModule.watchListManager()));
      MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromProvides(appModule.entitlementRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.userSettingsDataSource()));
      MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromProvides(appModule.externalProductRepository()));
      MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromProvides(appModule.stringResources()));
      MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromProvides(appModule.appPreferences()));
      MainInjectors.injectChannelConfig(instance, Preconditions.checkNotNullFromProvides(appModule.channelConfig()));
      MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromProvides(appModule.playerStreamLoader()));
      MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.featureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromProvides(appModule.configHolder()));
      MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromProvides(appModule.playlistRepository()));
      MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromProvides(appModule.profileRepository()));
      MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromProvides(appModule.homeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.clientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromProvides(appModule.downloadRepository()));
      MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromProvides(appModule.receiptRepository()));
      MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromProvides(appModule.rentalRepository()));
      MainInjectors.injectSearchRepository(instance, Preconditions.checkNotNullFromProvides(appModule.searchRepository()));
      MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromProvides(appModule.showRepository()));
      // The inject override ignores this return value; it only allows chaining.
      return instance;
    }

    /**
     * Runs the same twenty-one MainInjectors calls as injectMainPanelMembers, then five more
     * through other helpers.
     */
    private SearchViewModel injectSearchViewModelMembers(SearchViewModel instance) {
      MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromProvides(appModule.authRepository()));
      MainInjectors.injectCompetitionRepository(instance, Preconditions.checkNotNullFromProvides(appModule.competitionRepository()));
      MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromProvides(appModule.watchListManager()));
      MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromProvides(appModule.entitlementRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.userSettingsDataSource()));
      MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromProvides(appModule.externalProductRepository()));
      MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromProvides(appModule.stringResources()));
      MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromProvides(appModule.appPreferences()));
      MainInjectors.injectChannelConfig(instance, Preconditions.checkNotNullFromProvides(appModule.channelConfig()));
      MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromProvides(appModule.playerStreamLoader()));
      MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.featureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromProvides(appModule.configHolder()));
      MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromProvides(appModule.playlistRepository()));
      MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromProvides(appModule.profileRepository()));
      MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromProvides(appModule.homeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.clientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromProvides(appModule.downloadRepository()));
      MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromProvides(appModule.receiptRepository()));
      MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromProvides(appModule.rentalRepository()));
      MainInjectors.injectSearchRepository(instance, Preconditions.checkNotNullFromProvides(appModule.searchRepository()));
      MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromProvides(appModule.showRepository()));
      // playlistRepository, competitionRepository and searchRepository go through different
      // helpers than the earlier calls for the same repositories, and appModule is asked again for
      // each one.
      SectionsInjector.injectHomeSectionsLoader(instance, Preconditions.checkNotNullFromProvides(appModule.homeSectionsLoader()));
      SectionsInjector.injectPlaylistRepository(instance, Preconditions.checkNotNullFromProvides(appModule.playlistRepository()));
      SectionsInjector.injectCompetitionRepository(instance, Preconditions.checkNotNullFromProvides(appModule.competitionRepository()));
      FragmentInjector.injectSearchRepository(instance, Preconditions.checkNotNullFromProvides(appModule.searchRepository()));
      // youboraTracker is injected only into SearchViewModel in this component.
      MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromProvides(appModule.youboraTracker()));
      return instance;
    }

    /**
     * The shared twenty-one MainInjectors calls, then profileRepository once more through
     * LiveEventsInjector, fetched from appModule a second time.
     */
    private LiveEventViewModel injectLiveEventViewModelMembers(LiveEventViewModel instance) {
      MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromProvides(appModule.authRepository()));
      MainInjectors.injectCompetitionRepository(instance, Preconditions.checkNotNullFromProvides(appModule.competitionRepository()));
      MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromProvides(appModule.watchListManager()));
      MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromProvides(appModule.entitlementRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.userSettingsDataSource()));
      MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromProvides(appModule.externalProductRepository()));
      MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromProvides(appModule.stringResources()));
      MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromProvides(appModule.appPreferences()));
      MainInjectors.injectChannelConfig(instance, Preconditions.checkNotNullFromProvides(appModule.channelConfig()));
      MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromProvides(appModule.playerStreamLoader()));
      MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.featureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromProvides(appModule.configHolder()));
      MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromProvides(appModule.playlistRepository()));
      MainInjectors.injectProfileRepository(instance, Preconditions.checkNotNullFromProvides(appModule.profileRepository()));
      MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromProvides(appModule.homeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.clientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromProvides(appModule.downloadRepository()));
      MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromProvides(appModule.receiptRepository()));
      MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromProvides(appModule.rentalRepository()));
      MainInjectors.injectSearchRepository(instance, Preconditions.checkNotNullFromProvides(appModule.searchRepository()));
      MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromProvides(appModule.showRepository()));
      LiveEventsInjector.injectProfileRepository(instance, Preconditions.checkNotNullFromProvides(appModule.profileRepository()));
      return instance;
    }

    private NewSectionActivity injectNewSectionActivity(NewSectionActivity instance) {
      // The base activity injector writes the data source; a null from the provider throws before
      // anything is set.
      BaseActivity_MembersInjector.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromProvides(appModule.userSettingsDataSource()));
      return instance;
    }
  }
}
