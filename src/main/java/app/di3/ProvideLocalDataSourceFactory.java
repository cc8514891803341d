/*
 * Dagger factory for ContextDataSource. get() resolves a Context on every call and passes it
 * through provideLocalDataSource to AppModule.contextDataSource.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import com.welmeren.common.data.datasources.ContextDataSource;

import javax.inject.Provider;
public final class ProvideLocalDataSourceFactory implements Factory<ContextDataSource> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideLocalDataSourceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextDataSource get() {
    return provideLocalDataSource(module, contextProvider.get());
  }

  public static ProvideLocalDataSourceFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ProvideLocalDataSourceFactory(module, contextProvider);
  }

  public static ContextDataSource provideLocalDataSource(AppModule module, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // of provideLocalDataSource never see a null ContextDataSource.
    return Preconditions.checkNotNullFromProvides(module.contextDataSource(context));
  }
}
