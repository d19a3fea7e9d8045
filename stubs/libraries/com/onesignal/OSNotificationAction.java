// Stand-in for the OneSignal SDK's OSNotificationAction (not served): how a push was opened.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
}
