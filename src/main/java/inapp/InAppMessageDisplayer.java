/*
 * Declares showing a message, or a preview by id, each completing through a continuation with a
 * Boolean, plus dismissing the current message.
 */
package inapp;

import w8.Continuation;

public interface InAppMessageDisplayer {
    public Object displayMessage(com.onesignal.inAppMessages.internal.a_2 message, Continuation<? super Boolean> continuation);

    public Object displayPreviewMessage(String messageId, Continuation<? super Boolean> continuation);

    public void dismissCurrentInAppMessage();
}
