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

    public PlanData(String label, String duration, String priceText, String badge) {
        this.label = label;
        this.duration = duration;
        this.priceText = priceText;
        this.badge = badge;
    }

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
