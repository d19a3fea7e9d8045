/*
 * Caches the user's store settings from a preference store in one lazily created shared instance.
 * The private constructor loads every cached field through readValuesFromPreferences. Each setter
 * updates the field and writes the same value back to preferences at once, so memory and storage
 * stay in step. Some values, such as the sales person, product attributes, saved transaction and
 * billing flags, have no field and are read from preferences on every call. clearAll removes most
 * keys and drops the instance, so the next getInstance reloads from whatever is left.
 */
package com.valredex.payments.model;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.preferences.CustomPreference;

public class UserSettings {

    /**
     * Null until the first getInstance call, and null again after clearAll.
     */
    private static UserSettings userSettings;

    /**
     * Permission codes stored as strings. Older installs may hold them as ints 1 to 3, which the
     * reader below converts to these strings.
     */
    public static  final  String  READ_ONLY = "1";
    public static final String CREATE_ONLY = "2";
    public static final String READ_AND_WRITE = "3";

    /**
     * Builds the instance on first use, which reads all cached settings from preferences.
     * References obtained before a clearAll keep their old values, so callers should call this
     * again afterwards.
     */
    public static UserSettings getInstance() {
        if (userSettings == null) {
            userSettings = new UserSettings();
        }
        return userSettings;
    }

    /**
     * Passed as the second argument to every CustomPreference created here, so all keys in this
     * class go through the same preference name.
     */
    private static final String LOG_TAG = "Settings";
    private double serviceCharges;
    private double deliveryCharges;
    /**
     * Besides the three codes, this can also hold any string passed to setUserProductPermission.
     */
    private String userProductPermission; // one of READ_ONLY, CREATE_ONLY, READ_AND_WRITE
    /**
     * Unlike the other two permissions, this one has no int conversion and defaults to an empty
     * string.
     */
    private String userProductLimitPermission;
    private String userTaxPermission;
    private boolean isInventoryEnabled;
    private boolean isInvoiceSettingEnabled;
    private boolean customInvoiceEnabled;
    private boolean isRoundOffEnabled;
    private boolean isSoundEnabled;
    private boolean isOfflineTransactionEnabled;
    private boolean isTaxEnabled;
    private long lastSyncTime;
    private boolean negativeInventoryAllowed;
    private boolean scanBarcodeThroughCamera;
    private boolean isCustomFieldsOptionEnabled;
    private String customField1;
    private String customField2;
    private String customField3;
    private String customField4;
    private String customField5;
    private String customField6;
    private String customField7;

    /**
     * Removes the listed keys and then nulls the shared instance. Fields of the current object are
     * not reset. The keys customInvoiceEnabled, isInvoiceSettingEnabled, saveTransactionJson,
     * saveTransactionViaMobileNo and isBillingAllowed are not in this list, so they survive.
     */
    public void clearAll() {
        CustomPreference preferenceManager = new CustomPreference(ValredexApplication.getInstance(), LOG_TAG);
        preferenceManager.removePreference("isInventoryEnabled");
        preferenceManager.removePreference("isRoundOffEnabled");
        preferenceManager.removePreference("isOfflineTransactionEnabled");
        preferenceManager.removePreference("isSoundEnabled");
        preferenceManager.removePreference("serviceCharges");
        preferenceManager.removePreference("deliveryCharges");
        preferenceManager.removePreference("userProductPermission");
        preferenceManager.removePreference("userProductLimitPermission");
        preferenceManager.removePreference("userTaxPermission");
        preferenceManager.removePreference("isTaxEnabled");
        preferenceManager.removePreference("lastSyncTime");
        preferenceManager.removePreference("negativeInventoryAllowed");
        preferenceManager.removePreference("scanBarcodeThroughCamera");
        // The stored key is "customFieldsOptionEnabled" without the "is" prefix that the field
        // name has.
        preferenceManager.removePreference("customFieldsOptionEnabled");
        preferenceManager.removePreference("customField1");
        preferenceManager.removePreference("customField2");
        preferenceManager.removePreference("customField3");
        preferenceManager.removePreference("customField4");
        preferenceManager.removePreference("customField5");
        preferenceManager.removePreference("customField6");
        preferenceManager.removePreference("customField7");
        preferenceManager.removePreference("salesPersonJson");
        preferenceManager.removePreference("productAttributes");
        preferenceManager.removePreference("showCashRegisterTabVisible");

        // Only the static reference is cleared, so the next getInstance creates a new object and
        // reads preferences again.
        userSettings = null;
    }

