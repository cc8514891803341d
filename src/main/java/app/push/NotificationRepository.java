/*
 * Two coroutine-form calls mark a notification, identified by token, host, ID and type, as
 * received or opened.
 */
package app.push;

import r8.y_2;

import w8.e_2;

public interface NotificationRepository {
    Object updateNotificationAsReceived(String appToken, String apiHost, String id, T4.a_2.a_3 type, e_2<? super y_2> completion) throws K4.a_2;

    Object updateNotificationAsOpened(String appToken, String apiHost, String id, T4.a_2.a_3 type, e_2<? super y_2> completion) throws K4.a_2;
}
