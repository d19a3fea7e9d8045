/*
 * Holds one tax rule and carries it between Android components as a Parcelable, with the Parcel
 * constructor and writeToParcel using the same field order. Two Tax objects are equal when they
 * are the same class and share a taxId, and hashCode is derived from taxId alone, so hash-based
 * collections treat taxes with the same id as one entry whatever their other fields hold. The
 * nested Builder separately assembles column-keyed ContentValues and does not touch a Tax
 * instance.
 */
package com.valredex.payments.model.inventory;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Tax implements Parcelable {

    public static final Creator<Tax> CREATOR = new Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };
    /**
     * String constants with no reference in this class; no field here is checked against them.
     */
    public static final String GLOBAL = "Global";
    public static final String CUSTOM = "Custom";
    public static final String INCLUSIVE = "Inclusive";
    public static final String EXCLUSIVE = "Exclusive";
    /**
     * Package-private rather than private, so other classes in this package can read or set it
     * directly as well as through the accessors.
     */
    int taxServiceIncluded;
    private double taxValue;
    private int taxId;
    private int status;
    private int updated_at;
    private String taxMode;
    private String taxType;
    private String taxRuleApplyFor;
    private String taxScope;
    private String taxDisplayName;// tax name


    public int getTaxServiceIncluded() {
        return taxServiceIncluded;
    }

    public void setTaxServiceIncluded(int taxServiceIncluded) {
        this.taxServiceIncluded = taxServiceIncluded;
    }

    public Tax() {
    }

    /**
     * The read order starts with status and taxServiceIncluded, not the declaration order; it must
     * stay identical to writeToParcel, since a Parcel holds values without names.
     */
    protected Tax(Parcel in) {
        status = in.readInt();
        taxServiceIncluded = in.readInt();
        taxId = in.readInt();
        updated_at = in.readInt();
        taxDisplayName = in.readString();
        taxValue = in.readDouble();
        taxMode = in.readString();
        taxType = in.readString();
        taxRuleApplyFor = in.readString();
        taxScope = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(taxServiceIncluded);
        dest.writeInt(taxId);
        dest.writeInt(updated_at);
        dest.writeString(taxDisplayName);
        dest.writeDouble(taxValue);
        dest.writeString(taxMode);
        dest.writeString(taxType);
        dest.writeString(taxRuleApplyFor);
        dest.writeString(taxScope);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaxId() {
        return taxId;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public String getTaxName() {
        return taxDisplayName;
    }

    public String getTaxRuleApplyFor() {
        return taxRuleApplyFor;
    }

    public void setTaxRuleApplyFor(String taxRuleApplyFor) {
        this.taxRuleApplyFor = taxRuleApplyFor;
    }

    public String getTaxScope() {
        return taxScope;
    }

    public void setTaxScope(String taxScope) {
        this.taxScope = taxScope;
    }

    public void setTaxName(String taxName) {
        this.taxDisplayName = taxName;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public String getTaxMode() {
        return taxMode;
    }

    public void setTaxMode(String taxMode) {
        this.taxMode = taxMode;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    /**
     * Only taxId is compared, so two taxes with different names or values but the same id are
     * equal, and ArrayList.contains or remove given one finds the other. Comparing getClass rather
     * than using instanceof keeps a subclass instance from equalling a plain Tax.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        return getClass() == obj.getClass() && taxId == ((Tax) obj).getTaxId();
    }

    @Override
    public String toString() {
        // Gson output with every occurrence of the text null deleted, including inside string
        // values.
        return new Gson().toJson(this).replaceAll("null","");
    }

    /**
     * Consistent with equals because it depends only on taxId; for example taxId 5 hashes to 165.
     * Large ids overflow int silently, which still gives equal hashes for equal ids.
     */
    @Override
    public int hashCode() {
        return taxId * 33;
    }

    /**
     * Keys differ from the Tax field names (taxDisplayName goes under product_tax_name,
     * taxRuleApplyFor under tax_applicable_for), and merchantId has no matching Tax field. build
     * returns the live ContentValues, so later calls on the Builder also change it.
     */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder id(int id) {
            values.put("product_tax_id", id);

            return this;
        }

        public Builder serviceIncluded(int serviceIncluded) {
            values.put("tax_included_service", serviceIncluded);

            return this;
        }

        public Builder name(String taxName) {
            values.put("product_tax_name", taxName);

            return this;
        }

        public Builder applicableFor(String applicableFor) {
            values.put("tax_applicable_for", applicableFor);

            return this;
        }

        public Builder scope(String scope) {
            values.put("tax_scope", scope);

            return this;
        }

        public Builder merchantId(int merchantId) {
            values.put("merchant_id", merchantId);

            return this;
        }


        public Builder value(double taxValue) {
            values.put("product_tax_value", taxValue);

            return this;
        }

        public Builder type(String taxType) {
            values.put("product_tax_type", taxType);

            return this;
        }

        public Builder mode(String taxMode) {
            values.put("product_tax_mode", taxMode);

            return this;
        }

        public Builder updated_at(int updated_at) {
            values.put("updated_at", updated_at);

            return this;
        }

        public Builder status(int status) {
            values.put("tax_status", status);

            return this;
        }


        public ContentValues build() {
            return values;
        }
    }
}
