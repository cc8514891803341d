/*
 * Declares one asynchronous display call whose Boolean result reaches the caller through a
 * continuation.
 */
package app.notification;

import coroutines.Continuation;
import notificationmodel.NotificationData;

public interface NotificationDisplayer {
    Object displayNotification(NotificationData data, Continuation<? super Boolean> continuation);
}
