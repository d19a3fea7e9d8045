// Stand-in for the UXCam SDK's AppContext (not served): the activity in front, as the tracking code reports it.
package com.uxcam.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class AppContext {
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Context getContext() {
        Activity activity = currentActivity.get();
        return activity != null ? activity.getApplicationContext() : null;
    }
}
