/*
 * Callback that is handed the ConsentForm once loading succeeds.
 */
package app.consent;

public interface OnConsentFormLoadSuccessListener {
  void onConsentFormLoadSuccess(ConsentForm consentForm);
}
