/*
 * Static helpers that read facts about the app and device from PackageManager, TelephonyManager,
 * Settings.Secure, Build and the resource configuration. They keep no state, and the private
 * constructor throws, so the class is only ever used statically.
 */
package com.valredex.payments.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Facts about the app and the device it runs on, sent with login and shown in the settings.
 */
public final class DeviceUtils {

    public static String getAppVersion(Context context) {
        try {
            // Reads versionName for this app's own package; if the package cannot be found, the
            // result is an empty string instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The IMEI where the app may read it, otherwise the device's Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getTelephonyDeviceId(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without telephony has no manager and goes straight to the Android id below.
            String deviceId = telephonyManager == null ? null : telephonyManager.getDeviceId();
            // A null or empty IMEI also falls through to the Android id.
            if (deviceId != null && !deviceId.isEmpty()) {
                return deviceId;
            }
        } catch (SecurityException ignored) {
            // no READ_PHONE_STATE, or not allowed on this Android version
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionRelease(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceManufacturerName(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModelName(Context context) {
        return Build.MODEL;
    }

    public static boolean isTablet(Context context) {
        // The mask isolates the screen size class. LARGE and XLARGE count as a tablet; SMALL and
        // NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private DeviceUtils() {
        // Throws even if the constructor is reached through reflection.
        throw new AssertionError("No instances.");
    }
}