    private UserSettings() {
        readValuesFromPreferences();
    }

    /**
     * Called only from the constructor. Defaults apply when a key is absent: most flags default to
     * false, but isTaxEnabled, customFieldsOptionEnabled and negativeInventoryAllowed default to
     * true, and numbers default to zero.
     */
    private void readValuesFromPreferences() {
        CustomPreference preferenceManager = new CustomPreference(ValredexApplication.getInstance(), LOG_TAG);
        customInvoiceEnabled = preferenceManager.getPrefBoolean("customInvoiceEnabled",false);
        isInvoiceSettingEnabled = preferenceManager.getPrefBoolean("isInvoiceSettingEnabled",false);
        isInventoryEnabled = preferenceManager.getPrefBoolean("isInventoryEnabled", false);
        isRoundOffEnabled = preferenceManager.getPrefBoolean("isRoundOffEnabled", false);
        isSoundEnabled = preferenceManager.getPrefBoolean("isSoundEnabled", false);
        isOfflineTransactionEnabled = preferenceManager.getPrefBoolean("isOfflineTransactionEnabled", false);
        serviceCharges = preferenceManager.getPrefDouble("serviceCharges", 0.0);
        deliveryCharges = preferenceManager.getPrefDouble("deliveryCharges", 0.0);

        userProductLimitPermission = preferenceManager.getPrefString("userProductLimitPermission", "");
        // a permission stored as an int is read back and rewritten as a string
        try{
            // If the string read throws, the int path runs. For example, a stored int 3 becomes
            // "3", which equals READ_AND_WRITE; the int key is then removed and rewritten as a
            // string. A missing int key gives 1, which equals READ_ONLY.
            userTaxPermission = preferenceManager.getPrefString("userTaxPermission", UserSettings.READ_ONLY);
        }catch (Exception e){
            try {
            userTaxPermission = String.valueOf(preferenceManager.getPrefInt("userTaxPermission", 1));
                preferenceManager.removePreference("userTaxPermission");
            setUserTaxPermission(userTaxPermission);
            }
            catch (Exception e1){
                // If reading as an int also fails, the permission falls back to READ_ONLY and that
                // string is persisted, so the next load takes the plain string path.
                userTaxPermission = READ_ONLY;
                setUserTaxPermission(userTaxPermission);
            }
        }
        try {
            // Same conversion as for the tax permission: a string read that throws falls back to
            // reading an int, then to READ_ONLY.
            userProductPermission = preferenceManager.getPrefString("userProductPermission", UserSettings.READ_ONLY);
        } catch (Exception e) {
            try {
                userProductPermission = String.valueOf(preferenceManager.getPrefInt("userProductPermission", 1));
                preferenceManager.removePreference("userProductPermission");
                setUserProductPermission(userProductPermission);
            }
            catch (Exception e1){
                userProductPermission = READ_ONLY;
                setUserProductPermission(userProductPermission);
            }
        }
        // Defaults to true when the key was never written, unlike most other flags here.
        isTaxEnabled = preferenceManager.getPrefBoolean("isTaxEnabled", true);
        customField1 = preferenceManager.getPrefString("customField1", "");
        customField2 = preferenceManager.getPrefString("customField2", "");
        customField3 = preferenceManager.getPrefString("customField3", "");
        customField4 = preferenceManager.getPrefString("customField4", "");
        customField5 = preferenceManager.getPrefString("customField5", "");
        customField6 = preferenceManager.getPrefString("customField6", "");
        customField7 = preferenceManager.getPrefString("customField7", "");
        // Read from "customFieldsOptionEnabled", which matches the key used by the setter and by
        // clearAll.
        isCustomFieldsOptionEnabled = preferenceManager.getPrefBoolean("customFieldsOptionEnabled", true);
        // 0 means no sync time has been stored.
        lastSyncTime = preferenceManager.getPrefLong("lastSyncTime", 0L);
        negativeInventoryAllowed = preferenceManager.getPrefBoolean("negativeInventoryAllowed", true);
        scanBarcodeThroughCamera = preferenceManager.getPrefBoolean("scanBarcodeThroughCamera", false);

    }

