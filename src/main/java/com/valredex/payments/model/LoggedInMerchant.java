/*
 * Reads and writes the signed-in user's session in a named preferences store through
 * CustomPreference. Static methods write: saveAuthKeyToPreference records a whole session,
 * setAuthKey swaps only the key, and logout wipes the store. Instances read, and each getter
 * returns a fixed default (false, 0, 0L or "") for a key never written. Writers and readers share
 * nothing but the store itself, which each opens by name.
 */
package com.valredex.payments.model;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.preferences.CustomPreference;

/**
 * The session of the signed-in user: auth key and identity values kept in the
 * "MerchantMainActivity" preferences, the store MerchantMainActivity also writes on restore.
 */
public class LoggedInMerchant {

    /**
     * Renaming this points every call at a different store, so an existing session would read as
     * logged out.
     */
    public static final String PREFERENCE_NAME = "MerchantMainActivity";

    private static final String IS_USER_LOGGED_IN = "isUserLoggedIn";
    private static final String AUTH_KEY_CREATION_TIME = "authKeyCreationTime";
    private static final String AUTH_KEY = "authKey";
    private static final String USER_ID = "userId";
    private static final String MERCHANT_ID = "merchantId";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String STORE_ID = "storeId";
    private static final String ROLE_ID = "roleId";
    private static final String VERIFY_ALERT = "verifyAlert";
    private static final String SHOW_ALERT_POPUP = "showAlertPopup";
    private static final String INDUSTRY_ID = "industryId";

    private final CustomPreference preference;

    /**
     * The store handle is taken once per instance, and each getter queries it when called.
     */
    public LoggedInMerchant() {
        preference = getPreference();
    }

    private static CustomPreference getPreference() {
        return new CustomPreference(ValredexApplication.getInstance(), PREFERENCE_NAME);
    }

    /**
     * Stores the session after a login or registration; the key counts as created now.
     */
    public static void saveAuthKeyToPreference(String authKey, int userId, int merchantId, String countryCode,
                                               int storeId, int roleId, int verifyAlert, int showAlertPopup,
                                               String industryId) {
        CustomPreference preference = getPreference();
        preference.setPrefString(AUTH_KEY, authKey);
        preference.setPrefInt(USER_ID, userId);
        preference.setPrefInt(MERCHANT_ID, merchantId);
        preference.setPrefString(COUNTRY_CODE, countryCode);
        preference.setPrefInt(STORE_ID, storeId);
        preference.setPrefInt(ROLE_ID, roleId);
        preference.setPrefInt(VERIFY_ALERT, verifyAlert);
        preference.setPrefInt(SHOW_ALERT_POPUP, showAlertPopup);
        preference.setPrefString(INDUSTRY_ID, industryId);
        // The creation time is the device clock at save, in milliseconds since the epoch;
        // getAuthKeyCreationTime gives 0 when nothing was saved.
        preference.setPrefLong(AUTH_KEY_CREATION_TIME, System.currentTimeMillis());
        // Only this method sets the logged-in flag; setAuthKey never touches it.
        preference.setPrefBoolean(IS_USER_LOGGED_IN, true);
    }

    /**
     * Replaces the key after a refresh; a new key counts as created now, an empty one drops it.
     */
    public static void setAuthKey(String authKey) {
        CustomPreference preference = getPreference();
        preference.setPrefString(AUTH_KEY, authKey);
        // A null or empty key still overwrites the stored key but leaves the earlier creation time
        // in place.
        if (authKey != null && !authKey.isEmpty()) {
            preference.setPrefLong(AUTH_KEY_CREATION_TIME, System.currentTimeMillis());
        }
    }

    public static void logout() {
        // Once the store is cleared, each getter falls back to its default, so isUserLoggedIn
        // returns false.
        getPreference().clear();
    }

    public boolean isUserLoggedIn() {
        return preference.getPrefBoolean(IS_USER_LOGGED_IN, false);
    }

    public long getAuthKeyCreationTime() {
        return preference.getPrefLong(AUTH_KEY_CREATION_TIME, 0L);
    }

    public String getAuthKey() {
        // A missing key gives "" rather than null, so an empty check is the test for no key.
        return preference.getPrefString(AUTH_KEY, "");
    }

    public int getUserId() {
        // 0 is also what a missing user id returns, so 0 cannot be told apart from no session.
        return preference.getPrefInt(USER_ID, 0);
    }

    public int getMerchantId() {
        return preference.getPrefInt(MERCHANT_ID, 0);
    }

    public String getCountryCode() {
        return preference.getPrefString(COUNTRY_CODE, "");
    }

    public int getStoreId() {
        return preference.getPrefInt(STORE_ID, 0);
    }

    public int getVerifyAlert() {
        return preference.getPrefInt(VERIFY_ALERT, 0);
    }
}
