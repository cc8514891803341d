/*
 * Keeps the asked permissions as a string set under "asked" in the private "permissions"
 * preferences. markAsked merges into the set, getAsked reads it and reset clears it.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the runtime permissions the app has asked the user for.
 */
public final class PermissionStore {

    private final SharedPreferences preferences;

    private PermissionStore(Context context) {
        preferences = context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
    }

    public static PermissionStore getInstance(Context context) {
        // Each call makes a new wrapper over the same file. The application context keeps no
        // activity alive.
        return new PermissionStore(context.getApplicationContext());
    }

    public void markAsked(String[] permissions) {
        // The set is copied because the one SharedPreferences returns must not be changed.
        // Duplicates collapse, and a null array rewrites the stored set unchanged.
        Set<String> asked = new HashSet<>(getAsked());
        if (permissions != null) {
            for (String permission : permissions) {
                asked.add(permission);
            }
        }
        preferences.edit().putStringSet("asked", asked).apply();
    }

    public Set<String> getAsked() {
        return preferences.getStringSet("asked", new HashSet<>());
    }

    /** Forgets every permission asked for. */
    public void reset() {
        preferences.edit().remove("asked").apply();
    }
}
