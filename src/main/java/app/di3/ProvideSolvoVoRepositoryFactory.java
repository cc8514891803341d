package app.di3;

import app.profile.ProfileSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.SolvoVoDataSource;
import com.welmeren.common.data.datasources.SolvoVoRouterDataSource;
import com.welmeren.common.data.datasources.SolvoVoV3DataSource;

import app.helpers.StringResources;

/**
 * Static-only and never instantiated. Combines the profile source, both SolvoVo data sources,
 * preferences, string resources and a Context into an SolvoVoRouterDataSource.
 */
public abstract class ProvideSolvoVoRepositoryFactory implements Factory<SolvoVoRouterDataSource> {
  public static SolvoVoRouterDataSource provideSolvoVoRepository(AppModule2 module,
      ProfileSource settingsStore, SolvoVoDataSource solvoVoDataSource,
      SolvoVoV3DataSource solvoVoV3DataSource, AppPreferences appPreferences,
      StringResources setting, Context context) {
    // All six arguments go to createSolvoVoDataSource unchanged and in the same order.
    return Preconditions.checkNotNullFromProvides(module.createSolvoVoDataSource(settingsStore, solvoVoDataSource, solvoVoV3DataSource, appPreferences, setting, context));
  }
}
