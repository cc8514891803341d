/*
 * Dagger factory for the Room AppDatabase. get() resolves a Context and passes it through
 * provideAppDatabase to AppModule.appDatabase. ProvideDaoFactory takes a database of this type to
 * obtain the AppDao.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import com.welmeren.common.data.room.AppDatabase;

import javax.inject.Provider;
public final class ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideAppDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, contextProvider.get());
  }

  public static ProvideAppDatabaseFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ProvideAppDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideAppDatabase(AppModule module, Context context) {
    // A null database from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.appDatabase(context));
  }
}
