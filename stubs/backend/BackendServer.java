// Stand-in for the program's servers: the backend stand-in's HTTP server, its layout and its test hooks.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1 that stands in for every server the app talks to. Each base-URL
 * string of the app is mounted under its own prefix (base_url under "api/", login_base_url under
 * "login/" ...), next to the start-up file ("startup.json"), media ("media/") and web pages
 * ("pages/"). Answers are computed from the catalog and from what the server has been sent.
 *
 * <pre>
 * BackendServer server = BackendServer.start();
 * String startUpUrl = server.baseUrl() + "startup.json";
 * ...
 * server.stop();
 * </pre>
 */
public class BackendServer {

    /** Base-URL string resource name to path prefix on this server. */
    public static final Map<String, String> PREFIXES;

    static {
        Map<String, String> prefixes = new LinkedHashMap<>();
        prefixes.put("base_url", "api/");
        prefixes.put("auth_base_url", "auth/");
        prefixes.put("login_base_url", "login/");
        prefixes.put("secondary_base_url", "secondary/");
        prefixes.put("optional_base_url", "optional/");
        prefixes.put("tertiary_base_url", "tertiary/");
        prefixes.put("quaternary_base_url", "quaternary/");
        prefixes.put("another_base_url", "another/");
        prefixes.put("yet_another_base_url", "yetanother/");
        PREFIXES = Collections.unmodifiableMap(prefixes);
    }

    /** A request as the server received it. */
    public static final class RecordedRequest {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        public final Instant at = Instant.now();

        RecordedRequest(Call call) {
            method = call.method;
            path = call.fullPath;
            query = Collections.unmodifiableMap(new LinkedHashMap<>(call.query));
            headers = Collections.unmodifiableMap(call.headers());
            body = call.body;
        }

        @Override
        public String toString() {
            return method + " /" + path + (query.isEmpty() ? "" : " " + query);
        }
    }

    /** A failure set up by a test for the paths that start with a prefix. */
    private static final class Failure {
        final int status;
        final String message;

