/*
 * Mutable key, label and value strings. Value starts as an empty string, so getValue gives
 * non-null until setValue(null) is called, while key and label start null.
 */
package app.analytics;

public class YouboraMetadata {
    private String key;
    private String label;
    private String value = "";

    public String getLabel() {
        return this.label;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
