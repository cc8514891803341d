/*
 * Static-only: returns AppModule.installationId for the given Context, and throws
 * NullPointerException if that String is null.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

public abstract class ProvideAppStringFactory implements Factory<String> {
  public static String provideAppString(AppModule module, Context applicationContext) {
    return Preconditions.checkNotNullFromProvides(module.installationId(applicationContext));
  }
}
