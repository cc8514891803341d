/*
 * Callback for a successful consent information update; it carries no data.
 */
package app.consent;

public interface OnConsentInfoUpdateSuccessListener {
  void onConsentInfoUpdateSuccess();
}
