package app.models;

/**
 * One plan of a period, as stored with the subscriptions.
 */
public class Plan {

    private String name;
    private Info info;

    public String getName() {
        return name;
    }

    public Info getInfo() {
        return info;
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
