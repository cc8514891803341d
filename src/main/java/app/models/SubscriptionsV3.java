package app.models;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.helpers.StringResources;

/**
 * The plans on offer, by period key. A null map reads as empty.
 */
public class SubscriptionsV3 {

    private final Map<String, List<PlanItem>> subscriptionsMap;
    private final StringResources stringResources;

    public SubscriptionsV3(Map<String, List<PlanItem>> subscriptionsMap, StringResources stringResources) {
        this.subscriptionsMap = subscriptionsMap != null ? subscriptionsMap : Collections.emptyMap();
        this.stringResources = stringResources;
    }

    public Map<String, List<PlanItem>> getSubscriptionsMap() {
        return subscriptionsMap;
    }
}
