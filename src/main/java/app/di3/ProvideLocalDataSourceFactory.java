package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

import com.welmeren.common.data.datasources.ContextDataSource;

import q8.a_2;

/**
 * Supplies the ContextDataSource from AppModule.
 */
public final class ProvideLocalDataSourceFactory implements c_2<ContextDataSource> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public ProvideLocalDataSourceFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextDataSource get() {
    // Each call passes whatever Context the provider returns at that moment, and the module is
    // asked again every time.
    return provideLocalDataSource(module, contextProvider.get());
  }

  public static ProvideLocalDataSourceFactory create(AppModule module,
      a_2<Context> contextProvider) {
    return new ProvideLocalDataSourceFactory(module, contextProvider);
  }

  public static ContextDataSource provideLocalDataSource(AppModule module, Context context) {
    return b_2.d(module.provideLocalDataSource(context));
  }
}
