package app.di3;

import P7.b_2;
import P7.c_2;

import android.content.Context;

/**
 * Static-only. Yields the String that the AppModule derives from the application Context.
 */
public abstract class ProvideAppStringFactory implements c_2<String> {
  public static String provideAppString(AppModule module, Context applicationContext) {
    return b_2.d(module.provideAppString(applicationContext));
  }
}
