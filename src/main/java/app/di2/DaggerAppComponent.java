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
import app.di3.ProvideHomePresenterFactory;
import app.di3.ProvideTrackingManagerFactory;
import app.di3.ProvideFirebaseAnalyticsFactory;
import app.di3.ProvideCacheFactory;
import app.di3.ProvideSettingsStoreFactory;
import app.di3.ProvideLoggerFactory;
import app.di3.ProvideSettingsManagerFactory;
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
import app.di3.BaseRetrofitFactory;
import app.di3.SolvoVoDataSourceFactory;
import app.di3.RetrofitBuilderFactory;
import app.di3.SolvoVoV3DataSourceFactory;
import app.di3.HelperFactory;
import app.di3.RemoteDataSourceFactory;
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
import app.di3.RepositoryModule;
import app.di3.ApiV2RetrofitFactory;
import app.di3.EntitlementRepositoryFactory;
import app.di3.AppInterceptorProvider;
import app.di3.ExternalProductProviderModule;
import app.di3.RetrofitProvider2;
import app.di3.PurchaseProviderModule;
import app.di3.BaseUrlProvider;
import app.di3.ProvideUserRepositoryFactory;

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
import com.welmeren.common.data.datasources.ResourceConfigDataSource;
import com.welmeren.common.data.datasources.ResourceDataSource;
import com.welmeren.common.data.datasources.SessionDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.datasources.StreamDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import app.base.BaseActivity;
import app.base.BaseActivity_MembersInjector;
import app.cache.Cache;
import app.config.AppConfig;
import app.loader.StreamLoader;
import app.logging.AppLogger;
import app.media.MediaManager;
import app.ads.ssai.PlaybackController;
import app.settings.SettingsManager;
import app.playback.AnalyticsService;
import app.playback.ApiRepository;
import app.playback.ApiService;
import app.playback.AuthService;
import app.playback.EntitlementRepository;
import app.playback.ExternalProductRepository;
import app.playback.ProductRepository;
import app.playback.PurchaseRepository;
import app.playback.ReceiptRepository;
import app.playback.RemoteRepository;
import app.playback.SessionRepository;
import app.playback.StartupLoader;
import app.playback.PlayerStreamLoader;
import app.playback.TransactionRepository;
import app.playback.UserRepository;
import app.playback.WatchListManager;
import app.playback.YouboraTracker;

