// Stand-in for the reader SDK's LogUtils (library not served): debug log lines.
package com.valnetia.roamreaderunifiedapi.utils;

import android.util.Log;

public class LogUtils {
    public static void write(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
