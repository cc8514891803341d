/*
 * Dagger factory that derives the AppDao from an AppDatabase through AppModule.appDao. get()
 * resolves the database provider on each call before asking the module for the DAO, and a null DAO
 * throws NullPointerException. ProvideDeviceDataSourceFactory consumes the resulting AppDao.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.welmeren.common.data.room.AppDatabase;

import javax.inject.Provider;
import dao.AppDao;

public final class ProvideDaoFactory implements Factory<AppDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public ProvideDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AppDao get() {
    return provideDao(module, databaseProvider.get());
  }

  public static ProvideDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new ProvideDaoFactory(module, databaseProvider);
  }

  public static AppDao provideDao(AppModule module, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(module.appDao(appDatabase));
  }
}
