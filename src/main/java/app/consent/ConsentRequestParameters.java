/*
 * Holds consent request options copied from a Builder: the constructor reads the three builder
 * fields through package-level static accessors. Later reassignment of builder fields does not
 * change an instance that is already built.
 */
package app.consent;

public class ConsentRequestParameters {
  private final boolean tagForUnderAgeOfConsent;
  private final String consentDebugId;
  private final ConsentInformation debugSettings;

  ConsentRequestParameters(Builder builder) {
    this.tagForUnderAgeOfConsent = Builder.isTagForUnderAgeOfConsent(builder);
    this.consentDebugId = Builder.getConsentDebugId(builder);
    this.debugSettings = Builder.getDebugSettings(builder);
  }

  public ConsentInformation getDebugSettings() {
    return this.debugSettings;
  }

  public boolean isTagForUnderAgeOfConsent() {
    return this.tagForUnderAgeOfConsent;
  }

  public final String getConsentDebugId() {
    return this.consentDebugId;
  }

  /**
   * Each build call makes a new instance from the builder's current values; the static accessors
   * exist so the outer constructor can read these private fields.
   */
  public static final class Builder {
    private boolean tagForUnderAgeOfConsent;
    private String consentDebugId;
    private ConsentInformation debugSettings;

    static ConsentInformation getDebugSettings(Builder builder) {
      return builder.debugSettings;
    }

    static String getConsentDebugId(Builder builder) {
      return builder.consentDebugId;
    }

    static boolean isTagForUnderAgeOfConsent(Builder builder) {
      return builder.tagForUnderAgeOfConsent;
    }

    public ConsentRequestParameters build() {
      return new ConsentRequestParameters(this);
    }
  }
}
