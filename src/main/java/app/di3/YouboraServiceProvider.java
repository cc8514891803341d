/*
 * Dagger factory for the YouboraTracker that AppModule2.createYouboraTracker builds from a
 * Context, system services, the Youbora data source, string resources, preferences, client
 * configuration, user settings and a user agent string. The constructor only stores the module and
 * eight providers. get resolves them all on each call and forwards the values to the static
 * createYouboraTracker. That method can be called directly and turns a null tracker into a
 * NullPointerException.
 */
package app.di3;

import android.content.Context;

import app.helpers.StringResources;
import app.helpers.SystemServices;
import app.playback.YouboraTracker;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.datasources.YouboraDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class YouboraServiceProvider implements Factory<YouboraTracker> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<SystemServices> systemServicesProvider;

  private final Provider<YouboraDataSource> youboraDataSourceProvider;

  private final Provider<StringResources> stringResourcesProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ClientConfigDataSource> clientConfigDataSourceProvider;

  private final Provider<UserSettingsDataSource> userSettingsDataSourceProvider;

  /**
   * A plain String provider; nothing in its type sets it apart from other String bindings such as
   * the API key, so the wiring must pass the intended one.
   */
  private final Provider<String> userAgentProvider;

  public YouboraServiceProvider(AppModule2 module, Provider<Context> contextProvider,
      Provider<SystemServices> systemServicesProvider,
      Provider<YouboraDataSource> youboraDataSourceProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ClientConfigDataSource> clientConfigDataSourceProvider,
      Provider<UserSettingsDataSource> userSettingsDataSourceProvider,
      Provider<String> userAgentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.systemServicesProvider = systemServicesProvider;
    this.youboraDataSourceProvider = youboraDataSourceProvider;
    this.stringResourcesProvider = stringResourcesProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.clientConfigDataSourceProvider = clientConfigDataSourceProvider;
    this.userSettingsDataSourceProvider = userSettingsDataSourceProvider;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public YouboraTracker get() {
    // Java evaluates these arguments left to right, so the Context provider is asked first; an
    // exception from any provider stops the rest and no tracker is built.
    return createYouboraTracker(module, contextProvider.get(), systemServicesProvider.get(), youboraDataSourceProvider.get(), stringResourcesProvider.get(), appPreferencesProvider.get(), clientConfigDataSourceProvider.get(), userSettingsDataSourceProvider.get(), userAgentProvider.get());
  }

  /**
   * Same as the constructor; argument order must match the fields that get reads.
   */
  public static YouboraServiceProvider create(AppModule2 module, Provider<Context> contextProvider,
      Provider<SystemServices> systemServicesProvider,
      Provider<YouboraDataSource> youboraDataSourceProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ClientConfigDataSource> clientConfigDataSourceProvider,
      Provider<UserSettingsDataSource> userSettingsDataSourceProvider,
      Provider<String> userAgentProvider) {
    return new YouboraServiceProvider(module, contextProvider, systemServicesProvider, youboraDataSourceProvider, stringResourcesProvider, appPreferencesProvider, clientConfigDataSourceProvider, userSettingsDataSourceProvider, userAgentProvider);
  }

  public static YouboraTracker createYouboraTracker(AppModule2 instance, Context context,
      SystemServices systemServices, YouboraDataSource youboraDataSource,
      StringResources stringResources, AppPreferences userPreferenceRepository,
      ClientConfigDataSource clientConfig, UserSettingsDataSource userSettingsDataSource,
      String userAgent) {
    // Values go through in parameter order: userPreferenceRepository is the AppPreferences value
    // and clientConfig the ClientConfigDataSource.
    return Preconditions.checkNotNullFromProvides(instance.createYouboraTracker(context,systemServices,youboraDataSource,stringResources,userPreferenceRepository,clientConfig,userSettingsDataSource,userAgent));
  }
}
