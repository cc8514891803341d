/*
 * Sends outcome events (plain, unique, with a float value, or at session end with the elapsed
 * time); each method takes a Continuation of OutcomeEvent and returns Object, in
 * continuation-passing style.
 */
package app.outcomes;

import coroutines.Continuation;

public interface OutcomeRepository {
    Object sendSessionEndOutcomeEvent(long timeElapsed, Continuation<? super OutcomeEvent> continuation);

    Object sendOutcomeEvent(String str, Continuation<? super OutcomeEvent> continuation);

    Object sendUniqueOutcomeEvent(String str, Continuation<? super OutcomeEvent> continuation);

    Object sendOutcomeEventWithValue(String str, float f, Continuation<? super OutcomeEvent> continuation);
}
