/*
 * Models a manufacturer as an id and a name that can be passed through Android Parcels, and its
 * nested Builder assembles ContentValues for the database. Equality treats two manufacturers as
 * the same when their ids match, or failing that, when their names match.
 */
package com.valredex.payments.model.inventory;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class Manufacturer implements Parcelable {

    private int manufacturerId;

    private String manufacturerName;


    public Manufacturer() {

    }

    /**
     * Reads the id before the name, matching the order in writeToParcel.
     */
    protected Manufacturer(Parcel in) {
        this.manufacturerId = in.readInt();
        this.manufacturerName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.manufacturerId);
        dest.writeString(this.manufacturerName);
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    /**
     * For the same runtime class, this returns true on equal ids, or else on a non-null name equal
     * to the other's name. For example, {3, "Acme"} equals {9, "Acme"}, but {3, null} and {9,
     * null} are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() == obj.getClass()) {
            if (this.manufacturerId == ((Manufacturer) obj).getManufacturerId()) {
                return true;
            } else if (this.manufacturerName != null
                    && this.manufacturerName.equals(((Manufacturer) obj).getManufacturerName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Constant, because equals matches on either the id or the name, so no single field can be
     * hashed consistently with it.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public static final Creator<Manufacturer> CREATOR = new Creator<Manufacturer>() {
        @Override
        public Manufacturer createFromParcel(Parcel source) {
            return new Manufacturer(source);
        }

        @Override
        public Manufacturer[] newArray(int size) {
            return new Manufacturer[size];
        }
    };

    /**
     * Helper class to build manufacturer values for the database.
     *
     */
    public final static class Builder {
        /**
         * Maps values to manufacture_id, manufacture_name and merchant_id; repeating a setter
         * replaces the earlier value.
         */
        private final ContentValues values = new ContentValues();

        public Builder() {

        }

        public Manufacturer.Builder id(int id) {
            values.put("manufacture_id", id);
            return this;
        }

        public Manufacturer.Builder name(String name) {
            values.put("manufacture_name", name);
            return this;
        }

        public Manufacturer.Builder merchantId(int merchantId) {
            values.put("merchant_id", merchantId);
            return this;
        }


        /**
         * Returns the live ContentValues held by the builder, so later id, name or merchantId
         * calls also change what was returned.
         */
        public ContentValues build() {
            return values;
        }
    }
}
