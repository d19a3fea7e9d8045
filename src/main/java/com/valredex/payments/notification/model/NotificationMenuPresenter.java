/*
 * Connects a notification list view to the interactor. loadData starts a page fetch, and the
 * presenter registers itself as the listener, so the loaded list comes back through
 * onNotificationListLoaded. That method hides the loading indicator and passes the list to the
 * view.
 */
package com.valredex.payments.notification.model;

import com.valredex.payments.model.NotificationData;

import java.util.List;

public class NotificationMenuPresenter implements INotificationMenuListener {
    private INotificationMenuInteractor interactor;
    private INotificationMenuView view;

    public NotificationMenuPresenter(INotificationMenuView view) {
        this.view = view;
        interactor = new NotificationMenuInteractor();
    }

    public void loadData(int count) {
        // Only the first page (0) shows the loading indicator; later pages load without it.
        if (count == 0) {
            view.showLoading();
        }
        interactor.fetchNotification(count, this);
    }

    @Override
    public void onNotificationListLoaded(List<NotificationData> list) {
        // Hides the indicator even when it was never shown, as for later pages; showEmptyView is
        // not called here, even for an empty list.
        view.hideLoading();
        view.setNotificationList(list);
    }

}
