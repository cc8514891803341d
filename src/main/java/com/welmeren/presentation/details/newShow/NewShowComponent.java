package com.welmeren.presentation.details.newShow;

import app.cards.ActivityInjectors;
import app.cards.MainInjectors;
import app.di2.AppModule;
import liveevents.LiveEventInjector;
import live.LiveEventViewModel;
import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;
import sections.SearchInjectors;
import app.settings.SettingsComponentBinding;
import showdetails.ShowDetailsComponent;
import details.DetailsViewModel;

/**
 * Hand-wired injector for the show details screen. Each inject method copies dependencies from a
 * single AppModule onto its target, mutating the target in place.
 */
public abstract class NewShowComponent {

  public static NewShowComponent.Builder builder() {
    return new NewShowComponent.Builder();
  }

  /**
   * setModule must be called before build; the module is the only input the component takes.
   */
  public static final class Builder {
    private AppModule module;

    /**
     * Private so builders are only obtained through builder().
     */
    private Builder() {
    }

    /**
     * Returns the builder for chaining; a later call replaces the earlier module.
     */
    public NewShowComponent.Builder setModule(AppModule module) {
      this.module = P7.b_2.b(module);
      return this;
    }

    /**
     * Returns the ShowDetailsComponent interface, which is the type NewShowActivityTv stores and
     * hands out.
     */
    public ShowDetailsComponent build() {
      P7.b_2.a(module, AppModule.class);
      return new NewShowComponent.ComponentImpl(module);
    }
  }

  private static final class ComponentImpl implements ShowDetailsComponent {
    private final NewShowComponent.ComponentImpl self = this;

    /**
     * The component caches no instances itself. Every injection calls the module's provide method
     * again, so whether targets share an instance depends entirely on AppModule.
     */
    private final AppModule module;

    private ComponentImpl(AppModule module) {

      this.module = module;

    }

