// Stand-in for the OneSignal SDK's NotificationExtenderService (not served): the app's service (declared with the action
// "com.onesignal.NotificationExtender") gets each push before it is shown, and may show it itself with its own settings.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationPayload currentPayload;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = OneSignal.showNotification(currentPayload, overrideSettings.extender);
        return result;
    }

    /** Returns whether the extender showed the push itself. */
    final boolean process(OSNotificationPayload payload) {
        currentPayload = payload;
        OSNotificationReceivedResult receivedResult = new OSNotificationReceivedResult();
        receivedResult.payload = payload;
        return onNotificationProcessing(receivedResult);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
