// Stand-in for the OneSignal push SDK (not served): the handlers the app registers with startInit(context)...init(), and a local push channel.
// deliverNotification(...), which the server stand-in calls, plays a push arriving on this device: on the main thread it lets the app's
// extender service show it (or shows it plainly), then hands it to the received handler; openNotification(id) plays the user opening it.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static class Builder {
        private final Context context;
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        /**
         * Only the context and the two handlers are kept here; the OneSignal SDK's init also
         * registers the device with OneSignal's servers so it can receive pushes, which this stub
         * never does.
         */
        public void init() {
            appContext = context.getApplicationContext();
            notificationReceivedHandler = receivedHandler;
            notificationOpenedHandler = openedHandler;
        }
    }

    private static final String EXTENDER_ACTION = "com.onesignal.NotificationExtender";
    private static final String CHANNEL_ID = "onesignal_default";

    private static Context appContext;
    private static NotificationReceivedHandler notificationReceivedHandler;
    private static NotificationOpenedHandler notificationOpenedHandler;
    private static final Map<String, OSNotification> received = new HashMap<>();
    private static final List<Integer> shownIds = new ArrayList<>();
    private static int lastShownId;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** This device is the only one the local push channel reaches, so its tags select nothing. */
    public static void sendTags(JSONObject tags) {
    }

    /**
     * The email is dropped here, while the OneSignal SDK links it to this device's OneSignal user.
     */
    public static void setEmail(String email) {
    }

    public static void clearOneSignalNotifications() {
        if (appContext == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (shownIds) {
            for (int id : shownIds) {
                manager.cancel(id);
            }
            shownIds.clear();
        }
    }

    public static void deliverNotification(String notificationID, String title, String body, JSONObject additionalData) {
        final OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = notificationID;
        payload.title = title;
        payload.body = body;
        payload.additionalData = additionalData;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    return;
                }
                NotificationExtenderService extender = findExtender();
                if (extender == null || !extender.process(payload)) {
                    showNotification(payload, null);
                }
                OSNotification notification = new OSNotification();
                notification.payload = payload;
                received.put(payload.notificationID, notification);
                if (notificationReceivedHandler != null) {
                    notificationReceivedHandler.notificationReceived(notification);
                }
            }
        });
    }

    public static void openNotification(String notificationID) {
        final OSNotification notification = received.get(notificationID);
        if (notification == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (notificationOpenedHandler != null) {
                    OSNotificationOpenResult result = new OSNotificationOpenResult();
                    result.notification = notification;
                    result.action = new OSNotificationAction();
                    result.action.type = OSNotificationAction.ActionType.Opened;
                    notificationOpenedHandler.notificationOpened(result);
                }
            }
        });
    }

    static int showNotification(OSNotificationPayload payload, NotificationCompat.Extender extender) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true);
        if (extender != null) {
            builder.extend(extender);
        }
        synchronized (shownIds) {
            int id = ++lastShownId;
            manager.notify(id, builder.build());
            shownIds.add(id);
            return id;
        }
    }

    private static NotificationExtenderService findExtender() {
        Intent intent = new Intent(EXTENDER_ACTION).setPackage(appContext.getPackageName());
        List<ResolveInfo> services = appContext.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        try {
            return (NotificationExtenderService) Class.forName(services.get(0).serviceInfo.name).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
