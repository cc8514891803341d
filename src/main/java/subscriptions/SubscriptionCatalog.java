package subscriptions;

import java.util.List;
import java.util.Map;

/**
 * The plans on offer by period, as the web sign-in pages are told their prices.
 */
public interface SubscriptionCatalog {
    Map<String, List<SubscriptionEntry>> map();
}
