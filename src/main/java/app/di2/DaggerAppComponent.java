/*
 * Wires the application's object graph. A builder takes the one required AppModule, creates
 * default instances of the four other modules, and passes all five to a component whose
 * constructor creates every provider field up front. Most providers are wrapped in DoubleCheck, so
 * each such field builds its object on the first get() and returns that same object for the life
 * of the component. Unwrapped providers, and accessors that call module methods directly, produce
 * a new object on each call. Data flows from the context and preferences through settings and
 * config, then through several OkHttp clients and Retrofit instances, into data sources and
 * finally into the repositories, loaders and trackers returned by the AppComponent accessors and
 * the two inject methods. Provider fields must be created in dependency order across the three
 * initialize steps, because each factory receives the current value of the fields it depends on.
 */
package app.di2;

import app.di3.ApiServiceProvider;
import app.di3.InterceptorProvider;
import app.di3.RetrofitProvider;
import app.di3.AnalyticsServiceProvider;
import app.di3.ProfileServiceProvider;
import app.di3.AppModule;
import app.di3.StreamRepositoryProvider;
import app.di3.ApiKeyProvider;
import app.di3.YouboraServiceProvider;
import app.di3.UserAgentProvider;
import app.di3.AuthServiceProvider;
import app.di3.DeviceIdProvider;
import app.di3.ProvideRepositoryFactory;
import app.di3.ProvideAppDatabaseFactory;
import app.di3.ProvideSessionRepositoryFactory;
import app.di3.ProvideApplicationFactory;
import app.di3.ProvideApiRepositoryFactory;
import app.di3.ProvideLocalDataSourceFactory;
import app.di3.ProvideSolvoVoRepositoryFactory;
import app.di3.ProvideClientConfigDataSourceFactory;
import app.di3.ProvideProductRepositoryFactory;
import app.di3.ProvideContextFactory;
import app.di3.ProvideTransactionRepositoryFactory;
import app.di3.ProvideAppStringFactory;
import app.di3.ProvideDaoFactory;
import app.di3.ProvideTrackingManagerFactory;
import app.di3.ProvideFirebaseAnalyticsFactory;
import app.di3.ProvideCacheFactory;
import app.di3.ProvideSettingsStoreFactory;
import app.di3.ProvideLoggerFactory;
import app.di3.ProvideSettingsManagerFactory;
import app.di3.ProvideHomePresenterFactory;
import app.di3.ProvideMediaPlayerFactory;
import app.di3.ProvideStorageFactory;
import app.di3.ProvideAppConfigFactory;
import app.di3.ProvideResourcesFactory;
import app.di3.ApiServiceModule;
import app.di3.ProvideApiDataSourceFactory;
import app.di3.ProvideSessionDataSourceFactory;
import app.di3.ProvideAuthenticationDataSourceFactory;
import app.di3.ProvideDeviceDataSourceFactory;
import app.di3.NetworkModule;
import app.di3.EntitlementDataSourceFactory;
import app.di3.CookieHeaderFactory;
import app.di3.ExternalProductDataSourceFactory;
import app.di3.MoovDigitalDataSourceFactory;
import app.di3.SolvoVoDataSourceFactory;
import app.di3.RetrofitBuilderFactory;
import app.di3.SolvoVoV3DataSourceFactory;
import app.di3.HelperFactory;
import app.di3.ConfigRetrofitFactory;
import app.di3.PurchaseDataSourceFactory;
import app.di3.OptionalRetrofitFactory;
import app.di3.ConfigDataSourceFactory;
import app.di3.GsonFactory;
import app.di3.StreamDataSourceFactory;
import app.di3.SecondaryGsonFactory;
import app.di3.ResourceDataSourceFactory;
import app.di3.RetrofitBuilderFactory2;
import app.di3.ResourceConfigDataSourceFactory;
import app.di3.HttpLoggingInterceptorFactory;
import app.di3.PurchaseRepositoryFactory;
import app.di3.CoreServiceFactory;
import app.di3.SharedPreferencesFactory;
import app.di3.RetrofitFactory;
import app.di3.PreferencesDataSourceFactory;
import app.di3.DualClientRetrofitFactory;
import app.di3.ApiRepositoryFactory;
import app.di3.ApiRetrofitFactory;
import app.di3.YouboraDataSourceFactory;
import app.di3.OkHttpClientFactory;
import app.di3.PlaybackModule;
import app.di3.OkHttpClientWithContextFactory;
import app.di3.PlaybackModuleFactory;
import app.di3.AltOkHttpClientFactory;
import app.di3.AppModule2;
import app.di3.ApiV2RetrofitFactory;
import app.di3.EntitlementRepositoryFactory;
import app.di3.AppInterceptorProvider;
import app.di3.ExternalProductProviderModule;
import app.di3.RetrofitProvider2;
import app.di3.PurchaseProviderModule;
import app.di3.BaseUrlProvider;
import app.di3.StreamServiceProvider;

import android.content.Context;
import android.content.res.Resources;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.EntitlementDataSource;
import com.welmeren.common.data.datasources.ExternalProductDataSource;
import com.welmeren.common.data.datasources.SolvoVoDataSource;
import com.welmeren.common.data.datasources.SolvoVoRouterDataSource;
import com.welmeren.common.data.datasources.SolvoVoV3DataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;
import com.welmeren.common.data.datasources.StreamDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import gaid.GaidProvider;

