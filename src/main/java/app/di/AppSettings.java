package app.di;

import r8.y_2;

public interface AppSettings {
  Boolean isEnabled();

  Double getThreshold();

  Y9.a_2 observe();

  Object fetchRemote(w8.e_2 completion);

  abstract class Defaults {
    /**
     * Both arguments are ignored, and this always returns y_2.a.
     */
    public static Object fetchRemoteDefault(AppSettings self, w8.e_2 completion) {
      return y_2.a;
    }
  }
}
