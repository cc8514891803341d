// Stand-in for the Google IMA SDK's ad event, which no registry serves here; no ad is served, so
// none is ever raised.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    Ad getAd();

    enum AdEventType {
        LOADED, STARTED, AD_PROGRESS, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED,
        AD_BREAK_ENDED, ALL_ADS_COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