        Failure(int status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    final Catalog catalog;
    final State state = new State();
    private final Map<String, Object> settingOverrides = new LinkedHashMap<>();
    final Map<String, Object> streamAds = new LinkedHashMap<>();
    private final Map<String, Failure> failures = new LinkedHashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();
    private final ContentApi contentApi;
    private final AccountApi accountApi;
    private final StoreApi storeApi;
    private final ReferralApi referralApi;
    private HttpServer server;
    private ExecutorService executor;

    BackendServer(Catalog catalog) {
        this.catalog = catalog;
        for (Map<String, Object> account : catalog.list("accounts")) {
            state.addAccount(Json.str(account, "email"), Json.str(account, "password"), Json.str(account, "name"));
        }
        contentApi = new ContentApi(this);
        accountApi = new AccountApi(this);
        storeApi = new StoreApi(this);
        referralApi = new ReferralApi(this);
    }

    /** Starts a server on a free port of 127.0.0.1 with the shipped catalog. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        BackendServer backend = new BackendServer(Catalog.load());
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open the backend stand-in on port " + port, e);
        }
        backend.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", exchange -> backend.dispatch(new Call(exchange)));
        backend.server.start();
        return backend;
    }

    /** Runs the server until the process is killed, printing its base URL. */
    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The URL a base-URL string resource points at, e.g. url("login_base_url"). */
    public String url(String baseUrlResource) {
        return baseUrl() + PREFIXES.get(baseUrlResource);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void dispatch(Call call) {
        synchronized (requests) {
            requests.add(new RecordedRequest(call));
        }
        try {
            Failure failure = failureFor(call.fullPath);
            if (failure != null) {
                if (failure.status == 200) {
                    // An error the server reports inside a successful reply.
                    call.json(200, Json.obj("error", Json.obj("code", "error", "message", failure.message),
                            "message", failure.message));
                } else {
                    call.error(failure.status, "injected", failure.message);
                }
                return;
            }
            route(call);
            if (!call.answered()) {
                call.error(404, "not_found", "No such endpoint: " + call.method + " /" + call.fullPath);
            }
        } catch (RuntimeException e) {
            if (!call.answered()) {
                call.error(500, "server_error", String.valueOf(e));
            }
        }
    }

    private void route(Call call) {
        String path = call.fullPath;
        if (path.equals("startup.json") && call.method.equals("GET")) {
            call.json(200, catalog.template("startup", call.base));
            return;
        }
        int slash = path.indexOf('/');
        String first = slash < 0 ? path : path.substring(0, slash);
        call.path = slash < 0 ? "" : path.substring(slash + 1);
        switch (first) {
            case "api":
            case "auth":
            case "tertiary":
            case "quaternary":
                contentApi.handle(first, call);
                break;
            case "login":
                accountApi.handle(call);
                if (!call.answered() && call.path.contains("/")) {
                    // With the LOGIN profile flag the app puts login_profile_path first; skip it.
                    call.path = call.path.substring(call.path.indexOf('/') + 1);
                    accountApi.handle(call);
                }
                break;
            case "another":
            case "secondary":
            case "optional":
                storeApi.handle(first, call);
                break;
            case "media":
                media(call);
                break;
            case "pages":
                page(call, "Welmeren " + call.path, "<p>This page stands in for the " + call.path + " page.</p>");
                break;
            case "yetanother":
                referralApi.handle(call);
                break;
            default:
        }
    }

    void media(Call call) {
        List<String> m;
        if ((m = call.match("GET", "images/{name}")) != null && m.get(0).endsWith(".png")) {
            call.bytes(200, "image/png", Media.png(m.get(0)));
        } else if ((m = call.match("GET", "hls/{id}/master.m3u8")) != null) {
            call.text(200, "application/vnd.apple.mpegurl", Media.masterPlaylist());
        } else if ((m = call.match("GET", "hls/{id}/media.m3u8")) != null) {
            call.text(200, "application/vnd.apple.mpegurl", Media.mediaPlaylist());
        } else if ((m = call.match("GET", "hls/{id}/{segment}")) != null && m.get(1).matches("seg\\d+\\.aac")) {
            int n = Integer.parseInt(m.get(1).replaceAll("\\D", ""));
            if (n < Media.SEGMENTS) {
                call.bytes(200, "audio/aac", Media.segment(n));
            }
        } else if ((m = call.match("GET", "hls/{id}/{file}")) != null && m.get(1).matches("subs-\\w+\\.(m3u8|vtt)")) {
            String language = m.get(1).substring(5, m.get(1).indexOf('.'));
            if (m.get(1).endsWith(".vtt")) {
                call.text(200, "text/vtt", Media.subtitles(language));
            } else {
                call.text(200, "application/vnd.apple.mpegurl", Media.subtitlePlaylist(language));
            }
        } else if ((m = call.match("GET", "thumbs/{name}")) != null && m.get(0).endsWith(".vtt")) {
            call.text(200, "text/vtt", Media.thumbnailCues(call.base, m.get(0).replace(".vtt", "")));
        }
    }

    /** Answers with a small HTML page. */
    static void page(Call call, String title, String body) {
        call.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /** The settings reply: the catalog template, the test overrides applied on top. */
    Map<String, Object> settings(String base) {
        Map<String, Object> settings = catalog.template("settings", base);
        synchronized (settingOverrides) {
            settings.putAll(Json.resolve(settingOverrides, base));
        }
        return settings;
    }

    private Failure failureFor(String path) {
        synchronized (failures) {
            for (Map.Entry<String, Failure> entry : failures.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /** The entitlement names an account holds: those of its plans bought by receipt. */
    Set<String> entitlements(State.Account account) {
        Set<String> names = new HashSet<>();
        if (account != null) {
            for (State.Receipt receipt : state.receipts(account.id)) {
                Map<String, Object> plan = catalog.plan(receipt.productId);
                if (plan != null) {
                    names.add(Json.str(plan, "entitlement"));
                }
            }
        }
        return names;
    }

    // ----- Test hooks -----

    /** Sets the minimum app version of every platform in the settings reply. */
    public void setMinimumAppVersion(int version) {
        putSetting("minimum app version", Json.obj(
                "minimum_app_version_amazon_fire_tv", version, "minimum_app_version_android_tv", version,
                "minimum_app_version_android", version, "minimum_app_version_amazon_fire_tablet", version));
    }

    /**
     * The "ads" object of the stream replies for one item (its id), as the stream endpoint's
     * "ads" key holds it ("{base}" in strings becomes the server's base URL).
     */
    public void putStreamAds(String id, Object ads) {
        synchronized (streamAds) {
            streamAds.put(id, ads);
        }
    }

    /** The item whose stream ads name the Google DAI asset key, or null. */
    String daiContent(String assetKey) {
        synchronized (streamAds) {
            for (Map.Entry<String, Object> ads : streamAds.entrySet()) {
                Map<String, Object> dai = Json.map(Json.map(Json.obj("ads", ads.getValue()), "ads"), "google-dai");
                if (assetKey.equals(Json.str(dai, "assetKey"))) {
                    return ads.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Replaces one top-level key of the settings reply (a Map, List, String, Number or Boolean;
     * "{base}" in strings becomes the server's base URL). A null value restores the catalog's.
     */
    public void putSetting(String key, Object value) {
        synchronized (settingOverrides) {
            if (value == null) {
                settingOverrides.remove(key);
            } else {
                settingOverrides.put(key, value);
            }
        }
    }

    /**
     * Makes every request whose path (without the leading slash) starts with pathPrefix fail with
     * an HTTP status and the servers' error shape, e.g. failWithStatus("api/settings", 503).
     */
    public void failWithStatus(String pathPrefix, int status) {
        failWithStatus(pathPrefix, status, "Injected failure " + status);
    }

    public void failWithStatus(String pathPrefix, int status, String message) {
        synchronized (failures) {
            failures.put(pathPrefix, new Failure(status, message));
        }
    }

    /**
     * Makes those requests answer 200 with only an error object, {"error": {"code", "message"}},
     * the reply the app turns into an SsError.
     */
    public void failWithError(String pathPrefix, String message) {
        failWithStatus(pathPrefix, 200, message);
    }

    /**
     * Sets the service message every sections page carries from now on, per platform ("android_tv",
     * "android"); null clears it.
     */
    public void setServiceMessage(String androidTv, String android) {
        serviceMessages = androidTv == null && android == null ? null
                : Json.obj("messages", Json.obj("android_tv", androidTv, "android", android));
    }

    volatile Map<String, Object> serviceMessages;

    public void clearFailures() {
        synchronized (failures) {
            failures.clear();
        }
    }

    /**
     * Adds a section to a page of the sign-in service's config ("login/config"), e.g. a mandatory
     * check box to "login" or an "enter_code" section with a "qr_code_url" to "device_flow_pin_entry".
     */
    public void addAuthSection(String slug, Map<String, Object> section) {
        for (Map<String, Object> page : catalog.list("auth_pages")) {
            if (slug.equals(Json.str(page, "slug"))) {
                Json.<Map<String, Object>>list(page, "sections").add(section);
            }
        }
    }

    /** Confirms a device-flow code for the first account, as the verification page would. */
    public boolean confirmDeviceCode(String userCode) {
        return state.confirm(userCode, state.firstAccount());
    }

    public boolean confirmDeviceCode(String userCode, String email) {
        return state.confirm(userCode, state.account(email));
    }

    /** The user code of the newest device-flow code, or null. */
    public String lastUserCode() {
        return state.newestUserCode();
    }

    public State.Account addAccount(String email, String password, String name) {
        return state.addAccount(email, password, name);
    }

    public State.Account account(String email) {
        return state.account(email);
    }

    /** Starts a rental of a catalog item for a user, ending after the given hours. */
    public void addRental(String userId, String contentId, int hours) {
        state.addRental(userId, contentId, Instant.now().plusSeconds(hours * 3600L));
    }

    /** A user's heartbeat session for a catalog item, stopped at the given second. */
    public void addPlayHead(String userId, String contentId, long seconds) {
        state.startHeartbeat(userId, contentId, "show", seconds).stopped = true;
    }

    /** The content ids on a user's watch list, in the order they were added. */
    public List<String> watchList(String userId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> entry : state.watchList(userId)) {
            ids.add(String.valueOf(entry.get("content_id")));
        }
        return ids;
    }

    public String parentalPin(String email) {
        State.Account account = state.account(email);
        return account != null ? account.pin : null;
    }

    /** Records that a user signed up with the account's referral code. */
    public void addReferral(String email, String firstName, String lastName) {
        referralApi.add(state.account(email).id, Json.obj("first_name", firstName, "last_name", lastName,
                "sign_up_at", java.time.LocalDate.now().toString()));
    }

    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The recorded requests whose path starts with pathPrefix, e.g. "api/settings". */
    public List<RecordedRequest> requests(String pathPrefix) {
        List<RecordedRequest> matching = new ArrayList<>();
        for (RecordedRequest request : requests()) {
            if (request.path.startsWith(pathPrefix)) {
                matching.add(request);
            }
        }
        return matching;
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    public List<State.Heartbeat> heartbeats() {
        return state.heartbeats();
    }

    public List<State.Receipt> receipts() {
        return state.receipts();
    }

    public List<Map<String, Object>> competitionEntries() {
        return state.competitionEntries();
    }
}
