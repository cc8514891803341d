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

    /**
     * The entitlement the plans give, which the sign-up flow asks for: the name of the first
     * period's first plan; "" when there are no plans.
     */
    public String getPlanId() {
        for (List<Plan> items : subscriptionsMap.values()) {
            if (!items.isEmpty() && items.get(0).getName() != null) {
                return items.get(0).getName();
            }
        }
        return "";
    }

    /**
     * The store products of each period's plans, by period key: the plan deep links ("monthly",
     * "yearly") name the periods.
     */
    public Map<String, List<PlanProduct>> getPlansByDeeplink() {
        Map<String, List<PlanProduct>> plans = new LinkedHashMap<>();
        for (Map.Entry<String, List<Plan>> period : subscriptionsMap.entrySet()) {
            List<PlanProduct> products = new ArrayList<>();
            for (Plan plan : period.getValue()) {
                products.add(plan.getProduct());
            }
            plans.put(period.getKey(), products);
        }
        return plans;
    }
}
