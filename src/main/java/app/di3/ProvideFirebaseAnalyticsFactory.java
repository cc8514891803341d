package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import q8.a_2;

/**
 * Supplies the FirebaseAnalytics handle through AppModule from a Context.
 */
public final class ProvideFirebaseAnalyticsFactory implements c_2<FirebaseAnalytics> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public ProvideFirebaseAnalyticsFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // Each call fetches the Context again and calls the module again. Nothing is held in this
    // factory.
    return provideFirebaseAnalytics(module, contextProvider.get());
  }

  public static ProvideFirebaseAnalyticsFactory create(AppModule module,
      a_2<Context> contextProvider) {
    return new ProvideFirebaseAnalyticsFactory(module, contextProvider);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(AppModule module, Context context) {
    return b_2.d(module.provideFirebaseAnalytics(context));
  }
}
