/*
 * Assigns BaseSessionViewModel's shared fields from a screen component, with one static method per
 * dependency, so a component can fill them without touching each field itself. Several setters
 * target one field. Two write clientConfigDataSource and five write sessionManager, so whichever
 * runs last wins. The setters are plain assignments with no checks, so a dependency that is never
 * injected stays null and fails only when a method such as isGuest or loadAccounts reads it.
 */
package app.cards;

import app.download.DownloadRepository;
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

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import config.ConfigHolder;

/**
 * Writes BaseSessionViewModel's shared fields for the screen components. Client settings and the
 * client config data source are the same object, under two names.
 */
public final class MainInjectors {

  private MainInjectors() {
  }

  public static void injectHomeRepository(BaseSessionViewModel instance, HomeRepository homeRepository) {
    instance.homeRepository = homeRepository;
  }

  /**
   * The entitlement repository lands in the field named contentRepository, so code that reads
   * contentRepository gets this object.
   */
  public static void injectEntitlementRepository(BaseSessionViewModel instance, EntitlementRepository entitlementRepository) {
    instance.contentRepository = entitlementRepository;
  }

  public static void injectExternalProductRepository(BaseSessionViewModel instance, ExternalProductRepository externalProductRepository) {
    instance.externalProductRepository = externalProductRepository;
  }

  /**
   * sharedPrefDataSource supplies the user ID and token that loadAccounts and onAccountsLoaded put
   * into their requests, so it must be set before requireAuthentication runs.
   */
  public static void injectAppPreferences(BaseSessionViewModel instance, AppPreferences appPreferences) {
    instance.sharedPrefDataSource = appPreferences;
  }

  public static void injectStartupLoader(BaseSessionViewModel instance, StartupLoader startupLoader) {
    instance.startupLoader = startupLoader;
  }

  /**
   * resourceProvider supplies the error texts, the context and the purchase switch that
   * onRequestError and isPurchaseEnabled read.
   */
  public static void injectStringResources(BaseSessionViewModel instance, StringResources stringResources) {
    instance.resourceProvider = stringResources;
  }

  /**
   * accountDataSource backs isGuest, isTileEntitled, isShowEntitled, isLoginRequired and
   * requireAuthentication. It is a separate field from sessionManager, which only getSession
   * returns, so both need setting even when they hold the same object.
   */
  public static void injectUserSettingsDataSource(BaseSessionViewModel instance, UserSettingsDataSource userSettingsDataSource) {
    instance.accountDataSource = userSettingsDataSource;
  }

  /**
   * Writes the same field as injectClientConfigDataSource, so if a component calls both, the later
   * call replaces the earlier value.
   */
  public static void injectClientSettings(BaseSessionViewModel instance, ClientConfigDataSource clientSettings) {
    instance.clientConfigDataSource = clientSettings;
  }

  /**
   * authRepository supplies the service whose getUser request loadAccounts makes.
   */
  public static void injectAuthRepository(BaseSessionViewModel instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  /**
   * featureFlagDataSource is handed to ContentUtilsKt.isRestrictedForUser by isRestricted.
   */
  public static void injectFeatureFlagDataSource(BaseSessionViewModel instance, FeatureFlagDataSource featureFlagDataSource) {
    instance.featureFlagDataSource = featureFlagDataSource;
  }

  public static void injectSettingsComponentBinding(BaseSessionViewModel instance, SettingsComponentBinding settingsComponentBinding) {
    instance.settingsComponentBinding = settingsComponentBinding;
  }

  public static void injectWatchListManager(BaseSessionViewModel instance, WatchListManager watchListManager) {
    instance.watchListManager = watchListManager;
  }

  public static void injectPlaylistRepository(BaseSessionViewModel instance, PlaylistRepository playlistRepository) {
    instance.playlistRepository = playlistRepository;
  }

  public static void injectProfileRepository(BaseSessionViewModel instance, ProfileRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }

  public static void injectClientConfigDataSource(BaseSessionViewModel instance, ClientConfigDataSource clientConfigDataSource) {
    instance.clientConfigDataSource = clientConfigDataSource;
  }

  public static void injectDownloadRepository(BaseSessionViewModel instance, DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }

  /**
   * The receipt repository goes into purchaseRepository, which onAccountsLoaded uses to fetch the
   * subscriptions it stores before calling back.
   */
  public static void injectReceiptRepository(BaseSessionViewModel instance, ReceiptRepository receiptRepository) {
    instance.purchaseRepository = receiptRepository;
  }

  public static void injectRentalRepository(BaseSessionViewModel instance, RentalRepository rentalRepository) {
    instance.rentalRepository = rentalRepository;
  }

  public static void injectSearchRepository(BaseSessionViewModel instance, SearchRepository searchRepository) {
    instance.searchRepository = searchRepository;
  }

  public static void injectShowRepository(BaseSessionViewModel instance, ShowRepository showRepository) {
    instance.showRepository = showRepository;
  }

  /**
   * This setter and the four below all assign sessionManager, so only the value from the last one
   * called remains.
   */
  public static void injectSessionProvider(BaseSessionViewModel instance, UserSettingsDataSource sessionProvider) {
    instance.sessionManager = sessionProvider;
  }

  /**
   * The session provider under the names the components of the other build call it by.
   */
  public static void injectActivityHolder(BaseSessionViewModel instance, UserSettingsDataSource activityHolder) {
    instance.sessionManager = activityHolder;
  }

  public static void injectChannelConfig(BaseSessionViewModel instance, UserSettingsDataSource channelConfig) {
    instance.sessionManager = channelConfig;
  }

  public static void injectSessionStore(BaseSessionViewModel instance, UserSettingsDataSource sessionStore) {
    instance.sessionManager = sessionStore;
  }

  public static void injectAppState(BaseSessionViewModel instance, UserSettingsDataSource appState) {
    instance.sessionManager = appState;
  }

  public static void injectCompetitionRepository(BaseSessionViewModel instance, CompetitionRepository competitionRepository) {
    instance.competitionRepository = competitionRepository;
  }

  public static void injectHeartBeatRepository(BaseSessionViewModel instance, HeartBeatRepository heartBeatRepository) {
    instance.heartBeatRepository = heartBeatRepository;
  }

  /**
   * appConfig is what trackEvent reports screens to, so a view model that never receives it fails
   * on its first trackEvent call.
   */
  public static void injectConfigHolder(BaseSessionViewModel instance, ConfigHolder configHolder) {
    instance.appConfig = configHolder;
  }

  public static void injectPlayerStreamLoader(BaseSessionViewModel instance, PlayerStreamLoader playerStreamLoader) {
    instance.playerStreamLoader = playerStreamLoader;
  }

  /**
   * The tracker is stored in the field named favouritesRepository.
   */
  public static void injectYouboraTracker(BaseSessionViewModel instance, YouboraTracker youboraTracker) {
    instance.favouritesRepository = youboraTracker;
  }
}
