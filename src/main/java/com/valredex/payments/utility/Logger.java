/*
 * Static wrappers that pass each tag and message unchanged to android.util.Log at verbose, debug,
 * warn or error level; nothing is filtered or added, and no instance can be made.
 */
package com.valredex.payments.utility;

import android.util.Log;

/**
 * The app's log calls, written to the Android log.
 */
public final class Logger {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    private Logger() {
        throw new AssertionError("No instances.");
    }
}
