// Stand-in for the program's servers: the referral service.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The referral service under "yetanother/": the signed-in user's referral code and link, and the
 * users who signed up with it, a page at a time.
 */
class ReferralApi {

    private final State state;
    /** The users each account referred, by account id. */
    private final Map<String, List<Map<String, Object>>> referrals = new LinkedHashMap<>();

    ReferralApi(BackendServer server) {
        this.state = server.state;
        for (Map<String, Object> account : server.catalog.list("accounts")) {
            for (Map<String, Object> user : Json.<Map<String, Object>>list(account, "referrals")) {
                add(state.account(Json.str(account, "email")).id, user);
            }
        }
    }

    synchronized void add(String accountId, Map<String, Object> user) {
        referrals.computeIfAbsent(accountId, k -> new ArrayList<>()).add(user);
    }

    void handle(Call c) {
        State.Account account = state.byToken(c.bearer());
        if (account == null) {
            c.json(401, Json.obj("message", "Sign in to refer a friend."));
        } else if (c.match("GET", "referrals/code") != null) {
            String code = account.name.split(" ")[0].toUpperCase() + account.id.replaceAll("\\D", "");
            c.json(200, Json.obj("referral_code", code, "referral_link", c.base + "r/" + code));
        } else if (c.match("GET", "referrals") != null) {
            List<Map<String, Object>> all;
            synchronized (this) {
                all = new ArrayList<>(referrals.getOrDefault(account.id, List.of()));
            }
            int page = Math.max(1, Integer.parseInt(c.query("page") != null ? c.query("page") : "1"));
            int limit = Math.max(1, Integer.parseInt(c.query("limit") != null ? c.query("limit") : "20"));
            List<Map<String, Object>> shown = all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
            c.json(200, Json.obj("referrals", shown, "metadata", Json.obj("count", shown.size(), "total", all.size())));
        }
    }
}
