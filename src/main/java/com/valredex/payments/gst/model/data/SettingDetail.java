/*
 * Holds one named setting (display name, parameter name, value, an integer flag and an id) and
 * renders it as JSON text through Gson.
 */
package com.valredex.payments.gst.model.data;

import com.google.gson.Gson;

public class SettingDetail {
    private int gstDetailId;
    private String paramDisplayName;
    private String paramName;
    private String paramValue;
    private int isSystemDetails;

    /**
     * Leaves gstDetailId at the int default 0, so an instance built here serializes with
     * "gstDetailId":0 until setGstDetailId is called.
     */
    public SettingDetail(String paramDisplayName, String paramName, String paramValue, int isSystemDetails) {
        this.paramDisplayName = paramDisplayName;
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.isSystemDetails = isSystemDetails;
    }

    public SettingDetail(int gstDetailId, String paramDisplayName, String paramName, String paramValue, int isSystemDetails) {
        this.gstDetailId = gstDetailId;
        this.paramDisplayName = paramDisplayName;
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.isSystemDetails = isSystemDetails;
    }

    public String getParamDisplayName() {
        return paramDisplayName;
    }

    public void setParamDisplayName(String paramDisplayName) {
        this.paramDisplayName = paramDisplayName;
    }

    public int getGstDetailId() {
        return gstDetailId;
    }

    public void setGstDetailId(int gstDetailId) {
        this.gstDetailId = gstDetailId;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public int getIsSystemDetails() {
        return isSystemDetails;
    }

    public void setIsSystemDetails(int isSystemDetails) {
        this.isSystemDetails = isSystemDetails;
    }

    @Override
    public String toString() {
        // Gson reflects over the five fields, and with its default settings it leaves String
        // fields that are null out of the output.
        String json = new Gson().toJson(this);
        // Removes every occurrence of the letters null anywhere in the text, not only JSON null
        // tokens, so a paramValue of "nullable" comes out as "able".
        json = json.replaceAll("null", "");
        return json;
    }
}
