// Stand-in for the UXCam SDK's GestureManager (not served): records no gestures, so it hands out no listener and the tracking code drops touches.
package com.uxcam.gesture;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

public class GestureManager {
    private static final GestureManager INSTANCE = new GestureManager();

    public abstract static class GestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
    }

    public static GestureManager getInstance() {
        return INSTANCE;
    }

    public GestureListener getGestureListener() {
        return null;
    }
}
