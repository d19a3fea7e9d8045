// Stand-in for the OneSignal SDK's OSNotificationReceivedResult (not served): a push handed to the app's extender before it is shown.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
