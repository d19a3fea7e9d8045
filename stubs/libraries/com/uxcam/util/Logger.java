// Stand-in for the UXCam SDK's Logger (not served): debug log lines.
package com.uxcam.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(String tag, Exception e) {
        Log.w(tag, e);
    }
}
