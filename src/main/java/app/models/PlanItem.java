package app.models;

import com.welmeren.common.data.models.api.IapPlanV3;
import com.welmeren.common.data.models.api.IapV3;

import java.util.ArrayList;
import java.util.List;

/**
 * One plan of a period in the V3 plan list, as stored with the subscriptions.
 */
public class PlanItem {

    private String productId;
    private String name;
    private PlanDetails details;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    /**
     * What the plan picker shows of the plan.
     */
    public PlanDetails getDetails() {
        return details;
    }

    /**
     * A plan of the V2 list as the plan picker shows it: its price, its description and its
     * button.
     */
    public static PlanItem fromPlan(Plan plan) {
        PlanItem item = new PlanItem();
        item.productId = plan.getProduct().getProductId();
        item.name = plan.getName();
        item.details = new PlanDetails(null, null, null, null, plan.getData() != null ? plan.getData().getPriceText() : null,
                plan.getNote(), plan.getDescription(), plan.getButtonText(), null, null, null, null, null, null, null, null, null);
        return item;
    }

    /**
     * The period's plans in the order the server gives them; the store product is the plan's
     * external id, and the picker shows its switcher name, texts and badge. A null period or plan
     * list gives an empty list.
     */
    public static List<PlanItem> fromIap(IapV3 iap) {
        List<PlanItem> items = new ArrayList<>();
        if (iap != null && iap.getPlans() != null) {
            for (IapPlanV3 plan : iap.getPlans()) {
                PlanItem item = new PlanItem();
                item.productId = plan.getExternalId();
                item.name = plan.getName();
                item.details = new PlanDetails(plan.getTabTitle(), null, null, null, plan.getIntroductoryOffer(),
                        plan.getPlanDisclaimer(), plan.getDescription(), plan.getPurchaseButtonText(), plan.getTitle(), null,
                        null, null, null, null, null, plan.getShowBadge(), plan.getBadgeText());
                items.add(item);
            }
        }
        return items;
    }
}
