/*
 * Holds a Context and looks up its connectivity and window managers on every call rather than
 * storing them.
 */
package app.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.WindowManager;

public class SystemServices {
    private final Context context;

    public SystemServices(Context context) {
        this.context = context;
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
