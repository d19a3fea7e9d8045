/*
 * Holds one setting read back for display: its id, name, default value, whether it may be edited,
 * and its current value. The nested Builder works separately and produces database ContentValues
 * keyed by column names. It also has columns for merchant id, user id and status that the plain
 * fields do not hold. The editable flag is a boolean field here but an int column in the builder.
 */
package com.valredex.payments.model.settings;

import android.content.ContentValues;

public class SettingOptionsParam {

    private int settingParamId;
    private String settingParamName;
    private String settingDefaultValue;
    private boolean edit;
    private String value;

    public String getSettingDefaultValue() {
        return settingDefaultValue;
    }

    public void setSettingDefaultValue(String settingDefaultValue) {
        this.settingDefaultValue = settingDefaultValue;
    }

    public int getSettingParamId() {
        return settingParamId;
    }

    public void setSettingParamId(int settingParamId) {
        this.settingParamId = settingParamId;
    }

    public String getSettingParamName() {
        return settingParamName;
    }

    public void setSettingParamName(String settingParamName) {
        this.settingParamName = settingParamName;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Each call puts one column into a single ContentValues instance; calling the same method
     * twice keeps only the last value for that column.
     */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder merchantId(int id) {
            values.put("merchant_id", id);
            return this;
        }

        public Builder userId(int userId) {
            values.put("user_id", userId);
            return this;
        }

        public Builder settingParamId(int id) {
            values.put("setting_id", id);
            return this;
        }

        /**
         * Takes an int rather than a boolean, so the caller chooses the stored number (for example
         * 1 or 0).
         */
        public Builder edit(int editable) {
            values.put("is_editable", editable);
            return this;
        }

        public Builder settingParamName(String name) {
            values.put("setting_name", name);
            return this;
        }

        public Builder value(String value) {
            values.put("setting_value", value);
            return this;
        }

        public Builder status(int val) {
            values.put("status", val);
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a copy, so any builder call made
         * after build() also changes the returned object.
         */
        public ContentValues build() {
            return values;
        }

    }
}