    public boolean isCustomFieldsOptionEnabled() {
        return isCustomFieldsOptionEnabled;
    }

    /**
     * Each setter in this class assigns the field first and then persists it with a new
     * CustomPreference, so the getter sees the new value even before storage completes.
     */
    public void setCustomFieldsOptionEnabled(boolean customFieldsOptionEnabled) {
        isCustomFieldsOptionEnabled = customFieldsOptionEnabled;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("customFieldsOptionEnabled", customFieldsOptionEnabled);
    }

    public boolean isInventoryEnabled() {
        return isInventoryEnabled;
    }

    public boolean isInvoiceSettingEnabled() {
        return isInvoiceSettingEnabled;
    }

    /**
     * Unlike the neighbouring getters, this one uses a get prefix instead of is.
     */
    public boolean getCustomInvoiceEnabled() {
        return customInvoiceEnabled;
    }

    public double getServiceCharges() {
        return serviceCharges;
    }
    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getUserProductPermission() {
        return userProductPermission;
    }
    public String getuserProductLimitPermission() {
        return userProductLimitPermission;
    }



    public boolean isRoundOffEnabled() {
        return isRoundOffEnabled;
    }

    public void setInventoryEnabled(boolean inventoryEnabled) {
        isInventoryEnabled = inventoryEnabled;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("isInventoryEnabled", inventoryEnabled);
    }

    public void setInvoiceSettingEnabled(boolean invoiceSettingEnabled) {
        isInvoiceSettingEnabled = invoiceSettingEnabled;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("isInvoiceSettingEnabled", invoiceSettingEnabled);
    }

    public void setcustomInvoiceEnabled( boolean customInvoiceEnabled) {
        this.customInvoiceEnabled = customInvoiceEnabled;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("customInvoiceEnabled", customInvoiceEnabled);
    }

