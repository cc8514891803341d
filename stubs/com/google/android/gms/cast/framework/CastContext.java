// Stand-in for the Google Cast framework, which no registry serves here: there is never a cast
// device, so the session is never connected.
package com.google.android.gms.cast.framework;

public class CastContext {

    private static final CastContext INSTANCE = new CastContext();

    public static CastContext getSharedInstance() {
        return INSTANCE;
    }

    public int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }
}
