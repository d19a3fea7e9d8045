/*
 * Groups a display name, a setting name and a list of SettingDetail entries, all set once through
 * the constructor. The fields are package-private with no setters, so only code in this package
 * can change them afterwards.
 */
package com.valredex.payments.gst.model.data;

import java.util.List;

public class InvoiceSettingsDTO {
    String settingDisplayName;

    public String getSettingName() {
        return settingName;
    }

    String settingName;
    List<SettingDetail> settingDetails;

    public InvoiceSettingsDTO(String settingDisplayName, String settingName, List<SettingDetail> settingDetails){
        this.settingDisplayName = settingDisplayName;
        this.settingName = settingName;
        this.settingDetails = settingDetails;
    }

    public String getSettingDisplayName() {
        return settingDisplayName;
    }

    public List<SettingDetail> getSettingDetails() {
        return settingDetails;
    }


}
