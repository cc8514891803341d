package app.models;

/**
 * How a plan card shows a plan: its label (the bold start of the price text), its duration, its
 * price text and a badge.
 */
public class PlanData {

    private String label;
    private String duration;
    private String priceText;
    private String badge;

    public String getLabel() {
        return label;
    }

    public String getDuration() {
        return duration;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getBadge() {
        return badge;
    }
}
