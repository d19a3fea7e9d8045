/*
 * Carries one product attribute between the merchantclassification JSON, read and written by Gson
 * through the field names, and Android parcels; every flag is kept as the text the server uses,
 * not as a boolean.
 */
package com.valredex.payments.setting.model.product_attribute;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product attribute (classification) of the merchant, as merchantclassification sends it. The
 * flags are "1" or "0" as text: isVariant marks attributes that tell variants apart, isCustom the
 * ones the merchant added, status the enabled ones.
 */
public class ProductAttribute implements Parcelable {

    /**
     * The attribute's display name; custom rows write each keystroke here untrimmed, and the
     * presentor trims it before sending.
     */
    private String classificationLabel;
    /**
     * "1" when the attribute must be filled in; the custom attribute row toggles it between "1"
     * and "0".
     */
    private String isRequired;
    private String status;
    private String isCustom;
    private String isVariant;

    public ProductAttribute() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side without the other shifts every later value.
     */
    protected ProductAttribute(Parcel in) {
        classificationLabel = in.readString();
        isRequired = in.readString();
        status = in.readString();
        isCustom = in.readString();
        isVariant = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classificationLabel);
        dest.writeString(isRequired);
        dest.writeString(status);
        dest.writeString(isCustom);
        dest.writeString(isVariant);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so that readers of a parcel can rebuild instances and arrays of this
     * class.
     */
    public static final Creator<ProductAttribute> CREATOR = new Creator<ProductAttribute>() {
        @Override
        public ProductAttribute createFromParcel(Parcel in) {
            return new ProductAttribute(in);
        }

        @Override
        public ProductAttribute[] newArray(int size) {
            return new ProductAttribute[size];
        }
    };

    public String getClassificationLabel() {
        return classificationLabel;
    }

    public void setClassificationLabel(String classificationLabel) {
        this.classificationLabel = classificationLabel;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(String isCustom) {
        this.isCustom = isCustom;
    }

    public String getIsVariant() {
        return isVariant;
    }

    public void setIsVariant(String isVariant) {
        this.isVariant = isVariant;
    }
}
