package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

import com.welmeren.common.data.room.AppDatabase;

import q8.a_2;

/**
 * Supplies the AppDatabase that AppModule builds from a Context.
 */
public final class ProvideAppDatabaseFactory implements c_2<AppDatabase> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public ProvideAppDatabaseFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // Each call fetches the Context again and calls provideAppDatabase again, so any
    // single-instance rule lies with the module or the caller.
    return provideAppDatabase(module, contextProvider.get());
  }

  public static ProvideAppDatabaseFactory create(AppModule module,
      a_2<Context> contextProvider) {
    return new ProvideAppDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideAppDatabase(AppModule module, Context context) {
    return b_2.d(module.provideAppDatabase(context));
  }
}
