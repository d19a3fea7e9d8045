/*
 * Keeps string values encrypted in the private "SecurePreference" file. Reads go through
 * getString, which decrypts each value. Writes go through edit(), putString and apply(), which
 * encrypt each value, so callers deal only in plain text.
 */
package com.valredex.payments.database.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valredex.payments.ValredexApplication;

import pos.valredex.com.utility.EncryptionHelper;

/**
 * Store for the login credentials. Values are kept encrypted in their own preferences file and
 * decrypted on reading.
 */
public class SecurePreference {

    private static final String PREFERENCE_NAME = "SecurePreference";
    private final SharedPreferences preferences;

    public SecurePreference() {
        preferences = ValredexApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        String value = preferences.getString(key, null);
        // The raw value is read with a null default. An absent key returns defaultValue exactly as
        // given, without passing it through decryptKey, while a stored value is always decrypted.
        return value == null ? defaultValue : EncryptionHelper.decryptKey(value);
    }

    /**
     * Each call wraps a new SharedPreferences.Editor, and nothing is written until apply() is
     * called on that Editor.
     */
    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            // A null value removes the key instead of being encrypted, so a later getString
            // returns the caller's default.
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, EncryptionHelper.encryptText(value));
            }
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
