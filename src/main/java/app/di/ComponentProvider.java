package app.di;

import android.content.Context;

/**
 * What the running application gives to code that only holds a Context.
 */
public interface ComponentProvider {

    /**
     * The version name and version code that the device information line shows.
     */
    String[] getDeviceData(Context context);

    static ComponentProvider get(Context context) {
        return (ComponentProvider) context.getApplicationContext();
    }
}