import retrofit2.Retrofit;

import session.PlaybackHelper;

import app.cards.BaseActivity;
import app.cards.BaseActivity_MembersInjector;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.StringResourceDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import app.events.StreamEventListener;
import config.ConfigHolder;
import app.ads.ssai.PlaybackController;
import app.download.DownloadRepository;
import home.sections.HomeSectionsLoader;
import app.helpers.StringResources;
import app.profile.ProfileSourceConfig;
import app.settings.SettingsComponentBinding;
import app.playback.AuthRepository;
import app.playback.CompetitionRepository;
import app.playback.HeartBeatRepository;
import app.playback.HomeRepository;
import app.playback.PlaylistRepository;
import app.playback.ProfileRepository;
import app.playback.RentalRepository;
import app.playback.SearchRepository;
import app.playback.SeriesRepository;
import app.playback.ShowRepository;
import com.welmeren.common.SSApplication;
import com.welmeren.common.SSApplication_MembersInjector;
import app.playback.EntitlementRepository;
import app.playback.ExternalProductRepository;
import app.playback.ReceiptRepository;
import app.playback.StartupLoader;
import app.playback.PlayerStreamLoader;
import app.playback.WatchListManager;
import app.playback.YouboraTracker;

/**
 * The provider fields use the raw Provider type, so these warnings are silenced and each use site
 * casts the result of get() to the type it needs. If a module's return type and that cast
 * disagree, the error appears only as a ClassCastException when the accessor runs, not at compile
 * time.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class DaggerAppComponent  {

  // Each call returns an independent builder. Each component built from it keeps its own
  // DoubleCheck caches, so objects are never shared between two components through these
  // providers.
  public static Builder builder() {
    return new Builder();
  }

  // Only appModule has a setter. The four other module fields stay null until build() supplies
  // fresh instances.
  public static final class Builder {
    private AppModule appModule;

    private ApiServiceModule apiServiceModule;

    private NetworkModule networkModule;

    private AppModule2 repositoryModule;

    private PlaybackModule playbackModule;

    /**
     * Preconditions.checkNotNull throws a NullPointerException on null, so a bad argument fails
     * here rather than later in build(). Calling this twice keeps the second module.
     */
    public Builder appModule(AppModule module) {
      this.appModule = (AppModule) Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // No setter assigns the modules checked in this block, so these branches always run on a
      // builder's first build(). A second build() on the same builder reuses these module objects
      // but still creates new providers, so the two components cache separately.
      if (apiServiceModule == null) {
        this.apiServiceModule = new ApiServiceModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new AppModule2();
      }
      if (playbackModule == null) {
        this.playbackModule = new PlaybackModule();
      }
      // When the constructor returns, the component is fully wired: every provider field has been
      // assigned, although the objects behind the DoubleCheck fields are not created until their
      // first get().
      return new AppComponentImpl(appModule, apiServiceModule, networkModule, repositoryModule, playbackModule);
    }

    /**
     * Private, so builder() is the only way to obtain one.
     */
    private Builder() {
    }
  }

  // Provider fields are assigned only inside the constructor and never change afterwards. The
  // module fields are stored because several accessors call module methods directly. networkModule
  // is needed only while the providers are being created, so no field keeps it.
  private static final class AppComponentImpl implements AppComponent {
    private Provider providesContextProvider;

    private Provider providesPreferencesProvider;

    private Provider preferencesProviderProvider;

    private Provider providesConfigDataSourceProvider;

    private Provider providesCacheProvider;

    private Provider providesApplicationProvider;

    private Provider providesAppConfigProvider;

    private Provider providesStorageProvider;

    private Provider providesHttpLoggingInterceptorProvider;

    private Provider coreClientProvider;

    private Provider helperProvider;

    private Provider gsonProvider;

    private Provider providesSettingsManagerProvider;

    private Provider retrofitProvider;

    private Provider providesYouboraDataSourceProvider;

    private Provider providesClientConfigProvider;

    private Provider providesSessionDataSourceProvider;

    private Provider providesDeviceInfoProvider;

    private Provider providesYouboraApiProvider;

    private Provider providesApiKeyProvider;

    private Provider cookieHeaderProvider;

    private Provider appBaseUrlHelperProvider;

    private Provider appInterceptorProvider;

    private Provider okHttpClientWithContextProvider;

    private Provider retrofitProvider2;

    private Provider providesStreamDataSourceProvider;

    private Provider providesResourcesProvider;

    private Provider providesResourceConfigDataSourceProvider;

    private Provider providesStreamRepositoryProvider;

    private Provider okHttpClientProvider;

    private Provider apiDataSourceRetrofitProvider;

    private Provider provideApiDataSourceProvider;

    private Provider provideAppDatabaseProvider;

    private Provider providesDaoProvider;

    private Provider providesMediaPlayerProvider;

    private Provider provideHomePresenterProvider;

    private Provider baseRetrofitProvider;

    private Provider providesAuthenticationDataSourceProvider;

    private Provider interceptorProvider;

    private Provider altOkHttpClientProvider;

    private Provider dualClientRetrofitProvider;

    private Provider providesSolvoVoDataSourceProvider;

    private Provider providesSolvoVoV3DataSourceProvider;

    private Provider watchListManagerProvider;

    private Provider secondaryGsonProvider;

    private Provider apiV2RetrofitProvider;

    private Provider purchaseDataSourceProvider;

    private Provider receiptRepositoryProvider;

    private Provider transactionRepositoryProvider;

    private Provider firebaseAnalyticsProvider;

    private Provider configRetrofitProvider;

    private Provider entitlementDataSourceProvider;

    private Provider optionalRetrofitProvider;

    private Provider yetAnotherRetrofitProvider;

    private Provider quaternaryRetrofitProvider;

    private Provider externalProductDataSourceProvider;

    private Provider deviceDataSourceProvider;

    private Provider retrofitBuilderProvider;

    private Provider remoteRepositoryProvider;

    private Provider apiRetrofitProvider;

    private Provider remoteDataSourceProvider;

    private Provider retrofitBuilderProvider2;

    private Provider trackingManagerProvider;

    private Provider localDataSourceProvider;

    private final AppComponentImpl appComponentImpl = this;

    private final AppModule2 repositoryModule;

    private final AppModule appModule;

    private final PlaybackModule playbackModule;

    private final ApiServiceModule apiServiceModule;

    /**
     * First wiring stage: context, preferences and config, storage, HTTP logging, the Youbora
     * Retrofit chain, the interceptor, and the context-aware client with its Retrofit. initialize2
     * and initialize3 read these fields, so this stage must run first.
     */
    private void initialize(AppModule appModule, ApiServiceModule apiServiceModule,
        NetworkModule networkModule, AppModule2 repositoryModule, PlaybackModule playbackModule) {
      // Cached application context. Almost every later factory, and several per-call accessors,
      // read it.
      this.providesContextProvider = DoubleCheck.provider(ProvideContextFactory.create(appModule));
      // SharedPreferences are built from the context, then wrapped by the preferences data source,
      // and the config data source receives both. That config object is what every later
      // AppPreferences cast retrieves.
      this.providesPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(apiServiceModule, providesContextProvider));
      this.preferencesProviderProvider = DoubleCheck.provider(PreferencesDataSourceFactory.create(apiServiceModule, providesPreferencesProvider));
      this.providesConfigDataSourceProvider = DoubleCheck.provider(ConfigDataSourceFactory.create(apiServiceModule, providesPreferencesProvider, preferencesProviderProvider));
      this.providesCacheProvider = DoubleCheck.provider(ProvideCacheFactory.create(appModule));
      this.providesApplicationProvider = DoubleCheck.provider(ProvideApplicationFactory.create(appModule));
      // Depends on the application and config providers assigned just above. Its cached value is
      // the object cast to ConfigHolder everywhere below.
      this.providesAppConfigProvider = DoubleCheck.provider(ProvideAppConfigFactory.create(appModule, providesApplicationProvider, providesConfigDataSourceProvider));
      this.providesStorageProvider = DoubleCheck.provider(ProvideStorageFactory.create(appModule, providesContextProvider));
      this.providesHttpLoggingInterceptorProvider = DoubleCheck.provider(HttpLoggingInterceptorFactory.create(networkModule));
      this.coreClientProvider = DoubleCheck.provider(CoreServiceFactory.create(networkModule));
      this.helperProvider = DoubleCheck.provider(HelperFactory.create(networkModule));
      // No module is involved here: the Gson factory is a shared instance. DoubleCheck still gives
      // this component a single cached Gson for every Retrofit that takes gsonProvider.
      this.gsonProvider = DoubleCheck.provider(GsonFactory.getInstance());
      // This cached settings manager is the object that later code casts to StringResources. Many
      // Retrofit factories below also take it.
      this.providesSettingsManagerProvider = DoubleCheck.provider(ProvideSettingsManagerFactory.create(appModule, providesContextProvider, providesConfigDataSourceProvider));
      // Among these fields, only the Youbora data source on the next line is built on this
      // Retrofit.
      this.retrofitProvider = DoubleCheck.provider(RetrofitProvider.create(networkModule, providesHttpLoggingInterceptorProvider, coreClientProvider, helperProvider, gsonProvider, providesSettingsManagerProvider, providesConfigDataSourceProvider));
      this.providesYouboraDataSourceProvider = DoubleCheck.provider(YouboraDataSourceFactory.create(apiServiceModule, retrofitProvider));
      this.providesClientConfigProvider = DoubleCheck.provider(ProvideClientConfigDataSourceFactory.create(appModule, providesSettingsManagerProvider, providesConfigDataSourceProvider));
      this.providesSessionDataSourceProvider = DoubleCheck.provider(ProvideSessionDataSourceFactory.create(apiServiceModule, providesConfigDataSourceProvider, providesSettingsManagerProvider));
      // Not wrapped in DoubleCheck, so each get() runs the factory again. The cached Youbora
      // service and the unwrapped cookie header both receive this provider.
      this.providesDeviceInfoProvider = DeviceIdProvider.create(appModule, providesContextProvider);
      this.providesYouboraApiProvider = DoubleCheck.provider(YouboraServiceProvider.create(repositoryModule, providesContextProvider, providesStorageProvider, providesYouboraDataSourceProvider, providesSettingsManagerProvider, providesConfigDataSourceProvider, providesClientConfigProvider, providesSessionDataSourceProvider, providesDeviceInfoProvider));
      // The API key and cookie header providers are unwrapped too. Because cookieHeaderProvider is
      // passed to both interceptor providers, any work it does runs again on each get().
      this.providesApiKeyProvider = ApiKeyProvider.create(appModule);
      this.cookieHeaderProvider = CookieHeaderFactory.create(networkModule, providesApiKeyProvider, providesDeviceInfoProvider);
      this.appBaseUrlHelperProvider = DoubleCheck.provider(BaseUrlProvider.create(networkModule, providesContextProvider));
      // Needs cookieHeaderProvider and appBaseUrlHelperProvider to be assigned already. If the
      // order were swapped, the factory would capture a null field.
      this.appInterceptorProvider = DoubleCheck.provider(AppInterceptorProvider.create(networkModule, providesConfigDataSourceProvider, cookieHeaderProvider, providesContextProvider, appBaseUrlHelperProvider));
      // Of the Retrofit instances built here, only retrofitProvider2 on the next line uses this
      // client.
      this.okHttpClientWithContextProvider = DoubleCheck.provider(OkHttpClientWithContextFactory.create(networkModule, providesHttpLoggingInterceptorProvider, coreClientProvider, helperProvider, appInterceptorProvider, providesConfigDataSourceProvider, providesSettingsManagerProvider, providesContextProvider));
      // Assigned last in this stage because initialize2 builds the stream data source on it.
      this.retrofitProvider2 = DoubleCheck.provider(RetrofitProvider2.create(networkModule, okHttpClientWithContextProvider, gsonProvider, providesSettingsManagerProvider));
    }

    /**
     * Second wiring stage: stream and resource providers, the main OkHttp client, and the Retrofit
     * instances behind the API, authentication, SolvoVo and purchase data sources. It also builds
     * the database, DAO, media player and home presenter. It relies on fields from initialize and
     * must precede initialize3.
     */
    private void initialize2(AppModule appModule, ApiServiceModule apiServiceModule,
        NetworkModule networkModule, AppModule2 repositoryModule, PlaybackModule playbackModule) {
      // Uses retrofitProvider2 from the first stage, so it depends on initialize having already
      // run.
      this.providesStreamDataSourceProvider = DoubleCheck.provider(StreamDataSourceFactory.create(apiServiceModule, retrofitProvider2));
      // Resources and resource config are unwrapped providers, so each get() recomputes them from
      // the cached context.
      this.providesResourcesProvider = ProvideResourcesFactory.create(appModule, providesContextProvider);
      this.providesResourceConfigDataSourceProvider = ResourceConfigDataSourceFactory.create(apiServiceModule, providesResourcesProvider);
      // Not wrapped, so each get() builds a new stream repository. Of these fields, only
      // provideHomePresenterProvider receives it; playerStreamLoader() assembles its own loader
      // through a separate module method.
      this.providesStreamRepositoryProvider = StreamRepositoryProvider.create(repositoryModule, providesStreamDataSourceProvider, providesSettingsManagerProvider, providesResourceConfigDataSourceProvider, providesSessionDataSourceProvider, providesYouboraApiProvider, providesAppConfigProvider, providesConfigDataSourceProvider, providesCacheProvider);
      // Main shared client. Most Retrofit instances below are built on it, including those for the
      // API, authentication, SolvoVo, purchases, config, optional, the two raw Retrofit accessors
      // and both builders.
      this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModule, providesHttpLoggingInterceptorProvider, coreClientProvider, helperProvider, appInterceptorProvider, providesConfigDataSourceProvider));
      // Same factory and inputs as baseRetrofitProvider below. Each is wrapped in its own
      // DoubleCheck, so each caches its own Retrofit object.
      this.apiDataSourceRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.provideApiDataSourceProvider = DoubleCheck.provider(ProvideApiDataSourceFactory.create(apiServiceModule, apiDataSourceRetrofitProvider));
      // The database is cached, and the DAO built from it is cached too. The media player and the
      // device data source therefore share one DAO.
      this.provideAppDatabaseProvider = DoubleCheck.provider(ProvideAppDatabaseFactory.create(appModule, providesContextProvider));
      this.providesDaoProvider = DoubleCheck.provider(ProvideDaoFactory.create(appModule, provideAppDatabaseProvider));
      // Callers cast this cached object to DownloadRepository. The same instance reaches
      // downloadRepository() and every AuthRepository.
      this.providesMediaPlayerProvider = DoubleCheck.provider(ProvideMediaPlayerFactory.create(appModule, providesContextProvider, providesAppConfigProvider, providesConfigDataSourceProvider, providesSessionDataSourceProvider, providesSettingsManagerProvider, providesDaoProvider));
      // Takes nine other providers, all of which must be assigned above or in initialize. Its
      // cached value is returned as the PlaybackController.
      this.provideHomePresenterProvider = DoubleCheck.provider(ProvideHomePresenterFactory.create(appModule, providesContextProvider, providesStreamRepositoryProvider, provideApiDataSourceProvider, providesYouboraApiProvider, providesMediaPlayerProvider, providesAppConfigProvider, providesConfigDataSourceProvider, providesSettingsManagerProvider, appBaseUrlHelperProvider));
      this.baseRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      // Authentication reads from baseRetrofitProvider, a separate cached Retrofit from the one
      // behind provideApiDataSourceProvider.
      this.providesAuthenticationDataSourceProvider = DoubleCheck.provider(ProvideAuthenticationDataSourceFactory.create(apiServiceModule, baseRetrofitProvider));
      // Same inputs as appInterceptorProvider but built by a separate factory and cached
      // separately. Only the alternative client on the next line uses it.
      this.interceptorProvider = DoubleCheck.provider(InterceptorProvider.create(networkModule, providesConfigDataSourceProvider, cookieHeaderProvider, providesContextProvider, appBaseUrlHelperProvider));
      this.altOkHttpClientProvider = DoubleCheck.provider(AltOkHttpClientFactory.create(networkModule, providesHttpLoggingInterceptorProvider, coreClientProvider, helperProvider, interceptorProvider, providesConfigDataSourceProvider));
      // Takes both okHttpClientProvider and altOkHttpClientProvider. Both SolvoVo data sources are
      // built on the resulting Retrofit.
      this.dualClientRetrofitProvider = DoubleCheck.provider(DualClientRetrofitFactory.create(networkModule, okHttpClientProvider, altOkHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      // Both SolvoVo data sources are cached. solvoVoRouterDataSource() combines the two on each
      // call.
      this.providesSolvoVoDataSourceProvider = DoubleCheck.provider(SolvoVoDataSourceFactory.create(apiServiceModule, dualClientRetrofitProvider));
      this.providesSolvoVoV3DataSourceProvider = DoubleCheck.provider(SolvoVoV3DataSourceFactory.create(apiServiceModule, dualClientRetrofitProvider));
      // Despite the factory name, callers cast this cached object to WatchListManager.
      // AuthRepository receives this same instance.
      this.watchListManagerProvider = DoubleCheck.provider(ApiRepositoryFactory.create(apiServiceModule, provideApiDataSourceProvider, providesConfigDataSourceProvider, providesSettingsManagerProvider, providesAppConfigProvider));
      // Among these fields, only the API v2 Retrofit on the next line receives this second Gson.
      // Every other Retrofit takes gsonProvider.
      this.secondaryGsonProvider = DoubleCheck.provider(SecondaryGsonFactory.getInstance());
      this.apiV2RetrofitProvider = DoubleCheck.provider(ApiV2RetrofitFactory.create(networkModule, okHttpClientProvider, secondaryGsonProvider, providesSettingsManagerProvider));
      // The purchase data source feeds the cached receipt repository, and receiptRepository() also
      // reads it on each call.
      this.purchaseDataSourceProvider = DoubleCheck.provider(PurchaseDataSourceFactory.create(apiServiceModule, apiV2RetrofitProvider));
      this.receiptRepositoryProvider = DoubleCheck.provider(PurchaseRepositoryFactory.create(apiServiceModule, purchaseDataSourceProvider, providesConfigDataSourceProvider, providesResourceConfigDataSourceProvider));
      // Returned by homeRepository() and also passed to each HomeSectionsLoader, so all of them
      // see one transaction repository.
      this.transactionRepositoryProvider = DoubleCheck.provider(ProvideTransactionRepositoryFactory.create(repositoryModule, provideApiDataSourceProvider, providesSettingsManagerProvider));
      // Cached per component. showRepository() reads it on every call.
      this.firebaseAnalyticsProvider = DoubleCheck.provider(ProvideFirebaseAnalyticsFactory.create(appModule, providesContextProvider));
    }

    /**
     * Third wiring stage: the remaining Retrofit variants and builders, plus the entitlement,
     * external product, device, remote repository, tracking and local data source providers. The
     * main client and settings fields it reads come from the earlier stages.
     */
    private void initialize3(AppModule appModule, ApiServiceModule apiServiceModule,
        NetworkModule networkModule, AppModule2 repositoryModule, PlaybackModule playbackModule) {
      this.configRetrofitProvider = DoubleCheck.provider(ConfigRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      // Each entitlementRepository() call builds a new repository around this cached data source.
      this.entitlementDataSourceProvider = DoubleCheck.provider(EntitlementDataSourceFactory.create(apiServiceModule, configRetrofitProvider));
      this.optionalRetrofitProvider = DoubleCheck.provider(OptionalRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      // This Retrofit and the one on the next line are returned to callers directly, without a
      // data source wrapped around them.
      this.yetAnotherRetrofitProvider = DoubleCheck.provider(app.di3.YetAnotherRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.quaternaryRetrofitProvider = DoubleCheck.provider(app.di3.QuaternaryRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.externalProductDataSourceProvider = DoubleCheck.provider(ExternalProductDataSourceFactory.create(apiServiceModule, optionalRetrofitProvider));
      // Reads the cached DAO from initialize2 rather than opening the database again.
      this.deviceDataSourceProvider = DoubleCheck.provider(ProvideDeviceDataSourceFactory.create(apiServiceModule, providesDaoProvider));
      // Unlike the other Retrofit factories here, this builder factory does not take the settings
      // manager. Its cached value feeds the remote repository that callers see as
      // CompetitionRepository.
      this.retrofitBuilderProvider = DoubleCheck.provider(RetrofitBuilderFactory.create(networkModule, okHttpClientProvider, gsonProvider));
      this.remoteRepositoryProvider = DoubleCheck.provider(ProvideRepositoryFactory.create(repositoryModule, retrofitBuilderProvider, providesSettingsManagerProvider, providesConfigDataSourceProvider));
      this.apiRetrofitProvider = DoubleCheck.provider(ApiRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.remoteDataSourceProvider = DoubleCheck.provider(MoovDigitalDataSourceFactory.create(apiServiceModule, apiRetrofitProvider));
      // Callers cast this cached value to Retrofit.Builder. Every heartBeatRepository() call
      // therefore receives the same builder object.
      this.retrofitBuilderProvider2 = DoubleCheck.provider(RetrofitBuilderFactory2.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      // Both providers here depend on providers assigned in initialize.
      this.trackingManagerProvider = DoubleCheck.provider(ProvideTrackingManagerFactory.create(appModule, providesApplicationProvider));
      this.localDataSourceProvider = DoubleCheck.provider(ProvideLocalDataSourceFactory.create(appModule, providesContextProvider));
    }

    /**
     * featureFlagDataSource() and authRepository() are built anew for each activity. The other
     * four fields receive the shared singletons.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      // featureFlagDataSource() is passed into the field named for the resource config data
      // source.
      BaseActivity_MembersInjector.injectResourceConfigDataSource(instance, featureFlagDataSource());
      BaseActivity_MembersInjector.injectAuthService(instance, authRepository());
      // The one cached config data source is what the activity receives as its shared-preference
      // source.
      BaseActivity_MembersInjector.injectSharedPrefDataSource(instance, (AppPreferences) providesConfigDataSourceProvider.get());
      // The cache provider's object is cast to StreamEventListener here and in
      // playerStreamLoader().
      BaseActivity_MembersInjector.injectCache(instance, (StreamEventListener) providesCacheProvider.get());
      BaseActivity_MembersInjector.injectAppConfig(instance, (ConfigHolder) providesAppConfigProvider.get());
      BaseActivity_MembersInjector.injectYouboraTracker(instance, (YouboraTracker) providesYouboraApiProvider.get());
      return instance;
    }

    /**
     * The application gets the shared preferences, feature flags, analytics and session; the
     * advertising-id lookup and the playback state are its own.
     */
    private SSApplication injectSSApplication(SSApplication instance) {
      SSApplication_MembersInjector.injectPreferences(instance, (AppPreferences) providesConfigDataSourceProvider.get());
      SSApplication_MembersInjector.injectSettingsStore(instance, featureFlagDataSource());
      // A new GaidProvider is created on each injection, but it is built from the cached context.
      SSApplication_MembersInjector.injectGaidProvider(instance, new GaidProvider((Context) providesContextProvider.get()));
      SSApplication_MembersInjector.injectAnalytics(instance, (ConfigHolder) providesAppConfigProvider.get());
      // Constructed directly with no arguments, so no provider field caches it.
      SSApplication_MembersInjector.injectDataComponent(instance, new PlaybackHelper());
      SSApplication_MembersInjector.injectSessionManager(instance, (UserSettingsDataSource) providesSessionDataSourceProvider.get());
      return instance;
    }

    /**
     * Built on each call from the settings store returned by the module, plus the shared SolvoVo v1
     * and v3 data sources. Nothing here caches the result.
     */
    private SolvoVoRouterDataSource solvoVoRouterDataSource() {
      // The settings store comes from a direct module call, so it is obtained again on each call.
      // The remaining arguments are cached, apart from the context-based values that the module
      // itself computes.
      return ProvideSolvoVoRepositoryFactory.provideSolvoVoRepository(repositoryModule, ProvideSettingsStoreFactory.provideSettingsStore(appModule), (SolvoVoDataSource) providesSolvoVoDataSourceProvider.get(), (SolvoVoV3DataSource) providesSolvoVoV3DataSourceProvider.get(),
          (AppPreferences) providesConfigDataSourceProvider.get(), (StringResources) providesSettingsManagerProvider.get(), (Context) providesContextProvider.get());
    }

    private String appString() {
      // Recomputed from the context on each call. Only authRepository() uses it.
      return ProvideAppStringFactory.provideAppString(appModule, (Context) providesContextProvider.get());
    }

    private Resources resources() {
      // Calls the module directly rather than going through providesResourcesProvider. Each call
      // asks the module for Resources again.
      return ProvideResourcesFactory.provideResources(appModule, (Context) providesContextProvider.get());
    }

    @Override
    public RentalRepository rentalRepository() {
      // Returns the cached repository from PurchaseRepositoryFactory. receiptRepository() builds a
      // separate object through PurchaseProviderModule instead.
      return (RentalRepository) receiptRepositoryProvider.get();
    }

    @Override
    public void inject(BaseActivity activity) {
      // Fields are set on the given activity in place. Each call fetches cached singletons and
      // builds new per-call values again.
      injectBaseActivity(activity);
    }

    @Override
    public void inject(SSApplication application) {
      injectSSApplication(application);
    }

    @Override
    public DownloadRepository downloadRepository() {
      // Returns the same cached instance that is injected into AuthRepository and built by
      // providesMediaPlayerProvider, so all callers share one controller.
      return (DownloadRepository) providesMediaPlayerProvider.get();
    }

    @Override
    public PlaybackController playbackController() {
      // The cached object from the home presenter factory, so every caller gets the same
      // controller.
      return (PlaybackController) provideHomePresenterProvider.get();
    }

    @Override
    public PlaylistRepository playlistRepository() {
      // This accessor and searchRepository, profileRepository, seriesRepository, showRepository and
      // startupLoader call their module method on every request. They share only the cached API
      // data source and settings.
      return ProvideProductRepositoryFactory.provideProductRepository(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get());
    }

    @Override
    public UserSettingsDataSource userSettingsDataSource() {
      // This accessor and sessionProvider() return the same cached session data source.
      return (UserSettingsDataSource) providesSessionDataSourceProvider.get();
    }

    @Override
    public UserSettingsDataSource sessionProvider() {
      return (UserSettingsDataSource) providesSessionDataSourceProvider.get();
    }

    @Override
    public CompetitionRepository competitionRepository() {
      // Cached remote repository from initialize3. homeSectionsLoader() receives the same
      // instance.
      return (CompetitionRepository) remoteRepositoryProvider.get();
    }

    @Override
    public StartupLoader startupLoader() {
      // The start-up file's URL comes straight from the module (userAgent) on each call.
      return ProfileServiceProvider.createStartupLoader(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get(), (AppPreferences) providesConfigDataSourceProvider.get(),
          (UserSettingsDataSource) providesSessionDataSourceProvider.get(), UserAgentProvider.userAgent(appModule));
    }

    @Override
    public FeatureFlagDataSource featureFlagDataSource() {
      // Creates a new data source on each call from freshly obtained Resources. Several accessors
      // and both inject methods call it, so each caller gets its own instance.
      return ResourceConfigDataSourceFactory.provideResourceConfigDataSource(apiServiceModule, resources());
    }

    @Override
    public WatchListManager watchListManager() {
      // Cached, and AuthRepository receives the same instance.
      return (WatchListManager) watchListManagerProvider.get();
    }

    @Override
    public HomeRepository homeRepository() {
      // Cached transaction repository, also passed into each HomeSectionsLoader.
      return (HomeRepository) transactionRepositoryProvider.get();
    }

    @Override
    public HomeSectionsLoader homeSectionsLoader() {
      // A new HomeSectionsLoader per call, built from the shared transaction and remote repositories.
      return PlaybackModuleFactory.providePlayer(playbackModule, (HomeRepository) transactionRepositoryProvider.get(), (CompetitionRepository) remoteRepositoryProvider.get(), featureFlagDataSource(),
          (AppPreferences) providesConfigDataSourceProvider.get());
    }

    @Override
    public SearchRepository searchRepository() {
      return ApiServiceProvider.createSearchRepository(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get());
    }

    @Override
    public ProfileRepository profileRepository() {
      return ProvideApiRepositoryFactory.provideApiRepository(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get());
    }

    @Override
    public EntitlementRepository entitlementRepository() {
      // A new repository on each call, all wrapping one cached entitlement data source.
      return EntitlementRepositoryFactory.provideEntitlementRepository(repositoryModule, (EntitlementDataSource) entitlementDataSourceProvider.get());
    }

    @Override
    public YouboraTracker youboraTracker() {
      // Same cached tracker that activities receive through injection and that each
      // PlayerStreamLoader is built with.
      return (YouboraTracker) providesYouboraApiProvider.get();
    }

    @Override
    public ExternalProductRepository externalProductRepository() {
      // A new repository on each call around the cached external product data source.
      return ExternalProductProviderModule.provideExternalProduct(repositoryModule, (ExternalProductDataSource) externalProductDataSourceProvider.get());
    }

    @Override
    public HeartBeatRepository heartBeatRepository() {
      // A new repository on each call, but all of them receive the same cached Retrofit.Builder,
      // preferences and settings objects.
      return ProvideSessionRepositoryFactory.provideSessionRepository(repositoryModule, (Retrofit.Builder) retrofitBuilderProvider2.get(), (AppPreferences) providesConfigDataSourceProvider.get(),
          (StringResources) providesSettingsManagerProvider.get());
    }

    @Override
    public StringResources stringResources() {
      // Same cached settings manager that is passed to most repositories as StringResources.
      return (StringResources) providesSettingsManagerProvider.get();
    }

    @Override
    public Retrofit yetAnotherRetrofit() {
      // Returns the cached Retrofit directly. The quaternary accessor below works the same way
      // with its own cached instance.
      return (Retrofit) yetAnotherRetrofitProvider.get();
    }

    @Override
    public Retrofit quaternaryRetrofit() {
      return (Retrofit) quaternaryRetrofitProvider.get();
    }

    @Override
    public Context context() {
      // Cached application context from the first provider created in initialize.
      return (Context) providesContextProvider.get();
    }

    @Override
    public SeriesRepository seriesRepository() {
      // A new series repository on each call, built from the cached API data source and settings.
      return StreamServiceProvider.createSeriesRepository(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get(), (StringResources) providesSettingsManagerProvider.get());
    }

    @Override
    public ShowRepository showRepository() {
      // A new show repository on each call. Its analytics instance is the cached one from
      // initialize2.
      return AnalyticsServiceProvider.createShowRepository(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get(), (AppPreferences) providesConfigDataSourceProvider.get(),
          (FirebaseAnalytics) firebaseAnalyticsProvider.get(), (StringResources) providesSettingsManagerProvider.get());
    }

    @Override
    public ConfigHolder configHolder() {
      // Cached app config, also injected into activities and the application.
      return (ConfigHolder) providesAppConfigProvider.get();
    }

    @Override
    public StringResourceDataSource stringResourceDataSource() {
      // A new data source on each call, built from freshly obtained Resources, as
      // featureFlagDataSource() is.
      return ResourceDataSourceFactory.provideResourceDataSource(apiServiceModule, resources());
    }

    @Override
    public AuthRepository authRepository() {
      // A new AuthRepository on every call. Its router data source, app string, resource config and
      // startup loader are also built fresh, but the singletons it receives (watch list, receipts,
      // playback controller and so on) are the same instances every caller sees.
      return AuthServiceProvider.createAuthRepository(repositoryModule, (AuthenticationDataSource) providesAuthenticationDataSourceProvider.get(), solvoVoRouterDataSource(),
          (AppPreferences) providesConfigDataSourceProvider.get(),
          (UserSettingsDataSource) providesSessionDataSourceProvider.get(), (StringResources) providesSettingsManagerProvider.get(), appString(), (WatchListManager) watchListManagerProvider.get(),
          (RentalRepository) receiptRepositoryProvider.get(), (DownloadRepository) providesMediaPlayerProvider.get(), featureFlagDataSource(), startupLoader());
    }

    @Override
    public PlayerStreamLoader playerStreamLoader() {
      // Passes the same inputs that providesStreamRepositoryProvider is given, but computes
      // resource config through featureFlagDataSource() rather than the unwrapped provider.
      return StreamRepositoryProvider.createPlayerStreamLoader(repositoryModule, (StreamDataSource) providesStreamDataSourceProvider.get(), (StringResources) providesSettingsManagerProvider.get(), featureFlagDataSource(),
          (UserSettingsDataSource) providesSessionDataSourceProvider.get(), (YouboraTracker) providesYouboraApiProvider.get(), (ConfigHolder) providesAppConfigProvider.get(),
          (AppPreferences) providesConfigDataSourceProvider.get(), (StreamEventListener) providesCacheProvider.get());
    }

    @Override
    public ClientConfigDataSource clientConfigDataSource() {
      // This accessor and clientSettings() return the same cached client config object.
      return (ClientConfigDataSource) providesClientConfigProvider.get();
    }

    @Override
    public ClientConfigDataSource clientSettings() {
      return (ClientConfigDataSource) providesClientConfigProvider.get();
    }

    @Override
    public SettingsComponentBinding settingsComponentBinding() {
      // Constructed directly, so each call returns a new binding with no dependencies.
      return new SettingsComponentBinding();
    }

    @Override
    public ProfileSourceConfig profileSourceConfig() {
      // A direct module call on each request; no provider field caches the result.
      return ProvideLoggerFactory.provideLogger(appModule);
    }

    @Override
    public AppPreferences appPreferences() {
      // The cached config data source, which also serves as AppPreferences everywhere else.
      return (AppPreferences) providesConfigDataSourceProvider.get();
    }

    @Override
    public ReceiptRepository receiptRepository() {
      // A new repository on each call, distinct from the cached one returned by
      // rentalRepository(), even though both draw on purchaseDataSourceProvider.
      return PurchaseProviderModule.providePurchase(repositoryModule, (PurchaseDataSource) purchaseDataSourceProvider.get(), (StringResources) providesSettingsManagerProvider.get(), featureFlagDataSource(),
          (UserSettingsDataSource) providesSessionDataSourceProvider.get(),
          (AppPreferences) providesConfigDataSourceProvider.get());
    }

    private AppComponentImpl(AppModule appModule, ApiServiceModule apiServiceModule, NetworkModule networkModule,
        AppModule2 repositoryModule, PlaybackModule playbackModule) {
      // The module fields are set before wiring. The initialize steps use their parameters, but
      // the per-call accessors read these fields later.
      this.repositoryModule = repositoryModule;
      this.appModule = appModule;
      this.playbackModule = playbackModule;
      this.apiServiceModule = apiServiceModule;
      // The three stages must run in this order because each reads provider fields assigned by the
      // previous ones. A field read before it is assigned would be captured as null.
      initialize(appModule, apiServiceModule, networkModule, repositoryModule, playbackModule);
      initialize2(appModule, apiServiceModule, networkModule, repositoryModule, playbackModule);
      initialize3(appModule, apiServiceModule, networkModule, repositoryModule, playbackModule);
    }
  }
}
