/*
 * Handles each received OneSignal push in one of two ways. A payment status update (additionalData
 * url "payment/externalupdate") is turned into a small list of strings and posted as a sticky
 * EventBus event, and nothing else happens. Any other push increments the "launch" preference
 * counter, which the opened handler decrements. When a merchant is logged in, it also saves the
 * notification for that merchant, posts refresh events and starts the notification sync.
 */
package com.valredex.payments.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.notification.NotificationDataSource;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.NotificationData;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OneSignalNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.e("notificationReceived", "notificationReceived");
        // If the payload has no additional data, the has() call below throws; the catch block logs
        // it, and the push is then counted and saved like any other.
        JSONObject notificationAdditionalData = notification.payload.additionalData;
        try{
            if(notificationAdditionalData.has("url")) {
                // A payment update always returns here, even without a result/response object, so
                // it is never counted or saved as a notification.
                if(notificationAdditionalData.getString("url").equals("payment/externalupdate") ) {
                    if(  notificationAdditionalData.has("result") &&
                            notificationAdditionalData.getJSONObject("result").has("response")){
                        JSONObject jsonObject = notificationAdditionalData.getJSONObject("result").getJSONObject("response");
                        // List order is the type label (only for type ids 27 and 20), then the
                        // status id, then the invoice number or "". For type "20", status "1" and
                        // no invoice, the list is ["UPI", "1", ""]; for other type ids it has just
                        // two entries.
                        ArrayList<String> paymentData = new ArrayList<>();
                        if(jsonObject.getString("transactionTypeId").equals("27")){
                            paymentData.add("UPIQR");
                        }else if(jsonObject.getString("transactionTypeId").equals("20")){
                            paymentData.add("UPI");
                        }
                        paymentData.add(jsonObject.getString("transactionStatusId"));
                        if(jsonObject.has("invoiceNumber")) {
                            paymentData.add(jsonObject.getString("invoiceNumber"));
                        }else{
                            paymentData.add("");
                        }
                        // Sticky, so a subscriber that registers after this push still receives
                        // the latest payment result.
                        EventBus.getDefault().postSticky(paymentData);
                    }
                    return;
                }
            }
        }catch (Exception e){
            // A failure partway through the payment branch, such as a missing transactionTypeId,
            // also falls through to the general path below.
            e.printStackTrace();
        }
        SharedPreferences s = ValredexApplication.getInstance().getSharedPreferences("launch", Context.MODE_PRIVATE);
        int count = s.getInt("count", 0);
        // Counts every push that reaches this point, whether or not a merchant is logged in.
        s.edit().putInt("count", count + 1).apply();

        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        // Saving and the events that follow happen only for a logged-in merchant; otherwise the
        // push is only counted.
        if(loggedInMerchant.isUserLoggedIn()){
            NotificationDataSource notificationDataSource = NotificationDataSource.getInstance(ValredexApplication.getInstance());
            NotificationData data = new NotificationData();
            data.setNotificationId(notification.payload.notificationID);
            data.setTitle(notification.payload.title);
            data.setBody(notification.payload.body);
            notificationDataSource.saveNotification(data,loggedInMerchant.getMerchantId());
            EventBus.getDefault().post("RefreshNotification");
            s.edit().putBoolean("notificationSaved", true).apply();
            SyncOptionService.startNotification(ValredexApplication.getInstance());
            EventBus.getDefault().post("NotificationReceived");
        }
    }
}
