package app.events;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the token that stream requests send as proof of the signed-in user.
 */
public class StreamEventListener {

    private static final String TOKEN_KEY = "STREAM_AUTH_TOKEN";

    private final SharedPreferences preferences;

    public StreamEventListener(Context context, ContentResolver contentResolver) {
        this.preferences = context.getSharedPreferences("TRACE_SHARED_PREFS_FILE", Context.MODE_PRIVATE);
    }

    /**
     * The stored token, or "" when there is none.
     */
    public String get() {
        return preferences.getString(TOKEN_KEY, "");
    }
}
