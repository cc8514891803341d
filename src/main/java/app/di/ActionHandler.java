package app.di;

import java.util.Map;

public interface ActionHandler {
  /**
   * The action arrives as an untyped map, and the result comes back as Object.
   */
  Object handle(
      Map action,
      E8.p_2 onNavigate,
      E8.p_2 onError,
      w8.e_2 completion
  );
}
