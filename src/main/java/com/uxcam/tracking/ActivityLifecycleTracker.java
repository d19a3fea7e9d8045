/*
 * Forwards activity start and stop callbacks to a shared ActivityStateTracker and to
 * SessionController, and decides on a worker thread whether the app has gone to the background. On
 * stop it removes the activity from ScreenCapture's list and, while recording, raises
 * BackgroundTracker.isInBackground. After 2000 ms, plus any positive pendingStopDelay, it clears
 * that flag and stopPending, then asks the tracker whether the app is backgrounded before
 * notifying SessionController.
 */
package com.uxcam.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.uxcam.SessionController;
import com.uxcam.util.AppContext;
import com.uxcam.util.Logger;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance of this callback class feeds and reads the same start/stop
     * bookkeeping.
     */
    static ActivityStateTracker tracker = new ActivityStateTracker();

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityResumed(Activity activity) {
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public final void onActivityStarted(Activity activity) {
        AppContext.setCurrentActivity(activity);
        tracker.onActivityStarted(activity.getClass().getName());
        SessionController.onActivityStarted(false);
    }

    public final void onActivityStopped(Activity activity) {
        com.uxcam.video.screen.ScreenCapture.activities.remove(activity);
        SessionController.onActivityStopped();
        tracker.onActivityStopped(activity.getClass().getName());

        if (com.uxcam.video.screen.ScreenCapture.recording) {
            BackgroundTracker.isInBackground = true;
        }
        // Sleeps on its own thread so the stop callback returns at once. With a pendingStopDelay
        // of 3000 ms, the background check runs about 5000 ms after the stop.
        new Thread(new Runnable() {
            public final void run() {
                try {
                    Thread.sleep(2000L);
                    // Wait the extra stop delay before treating the app as backgrounded
                    if (com.uxcam.video.screen.ScreenCapture.pendingStopDelay > 0L) {
                        com.uxcam.video.screen.ScreenCapture.stopPending = true;
                        Thread.sleep(com.uxcam.video.screen.ScreenCapture.pendingStopDelay);
                    }

                    // Reached with or without the extra delay, so both flags are always reset
                    // before the check.
                    com.uxcam.video.screen.ScreenCapture.stopPending = false;
                    BackgroundTracker.isInBackground = false;
                    if (tracker.isInBackground()) {// false if app did not go in background
                        SessionController.onAppBackground();
                    }

                } catch (InterruptedException e) {
                    // An interrupt skips the background check and the flag resets above it.
                    Logger.logException("UXActivityLifecycleCallbacksOld", e);
                }
            }
        }).start();
    }

}
