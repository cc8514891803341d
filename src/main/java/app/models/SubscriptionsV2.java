package app.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.helpers.StringResources;

import subscriptions.SubscriptionCatalog;
import subscriptions.SubscriptionEntry;
import app.res.AppStrings;

/**
 * The plans on offer, by period key. A null map reads as empty.
 */
public class SubscriptionsV2 implements SubscriptionCatalog {

    private final Map<String, List<Plan>> subscriptionsMap;
    private final StringResources stringResources;
    private final Map storePlans = new LinkedHashMap();

    public SubscriptionsV2(Map<String, List<Plan>> subscriptionsMap, StringResources stringResources) {
        this.subscriptionsMap = subscriptionsMap != null ? subscriptionsMap : Collections.emptyMap();
        this.stringResources = stringResources;
    }

    public Map<String, List<Plan>> getSubscriptionsMap() {
        return subscriptionsMap;
    }

    /**
     * The heading of the plans screen.
     */
    public String getTitle() {
        return stringResources.getString(AppStrings.plans_title);
    }

    /**
     * The store's own details of the plans (prices), by product id.
     */
    public void applyStorePlans(Map plans) {
        if (plans != null) {
            storePlans.putAll(plans);
        }
    }

    public Map getStorePlans() {
        return storePlans;
    }

    /**
     * The store products of every plan, in period order.
     */
    public List<String> getProductIds() {
        List<String> productIds = new ArrayList<>();
        for (List<Plan> items : subscriptionsMap.values()) {
            for (Plan item : items) {
                productIds.add(item.getProduct().getProductId());
            }
        }
        return productIds;
    }

    /**
     * Each period's plans as store product and store price.
     */
    @Override
    public Map<String, List<SubscriptionEntry>> map() {
        Map<String, List<SubscriptionEntry>> entries = new LinkedHashMap<>();
        for (Map.Entry<String, List<Plan>> period : subscriptionsMap.entrySet()) {
            List<SubscriptionEntry> plans = new ArrayList<>();
            for (Plan plan : period.getValue()) {
                plans.add(new SubscriptionEntry(plan.getProduct().getProductId(), storePlans.get(plan.getProduct().getProductId())));
            }
            entries.put(period.getKey(), plans);
        }
        return entries;
    }
}
