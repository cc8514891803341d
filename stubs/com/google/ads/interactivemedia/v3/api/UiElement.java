// Stand-in for the Google IMA SDK's ad UI elements, which no registry serves here.
package com.google.ads.interactivemedia.v3.api;

public enum UiElement {
    AD_ATTRIBUTION, COUNTDOWN
}
