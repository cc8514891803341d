// Stand-in for the program's servers: small helpers for the JSON trees the backend stand-in builds.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON as plain maps and lists: building objects, reading fields with defaults, and filling in
 * the "{base}" placeholder of catalog texts with the server's own base URL.
 */
final class Json {

    private Json() {
    }

    /** An ordered object from name/value pairs; null values are left out when written. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    static String str(Map<String, Object> map, String key, String fallback) {
        String value = str(map, key);
        return value != null ? value : fallback;
    }

    static long num(Map<String, Object> map, String key, long fallback) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    static boolean bool(Map<String, Object> map, String key) {
        return map != null && Boolean.TRUE.equals(map.get(key));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof List ? (List<T>) value : Collections.emptyList();
    }

    /** A deep copy with every "{base}" in strings replaced by the base URL. */
    @SuppressWarnings("unchecked")
    static <T> T resolve(T value, String base) {
        if (value instanceof String) {
            return (T) ((String) value).replace("{base}", base);
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> copy.put(k, resolve(v, base)));
            return (T) copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                copy.add(resolve(item, base));
            }
            return (T) copy;
        }
        return value;
    }
}
