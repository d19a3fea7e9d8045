/*
 * Holds a key, a value and a required flag, all stored as strings, that can be passed through
 * Android Parcels. The three strings are written and read in the order key, value, isRequired.
 */
package com.valredex.payments.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValue  implements Parcelable, Cloneable {

    /**
     * Package-private fields, so other classes in this package can read and assign them directly
     * without going through the setters.
     */
    String key;
    String value;
    /**
     * Kept as a string rather than a boolean, so callers compare its text.
     */
    String isRequired;

    public KeyValue(String key, String value, String isRequired) {
        this.key = key;
        this.value = value;
        this.isRequired = isRequired;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.isRequired);
    }

    /**
     * Must read the strings in the order writeToParcel writes them; null values come back as null.
     */
    protected KeyValue(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.isRequired = in.readString();
    }

    public static final Parcelable.Creator<KeyValue> CREATOR = new Parcelable.Creator<KeyValue>() {
        @Override
        public KeyValue createFromParcel(Parcel source) {
            return new KeyValue(source);
        }

        @Override
        public KeyValue[] newArray(int size) {
            return new KeyValue[size];
        }
    };
}
