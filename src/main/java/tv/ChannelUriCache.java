/*
 * A lazily created, process-wide singleton that maps integer ids to channel URIs; putting a
 * repeated id replaces its earlier URI, and clearing removes all entries.
 */
package tv;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ChannelUriCache {
    private static ChannelUriCache sInstance;

    private final Map<Integer, Uri> channelUris = new HashMap<>();

    public static ChannelUriCache getInstance() {
        if (sInstance == null) {
            sInstance = new ChannelUriCache();
        }
        return sInstance;
    }

    private ChannelUriCache() {
    }

    public void putChannelUri(int id, Uri channelUri) {
        channelUris.put(id, channelUri);
    }

    public void clearChannelUris() {
        channelUris.clear();
    }
}
