/*
 * Contract for loading one page of notifications and handing the list to a listener.
 */
package com.valredex.payments.notification.model;

public interface INotificationMenuInteractor {
    void fetchNotification(int page, INotificationMenuListener listener);
}
