/*
 * Callback that receives the FormError when updating consent information fails.
 */
package app.consent;

public interface OnConsentInfoUpdateFailureListener {
  void onConsentInfoUpdateFailure(FormError error);
}
