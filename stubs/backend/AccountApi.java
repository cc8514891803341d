// Stand-in for the program's servers: the SolvoVo account service and the stream API (login_base_url).
package backend;

import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything under "login/": sign-in, registration and the account (plain and "v3/"), the device
 * flow with its verification page ("login/activate"), the parental PIN, and the stream replies
 * ("login/stream/{type}/{id}" or "login/{type}/{id}").
 */
class AccountApi {

    private static final Set<String> STREAM_TYPES = Set.of("live", "radio", "event", "replay", "show");
    private static final long DEVICE_CODE_SECONDS = 600;
    /** The service's web pages by path: login, register, account, the sign-out root, pair TV, forgot password. */
    private static final Map<String, String> WEB_PAGES = Map.of("login", "Sign in", "register", "Create your account",
            "account", "Your account", "", "Sign out", "device", "Pair your TV", "forgot-password", "Reset your password");

    private final BackendServer server;
    private final Catalog catalog;
    private final State state;

    AccountApi(BackendServer server) {
        this.server = server;
        this.catalog = server.catalog;
        this.state = server.state;
    }

    void handle(Call c) {
        List<String> m;
        // The v3 API has the same calls under other names.
        String path = c.path.startsWith("v3/") ? c.path.substring(3) : c.path;
        c.path = path.equals("auth/login") ? "login" : path.equals("user") ? "me" : path;
        if (c.match("GET", "config") != null) {
            c.json(200, Json.obj("response", Json.resolve(catalog.list("auth_pages"), c.base)));
        } else if (c.match("POST", "login") != null) {
            login(c);
        } else if (c.match("POST", "register") != null) {
            register(c);
        } else if (c.match("POST", "register/validate") != null) {
            State.Account account = state.account(Json.str(c.json(), "email"));
            if (account == null || Json.str(c.json(), "validation_code", "").isBlank()) {
                c.invalid("validation_code", "That code is not valid.");
            } else {
                c.json(200, user(account, state.issueTokens(account)));
            }
        } else if (c.match("POST", "forgot-password") != null) {
            c.json(200, Json.obj("message", "If that email is registered, a reset link is on its way."));
        } else if (c.match("GET", "me") != null) {
            State.Account account = signedIn(c);
            if (account != null) {
                c.json(200, user(account, null));
            }
        } else if (c.match("PUT", "me") != null) {
            updateAccount(c);
        } else if (c.match("DELETE", "me") != null) {
            State.Account account = signedIn(c);
            if (account != null) {
                state.removeAccount(account);
                c.json(200, Json.obj("message", "Your account has been deleted."));
            }
        } else if (c.match("POST", "email/validate") != null) {
            State.Account account = signedIn(c);
            if (account != null) {
                c.json(200, user(account, null));
            }
        } else if (c.match("POST", "check-session") != null) {
            State.Account account = state.byToken(c.bearer());
            if (account == null) {
                c.error(401, "session_expired", "Your session has ended. Please sign in again.");
            } else {
                c.json(200, Json.obj("message", "active", "user_hash", account.userHash));
            }
        } else if (c.match("POST", "auth/refresh") != null) {
            State.Account account = state.useRefreshToken(Json.str(c.json(), "refresh_token"));
            if (account == null) {
                c.error(401, "invalid_refresh_token", "Please sign in again.");
            } else {
                c.json(200, token(state.issueTokens(account)));
            }
        } else if (c.match("POST", "auth/logout") != null) {
            state.revoke(c.bearer());
            c.empty(204);
        } else if (c.match("POST", "device/code") != null) {
            State.DeviceCode code = state.newDeviceCode(DEVICE_CODE_SECONDS);
            c.json(200, Json.obj("user_code", code.userCode, "device_code", code.deviceCode,
                    "verification_uri", c.url("login/activate"), "expires_in", DEVICE_CODE_SECONDS, "interval", 5));
        } else if (c.match("GET", "device/token") != null) {
            deviceToken(c);
        } else if (c.match("POST", "device/activate") != null) {
            activateFromApp(c);
        } else if (c.path.equals("activate") && (c.method.equals("GET") || c.method.equals("POST"))) {
            activatePage(c);
        } else if (c.method.equals("GET") && WEB_PAGES.containsKey(c.path)) {
            webPage(c);
        } else if (c.path.equals("pin") || c.path.startsWith("pin/")) {
            pin(c);
        } else if ((m = c.match("GET", "stream/{type}/{id}")) != null || (m = c.match("GET", "{type}/{id}")) != null) {
            if (STREAM_TYPES.contains(m.get(0))) {
                stream(c, m.get(0), m.get(1));
            }
        }
    }

