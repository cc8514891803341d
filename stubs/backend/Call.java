// Stand-in for the program's servers: one HTTP request to the backend stand-in and its answer.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: method, path below its base-URL prefix, query, headers and body, with helpers to
 * match routes and to answer in JSON, text or bytes.
 */
public class Call {

    /** Gson of the stand-in: nulls left out, numbers read as long or double, no HTML escaping. */
    public static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private final HttpExchange exchange;
    final String method;
    /** The whole decoded path without the leading slash, e.g. "api/sections/home". */
    final String fullPath;
    /** The path below the base-URL prefix, e.g. "sections/home". */
    String path = "";
    final Map<String, String> query = new LinkedHashMap<>();
    final String body;
    /** Base URL of the server as the client reached it, e.g. "http://127.0.0.1:8080/". */
    final String base;
    private boolean answered;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod().toUpperCase();
        List<String> segments = new ArrayList<>();
        for (String raw : exchange.getRequestURI().getRawPath().split("/")) {
            if (!raw.isEmpty()) {
                segments.add(decode(raw));
            }
        }
        fullPath = String.join("/", segments);
        parseForm(exchange.getRequestURI().getRawQuery(), query);
        body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        base = "http://" + host + "/";
    }

    /** An absolute URL on this server, e.g. url("api/settings"). */
    String url(String relative) {
        return base + relative;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, String.join(",", values)));
        return headers;
    }

    String query(String name) {
        return query.get(name);
    }

    /** The bearer token of the Authorization header, or null. */
    String bearer() {
        String auth = header("Authorization");
        if (auth == null) {
            return null;
        }
        return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth.trim();
    }

    /** The body as a JSON object, or an empty map when it is empty or not an object. */
    Map<String, Object> json() {
        try {
            Map<String, Object> map = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
            return map != null ? map : new LinkedHashMap<>();
        } catch (RuntimeException e) {
            return new LinkedHashMap<>();
        }
    }

    /** The body as URL-encoded form fields. */
    Map<String, String> form() {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(body, fields);
        return fields;
    }

    /**
     * Matches the method and the path below the prefix against a pattern such as "series/{id}";
     * "**" at the end takes the rest of the path. Returns the captured values, or null.
     */
    List<String> match(String verb, String pattern) {
        if (!verb.equals(method)) {
            return null;
        }
        List<String> parts = path.isEmpty() ? Collections.emptyList() : Arrays.asList(path.split("/"));
        String[] want = pattern.isEmpty() ? new String[0] : pattern.split("/");
        List<String> captured = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("**")) {
                captured.add(String.join("/", parts.subList(Math.min(i, parts.size()), parts.size())));
                return captured;
            }
            if (i >= parts.size()) {
                return null;
            }
            if (want[i].startsWith("{")) {
                captured.add(parts.get(i));
            } else if (!want[i].equals(parts.get(i))) {
                return null;
            }
        }
        return want.length == parts.size() ? captured : null;
    }

    boolean answered() {
        return answered;
    }

    void json(int status, Object value) {
        bytes(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    void text(int status, String contentType, String text) {
        bytes(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with no body, e.g. 204. */
    void empty(int status) {
        bytes(status, null, null);
    }

    /**
     * The error shape of the servers: {"error": {"code", "message"}, "message"}, which the app
     * reads as an SsError or as a plain message.
     */
    void error(int status, String code, String message) {
        json(status, Json.obj("error", Json.obj("code", code, "message", message), "message", message));
    }

    /** A validation error that also names the field, as {"errors": {field: [message]}}. */
    void invalid(String field, String message) {
        json(422, Json.obj("error", Json.obj("code", "invalid_" + field, "message", message),
                "message", message, "errors", Json.obj(field, List.of(message))));
    }

    void bytes(int status, String contentType, byte[] data) {
        answered = true;
        try {
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            boolean noBody = data == null || status == 204 || method.equals("HEAD");
            exchange.sendResponseHeaders(status, noBody ? -1 : data.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        } catch (IOException e) {
            // The client went away; nothing left to answer.
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decodeForm(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decodeForm(pair.substring(eq + 1));
            into.putIfAbsent(name, value);
        }
    }

    private static String decodeForm(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** Decodes a path segment; unlike a form value, "+" stays a plus. */
    private static String decode(String segment) {
        return decodeForm(segment.replace("+", "%2B"));
    }
}
