/*
 * Shows a form from an Activity and reports load failures through LoadListener.
 */
package app.consent;

import android.app.Activity;

public interface ConsentForm {
  public interface LoadListener {
    void onLoadFailure(FormError error);
  }

  void show(Activity activity, LoadListener callback);
}
