/*
 * Callback that receives one loaded page of notification records.
 */
package com.valredex.payments.notification.model;

import com.valredex.payments.model.NotificationData;

import java.util.List;

public interface INotificationMenuListener {
    void onNotificationListLoaded(List<NotificationData> list);
}
