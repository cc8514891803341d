// Stand-in for Google PAL's nonce manager (the PAL SDK is not served here): a fixed nonce; ad
// clicks are ignored.
package com.google.ads.interactivemedia.pal;

public final class NonceManager {

    public String getNonce() {
        return "nonce";
    }

    public void sendAdClick() {
    }
}
