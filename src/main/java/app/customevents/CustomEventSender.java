/*
 * Contract for sending one custom event with its identifiers, timestamp, a long timeSpeek,
 * language, cloud, a c_2 and a Continuation typed to SyncResult.
 */
package app.customevents;

import backend.SyncException;

import com.onesignal.user.internal.customEvents.impl.c_2;

import coroutines.Continuation;

import org.json.JSONException;

import sync.SyncResult;

public interface CustomEventSender {
    public Object sendCustomEvent(String eventId, String eventType, String timestamp, long timeSpeek, String lang, String cloud, c_2 transport, Continuation<? super SyncResult> cont) throws SyncException, JSONException;
}
