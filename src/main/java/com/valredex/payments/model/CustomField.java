/*
 * Holds one label and value as two plain strings. The Java field names differ from the JSON keys,
 * so only the annotations decide what Gson writes and reads.
 */
package com.valredex.payments.model;

import com.google.gson.annotations.SerializedName;

/**
 * A custom field entered for a sale: its label and the value typed in. Sent and read back as
 * "fieldName" and "fieldValue".
 */
public class CustomField {

    /**
     * Renaming the Java field leaves the JSON unchanged; editing the annotation changes the key
     * Gson writes and expects.
     */
    @SerializedName("fieldName")
    private String customField1Name;

    @SerializedName("fieldValue")
    private String customField2Value;

    public String getCustomField1Name() {
        return customField1Name;
    }

    public void setCustomField1Name(String customField1Name) {
        this.customField1Name = customField1Name;
    }

    public String getCustomField2Value() {
        return customField2Value;
    }

    public void setCustomField2Value(String customField2Value) {
        this.customField2Value = customField2Value;
    }
}
