/*
 * Read-only accessors for an outcome event's name, session, notification ids, two time values and
 * weight.
 */
package app.outcomes;

import session.Session;

import org.json.JSONArray;

public interface OutcomeEvent {
    long getSessionTime();

    String getName();

    Session getSession();

    JSONArray getNotificationIds();

    long getTimestamp();

    float getWeight();
}