/**
 * Providers are held as raw types, so every get() result is cast to the type the caller expects. A
 * binding whose factory returns a different type fails only at that cast, at run time.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class DaggerAppComponent  {

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private ApiServiceModule apiServiceModule;

    private NetworkModule networkModule;

    private RepositoryModule repositoryModule;

    private PlaybackModule playbackModule;

    /**
     * Rejects null with a NullPointerException at the call, instead of failing later in build.
     */
    public Builder setModule(AppModule module) {
      this.appModule = (AppModule) Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Only AppModule must be supplied. The other four modules are always created with their
     * no-argument constructors, because Builder has no setter for them.
     */
    public AppComponent build() {
      // Throws IllegalStateException if setModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // A fresh module per component. Nothing outside can configure these modules before build.
      if (apiServiceModule == null) {
        this.apiServiceModule = new ApiServiceModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (playbackModule == null) {
        this.playbackModule = new PlaybackModule();
      }
      return new AppComponentImpl(appModule, apiServiceModule, networkModule, repositoryModule, playbackModule);
    }

    private Builder() {
    }
  }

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

    private final RepositoryModule repositoryModule;

    private final AppModule appModule;

    private final PlaybackModule playbackModule;

    private final ApiServiceModule apiServiceModule;

    /**
     * Only wires providers here. A DoubleCheck wrapper does not call its factory until its first
     * get(), so no bound object is created during construction. Each provider must be assigned
     * after every provider it is given.
     */
    private void initialize(AppModule appModule, ApiServiceModule apiServiceModule,
        NetworkModule networkModule, RepositoryModule repositoryModule, PlaybackModule playbackModule) {
      // DoubleCheck keeps one instance per component. A second component built from a new Builder
      // gets its own set of instances, even for the same AppModule.
      this.providesContextProvider = DoubleCheck.provider(ProvideContextFactory.create(appModule));
      this.providesPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(apiServiceModule, providesContextProvider));
      this.preferencesProviderProvider = DoubleCheck.provider(PreferencesDataSourceFactory.create(apiServiceModule, providesPreferencesProvider));
      this.providesConfigDataSourceProvider = DoubleCheck.provider(ConfigDataSourceFactory.create(apiServiceModule, providesPreferencesProvider, preferencesProviderProvider));
      this.providesCacheProvider = DoubleCheck.provider(ProvideCacheFactory.create(appModule));
      this.providesApplicationProvider = DoubleCheck.provider(ProvideApplicationFactory.create(appModule));
      this.providesAppConfigProvider = DoubleCheck.provider(ProvideAppConfigFactory.create(appModule, providesApplicationProvider, providesConfigDataSourceProvider));
      this.providesStorageProvider = DoubleCheck.provider(ProvideStorageFactory.create(appModule, providesContextProvider));
      this.providesHttpLoggingInterceptorProvider = DoubleCheck.provider(HttpLoggingInterceptorFactory.create(networkModule));
      this.coreClientProvider = DoubleCheck.provider(CoreServiceFactory.create(networkModule));
      this.helperProvider = DoubleCheck.provider(HelperFactory.create(networkModule));
      // GsonFactory is used through a single shared factory. DoubleCheck on top of it still caches
      // one Gson per component.
      this.gsonProvider = DoubleCheck.provider(GsonFactory.getInstance());
      this.providesSettingsManagerProvider = DoubleCheck.provider(ProvideSettingsManagerFactory.create(appModule, providesContextProvider, providesConfigDataSourceProvider));
      // Several clients and Retrofit instances below reuse the logging interceptor, core client
      // and helper providers. Each is one cached instance, so they are shared across all the HTTP
      // stacks.
      this.retrofitProvider = DoubleCheck.provider(RetrofitProvider.create(networkModule, providesHttpLoggingInterceptorProvider, coreClientProvider, helperProvider, gsonProvider, providesSettingsManagerProvider, providesConfigDataSourceProvider));
      this.providesYouboraDataSourceProvider = DoubleCheck.provider(YouboraDataSourceFactory.create(apiServiceModule, retrofitProvider));
      this.providesClientConfigProvider = DoubleCheck.provider(ProvideClientConfigDataSourceFactory.create(appModule, providesSettingsManagerProvider, providesConfigDataSourceProvider));
      this.providesSessionDataSourceProvider = DoubleCheck.provider(ProvideSessionDataSourceFactory.create(apiServiceModule, providesConfigDataSourceProvider, providesSettingsManagerProvider));
      // Left unwrapped, like providesApiKeyProvider, cookieHeaderProvider and the resources
      // providers. Each get() asks the factory again instead of returning a cached instance.
      this.providesDeviceInfoProvider = DeviceIdProvider.create(appModule, providesContextProvider);
      this.providesYouboraApiProvider = DoubleCheck.provider(YouboraServiceProvider.create(repositoryModule, providesContextProvider, providesStorageProvider, providesYouboraDataSourceProvider, providesSettingsManagerProvider, providesConfigDataSourceProvider, providesClientConfigProvider, providesSessionDataSourceProvider, providesDeviceInfoProvider));
      this.providesApiKeyProvider = ApiKeyProvider.create(appModule);
      // Depends on two unwrapped providers, so every value it yields is built from fresh calls to
      // those providers.
      this.cookieHeaderProvider = CookieHeaderFactory.create(networkModule, providesApiKeyProvider, providesDeviceInfoProvider);
      this.appBaseUrlHelperProvider = DoubleCheck.provider(BaseUrlProvider.create(networkModule, providesContextProvider));
      this.appInterceptorProvider = DoubleCheck.provider(AppInterceptorProvider.create(networkModule, providesConfigDataSourceProvider, cookieHeaderProvider, providesContextProvider, appBaseUrlHelperProvider));
      // This client takes the settings manager and context on top of the inputs
      // okHttpClientProvider uses. Only retrofitProvider2, and through it the stream data source,
      // is built on it.
      this.okHttpClientWithContextProvider = DoubleCheck.provider(OkHttpClientWithContextFactory.create(networkModule, providesHttpLoggingInterceptorProvider, coreClientProvider, helperProvider, appInterceptorProvider, providesConfigDataSourceProvider, providesSettingsManagerProvider, providesContextProvider));
      this.retrofitProvider2 = DoubleCheck.provider(RetrofitProvider2.create(networkModule, okHttpClientWithContextProvider, gsonProvider, providesSettingsManagerProvider));
    }

    private void initialize2(AppModule appModule, ApiServiceModule apiServiceModule,
        NetworkModule networkModule, RepositoryModule repositoryModule, PlaybackModule playbackModule) {
      // The only data source built on retrofitProvider2, the context-aware client.
      this.providesStreamDataSourceProvider = DoubleCheck.provider(StreamDataSourceFactory.create(apiServiceModule, retrofitProvider2));
      this.providesResourcesProvider = ProvideResourcesFactory.create(appModule, providesContextProvider);
      this.providesResourceConfigDataSourceProvider = ResourceConfigDataSourceFactory.create(apiServiceModule, providesResourcesProvider);
      // Unwrapped, so each get() yields a new result even though most of its inputs are shared
      // singletons.
      this.providesStreamRepositoryProvider = StreamRepositoryProvider.create(repositoryModule, providesStreamDataSourceProvider, providesSettingsManagerProvider, providesResourceConfigDataSourceProvider, providesSessionDataSourceProvider, providesYouboraApiProvider, providesAppConfigProvider, providesConfigDataSourceProvider, providesCacheProvider);
      // Most Retrofit providers below share this one client. Anything changed in its interceptors
      // or config affects the API, auth, config, entitlement, external product, remote and session
      // calls together.
      this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModule, providesHttpLoggingInterceptorProvider, coreClientProvider, helperProvider, appInterceptorProvider, providesConfigDataSourceProvider));
      this.apiDataSourceRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.provideApiDataSourceProvider = DoubleCheck.provider(ProvideApiDataSourceFactory.create(apiServiceModule, apiDataSourceRetrofitProvider));
      this.provideAppDatabaseProvider = DoubleCheck.provider(ProvideAppDatabaseFactory.create(appModule, providesContextProvider));
      this.providesDaoProvider = DoubleCheck.provider(ProvideDaoFactory.create(appModule, provideAppDatabaseProvider));
      this.providesMediaPlayerProvider = DoubleCheck.provider(ProvideMediaPlayerFactory.create(appModule, providesContextProvider, providesAppConfigProvider, providesConfigDataSourceProvider, providesSessionDataSourceProvider, providesSettingsManagerProvider, providesDaoProvider));
      this.provideHomePresenterProvider = DoubleCheck.provider(ProvideHomePresenterFactory.create(appModule, providesContextProvider, providesStreamRepositoryProvider, provideApiDataSourceProvider, providesYouboraApiProvider, providesMediaPlayerProvider, providesAppConfigProvider, providesConfigDataSourceProvider, providesSettingsManagerProvider, appBaseUrlHelperProvider));
      this.baseRetrofitProvider = DoubleCheck.provider(BaseRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.providesAuthenticationDataSourceProvider = DoubleCheck.provider(ProvideAuthenticationDataSourceFactory.create(apiServiceModule, baseRetrofitProvider));
      this.interceptorProvider = DoubleCheck.provider(InterceptorProvider.create(networkModule, providesConfigDataSourceProvider, cookieHeaderProvider, providesContextProvider, appBaseUrlHelperProvider));
      this.altOkHttpClientProvider = DoubleCheck.provider(AltOkHttpClientFactory.create(networkModule, providesHttpLoggingInterceptorProvider, coreClientProvider, helperProvider, interceptorProvider, providesConfigDataSourceProvider));
      // Takes both okHttpClientProvider and altOkHttpClientProvider. Both SolvoVo data sources are
      // built on the resulting Retrofit.
      this.dualClientRetrofitProvider = DoubleCheck.provider(DualClientRetrofitFactory.create(networkModule, okHttpClientProvider, altOkHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.providesSolvoVoDataSourceProvider = DoubleCheck.provider(SolvoVoDataSourceFactory.create(apiServiceModule, dualClientRetrofitProvider));
      this.providesSolvoVoV3DataSourceProvider = DoubleCheck.provider(SolvoVoV3DataSourceFactory.create(apiServiceModule, dualClientRetrofitProvider));
      this.watchListManagerProvider = DoubleCheck.provider(ApiRepositoryFactory.create(apiServiceModule, provideApiDataSourceProvider, providesConfigDataSourceProvider, providesSettingsManagerProvider, providesAppConfigProvider));
      this.secondaryGsonProvider = DoubleCheck.provider(SecondaryGsonFactory.getInstance());
      // Uses secondaryGsonProvider rather than gsonProvider, so purchase data is parsed with a
      // different Gson instance from every other Retrofit here.
      this.apiV2RetrofitProvider = DoubleCheck.provider(ApiV2RetrofitFactory.create(networkModule, okHttpClientProvider, secondaryGsonProvider, providesSettingsManagerProvider));
      this.purchaseDataSourceProvider = DoubleCheck.provider(PurchaseDataSourceFactory.create(apiServiceModule, apiV2RetrofitProvider));
      this.receiptRepositoryProvider = DoubleCheck.provider(PurchaseRepositoryFactory.create(apiServiceModule, purchaseDataSourceProvider, providesConfigDataSourceProvider, providesResourceConfigDataSourceProvider));
      this.transactionRepositoryProvider = DoubleCheck.provider(ProvideTransactionRepositoryFactory.create(repositoryModule, provideApiDataSourceProvider, providesSettingsManagerProvider));
      this.firebaseAnalyticsProvider = DoubleCheck.provider(ProvideFirebaseAnalyticsFactory.create(appModule, providesContextProvider));
    }

    private void initialize3(AppModule appModule, ApiServiceModule apiServiceModule,
        NetworkModule networkModule, RepositoryModule repositoryModule, PlaybackModule playbackModule) {
      this.configRetrofitProvider = DoubleCheck.provider(ConfigRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.entitlementDataSourceProvider = DoubleCheck.provider(EntitlementDataSourceFactory.create(apiServiceModule, configRetrofitProvider));
      this.optionalRetrofitProvider = DoubleCheck.provider(OptionalRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.externalProductDataSourceProvider = DoubleCheck.provider(ExternalProductDataSourceFactory.create(apiServiceModule, optionalRetrofitProvider));
      this.deviceDataSourceProvider = DoubleCheck.provider(ProvideDeviceDataSourceFactory.create(apiServiceModule, providesDaoProvider));
      this.retrofitBuilderProvider = DoubleCheck.provider(RetrofitBuilderFactory.create(networkModule, okHttpClientProvider, gsonProvider));
      this.remoteRepositoryProvider = DoubleCheck.provider(ProvideRepositoryFactory.create(repositoryModule, retrofitBuilderProvider, providesSettingsManagerProvider, providesConfigDataSourceProvider));
      this.apiRetrofitProvider = DoubleCheck.provider(ApiRetrofitFactory.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.remoteDataSourceProvider = DoubleCheck.provider(RemoteDataSourceFactory.create(apiServiceModule, apiRetrofitProvider));
      this.retrofitBuilderProvider2 = DoubleCheck.provider(RetrofitBuilderFactory2.create(networkModule, okHttpClientProvider, gsonProvider, providesSettingsManagerProvider));
      this.trackingManagerProvider = DoubleCheck.provider(ProvideTrackingManagerFactory.create(appModule, providesApplicationProvider));
      this.localDataSourceProvider = DoubleCheck.provider(ProvideLocalDataSourceFactory.create(appModule, providesContextProvider));
    }

    /**
     * resourceConfigDataSource() and authService() are built anew for each activity. The other
     * four fields receive the shared singletons.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectResourceConfigDataSource(instance, resourceConfigDataSource());
      BaseActivity_MembersInjector.injectAuthService(instance, authService());
      BaseActivity_MembersInjector.injectSharedPrefDataSource(instance, (SharedPrefDataSource) providesConfigDataSourceProvider.get());
      BaseActivity_MembersInjector.injectCache(instance, (Cache) providesCacheProvider.get());
      BaseActivity_MembersInjector.injectAppConfig(instance, (AppConfig) providesAppConfigProvider.get());
      BaseActivity_MembersInjector.injectYouboraTracker(instance, (YouboraTracker) providesYouboraApiProvider.get());
      return instance;
    }

    /**
     * Built on each call from the settings store returned by the module, plus the shared SolvoVo v1
     * and v3 data sources. Nothing here caches the result.
     */
    private SolvoVoRouterDataSource solvoVoRouterDataSource() {
      return ProvideSolvoVoRepositoryFactory.provideSolvoVoRepository(repositoryModule, ProvideSettingsStoreFactory.provideSettingsStore(appModule), (SolvoVoDataSource) providesSolvoVoDataSourceProvider.get(), (SolvoVoV3DataSource) providesSolvoVoV3DataSourceProvider.get(),
          (SharedPrefDataSource) providesConfigDataSourceProvider.get(), (SettingsManager) providesSettingsManagerProvider.get(), (Context) providesContextProvider.get());
    }

    /**
     * Calls the module with the shared context on each call. Nothing here caches the result.
     */
    private String appString() {
      return ProvideAppStringFactory.provideAppString(appModule, (Context) providesContextProvider.get());
    }

    /**
     * Bypasses providesResourcesProvider and calls the module directly with the shared context.
     */
    private Resources resources() {
      return ProvideResourcesFactory.provideResources(appModule, (Context) providesContextProvider.get());
    }

    @Override
    public ReceiptRepository receiptRepository() {
      return (ReceiptRepository) receiptRepositoryProvider.get();
    }

    @Override
    public void inject(BaseActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public PlaybackController playbackController() {
      // Returns the same cached instance that is injected into AuthService and built by
      // providesMediaPlayerProvider, so all callers share one controller.
      return (PlaybackController) providesMediaPlayerProvider.get();
    }

    @Override
    public ProductRepository productRepository() {
      // This accessor and apiService, apiRepository, userRepository, analyticsService and
      // startupLoader call their module method on every request. They share only the cached API
      // data source and settings.
      return ProvideProductRepositoryFactory.provideProductRepository(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get());
    }

    @Override
    public SessionDataSource sessionDataSource() {
      return (SessionDataSource) providesSessionDataSourceProvider.get();
    }

    @Override
    public RemoteRepository remoteRepository() {
      return (RemoteRepository) remoteRepositoryProvider.get();
    }

    @Override
    public StartupLoader startupLoader() {
      // The user agent comes straight from the module on each call.
      return ProfileServiceProvider.provideStartupLoader(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get(), (SharedPrefDataSource) providesConfigDataSourceProvider.get(),
          (SessionDataSource) providesSessionDataSourceProvider.get(), UserAgentProvider.provideUserAgent(appModule));
    }

    @Override
    public ResourceConfigDataSource resourceConfigDataSource() {
      // Built from a fresh Resources lookup on each call. Callers that keep the result do not see
      // later changes unless they call again.
      return ResourceConfigDataSourceFactory.provideResourceConfigDataSource(apiServiceModule, resources());
    }

    @Override
    public WatchListManager watchListManager() {
      return (WatchListManager) watchListManagerProvider.get();
    }

    @Override
    public TransactionRepository transactionRepository() {
      return (TransactionRepository) transactionRepositoryProvider.get();
    }

    @Override
    public MediaManager mediaManager() {
      // A new MediaManager per call, built from the shared transaction and remote repositories.
      return PlaybackModuleFactory.providePlayer(playbackModule, (TransactionRepository) transactionRepositoryProvider.get(), (RemoteRepository) remoteRepositoryProvider.get(), resourceConfigDataSource(),
          (SharedPrefDataSource) providesConfigDataSourceProvider.get());
    }

    @Override
    public ApiService apiService() {
      return ApiServiceProvider.provideApiService(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get());
    }

    @Override
    public ApiRepository apiRepository() {
      return ProvideApiRepositoryFactory.provideApiRepository(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get());
    }

    @Override
    public EntitlementRepository entitlementRepository() {
      return EntitlementRepositoryFactory.provideEntitlementRepository(repositoryModule, (EntitlementDataSource) entitlementDataSourceProvider.get());
    }

    @Override
    public YouboraTracker youboraTracker() {
      return (YouboraTracker) providesYouboraApiProvider.get();
    }

    @Override
    public ExternalProductRepository externalProductRepository() {
      return ExternalProductProviderModule.provideExternalProduct(repositoryModule, (ExternalProductDataSource) externalProductDataSourceProvider.get());
    }

    @Override
    public StreamLoader streamLoader() {
      // Shares the single instance held by provideHomePresenterProvider.
      return (StreamLoader) provideHomePresenterProvider.get();
    }

    @Override
    public SessionRepository sessionRepository() {
      // Uses retrofitBuilderProvider2, a shared Retrofit.Builder. Whatever the module does to that
      // builder affects the one instance every caller of this method receives.
      return ProvideSessionRepositoryFactory.provideSessionRepository(repositoryModule, (Retrofit.Builder) retrofitBuilderProvider2.get(), (SharedPrefDataSource) providesConfigDataSourceProvider.get(),
          (SettingsManager) providesSettingsManagerProvider.get());
    }

    @Override
    public SettingsManager settingsManager() {
      return (SettingsManager) providesSettingsManagerProvider.get();
    }

    @Override
    public UserRepository userRepository() {
      return ProvideUserRepositoryFactory.provideUserRepository(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get(), (SettingsManager) providesSettingsManagerProvider.get());
    }

    @Override
    public AnalyticsService analyticsService() {
      return AnalyticsServiceProvider.provideAnalyticsService(repositoryModule, (APIDataSource) provideApiDataSourceProvider.get(), (SharedPrefDataSource) providesConfigDataSourceProvider.get(),
          (FirebaseAnalytics) firebaseAnalyticsProvider.get(), (SettingsManager) providesSettingsManagerProvider.get());
    }

    @Override
    public AppConfig appConfig() {
      return (AppConfig) providesAppConfigProvider.get();
    }

    @Override
    public ResourceDataSource resourceDataSource() {
      return ResourceDataSourceFactory.provideResourceDataSource(apiServiceModule, resources());
    }

    @Override
    public AuthService authService() {
      // A new AuthService on every call. Its router data source, app string, resource config and
      // startup loader are also built fresh, but the singletons it receives (watch list, receipts,
      // playback controller and so on) are the same instances every caller sees.
      return AuthServiceProvider.provideAuthService(repositoryModule, (AuthenticationDataSource) providesAuthenticationDataSourceProvider.get(), solvoVoRouterDataSource(),
          (SharedPrefDataSource) providesConfigDataSourceProvider.get(),
          (SessionDataSource) providesSessionDataSourceProvider.get(), (SettingsManager) providesSettingsManagerProvider.get(), appString(), (WatchListManager) watchListManagerProvider.get(),
          (ReceiptRepository) receiptRepositoryProvider.get(), (PlaybackController) providesMediaPlayerProvider.get(), resourceConfigDataSource(), startupLoader());
    }

    @Override
    public PlayerStreamLoader playerStreamLoader() {
      // Passes the same inputs that providesStreamRepositoryProvider is given, but computes
      // resource config through resourceConfigDataSource() rather than the unwrapped provider.
      return StreamRepositoryProvider.providePlayerStreamLoader(repositoryModule, (StreamDataSource) providesStreamDataSourceProvider.get(), (SettingsManager) providesSettingsManagerProvider.get(), resourceConfigDataSource(),
          (SessionDataSource) providesSessionDataSourceProvider.get(), (YouboraTracker) providesYouboraApiProvider.get(), (AppConfig) providesAppConfigProvider.get(),
          (SharedPrefDataSource) providesConfigDataSourceProvider.get(), (Cache) providesCacheProvider.get());
    }

    @Override
    public ClientConfigDataSource clientConfigDataSource() {
      return (ClientConfigDataSource) providesClientConfigProvider.get();
    }

    @Override
    public AppLogger logger() {
      // No provider sits in front of this call, so the module is asked again on every call.
      return ProvideLoggerFactory.provideLogger(appModule);
    }

    @Override
    public SharedPrefDataSource sharedPrefDataSource() {
      return (SharedPrefDataSource) providesConfigDataSourceProvider.get();
    }

    @Override
    public PurchaseRepository purchaseRepository() {
      return PurchaseProviderModule.providePurchase(repositoryModule, (PurchaseDataSource) purchaseDataSourceProvider.get(), (SettingsManager) providesSettingsManagerProvider.get(), resourceConfigDataSource(),
          (SessionDataSource) providesSessionDataSourceProvider.get(),
          (SharedPrefDataSource) providesConfigDataSourceProvider.get());
    }

    /**
     * Takes the five modules that Builder.build has already checked or defaulted. The module
     * fields are stored for the accessor methods below; networkModule is not kept because only the
     * three initialize passes use it.
     */
    private AppComponentImpl(AppModule appModule, ApiServiceModule apiServiceModule, NetworkModule networkModule,
        RepositoryModule repositoryModule, PlaybackModule playbackModule) {
      this.repositoryModule = repositoryModule;
      this.appModule = appModule;
      this.playbackModule = playbackModule;
      this.apiServiceModule = apiServiceModule;
      // The three passes must run in this order. Each create call captures the provider fields it
      // is passed at that moment, so a field read before it is assigned would be captured as null
      // and fail on the first get(). initialize2 reads retrofitProvider2, appInterceptorProvider
      // and others set in initialize, and initialize3 reads okHttpClientProvider and
      // providesDaoProvider set in initialize2.
      initialize(appModule, apiServiceModule, networkModule, repositoryModule, playbackModule);
      initialize2(appModule, apiServiceModule, networkModule, repositoryModule, playbackModule);
      initialize3(appModule, apiServiceModule, networkModule, repositoryModule, playbackModule);
    }
  }
}
