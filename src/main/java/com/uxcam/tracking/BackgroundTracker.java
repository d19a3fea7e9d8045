/*
 * Singleton lifecycle callback that decides whether the app went to the background from pause and
 * resume timing. A pause posts a check on a Handler bound to the thread that built the tracker.
 * The check runs after 2000 ms, or 2000 ms plus pendingStopDelay when that is positive. A resume
 * cancels any pending check. Only if an earlier resume is still unanswered by a pause when the
 * check runs does it call SessionController.onAppBackground. The static isInBackground flag is
 * shared with ActivityLifecycleTracker.
 */
package com.uxcam.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.uxcam.SessionController;
import com.uxcam.util.AppContext;
import com.uxcam.util.Logger;

public class BackgroundTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "com.uxcam.a.b";

    /**
     * Raised between a pause and its check while recording. It is cleared by the check or by
     * cancelPendingChecks.
     */
    public static boolean isInBackground = false;
    private static BackgroundTracker instance = null;
    /**
     * Starts false, so a pause before any resume never reports background.
     */
    private boolean resumed = false;
    private boolean paused = true;

    private Handler handler = new Handler();
    private Runnable backgroundCheck;
    private Runnable delayedCheck;

    /**
     * Registers at most once. Later calls return the first instance and ignore their argument.
     */
    public static BackgroundTracker install(Application application) {
        if (instance == null) {
            instance = new BackgroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {

        SessionController.onActivityPaused();
        paused = true;

        // Removes the previous pause's runnables so only one check chain is pending at a time.
        cancelPendingChecks();

        if (com.uxcam.video.screen.ScreenCapture.recording) {
            isInBackground = true;
        }

        backgroundCheck = new Runnable() {
            public final void run() {
                // Wait the extra stop delay before treating the app as backgrounded
                if (com.uxcam.video.screen.ScreenCapture.pendingStopDelay > 0L) {
                    com.uxcam.video.screen.ScreenCapture.stopPending = true;

                    delayedCheck = new Runnable() {
                        public final void run() {
                            isInBackground = false;
                            // Example: pause at 0 ms with a pendingStopDelay of 1000 ms posts this
                            // at 3000 ms. A resume at 2500 ms removes it, so nothing is reported.
                            if (resumed && paused) { // host app did not return back within stipulated time
                                // Clearing resumed allows one background report per resume.
                                resumed = false;
                                Logger.log(TAG, "went background");
                                SessionController.onAppBackground();
                            }
                            com.uxcam.video.screen.ScreenCapture.stopPending = false;
                        }
                    };
                    handler.postDelayed(delayedCheck, com.uxcam.video.screen.ScreenCapture.pendingStopDelay);
                } else {
                    com.uxcam.video.screen.ScreenCapture.stopPending = false;
                    isInBackground = false;
                    if (resumed && paused) { // host app did not return back within stipulated time
                        resumed = false;
                        Logger.log(TAG, "went background");
                        SessionController.onAppBackground();
                    }
                }
            }
        };
        handler.postDelayed(backgroundCheck, 2000L);
    }

    public void onActivityResumed(Activity activity) {
        paused = false;
        resumed = true;

        // Resuming inside the window cancels the check, so short switches between activities are
        // not reported.
        cancelPendingChecks();
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        AppContext.setCurrentActivity(activity);
        SessionController.onActivityStarted(false);
    }

    /**
     * The flag is cleared only when a runnable has been created at least once.
     */
    private void cancelPendingChecks() {
        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
            isInBackground = false;
        }

        if (delayedCheck != null) {
            handler.removeCallbacks(delayedCheck);
            isInBackground = false;
        }
    }

    public void onActivityStopped(Activity activity) {
        com.uxcam.video.screen.ScreenCapture.activities.remove(activity);
    }
}
