// Stand-in for the OneSignal SDK's OSNotification (not served): a received push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