    /**
     * These twenty MainInjectors calls form the common base. The same list, in the same order,
     * opens the search, presenter and live event methods, so a new common dependency has to be
     * added to all four.
     */
    private SettingsComponentBinding injectMembersSettings(
        SettingsComponentBinding instance) {
      MainInjectors.injectReceiptRepository(instance, P7.b_2.c(module.provideReceiptRepository()));
      MainInjectors.injectEntitlementRepository(instance, P7.b_2.c(module.provideEntitlementRepository()));
      MainInjectors.injectExternalProductRepository(instance, P7.b_2.c(module.provideExternalProductRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, P7.b_2.c(module.provideUserSettingsDataSource()));
      MainInjectors.injectStartupLoader(instance, P7.b_2.c(module.provideStartupLoader()));
      MainInjectors.injectStringResources(instance, P7.b_2.c(module.provideStringResources()));
      MainInjectors.injectAppPreferences(instance, P7.b_2.c(module.provideAppPreferences()));
      MainInjectors.injectSessionStore(instance, P7.b_2.c(module.provideSessionStore()));
      MainInjectors.injectAuthRepository(instance, P7.b_2.c(module.provideAuthRepository()));
      MainInjectors.injectFeatureFlagDataSource(instance, P7.b_2.c(module.provideFeatureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, P7.b_2.c(module.provideConfigHolder()));
      MainInjectors.injectWatchListManager(instance, P7.b_2.c(module.provideWatchListManager()));
      MainInjectors.injectPlaylistRepository(instance, P7.b_2.c(module.providePlaylistRepository()));
      MainInjectors.injectHomeRepository(instance, P7.b_2.c(module.provideHomeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, P7.b_2.c(module.provideClientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, P7.b_2.c(module.provideDownloadRepository()));
      MainInjectors.injectPlayerStreamLoader(instance, P7.b_2.c(module.providePlayerStreamLoader()));
      MainInjectors.injectShowRepository(instance, P7.b_2.c(module.provideShowRepository()));
      MainInjectors.injectRentalRepository(instance, P7.b_2.c(module.provideRentalRepository()));
      MainInjectors.injectYouboraTracker(instance, P7.b_2.c(module.provideYouboraTracker()));
      return instance;
    }

    /**
     * After the common base it adds the home sections loader, the competition repository and, via
     * FragmentInjector, the search repository.
     */
    private SearchViewModel injectMembersSearch(SearchViewModel instance) {
      MainInjectors.injectReceiptRepository(instance, P7.b_2.c(module.provideReceiptRepository()));
      MainInjectors.injectEntitlementRepository(instance, P7.b_2.c(module.provideEntitlementRepository()));
      MainInjectors.injectExternalProductRepository(instance, P7.b_2.c(module.provideExternalProductRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, P7.b_2.c(module.provideUserSettingsDataSource()));
      MainInjectors.injectStartupLoader(instance, P7.b_2.c(module.provideStartupLoader()));
      MainInjectors.injectStringResources(instance, P7.b_2.c(module.provideStringResources()));
      MainInjectors.injectAppPreferences(instance, P7.b_2.c(module.provideAppPreferences()));
      MainInjectors.injectSessionStore(instance, P7.b_2.c(module.provideSessionStore()));
      MainInjectors.injectAuthRepository(instance, P7.b_2.c(module.provideAuthRepository()));
      MainInjectors.injectFeatureFlagDataSource(instance, P7.b_2.c(module.provideFeatureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, P7.b_2.c(module.provideConfigHolder()));
      MainInjectors.injectWatchListManager(instance, P7.b_2.c(module.provideWatchListManager()));
      MainInjectors.injectPlaylistRepository(instance, P7.b_2.c(module.providePlaylistRepository()));
      MainInjectors.injectHomeRepository(instance, P7.b_2.c(module.provideHomeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, P7.b_2.c(module.provideClientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, P7.b_2.c(module.provideDownloadRepository()));
      MainInjectors.injectPlayerStreamLoader(instance, P7.b_2.c(module.providePlayerStreamLoader()));
      MainInjectors.injectShowRepository(instance, P7.b_2.c(module.provideShowRepository()));
      MainInjectors.injectRentalRepository(instance, P7.b_2.c(module.provideRentalRepository()));
      MainInjectors.injectYouboraTracker(instance, P7.b_2.c(module.provideYouboraTracker()));
      SearchInjectors.injectHomeSectionsLoader(instance, P7.b_2.c(module.provideHomeSectionsLoader()));
      SearchInjectors.injectPlaylistRepository(instance, P7.b_2.c(module.providePlaylistRepository()));
      SearchInjectors.injectCompetitionRepository(instance, P7.b_2.c(module.provideCompetitionRepository()));
      FragmentInjector.injectDependency(instance, P7.b_2.c(module.provideSearchRepository()));
      return instance;
    }

    /**
     * The ShowDetailInjector fields reuse common providers. The profile source comes from the
     * download repository, the resource helper from string resources, the repository from the user
     * settings data source and the content helper from the auth repository. Changing one of those
     * providers changes both injections it feeds.
     */
    private DetailsViewModel injectMembersPresenter(DetailsViewModel instance) {
      MainInjectors.injectReceiptRepository(instance, P7.b_2.c(module.provideReceiptRepository()));
      MainInjectors.injectEntitlementRepository(instance, P7.b_2.c(module.provideEntitlementRepository()));
      MainInjectors.injectExternalProductRepository(instance, P7.b_2.c(module.provideExternalProductRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, P7.b_2.c(module.provideUserSettingsDataSource()));
      MainInjectors.injectStartupLoader(instance, P7.b_2.c(module.provideStartupLoader()));
      MainInjectors.injectStringResources(instance, P7.b_2.c(module.provideStringResources()));
      MainInjectors.injectAppPreferences(instance, P7.b_2.c(module.provideAppPreferences()));
      MainInjectors.injectSessionStore(instance, P7.b_2.c(module.provideSessionStore()));
      MainInjectors.injectAuthRepository(instance, P7.b_2.c(module.provideAuthRepository()));
      MainInjectors.injectFeatureFlagDataSource(instance, P7.b_2.c(module.provideFeatureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, P7.b_2.c(module.provideConfigHolder()));
      MainInjectors.injectWatchListManager(instance, P7.b_2.c(module.provideWatchListManager()));
      MainInjectors.injectPlaylistRepository(instance, P7.b_2.c(module.providePlaylistRepository()));
      MainInjectors.injectHomeRepository(instance, P7.b_2.c(module.provideHomeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, P7.b_2.c(module.provideClientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, P7.b_2.c(module.provideDownloadRepository()));
      MainInjectors.injectPlayerStreamLoader(instance, P7.b_2.c(module.providePlayerStreamLoader()));
      MainInjectors.injectShowRepository(instance, P7.b_2.c(module.provideShowRepository()));
      MainInjectors.injectRentalRepository(instance, P7.b_2.c(module.provideRentalRepository()));
      MainInjectors.injectYouboraTracker(instance, P7.b_2.c(module.provideYouboraTracker()));
      showdetail.ShowDetailInjector.injectProfileSource(instance, P7.b_2.c(module.provideDownloadRepository()));
      showdetail.ShowDetailInjector.injectResourceHelper(instance, P7.b_2.c(module.provideStringResources()));
      showdetail.ShowDetailInjector.injectRepository(instance, P7.b_2.c(module.provideUserSettingsDataSource()));
      showdetail.ShowDetailInjector.injectContentHelper(instance, P7.b_2.c(module.provideAuthRepository()));
      return instance;
    }

    /**
     * The only addition beyond the common base is the profile repository.
     */
    private LiveEventViewModel injectMembersLiveEvent(LiveEventViewModel instance) {
      MainInjectors.injectReceiptRepository(instance, P7.b_2.c(module.provideReceiptRepository()));
      MainInjectors.injectEntitlementRepository(instance, P7.b_2.c(module.provideEntitlementRepository()));
      MainInjectors.injectExternalProductRepository(instance, P7.b_2.c(module.provideExternalProductRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, P7.b_2.c(module.provideUserSettingsDataSource()));
      MainInjectors.injectStartupLoader(instance, P7.b_2.c(module.provideStartupLoader()));
      MainInjectors.injectStringResources(instance, P7.b_2.c(module.provideStringResources()));
      MainInjectors.injectAppPreferences(instance, P7.b_2.c(module.provideAppPreferences()));
      MainInjectors.injectSessionStore(instance, P7.b_2.c(module.provideSessionStore()));
      MainInjectors.injectAuthRepository(instance, P7.b_2.c(module.provideAuthRepository()));
      MainInjectors.injectFeatureFlagDataSource(instance, P7.b_2.c(module.provideFeatureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, P7.b_2.c(module.provideConfigHolder()));
      MainInjectors.injectWatchListManager(instance, P7.b_2.c(module.provideWatchListManager()));
      MainInjectors.injectPlaylistRepository(instance, P7.b_2.c(module.providePlaylistRepository()));
      MainInjectors.injectHomeRepository(instance, P7.b_2.c(module.provideHomeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, P7.b_2.c(module.provideClientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, P7.b_2.c(module.provideDownloadRepository()));
      MainInjectors.injectPlayerStreamLoader(instance, P7.b_2.c(module.providePlayerStreamLoader()));
      MainInjectors.injectShowRepository(instance, P7.b_2.c(module.provideShowRepository()));
      MainInjectors.injectRentalRepository(instance, P7.b_2.c(module.provideRentalRepository()));
      MainInjectors.injectYouboraTracker(instance, P7.b_2.c(module.provideYouboraTracker()));
      LiveEventInjector.injectProfileRepository(instance, P7.b_2.c(module.provideProfileRepository()));
      return instance;
    }

    /**
     * The activity receives just the user settings data source. Its presenter is obtained
     * separately through ComponentProvider, not injected here.
     */
    private NewShowActivityTv injectMembersActivity(NewShowActivityTv instance) {
      ActivityInjectors.injectUserSettingsDataSource(instance, P7.b_2.c(module.provideUserSettingsDataSource()));
      return instance;
    }

    /**
     * The public inject methods only delegate. The returned instance is discarded because the
     * argument itself is populated.
     */
    @Override
    public void injectLiveEventViewModel(LiveEventViewModel viewModel) {
      injectMembersLiveEvent(viewModel);
    }

    @Override
    public void injectTv(NewShowActivityTv tv) {
      injectMembersActivity(tv);
    }

    @Override
    public void injectSearchViewModel(SearchViewModel viewModel) {
      injectMembersSearch(viewModel);
    }

    @Override
    public void injectSettingsComponentBinding(SettingsComponentBinding binding) {
      injectMembersSettings(binding);
    }

    @Override
    public void injectPresenter(DetailsViewModel presenter) {
      injectMembersPresenter(presenter);
    }
  }
}
