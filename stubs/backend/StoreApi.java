// Stand-in for the program's servers: receipts and rentals, plans, and external products.
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store receipts and rentals under "another/", the plans on sale (entitlements) under
 * "secondary/", and the products sold beside channels and shows under "optional/".
 */
class StoreApi {

    private final Catalog catalog;
    private final State state;

    StoreApi(BackendServer server) {
        this.catalog = server.catalog;
        this.state = server.state;
    }

    void handle(String prefix, Call c) {
        switch (prefix) {
            case "another":
                receipts(c);
                break;
            case "secondary":
                plans(c);
                break;
            default:
                products(c);
        }
    }

    // ----- another/: receipts and rentals -----

    private void receipts(Call c) {
        List<String> m;
        if ((m = c.match("GET", "receipts/{userId}")) != null
                || (m = c.match("GET", "v2/{package}/receipts/{userId}")) != null) {
            c.json(200, subscriptions(m.get(m.size() - 1)));
        } else if (c.match("POST", "receipts/revalidate") != null || c.match("POST", "v2/{package}/receipts/revalidate") != null) {
            State.Receipt receipt = state.receiptByToken(c.query("purchase_token"));
            if (receipt == null) {
                c.json(404, Json.obj("message", "No receipt for that purchase."));
            } else {
                c.json(200, subscriptions(receipt.userId));
            }
        } else if ((m = c.match("POST", "receipts/{userId}/exists")) != null) {
            State.Receipt receipt = state.receiptByToken(purchaseToken(c.json()));
            c.json(200, Json.obj("receipt_exists", receipt != null && receipt.userId.equals(m.get(0))));
        } else if ((m = c.match("POST", "receipts/{userId}/add")) != null) {
            if (addReceipt(c, m.get(0))) {
                c.json(200, Json.obj("receipt_exists", true));
            }
        } else if ((m = c.match("POST", "receipts/{userId}")) != null
                || (m = c.match("POST", "v2/{package}/receipts/{userId}/{provider}")) != null) {
            String userId = m.get(c.path.startsWith("v2/") ? 1 : 0);
            if (addReceipt(c, userId)) {
                c.json(200, subscriptions(userId));
            }
        } else if ((m = c.match("GET", "rentals/{client}")) != null) {
            c.json(200, rentals(c));
        } else if ((m = c.match("GET", "v3/rentals/{client}")) != null) {
            c.json(200, ContentApi.envelope(rentals(c)));
        }
    }

    /** The purchase token of a legacy (metadata.token) or new (purchase_token) receipt body. */
    private static String purchaseToken(Map<String, Object> body) {
        Map<String, Object> metadata = Json.map(body, "metadata");
        return Json.str(body, "purchase_token", Json.str(metadata, "token", Json.str(metadata, "receipt-data")));
    }

    /**
     * Records a receipt whose product is a plan or a rental; an unknown product answers 422 in the
     * receipts server's error shape ({"errors": {...}, "message"}). Returns whether it was taken.
     */
    private boolean addReceipt(Call c, String userId) {
        Map<String, Object> body = c.json();
        Map<String, Object> metadata = Json.map(body, "metadata");
        String productId = Json.str(body, "product_id", Json.str(metadata, "subscriptionId"));
        Map<String, Object> show = catalog.rentable(productId);
        if (catalog.plan(productId) == null && show == null) {
            c.invalid("subscriptionId", "Unknown product " + productId + ".");
            return false;
        }
        String provider = Json.str(body, "provider", c.path.startsWith("v2/") ? c.path.substring(c.path.lastIndexOf('/') + 1) : "google");
        state.addReceipt(new State.Receipt(userId, provider, productId, purchaseToken(body), c.body));
        if (show != null) {
            long hours = Json.num(Json.map(show, "tvod"), "hours", 48);
            state.addRental(userId, Json.str(show, "id"), Instant.now().plusSeconds(hours * 3600));
        }
        return true;
    }

    /** The user's subscriptions: one a plan bought by receipt, valid for its period from purchase. */
    private List<Object> subscriptions(String userId) {
        List<Object> subscriptions = new ArrayList<>();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        for (State.Receipt receipt : state.receipts(userId)) {
            Map<String, Object> plan = catalog.plan(receipt.productId);
            if (plan == null) {
                continue;
            }
            LocalDate bought = LocalDate.ofInstant(receipt.addedAt, ZoneId.systemDefault());
            LocalDate until = "year".equals(Json.str(plan, "period")) ? bought.plusYears(1) : bought.plusMonths(1);
            subscriptions.add(Json.obj("provider", receipt.provider, "product_name", Json.str(plan, "name"),
                    "entitlement_name", Json.str(plan, "entitlement"), "valid_until", format.format(until),
                    "user_id", userId));
        }
        return subscriptions;
    }

    private List<Object> rentals(Call c) {
        String userId = c.query("user_id");
        State.Account account = state.byToken(c.bearer());
        if (account != null) {
            userId = account.id;
        }
        List<Object> rentals = new ArrayList<>();
        for (State.Rental rental : state.rentals(String.valueOf(userId))) {
            Map<String, Object> item = catalog.find(rental.contentId);
            rentals.add(Json.obj("id", rental.contentId, "type", item != null ? Catalog.kind(item) : "show",
                    "title", Json.str(item, "title"), "image", Catalog.image(c.base, rental.contentId),
                    "expires_at", rental.expiresAt.toString(), "redeemed", false,
                    "entitlements", item != null ? Catalog.entitlements(item) : List.of(), "lifetime", false));
        }
        return rentals;
    }

