// Stand-in for the OneSignal SDK's OSNotificationOpenResult (not served): an opened push and how it was opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
