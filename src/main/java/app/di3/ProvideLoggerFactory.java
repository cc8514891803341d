package app.di3;

import profile.Logger;

import P7.b_2;
import P7.c_2;

/**
 * Static-only. The Logger comes from the module's provideLogger with no other inputs.
 */
public abstract class ProvideLoggerFactory implements c_2<Logger> {
  public static Logger provideLogger(AppModule module) {
    return b_2.d(module.provideLogger());
  }
}
