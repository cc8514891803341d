// Stand-in for the Google IMA SDK's ad, which no registry serves here.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {

    String getAdId();
}