    /** The account of the bearer token; answers 401 and returns null when there is none. */
    private State.Account signedIn(Call c) {
        State.Account account = state.byToken(c.bearer());
        if (account == null) {
            c.error(401, "unauthenticated", "Please sign in.");
        }
        return account;
    }

    /** An MmUser; with tokens it is a sign-in reply. */
    private Map<String, Object> user(State.Account account, String[] tokens) {
        String[] names = account.name == null ? new String[0] : account.name.split(" ", 2);
        Map<String, Object> user = Json.obj("id", account.id, "uuid", account.id, "user_uuid", account.id,
                "name", account.name, "first_name", names.length > 0 ? names[0] : null, "email", account.email,
                "user_hash", account.userHash, "email_verified", true, "company_id", 1,
                "pending_email_validation", false);
        if (tokens != null) {
            user.put("token_type", "Bearer");
            user.put("access_token", tokens[0]);
            user.put("refresh_token", tokens[1]);
            user.put("token_expires_at", Instant.now().getEpochSecond() + 3600);
        }
        return user;
    }

    private static Map<String, Object> token(String[] tokens) {
        return Json.obj("token_type", "Bearer", "expires_in", "3600", "access_token", tokens[0], "refresh_token", tokens[1]);
    }

    /** Checks the stored password; a wrong one answers 401 in the servers' error shape. */
    private void login(Call c) {
        Map<String, Object> body = c.json();
        State.Account account = state.account(Json.str(body, "email"));
        if (account == null || !account.password.equals(Json.str(body, "password"))) {
            String message = "The email or password is incorrect.";
            c.json(401, Json.obj("error", Json.obj("code", "invalid_credentials", "message", message),
                    "message", message, "errors", Json.obj("password", List.of(message))));
            return;
        }
        c.json(200, user(account, state.issueTokens(account)));
    }

