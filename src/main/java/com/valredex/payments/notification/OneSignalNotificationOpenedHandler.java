package com.valredex.payments.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.utility.LauncherActivity;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Records an opened notification in the "launch" SharedPreferences, where other parts of the app
 * can read it, and opens the app.
 */
public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Called when a notification is opened; stores its id, title and body in the
     * "launch" preferences and decrements the pending count.
     *
     * @param result The opened notification and the action taken on it.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;

        String notificationID = result.notification.payload.notificationID;
        String title = result.notification.payload.title;
        String body = result.notification.payload.body;

        SharedPreferences s = ValredexApplication.getInstance().getSharedPreferences("launch", Context.MODE_PRIVATE);
        // The count can go below zero if a notification is opened that was never counted. The
        // received handler does not count payment/externalupdate pushes.
        int count = s.getInt("count", 0);
        s.edit().putInt("count", count - 1).apply();

        // Each apply() is a separate asynchronous commit, so readers may see title, body and id
        // change one at a time.
        s.edit().putString("title", title).apply();
        s.edit().putString("body", body).apply();
        s.edit().putString("id", notificationID).apply();

        // Opens the app, which shows the stored notification. The handler runs outside any
        // activity, so the app starts in a new task.
        Intent intent = new Intent(ValredexApplication.getInstance(), LauncherActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ValredexApplication.getInstance().startActivity(intent);
    }
}
