/*
 * Handles an action map with navigation and error callbacks, in Kotlin coroutine form ending in a
 * Continuation.
 */
package app.di;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public interface ActionHandler {
  Object handle(
      Map action,
      Function2 onNavigate,
      Function2 onError,
      Continuation completion
  );
}
