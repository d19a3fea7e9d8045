/*
 * Per-activity helper that feeds raw touch events to gesture and scale detectors and marks
 * sensitive input views so screen capture hides them. The detectors are built lazily from
 * GestureManager's shared listener. refreshCapture walks the activity's whole view tree and adds
 * text views with a password input type, and every EditText when Settings.occludeAllTextFields is
 * on, as weak references to ScreenCapture.hiddenViews. It then tells SessionController the
 * activity is ready.
 */
package com.uxcam.tracking;

import android.app.Activity;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.uxcam.SessionController;
import com.uxcam.gesture.GestureManager;
import com.uxcam.util.AppContext;
import com.uxcam.util.Logger;

import java.lang.ref.WeakReference;

public class ActivityTouchTracker {

    private static final String TAG = "d";
    /**
     * When null, refreshCapture does nothing.
     */
    private Activity activity;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ActivityTouchTracker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static, so it can stop SessionController's services without any activity instance.
     */
    public static void stopServices() {
        try {
            SessionController.getInstance();
            SessionController.stopServices(AppContext.getContext());
            Logger.log(TAG, "Stopping all uxcam services");

        } catch (Exception e) {
            Logger.logException(TAG, e);

        }
    }

    // Collects password fields, and every edit text when so configured, as views to hide
    private void scanInputs(ViewGroup viewGroup) {
        // Depth-first: a child ViewGroup is scanned fully before its later siblings.
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                this.scanInputs((ViewGroup) childView);
            } else if (childView != null && childView instanceof TextView) {
                int inputType = ((TextView) childView).getInputType();
                // Compares only the class and variation bits, so a password type still matches
                // when combined with other flags.
                int masked = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
                // Example: TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD |
                // TYPE_TEXT_FLAG_NO_SUGGESTIONS masks down to class plus variation and matches the
                // second test. The first test catches a bare password variation with no class
                // bits.
                if (masked == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || masked == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        || masked == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                        || masked == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    // The weak reference keeps the list from holding the view back from garbage
                    // collection.
                    com.uxcam.video.screen.ScreenCapture.hiddenViews.add(new WeakReference(childView));
                }

                // Runs independently of the password test, so with occlusion on, a password
                // EditText is added twice.
                if (childView instanceof EditText && com.uxcam.config.Settings.occludeAllTextFields) {
                    com.uxcam.video.screen.ScreenCapture.hiddenViews.add(new WeakReference(childView));
                }
            }
        }

    }

    public final void handleTouch(MotionEvent motionEvent) {
        // Created on the first event that finds a listener, and that event is passed straight on
        // so it is not lost. While the listener is still null, events are dropped and creation is
        // retried on the next one.
        if (gestureDetector == null) {
            if (GestureManager.getInstance().getGestureListener() != null) {
                gestureDetector = new GestureDetector(AppContext.getContext(), GestureManager.getInstance().getGestureListener());
                // The same listener object also receives double-tap callbacks.
                gestureDetector.setOnDoubleTapListener(GestureManager.getInstance().getGestureListener());
                gestureDetector.onTouchEvent(motionEvent);
            }
        } else {
            gestureDetector.onTouchEvent(motionEvent);
        }

        if (scaleDetector == null) {
            if (GestureManager.getInstance().getGestureListener() != null) {
                scaleDetector = new ScaleGestureDetector(AppContext.getContext(), GestureManager.getInstance().getGestureListener());
                scaleDetector.onTouchEvent(motionEvent);
            }
        } else {
            // Only later events are guarded; the call made right after creation is not.
            try {
                scaleDetector.onTouchEvent(motionEvent);
            } catch (Exception e) {
                Logger.logException("UXCamActivityData -> dispatchTouchEvent", e);
            }
        }

    }

    public final void refreshCapture(boolean newFinger) {
        try {
            if (activity != null) {
                SessionController.getInstance().setNewFinger(newFinger);
                // Casts the root view above the content frame to a ViewGroup. Any exception here,
                // such as a missing content view, is swallowed by the catch below, and the ready
                // notification is skipped.
                scanInputs((ViewGroup) activity.findViewById(android.R.id.content).getRootView());
                SessionController.getInstance();
                SessionController.onActivityReady(activity);
            }
        } catch (Exception ignored) {

        }
    }
}
