// Stand-in for the UXCam SDK's SessionController (not served): the session events the tracking code reports; records nothing.
package com.uxcam;

import android.app.Activity;
import android.content.Context;

public class SessionController {
    private static final SessionController INSTANCE = new SessionController();

    public static SessionController getInstance() {
        return INSTANCE;
    }

    public static void stopServices(Context context) {
    }

    public static void onActivityStarted(boolean restarted) {
    }

    public static void onActivityStopped() {
    }

    public static void onActivityPaused() {
    }

    public static void onAppBackground() {
    }

    public static void onActivityReady(Activity activity) {
    }

    public void setNewFinger(boolean newFinger) {
    }
}
