// Stand-in for Google PAL's consent settings (the PAL SDK is not served here): it holds nothing.
package com.google.ads.interactivemedia.pal;

public final class ConsentSettings {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public ConsentSettings build() {
            return new ConsentSettings();
        }
    }
}
