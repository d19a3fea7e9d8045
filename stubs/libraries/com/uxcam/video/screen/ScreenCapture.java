// Stand-in for the UXCam SDK's ScreenCapture (not served): the capture state the tracking code reads and writes; nothing is ever recorded.
package com.uxcam.video.screen;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScreenCapture {
    public static final List<Activity> activities = new ArrayList<>();
    public static final List<WeakReference<View>> hiddenViews = new ArrayList<>();
    public static boolean recording = false;
    public static long pendingStopDelay = 0L;
    public static boolean stopPending = false;
}
