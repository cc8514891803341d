package app.di2;

import app.ads.ssai.PlaybackController;
import app.cards.BaseActivity;
import app.download.DownloadRepository;
import app.events.StreamEventListener;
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
import app.playback.SeriesRepository;
import app.playback.ShowRepository;
import app.playback.StartupLoader;
import app.playback.WatchListManager;
import app.playback.YouboraTracker;
import app.profile.ProfileSourceConfig;
import app.settings.SettingsComponentBinding;

import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.StringResourceDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import config.ConfigHolder;

import home.sections.HomeSectionsLoader;

/**
 * The app-wide graph: what the screen components are built from, and the two members injections
 * it does itself.
 */
public interface AppComponent {

  void inject(SSApplication application);

  void inject(BaseActivity activity);

  AppPreferences appPreferences();

  UserSettingsDataSource userSettingsDataSource();

  /**
   * The signed-in session: the same user settings data source, as the screens' view models know it.
   */
  UserSettingsDataSource sessionProvider();

  /**
   * The session provider under the name the series page's component asks for.
   */
  default UserSettingsDataSource activityHolder() {
    return sessionProvider();
  }

  /**
   * The session provider under the name the main screen's component asks for.
   */
  default UserSettingsDataSource channelConfig() {
    return sessionProvider();
  }

  FeatureFlagDataSource featureFlagDataSource();

  StringResources stringResources();

  /**
   * The Retrofit of the referral service (yet_another_base_url).
   */
  retrofit2.Retrofit yetAnotherRetrofit();

  /**
   * The Retrofit of the birthday shout-outs (quaternary_base_url).
   */
  retrofit2.Retrofit quaternaryRetrofit();

  /**
   * The application context.
   */
  android.content.Context context();

  StringResourceDataSource stringResourceDataSource();

  ConfigHolder configHolder();

  ClientConfigDataSource clientConfigDataSource();

  ClientConfigDataSource clientSettings();

  SettingsComponentBinding settingsComponentBinding();

  ProfileSourceConfig profileSourceConfig();

  StartupLoader startupLoader();

  AuthRepository authRepository();

  HomeRepository homeRepository();

  HomeSectionsLoader homeSectionsLoader();

  EntitlementRepository entitlementRepository();

  ExternalProductRepository externalProductRepository();

  PlaylistRepository playlistRepository();

  ProfileRepository profileRepository();

  SearchRepository searchRepository();

  SeriesRepository seriesRepository();

  ShowRepository showRepository();

  CompetitionRepository competitionRepository();

  HeartBeatRepository heartBeatRepository();

  ReceiptRepository receiptRepository();

  RentalRepository rentalRepository();

  WatchListManager watchListManager();

  DownloadRepository downloadRepository();

  PlaybackController playbackController();

  PlayerStreamLoader playerStreamLoader();

  YouboraTracker youboraTracker();
}