    /** Creates an account from the register form's fields (email, password, name or first/last name). */
    private void register(Call c) {
        Map<String, Object> body = c.json();
        String email = Json.str(body, "email", "").trim();
        String password = Json.str(body, "password", "");
        String name = Json.str(body, "name", (Json.str(body, "first_name", "") + " " + Json.str(body, "last_name", "")).trim());
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            c.invalid("email", "Enter a valid email address.");
        } else if (state.account(email) != null) {
            c.invalid("email", "The email has already been taken.");
        } else if (password.length() < 6) {
            c.invalid("password", "The password must be at least 6 characters.");
        } else {
            State.Account account = state.addAccount(email, password, name.isEmpty() ? email : name);
            c.json(201, user(account, state.issueTokens(account)));
        }
    }

    private void updateAccount(Call c) {
        State.Account account = signedIn(c);
        if (account == null) {
            return;
        }
        Map<String, Object> body = c.json();
        String newPassword = Json.str(body, "password");
        if (newPassword != null) {
            if (!account.password.equals(Json.str(body, "current_password"))) {
                c.invalid("current_password", "The current password is incorrect.");
                return;
            }
            account.password = newPassword;
        }
        if (Json.str(body, "first_name") != null || Json.str(body, "last_name") != null) {
            account.name = (Json.str(body, "first_name", "") + " " + Json.str(body, "last_name", "")).trim();
        }
        c.json(200, user(account, null));
    }

    /** The TV's poll: pending until the code is confirmed, then the tokens; expired after its time. */
    private void deviceToken(Call c) {
        State.DeviceCode code = state.byDeviceCode(c.query("device_code"));
        if (code == null) {
            c.error(404, "invalid_device_code", "Unknown device code.");
        } else if (Instant.now().isAfter(code.expiresAt)) {
            c.json(200, Json.obj("status", "expired", "debug", Json.obj("data", Json.obj("user_type", "expired"))));
        } else if (code.confirmedBy == null) {
            c.json(200, Json.obj("status", "pending", "debug", Json.obj("data", Json.obj("user_type", "pending"))));
        } else {
            State.Account account = code.confirmedBy;
            c.json(200, Json.obj("status", "success", "token", token(state.issueTokens(account)),
                    "user_hash", account.userHash, "user_uuid", account.id,
                    "debug", Json.obj("data", Json.obj("user_type", "existing"))));
        }
    }

    /** A signed-in phone enters the TV's code. */
    private void activateFromApp(Call c) {
        State.Account account = signedIn(c);
        if (account == null) {
            return;
        }
        boolean confirmed = state.confirm(Json.str(c.json(), "user_code"), account);
        c.json(200, Json.obj("verification_uri", c.url("login/activate"), "debug", Json.obj(
                "status", confirmed ? "success" : "error",
                "error", Json.obj("message", confirmed ? "" : "That code is not valid or has expired.",
                        "cause", confirmed ? "" : "invalid_code"))));
    }

    /**
     * The verification page: a form for the code (and optionally an email and password). Sent with
     * a code, it confirms it for that account, or for the first account when none is given.
     */
    private void activatePage(Call c) {
        Map<String, String> fields = c.method.equals("POST") ? c.form() : c.query;
        String code = fields.get("code");
        if (code == null || code.isBlank()) {
            BackendServer.page(c, "Sign in your TV", "<form method=\"post\"><input name=\"code\" placeholder=\"Code\">"
                    + "<input name=\"email\" placeholder=\"Email\"><input name=\"password\" type=\"password\">"
                    + "<button>Continue</button></form>");
            return;
        }
        State.Account account = fields.get("email") == null ? state.firstAccount() : state.account(fields.get("email"));
        if (fields.get("email") != null && (account == null || !account.password.equals(fields.get("password")))) {
            c.text(401, "text/html; charset=utf-8", "<p>The email or password is incorrect.</p>");
        } else if (state.confirm(code, account)) {
            BackendServer.page(c, "Your TV is signed in", "<p>You can go back to your TV.</p>");
        } else {
            c.text(400, "text/html; charset=utf-8", "<p>That code is not valid or has expired.</p>");
        }
    }

    /**
     * A web page the app's web view loads: a small form whose script sends it to the service's
     * own endpoint (with the access_token the app put in the query) and hands the reply to the
     * app's JS bridge, AndroidCallbacks, as the real pages do. Plans on the account page call
     * planPicked with their store product.
     */
    private void webPage(Call c) {
        String token = c.query("access_token") == null ? "" : c.query("access_token");
        String send = "function send(path, body, done) { fetch(path, {method: 'POST', headers: {'Content-Type': "
                + "'application/json', 'Authorization': 'Bearer " + token + "'}, body: JSON.stringify(body)})"
                + ".then(function (r) { return r.status == 204 ? {} : r.json(); }).then(done); }";
        String fields = "<input id=\"email\" placeholder=\"Email\"><input id=\"password\" type=\"password\">";
        String body;
        switch (c.path) {
            case "login":
            case "register":
                String callback = c.path.equals("login") ? "userLoggedIn" : "userRegistered";
                body = fields + "<button onclick=\"send('" + c.path + "', {email: email.value, password: password.value}, "
                        + "function (user) { AndroidCallbacks." + callback + "(JSON.stringify(user)); })\">Continue</button>";
                break;
            case "account":
                StringBuilder plans = new StringBuilder();
                for (Map<String, Object> plan : catalog.list("plans")) {
                    plans.append("<button onclick=\"AndroidCallbacks.planPicked('").append(Json.str(plan, "product_id"))
                            .append("')\">").append(Json.str(plan, "name")).append("</button>");
                }
                body = plans.toString();
                break;
            case "device":
                body = "<form method=\"post\" action=\"activate\"><input name=\"code\" placeholder=\"Code\"><button>Continue</button></form>";
                break;
            case "forgot-password":
                body = "<input id=\"email\" placeholder=\"Email\"><button onclick=\"send('forgot-password', {email: email.value}, "
                        + "function (reply) { document.body.innerText = reply.message; })\">Send</button>";
                break;
            default:
                body = "<button onclick=\"send('v3/auth/logout', {}, function () { AndroidCallbacks.userLogout(); })\">Sign out</button>";
        }
        BackendServer.page(c, WEB_PAGES.get(c.path), body + "<script>" + send + "</script>");
    }

    /** The parental PIN of the signed-in account: create, verify, delete (with the PIN), forgot. */
    private void pin(Call c) {
        State.Account account = signedIn(c);
        if (account == null) {
            return;
        }
        Map<String, Object> body = c.json();
        String pin = Json.str(body, "pin");
        switch (c.method + " " + c.path) {
            case "POST pin":
                if (pin == null || !pin.matches("\\d{4}")) {
                    c.invalid("pin", "The PIN must be 4 digits.");
                } else {
                    account.pin = pin;
                    c.empty(204);
                }
                break;
            case "POST pin/verify":
            case "DELETE pin":
                if (account.pin == null || !account.pin.equals(pin)) {
                    c.error(403, "wrong_pin", "That PIN is not correct.");
                } else {
                    if (c.method.equals("DELETE")) {
                        account.pin = null;
                    }
                    c.empty(204);
                }
                break;
            case "POST pin/forgot":
                account.pin = null;
                c.empty(204);
                break;
            default:
        }
    }

    /**
     * A stream reply for a channel, show, episode or event named by id, unique video id or title.
     * Paid items need one of their entitlements: an AVOD code, sent by the app ("entitlements"), bought by the
     * user's receipts, or a rental. Errors come back inside the reply, as the app reads them.
     */
    private void stream(Call c, String type, String id) {
        Map<String, Object> item = catalog.find(id);
        if (item == null) {
            c.json(200, ContentApi.envelope(Json.obj("error", "This programme is not available.", "error_type", "not_found")));
            return;
        }
        String userId = c.query("user_id");
        State.Account account = state.byToken(c.bearer() != null ? c.bearer() : c.query("token"));
        if (account == null && userId != null) {
            account = state.accountById(userId);
        }
        List<String> needed = Catalog.entitlements(item);
        if (!needed.isEmpty()) {
            Set<String> held = new HashSet<>(server.entitlements(account));
            // The start-up file's AVOD codes mark what everyone may watch.
            held.addAll(Json.<String>list(Json.map(catalog.root, "startup"), "avodCodes"));
            String sent = c.query("entitlements");
            if (sent != null) {
                held.addAll(List.of(sent.split(",")));
            }
            boolean rented = false;
            for (State.Rental rental : state.rentals(account != null ? account.id : String.valueOf(userId))) {
                rented |= rental.contentId.equals(Json.str(item, "id")) || rental.contentId.equals(Catalog.uvid(item));
            }
            if (!rented && needed.stream().noneMatch(held::contains)) {
                c.json(200, ContentApi.envelope(Json.obj("error", "Subscribe to watch " + Json.str(item, "title") + ".",
                        "error_type", "not_entitled")));
                return;
            }
        }
        if (Catalog.kind(item).equals("event") && !Catalog.eventState(item, Instant.now()).equals("live")) {
            c.json(200, ContentApi.envelope(Json.obj("error", Json.str(item, "title") + " is not live.",
                    "error_type", "not_live")));
            return;
        }
        String itemId = Json.str(item, "id");
        Map<String, Object> reply = Json.obj("content_id", Catalog.uvid(item), "resize_mode", "fit", "ident", "",
                "heartbeat", Json.obj("enabled", true, "interval", 30, "url", c.url("api/heartbeat/")));
        if (Json.bool(item, "tokenized")) {
            reply.put("stream", "");
            reply.put("tokenization", Json.obj("url", c.url("api/tokenize"), "uvid", Catalog.uvid(item)));
        } else {
            reply.put("stream", Catalog.hls(c.base, itemId));
        }
        synchronized (server.streamAds) {
            if (server.streamAds.containsKey(itemId)) {
                reply.put("ads", Json.resolve(server.streamAds.get(itemId), c.base));
            }
        }
        if (!type.equals("live") && !type.equals("radio")) {
            reply.put("thumbnail_previews", Json.obj("image", Catalog.image(c.base, "thumbs-" + itemId),
                    "vtt", c.url("media/thumbs/" + itemId + ".vtt")));
        }
        c.json(200, ContentApi.envelope(reply));
    }
}
