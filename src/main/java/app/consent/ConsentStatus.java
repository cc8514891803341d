/*
 * Lists the three consent states: unknown, not required, required.
 */
package app.consent;

public enum ConsentStatus {
   UNKNOWN,
   NOT_REQUIRED,
   REQUIRED;
}
