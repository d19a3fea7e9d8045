/*
 * Read-only id and name filled by Gson. A missing field leaves the id 0 and the name null.
 */
package com.valredex.payments.register.model.businessInfo;

/**
 * A business type of masterdata/businesstypes (Gson).
 */
public class BussinessType {

    private int businessTypeId;

    private String businessTypeName;

    public int getBusinessTypeId() {
        return businessTypeId;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }
}
