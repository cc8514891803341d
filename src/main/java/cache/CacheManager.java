package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's in-memory cache, kept for the life of the process and emptied when the process ends.
 */
public final class CacheManager {

    private static final Map<String, Object> entries = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    public static void put(String key, Object value) {
        entries.put(key, value);
    }

    public static Object get(String key) {
        return entries.get(key);
    }

    public static void clear() {
        entries.clear();
    }
}
