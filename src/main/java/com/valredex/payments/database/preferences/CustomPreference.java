/*
 * Wraps one private SharedPreferences file with typed getters and setters.
 */
package com.valredex.payments.database.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one named SharedPreferences file. A value read with another type than it was
 * stored with throws ClassCastException.
 */
public class CustomPreference {

    private final SharedPreferences preferences;

    public CustomPreference(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setPrefBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getPrefString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getPrefInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setPrefInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getPrefLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setPrefLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Doubles are kept as the long of their bits, so no precision is lost.
     */
    public double getPrefDouble(String key, double defaultValue) {
        // The contains check is needed because a missing key would otherwise read as the bits 0L,
        // which is 0.0, not defaultValue.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return Double.longBitsToDouble(preferences.getLong(key, 0L));
    }

    public void setPrefDouble(String key, double value) {
        // Raw bits keep every double exactly, NaN payloads included, and getPrefDouble turns them
        // back into the same value.
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void removePreference(String key) {
        // Removing a key makes each getter return its default again.
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        // Empties every key in this file, not only the ones written through this class.
        preferences.edit().clear().apply();
    }
}
