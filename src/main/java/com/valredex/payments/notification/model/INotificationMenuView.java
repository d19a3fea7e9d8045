/*
 * Display operations a notification list screen must provide: loading indicator, list contents and
 * empty state.
 */
package com.valredex.payments.notification.model;

import com.valredex.payments.model.NotificationData;

import java.util.List;

public interface INotificationMenuView {
    public void showLoading();
    public void hideLoading();
    public void setNotificationList(List<NotificationData> list);
    public void showEmptyView();
}
