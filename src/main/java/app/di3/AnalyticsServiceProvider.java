/*
 * Offers one static method that builds the ShowRepository. It passes the data source, preferences,
 * Firebase Analytics and string resources to AppModule2.createApiTrackingRepository.
 * Preconditions.checkNotNullFromProvides turns a null result into a NullPointerException.
 */
package app.di3;

import app.helpers.StringResources;
import app.playback.ShowRepository;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AnalyticsServiceProvider implements Factory<ShowRepository> {
  public static ShowRepository createShowRepository(AppModule2 module, APIDataSource dataSource,
      AppPreferences userPreferenceRepository, FirebaseAnalytics firebaseAnalytics,
      StringResources stringResources) {
    return Preconditions.checkNotNullFromProvides(module.createApiTrackingRepository(dataSource,userPreferenceRepository,firebaseAnalytics,stringResources));
  }
}
