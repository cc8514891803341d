package gaid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Looks up the Google advertising id. The lookup blocks, so it must run off the main thread; it
 * throws where Google Play services are missing.
 */
public class GaidProvider {

    private final Context context;

    public GaidProvider(Context context) {
        this.context = context;
    }

    public String get() throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