    public void setServiceCharges(double serviceCharges) {
        this.serviceCharges = serviceCharges;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefDouble("serviceCharges", serviceCharges);

    }
    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefDouble("deliveryCharges", deliveryCharges);
    }
    public void setRoundOffEnabled(boolean roundOffEnabled) {
        isRoundOffEnabled = roundOffEnabled;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("isRoundOffEnabled", roundOffEnabled);
    }

    /**
     * Acts as the setter for this flag; isScanBarcodeThroughCamera is the matching getter.
     */
    public void scanBarcodeThroughCamera(boolean scanBarcodeThroughCamera) {
        this.scanBarcodeThroughCamera = scanBarcodeThroughCamera;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("scanBarcodeThroughCamera", scanBarcodeThroughCamera);
    }

    public void setUserProductPermission(String userProductPermission) {
        this.userProductPermission = userProductPermission;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("userProductPermission", userProductPermission);
    }

    public void setUserProductLimitPermission(String userProductLimitPermission) {
        this.userProductLimitPermission = userProductLimitPermission;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("userProductLimitPermission", userProductLimitPermission);
    }

    /**
     * Holds one of the permission codes after loading, either a stored string, a converted int, or
     * the READ_ONLY fallback.
     */
    public String getUserTaxPermission() {
        return userTaxPermission;
    }

    /**
     * Also called from readValuesFromPreferences to persist a converted or fallback value.
     */
    public void setUserTaxPermission(String userTaxPermission) {
        this.userTaxPermission = userTaxPermission;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("userTaxPermission", userTaxPermission);
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Persisted as a long under "lastSyncTime". The units are whatever the caller passes.
     */
    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefLong("lastSyncTime", lastSyncTime);
    }

    public boolean isScanBarcodeThroughCamera() {
        return scanBarcodeThroughCamera;
    }

    public boolean isSoundEnabled() {
        return isSoundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        isSoundEnabled = soundEnabled;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("isSoundEnabled", isSoundEnabled);
    }
    public String getCustomField1() {
        return customField1;
    }

    public String getCustomField2() {
        return customField2;
    }

    public String getCustomField3() {
        return customField3;
    }

    public String getCustomField4() {
        return customField4;
    }

    public String getCustomField5() {
        return customField5;
    }

    public String getCustomField6() {
        return customField6;
    }

    public String getCustomField7() {
        return customField7;
    }

    /**
     * The seven custom field labels are set independently, each stored under its own key; empty
     * string is the default when none was saved.
     */
    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("customField1", customField1);
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("customField2", customField2);
    }

    public void setCustomField3(String customField3) {
        this.customField3 = customField3;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("customField3", customField3);
    }

    public void setCustomField4(String customField4) {
        this.customField4 = customField4;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("customField4", customField4);
    }

    public void setCustomField5(String customField5) {
        this.customField5 = customField5;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("customField5", customField5);
    }

    public void setCustomField6(String customField6) {
        this.customField6 = customField6;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("customField6", customField6);
    }

    public void setCustomField7(String customField7) {
        this.customField7 = customField7;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("customField7", customField7);
    }

    public boolean isNegativeInventoryAllowed() {
        return negativeInventoryAllowed;
    }

    public void setNegativeInventoryAllowed(boolean negativeInventoryAllowed) {
        this.negativeInventoryAllowed = negativeInventoryAllowed;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("negativeInventoryAllowed", negativeInventoryAllowed);
    }

    public boolean isOfflineTransactionEnabled() {
        return isOfflineTransactionEnabled;
    }

    public void setOfflineTransactionEnabled(boolean offlineTransactionEnabled) {
        isOfflineTransactionEnabled = offlineTransactionEnabled;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("isOfflineTransactionEnabled", isOfflineTransactionEnabled);
    }

    public boolean isTaxEnabled() {
        return isTaxEnabled;
    }

    public void setTaxEnabled(boolean taxEnabled) {
        isTaxEnabled = taxEnabled;
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("isTaxEnabled", isTaxEnabled);
    }

    /**
     * Not cached in a field: the JSON string goes straight to preferences and is read back by
     * getSalesPersonJson on each call. clearAll removes it.
     */
    public void setSalesPerson(String salesPersonJson) {
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("salesPersonJson", salesPersonJson);
    }

    public String getSalesPersonJson() {
        return new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).getPrefString("salesPersonJson", "");
    }

    public void setProductAttributes(String productAttributesJson) {
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("productAttributes", productAttributesJson);
    }
    public String getProductAttributesJson() {
        return new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).getPrefString("productAttributes", "");
    }
    /**
     * Stored under "showCashRegisterTabVisible". The getter defaults to true, so the tab counts as
     * visible until this is set to false.
     */
    public void setCashRegisterTabVisible(boolean isVisible) {
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("showCashRegisterTabVisible", isVisible);
    }
    public boolean getCashRegisterTabVisible() {
        return new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).getPrefBoolean("showCashRegisterTabVisible", true);
    }
    /**
     * Holds one saved transaction as a JSON string. Writing again replaces it, and
     * clearSaveTransaction removes it; clearAll does not.
     */
    public void setSaveTransaction(String saveTransactionJson) {
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefString("saveTransactionJson",saveTransactionJson);
    }
    /**
     * Returns an empty string when nothing has been saved or after clearSaveTransaction.
     */
    public String getSaveTransaction() {
        return new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).getPrefString("saveTransactionJson", "");
    }
    public void clearSaveTransaction() {
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).removePreference("saveTransactionJson");
    }
    public void setSaveTransactionViaMobileNo(boolean isVisible) {
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("saveTransactionViaMobileNo", isVisible);
    }
    /**
     * Defaults to true when never set.
     */
    public boolean getSaveTransactionViaMobileNo() {
        return new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).getPrefBoolean("saveTransactionViaMobileNo", true);
    }
    /**
     * The parameter is stored under "isBillingAllowed". clearAll does not remove it, so a false
     * value stays after a reset.
     */
    public void setBillingAllowed(boolean isVisible) {
        new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).setPrefBoolean("isBillingAllowed", isVisible);
    }
    public boolean getBillingAllowed() {
        return new CustomPreference(ValredexApplication.getInstance(), LOG_TAG).getPrefBoolean("isBillingAllowed", true);
    }


}
