/*
 * Exposes a flag, a threshold, a Flow to observe and a coroutine-form remote fetch; Defaults gives
 * fetchRemote a body that ignores both arguments.
 */
package app.di;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;
public interface AppSettings {
  Boolean isEnabled();

  Double getThreshold();

  Flow observe();

  Object fetchRemote(Continuation completion);

  abstract class Defaults {
    /**
     * Both arguments are ignored, and this always returns Unit.a.
     */
    public static Object fetchRemoteDefault(AppSettings self, Continuation completion) {
      return Unit.INSTANCE;
    }
  }
}
