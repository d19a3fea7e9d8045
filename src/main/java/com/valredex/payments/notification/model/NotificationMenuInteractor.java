/*
 * Loads one page of stored notifications for the logged-in merchant from the notification data
 * source. The page is delivered to the listener on the Android main thread. A failed load is only
 * printed, and the listener is not called in that case.
 */
package com.valredex.payments.notification.model;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.notification.NotificationDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.NotificationData;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NotificationMenuInteractor implements INotificationMenuInteractor {

    public NotificationMenuInteractor() {
    }

    @Override
    public void fetchNotification(int page, final INotificationMenuListener listener) {
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        NotificationDataSource notificationDataSource = NotificationDataSource.getInstance(ValredexApplication.getInstance());
        // The selection is built by string concatenation; merchant id 42 gives "merchant_id= '42'
        // ". observeOn moves delivery to the main thread so the listener can update views
        // directly.
        notificationDataSource.getNotificationList("merchant_id" + "= '" + loggedInMerchant.getMerchantId() + "' ", page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NotificationData>>() {
                    @Override
                    public void call(List<NotificationData> notificationData) {
                        listener.onNotificationListLoaded(notificationData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
