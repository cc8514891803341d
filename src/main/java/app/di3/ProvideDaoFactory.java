package app.di3;

import P7.b_2;
import P7.c_2;

import com.welmeren.common.data.room.AppDatabase;

import q8.a_2;

import dao.AppDao;

/**
 * Supplies AppDao from the AppDatabase provider, so every DAO request first resolves a database
 * through that provider.
 */
public final class ProvideDaoFactory implements c_2<AppDao> {
  private final AppModule module;

  private final a_2<AppDatabase> databaseProvider;

  public ProvideDaoFactory(AppModule module, a_2<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AppDao get() {
    return provideDao(module, databaseProvider.get());
  }

  public static ProvideDaoFactory create(AppModule module,
      a_2<AppDatabase> databaseProvider) {
    return new ProvideDaoFactory(module, databaseProvider);
  }

  public static AppDao provideDao(AppModule module, AppDatabase appDatabase) {
    return b_2.d(module.provideDao(appDatabase));
  }
}
