/*
 * Extends SettingDetail with the name of the setting the detail belongs to and the setting type,
 * both fixed at construction.
 */
package com.valredex.payments.gst.model.data;

/**
 * A setting detail as sent to merchant/invoice/settings: the detail plus the setting it belongs to
 * (for example "Sale") and the setting type (for example "Invoice").
 */
public class SettingDetailRequest extends SettingDetail {

    private String settingName;

    private String type;

    /**
     * Passes the five detail values to SettingDetail unchanged and adds settingName and type,
     * which have no getters or setters.
     */
    public SettingDetailRequest(int gstDetailId, String paramDisplayName, String paramName, String paramValue, int isSystemDetails, String settingName, String type) {
        super(gstDetailId, paramDisplayName, paramName, paramValue, isSystemDetails);
        this.settingName = settingName;
        this.type = type;
    }
}
