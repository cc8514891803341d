/*
 * Builds a ShowDetailsComponent from an application-level AppComponent and fills dependencies into
 * show-details, live-event, search and settings objects, two show activities and a live programme
 * fragment. A caller sets the AppComponent on the Builder, calls build, then calls the inject
 * method matching its target. Four of the private helpers share the same twenty MainInjectors
 * calls in the same order and then add injections specific to their type, while the activity paths
 * set only the user settings data source. Every value passes through checkNotNullFromComponent, so
 * a provider returning null throws midway and leaves the fields already injected in place.
 */
package com.welmeren.presentation.details.newShow;

import dagger.internal.Preconditions;

import app.cards.BaseActivity_MembersInjector;
import app.cards.MainInjectors;
import app.di2.AppComponent;
import events.LiveEventsInjector;
import liveevent.LiveEventViewModel;
import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;
import sections.SectionsInjector;
import app.settings.SettingsComponentBinding;
import showdetails.ShowDetailsComponent;
import details.DetailsViewModel;

/**
 * Hand-wired injector for the show details screen. Each inject method copies dependencies from a
 * single AppComponent onto its target, mutating the target in place.
 */
public abstract class NewShowComponent {

  /**
   * The Builder constructor is private, so this factory is the only way to obtain one, and each
   * call returns a fresh Builder with no module set.
   */
  public static NewShowComponent.Builder builder() {
    return new NewShowComponent.Builder();
  }

  /**
   * A Builder can be built more than once, and each call produces a new component over the same
   * AppComponent.
   */
  public static final class Builder {
    private AppComponent module;

    private Builder() {
    }

    /**
     * Rejects a null component at once rather than at build time, and calling it again replaces
     * the earlier value.
     */
    public NewShowComponent.Builder setModule(AppComponent module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ShowDetailsComponent build() {
      // Throws IllegalStateException when setModule was never called, so a component cannot exist
      // without an AppComponent.
      Preconditions.checkBuilderRequirement(module, AppComponent.class);
      // Each build creates a separate ComponentImpl, but all of them read from the same
      // AppComponent they were given, so built components differ only in identity.
      return new NewShowComponent.ComponentImpl(module);
    }
  }

  /**
   * Implements ShowDetailsComponent by forwarding each interface method to a helper or by setting
   * fields directly, and holds no state besides the AppComponent.
   */
  private static final class ComponentImpl implements ShowDetailsComponent {
    private final NewShowComponent.ComponentImpl self = this;

    /**
     * The component caches no instances itself. Every injection calls the module's provide method
     * again, so whether targets share an instance depends entirely on AppComponent.
     */
    private final AppComponent module;

    /**
     * Private, so instances come only from Builder.build, which has already checked that module is
     * non-null.
     */
    private ComponentImpl(AppComponent module) {

      this.module = module;

    }

