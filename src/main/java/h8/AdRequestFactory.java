package h8;

import android.content.Context;

/**
 * Builds the ad requests of the phone screens' banner slots. The ads SDK is not part of this
 * build, so a request carries nothing and a slot shows no ad.
 */
public class AdRequestFactory {

    private static AdRequestFactory instance;

    public static synchronized AdRequestFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AdRequestFactory();
        }
        return instance;
    }

    public Object createRequest() {
        return new Object();
    }
}
