/*
 * Contract for sending a custom event by name with a map of property values.
 */
package app.customevents;

import java.util.Map;

import org.json.JSONException;

public interface MapCustomEventSender {
    public void sendCustomEvent(String name, Map<String, ? extends Object> properties) throws JSONException;
}