    /**
     * Runs the twenty shared MainInjectors calls and nothing more, making it the base set the
     * other helpers extend. Each call asks the module for a reference and checks it before
     * injecting, so the order matters only when a check fails, because everything above the
     * failing line has already been set on the instance.
     */
    private SettingsComponentBinding injectMembersSettings(
        SettingsComponentBinding instance) {
      // checkNotNullFromComponent throws NullPointerException when the provider returns null
      // instead of injecting the null. For example, if configHolder() returned null, the ten
      // fields above it would already be set and the nine below it would not.
      MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(module.receiptRepository()));
      MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(module.entitlementRepository()));
      MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(module.externalProductRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
      MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(module.startupLoader()));
      MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(module.stringResources()));
      MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(module.appPreferences()));
      MainInjectors.injectSessionStore(instance, Preconditions.checkNotNullFromComponent(module.sessionProvider()));
      MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(module.authRepository()));
      MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(module.configHolder()));
      MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(module.watchListManager()));
      MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
      MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(module.homeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
      MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(module.playerStreamLoader()));
      MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(module.showRepository()));
      MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(module.rentalRepository()));
      MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(module.youboraTracker()));
      return instance;
    }

    /**
     * Same twenty base injections as the settings helper, then three from SectionsInjector and the
     * search repository, twenty-four in all.
     */
    private SearchViewModel injectMembersSearch(SearchViewModel instance) {
      MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(module.receiptRepository()));
      MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(module.entitlementRepository()));
      MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(module.externalProductRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
      MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(module.startupLoader()));
      MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(module.stringResources()));
      MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(module.appPreferences()));
      MainInjectors.injectSessionStore(instance, Preconditions.checkNotNullFromComponent(module.sessionProvider()));
      MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(module.authRepository()));
      MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(module.configHolder()));
      MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(module.watchListManager()));
      MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
      MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(module.homeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
      MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(module.playerStreamLoader()));
      MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(module.showRepository()));
      MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(module.rentalRepository()));
      MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(module.youboraTracker()));
      // The home sections loader and the competition repository are requested only by this helper.
      SectionsInjector.injectHomeSectionsLoader(instance, Preconditions.checkNotNullFromComponent(module.homeSectionsLoader()));
      // playlistRepository() is requested a second time here for the SectionsInjector slot.
      // Whether it matches the instance injected above depends on the AppComponent.
      SectionsInjector.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
      SectionsInjector.injectCompetitionRepository(instance, Preconditions.checkNotNullFromComponent(module.competitionRepository()));
      // FragmentInjector supplies the search repository, the one dependency that only search
      // receives.
      FragmentInjector.injectSearchRepository(instance, Preconditions.checkNotNullFromComponent(module.searchRepository()));
      return instance;
    }

    /**
     * Base twenty injections followed by four ShowDetailInjector calls, each reusing a provider
     * already called above, so each of those four providers is asked twice for this instance.
     */
    private DetailsViewModel injectMembersPresenter(DetailsViewModel instance) {
      MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(module.receiptRepository()));
      MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(module.entitlementRepository()));
      MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(module.externalProductRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
      MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(module.startupLoader()));
      MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(module.stringResources()));
      MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(module.appPreferences()));
      MainInjectors.injectSessionStore(instance, Preconditions.checkNotNullFromComponent(module.sessionProvider()));
      MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(module.authRepository()));
      MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(module.configHolder()));
      MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(module.watchListManager()));
      MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
      MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(module.homeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
      MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(module.playerStreamLoader()));
      MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(module.showRepository()));
      MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(module.rentalRepository()));
      MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(module.youboraTracker()));
      // The injector is referenced by its fully qualified name. The four calls read
      // downloadRepository, stringResources, userSettingsDataSource and authRepository for slots
      // with different names.
      showdetail.ShowDetailInjector.injectProfileSource(instance, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
      showdetail.ShowDetailInjector.injectResourceHelper(instance, Preconditions.checkNotNullFromComponent(module.stringResources()));
      showdetail.ShowDetailInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
      showdetail.ShowDetailInjector.injectContentHelper(instance, Preconditions.checkNotNullFromComponent(module.authRepository()));
      return instance;
    }

    /**
     * Base twenty injections plus the profile repository, which only this helper requests.
     */
    private LiveEventViewModel injectMembersLiveEvent(LiveEventViewModel instance) {
      MainInjectors.injectReceiptRepository(instance, Preconditions.checkNotNullFromComponent(module.receiptRepository()));
      MainInjectors.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(module.entitlementRepository()));
      MainInjectors.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(module.externalProductRepository()));
      MainInjectors.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
      MainInjectors.injectStartupLoader(instance, Preconditions.checkNotNullFromComponent(module.startupLoader()));
      MainInjectors.injectStringResources(instance, Preconditions.checkNotNullFromComponent(module.stringResources()));
      MainInjectors.injectAppPreferences(instance, Preconditions.checkNotNullFromComponent(module.appPreferences()));
      MainInjectors.injectSessionStore(instance, Preconditions.checkNotNullFromComponent(module.sessionProvider()));
      MainInjectors.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(module.authRepository()));
      MainInjectors.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
      MainInjectors.injectConfigHolder(instance, Preconditions.checkNotNullFromComponent(module.configHolder()));
      MainInjectors.injectWatchListManager(instance, Preconditions.checkNotNullFromComponent(module.watchListManager()));
      MainInjectors.injectPlaylistRepository(instance, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
      MainInjectors.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(module.homeRepository()));
      MainInjectors.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
      MainInjectors.injectDownloadRepository(instance, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
      MainInjectors.injectPlayerStreamLoader(instance, Preconditions.checkNotNullFromComponent(module.playerStreamLoader()));
      MainInjectors.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(module.showRepository()));
      MainInjectors.injectRentalRepository(instance, Preconditions.checkNotNullFromComponent(module.rentalRepository()));
      MainInjectors.injectYouboraTracker(instance, Preconditions.checkNotNullFromComponent(module.youboraTracker()));
      LiveEventsInjector.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(module.profileRepository()));
      return instance;
    }

    /**
     * The TV activity receives only the user settings data source here. NewShowActivityTv fetches
     * its DetailsViewModel separately through ComponentProvider right after calling injectTv.
     */
    private NewShowActivityTv injectMembersActivity(NewShowActivityTv instance) {
      BaseActivity_MembersInjector.injectUserSettingsDataSource(instance, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
      return instance;
    }

    @Override
    public void injectLiveEventViewModel(LiveEventViewModel viewModel) {
      // The helper returns the instance, but the injected object is the one passed in, so the
      // return value is dropped.
      injectMembersLiveEvent(viewModel);
    }

    @Override
    public void injectTv(NewShowActivityTv tv) {
      // Called from NewShowActivityTv.injectDependencies before that method asks ComponentProvider
      // for the presenter.
      injectMembersActivity(tv);
    }

    /**
     * The phone screen, like the TV one, receives the user settings data source.
     */
    @Override
    public void inject(com.welmeren.presentation.details.show.NewShowActivity activity) {
      // Sets the same field that injectTv sets through injectMembersActivity, but inline rather
      // than through the helper.
      BaseActivity_MembersInjector.injectUserSettingsDataSource(activity, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
    }

    /**
     * The live programme screen receives the player launcher, the flags, the strings and the user
     * settings data source.
     */
    @Override
    public void inject(com.welmeren.presentation.live.LiveProgramDetailsFragment fragment) {
      // The only dependency this component constructs itself instead of taking it from the module,
      // so each injected fragment gets its own PlayerLauncher.
      fragment.externalPlayerManager = new com.welmeren.common.presentation.player.PlayerLauncher();
      // These fields are set directly rather than through an injector class, and each one is
      // null-checked like the helper-based injections.
      fragment.featureFlagDataSource = Preconditions.checkNotNullFromComponent(module.featureFlagDataSource());
      fragment.resourceProvider = Preconditions.checkNotNullFromComponent(module.stringResources());
      fragment.accountDataSource = Preconditions.checkNotNullFromComponent(module.userSettingsDataSource());
    }

    @Override
    public void injectSearchViewModel(SearchViewModel viewModel) {
      // Delegates to the search helper, so the view model receives the twenty-four injections
      // listed there.
      injectMembersSearch(viewModel);
    }

    @Override
    public void injectSettingsComponentBinding(SettingsComponentBinding binding) {
      // Settings bindings get only the base twenty injections.
      injectMembersSettings(binding);
    }

    @Override
    public void injectPresenter(DetailsViewModel presenter) {
      // Delegates to the presenter helper for the twenty-four injections of the show details view
      // model.
      injectMembersPresenter(presenter);
    }
  }
}
