// Stand-in for Play Billing's AccountIdentifiers (not served here).
package com.android.billingclient.api;

/** The ids the app attached to a purchase flow. */
public final class AccountIdentifiers {

    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
