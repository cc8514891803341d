/*
 * Resolves strings by resource id, preferring served values keyed by the resource entry name and
 * falling back to the packaged resource. The override table is loaded into stringCache from
 * AppPreferences' strings response on the first lookup and kept until clearCache empties it, after
 * which the next lookup reloads it; while that response is null the cache stays empty and every
 * lookup tries the load again.
 */
package app.helpers;

import android.content.Context;

import com.welmeren.common.data.models.api.StringsApiResponse;
import com.welmeren.common.data.datasources.AppPreferences;

import java.util.HashMap;

public class StringResources {
    private Context context;
    /**
     * Maps resource entry name to override text; a later duplicate key in the response replaces an
     * earlier one.
     */
    private HashMap stringCache = new HashMap();
    private AppPreferences stringsSource;

    public StringResources(Context context, AppPreferences appPreferences) {
        this.context = context;
        this.stringsSource = appPreferences;
    }

    private String lookup(String key) {
        if (stringCache.containsKey(key)) {
            return (String) stringCache.get(key);
        }
        return null;
    }

    private void loadStrings() {
        if (stringCache.isEmpty()) {
            StringsApiResponse response = stringsSource.getStringsResponse();
            if (response != null) {
                for (StringsApiResponse.StringResponsePair res : response.getStringList()) {
                    // Escaped "\n" sequences in served values become real newlines.
                    String value = res.getValue().replace("\\n", "\n");
                    stringCache.put(res.getKey(), value);
                }
            }
        }
    }

    public void clearCache() {
        stringCache.clear();
    }

    public Boolean getBoolean(int id) {
        return context.getResources().getBoolean(id);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the pixel size, rounded to a whole number, as a float.
     */
    public float getDimension(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public String getString(int id) {
        loadStrings();
        // The override key is the entry name, so an id named "title" matches a served key "title";
        // an id that is not a valid resource throws here.
        String key = context.getResources().getResourceEntryName(id);
        String res = lookup(key);
        if (res != null) {
            return res;
        }

        return context.getString(id);
    }

    public String getFormattedString(int id, Object... formatArgs) {
        loadStrings();
        String key = context.getResources().getResourceEntryName(id);
        String res = lookup(key);

        if (res != null) {
            // An override is formatted with String.format in the default locale, the packaged
            // fallback through Context.getString.
            return String.format(res, formatArgs);
        }

        return context.getString(id, formatArgs);
    }

    public String format(int id, Object... formatArgs) {
        return getFormattedString(id, formatArgs);
    }

    /**
     * The string, or "" where it has none.
     */
    public String getStringOrEmpty(int id) {
        String res = getString(id);
        return res != null ? res : "";
    }

    /**
     * Returns null when the key has no served value; there is no packaged fallback here.
     */
    public String getStringByKey(String key) {
        loadStrings();

        return lookup(key);
    }

    /**
     * Always the packaged value, ignoring overrides.
     */
    public String getRawString(int id) {
        return context.getString(id);
    }
}
