/*
 * Holds one GST customer or supplier as read from and written to JSON. Gson fills the fields
 * directly, so the JSON keys follow the field names except for provisionalGstId, and the setters
 * are for building one to send. The same class carries both kinds of record, with separate
 * customerId and supplierId fields, and the text fields are never null for keys that are simply
 * missing.
 */
package com.valredex.payments.gst.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * A GST customer or supplier of merchant/gst/customer and merchant/gst/supplier (Gson). Text
 * values start empty so the contact checks can test them without a null check.
 */
public class CustomerOrSupplier {

    /**
     * Both ids are plain ints, so each stays 0 when the JSON omits its key.
     */
    private int customerId;
    private int supplierId;
    /**
     * These "" initialisers still hold for keys missing from the JSON, because the implicit no-arg
     * constructor runs before Gson sets the fields it finds.
     */
    private String organizationId = "";
    private String gstId = "";
    private String gstUsername = "";
    private String name = "";
    private String contactName = "";
    private String primaryMobile = "";
    private String primaryEmail = "";
    private String addressState = "";
    /**
     * addressCity, addressLine1 and addressPin have setters but no getters. Gson still writes them
     * out because it serialises through the fields, not the accessors.
     */
    private String addressCity = "";
    private String addressLine1 = "";
    private String addressPin = "";
    /**
     * Parsing accepts either "provisionalGstId" or "gstin" as the key, so {"gstin":"X"} sets this
     * field to "X". Writing always uses "provisionalGstId".
     */
    @SerializedName(value = "provisionalGstId", alternate = {"gstin"})
    private String provisionalGstId = "";

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getGstId() {
        return gstId;
    }

    public void setGstId(String gstId) {
        this.gstId = gstId;
    }

    public String getGstUsername() {
        return gstUsername;
    }

    public void setGstUsername(String gstUsername) {
        this.gstUsername = gstUsername;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPrimaryMobile() {
        return primaryMobile;
    }

    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressPin(String addressPin) {
        this.addressPin = addressPin;
    }

    public String getProvisionalGstId() {
        return provisionalGstId;
    }

    public void setProvisionalGstId(String provisionalGstId) {
        this.provisionalGstId = provisionalGstId;
    }
}
