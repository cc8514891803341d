package app.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.helpers.StringResources;

import subscriptions.SubscriptionCatalog;
import subscriptions.SubscriptionEntry;

/**
 * The plans on offer, by period key. A null map reads as empty.
 */
public class SubscriptionsV3 implements SubscriptionCatalog {

    private final Map<String, List<PlanItem>> subscriptionsMap;
    private final StringResources stringResources;
    private final Map storePlans = new LinkedHashMap();

    public SubscriptionsV3(Map<String, List<PlanItem>> subscriptionsMap, StringResources stringResources) {
        this.subscriptionsMap = subscriptionsMap != null ? subscriptionsMap : Collections.emptyMap();
        this.stringResources = stringResources;
    }

    public Map<String, List<PlanItem>> getSubscriptionsMap() {
        return subscriptionsMap;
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
        for (List<PlanItem> items : subscriptionsMap.values()) {
            for (PlanItem item : items) {
                productIds.add(item.getProductId());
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
        for (Map.Entry<String, List<PlanItem>> period : subscriptionsMap.entrySet()) {
            List<SubscriptionEntry> plans = new ArrayList<>();
            for (PlanItem plan : period.getValue()) {
                plans.add(new SubscriptionEntry(plan.getProductId(), storePlans.get(plan.getProductId())));
            }
            entries.put(period.getKey(), plans);
        }
        return entries;
    }
}
