// Stand-in for the OneSignal SDK's OSNotificationDisplayedResult (not served): the Android id of a shown notification.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