    // ----- secondary/: the plans on sale -----

    private void plans(Call c) {
        if (!c.method.equals("GET")) {
            return;
        }
        List<Map<String, Object>> plans = catalog.list("plans");
        if (c.path.equals("entitlements")) {
            List<Object> iaps = new ArrayList<>();
            for (Map<String, Object> plan : plans) {
                iaps.add(Json.obj("product_id", Json.str(plan, "product_id")));
            }
            c.json(200, iaps);
        } else if (c.path.endsWith("/entitlements-v2") && c.path.contains("/providers/")) {
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map<String, Object> plan : plans) {
                String period = Json.str(plan, "period");
                data.put(period, Json.obj("period_key", period, "entitlements", Json.obj(
                        "uuid", Json.str(plan, "uuid"), "name", Json.str(plan, "name"),
                        "shortname", Json.str(plan, "shortname"), "plans", List.of(planV3(plan)))));
            }
            c.json(200, Json.obj("data", data));
        } else if (c.path.endsWith("/entitlements")) {
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map<String, Object> plan : plans) {
                data.put(Json.str(plan, "period"), Json.obj("display_order", Json.num(plan, "sort_order", 0),
                        "iaps", List.of(iapV2(plan, c.base))));
            }
            // each show's rental is sold too, all under one period: a product that grants no entitlement
            List<Object> rentals = new ArrayList<>();
            for (Map<String, Object> show : catalog.list("shows")) {
                Map<String, Object> tvod = Json.map(show, "tvod");
                if (!tvod.isEmpty()) {
                    String price = Json.str(tvod, "price");
                    rentals.add(Json.obj(
                            "product_id", Json.str(tvod, "product_id"), "entitlement", "", "label", "Rent",
                            "duration", Json.num(tvod, "hours", 48) + " hours", "price_text", "Rent " + price,
                            "description", Json.str(show, "title"), "button_text", "Rent for " + price));
                }
            }
            if (!rentals.isEmpty()) {
                data.put("rental", Json.obj("display_order", 9, "iaps", rentals));
            }
            c.json(200, Json.obj("data", data));
        }
    }

    /** A plan as the V2 list gives it: its store product, the entitlement it grants and its card's texts. */
    private static Map<String, Object> iapV2(Map<String, Object> plan, String base) {
        String label = Json.str(plan, "shortname");
        return Json.obj("product_id", Json.str(plan, "product_id"), "entitlement", Json.str(plan, "entitlement"),
                "label", label, "duration", "1 " + Json.str(plan, "period"), "price_text", label + " " + Json.str(plan, "price"),
                "features", List.of("Watch on all your devices", "Cancel any time"),
                "description", "Every channel and show, ad free.", "note", "Renews every " + Json.str(plan, "period") + ".",
                "image", Catalog.image(base, Json.str(plan, "uuid")), "button_text", "Subscribe for " + Json.str(plan, "price"));
    }

    private static Map<String, Object> planV3(Map<String, Object> plan) {
        long trial = Json.num(plan, "trial", 0);
        return Json.obj("uuid", Json.str(plan, "uuid"), "name", Json.str(plan, "name"),
                "external_id", Json.str(plan, "product_id"), "plan_switcher_name", Json.str(plan, "shortname"),
                "plan_title", Json.str(plan, "name"), "plan_description", "Every channel and show, ad free.",
                "feature_list_1", "Watch on all your devices", "feature_list_2", "Cancel any time",
                "purchase_button_text", "Subscribe for " + Json.str(plan, "price"), "period", Json.str(plan, "period"),
                "show_period_label", true, "trial", trial, "trial_period", trial > 0 ? "day" : "",
                "introductory_price_phrase", trial > 0 ? trial + " days free" : "",
                "sort_order", Json.num(plan, "sort_order", 0), "badge", false, "sticky_disclaimer", false,
                "type", "subscription");
    }

    // ----- optional/: external products -----

    private void products(Call c) {
        List<String> m;
        Map<String, Object> products = Json.map(catalog.root, "products");
        if ((m = c.match("GET", "info/uvid/{id}")) != null || (m = c.match("GET", "info/{id}")) != null) {
            Map<String, Object> product = product(products, m.get(0));
            if (product == null) {
                c.error(404, "not_found", "No product for " + m.get(0));
            } else {
                c.json(200, Json.obj("overlay", Json.resolve(product, c.base)));
            }
        } else if ((m = c.match("GET", "buy/{channelType}/{id}")) != null) {
            if (product(products, m.get(1)) == null) {
                c.error(404, "not_found", "No product for " + m.get(1));
            } else {
                c.json(200, Json.obj("url", c.url("optional/shop/" + m.get(1))));
            }
        } else if ((m = c.match("GET", "shop/{id}")) != null && product(products, m.get(0)) != null) {
            Map<String, Object> product = product(products, m.get(0));
            BackendServer.page(c, Json.str(product, "description_1"), "<p>Price: " + Json.str(product, "price") + "</p>");
        }
    }

    /** The product of a catalog item, found by the item's id or its unique video id. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> product(Map<String, Object> products, String id) {
        Map<String, Object> item = catalog.find(id);
        Object product = products.get(item != null ? Json.str(item, "id") : id);
        return product instanceof Map ? (Map<String, Object>) product : null;
    }
}
