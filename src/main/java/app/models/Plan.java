package app.models;

import app.helpers.StringResources;

import com.welmeren.common.data.models.api.models.subscribe.Iap;

import java.util.ArrayList;
import java.util.List;

/**
 * One plan of a period, as stored with the subscriptions.
 */
public class Plan {

    private String name;
    private Info info;
    private PlanProduct product;
    private PlanData data;
    private List<String> features;
    private String description;
    private String note;
    private String imageUrl;
    private String buttonText;

    public String getName() {
        return name;
    }

    public Info getInfo() {
        return info;
    }

    public PlanProduct getProduct() {
        return product;
    }

    /**
     * The plan's label and price as the plan cards show them.
     */
    public PlanData getData() {
        return data;
    }

    public List<String> getFeatures() {
        return features;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * One plan per store product of the period, named by the entitlement it grants; a null list
     * gives an empty one.
     */
    public static List<Plan> fromIaps(List<Iap> iaps, StringResources resources) {
        List<Plan> plans = new ArrayList<>();
        if (iaps != null) {
            for (Iap iap : iaps) {
                Plan plan = new Plan();
                plan.product = new PlanProduct(iap.getProductId());
                plan.name = iap.getEntitlement();
                plan.data = new PlanData(iap.getLabel(), iap.getDuration(), iap.getPriceText(), null);
                plan.features = iap.getFeatures();
                plan.description = iap.getDescription();
                plan.note = iap.getNote();
                plan.imageUrl = iap.getImage();
                plan.buttonText = iap.getButtonText();
                plans.add(plan);
            }
        }
        return plans;
    }

    /**
     * What kind of plan this is, such as "subscription".
     */
    public static class Info {
        private String type;

        public String getType() {
            return type;
        }
    }
}
