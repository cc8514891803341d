// Stand-in for Google PAL's nonce request (the PAL SDK is not served here): the builder takes the
// values and keeps none.
package com.google.ads.interactivemedia.pal;

import java.util.Set;

public final class NonceRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder descriptionURL(String value) { return this; }

        public Builder iconsSupported(boolean value) { return this; }

        public Builder omidPartnerVersion(String value) { return this; }

        public Builder omidPartnerName(String value) { return this; }

        public Builder playerType(String value) { return this; }

        public Builder playerVersion(String value) { return this; }

        public Builder ppid(String value) { return this; }

        public Builder sessionId(String value) { return this; }

        public Builder supportedApiFrameworks(Set<Integer> value) { return this; }

        public Builder videoPlayerHeight(int value) { return this; }

        public Builder videoPlayerWidth(int value) { return this; }

        public Builder willAdAutoPlay(boolean value) { return this; }

        public Builder willAdPlayMuted(boolean value) { return this; }

        /**
         * Unlike PAL, whose built request carries these settings for the nonce loader, this
         * request holds none of them; the stub NonceLoader never reads it.
         */
        public NonceRequest build() {
            return new NonceRequest();
        }
    }
}
