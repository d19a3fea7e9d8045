/*
 * Describes one measuring unit by name, unit type name, abbreviation and precision, and carries it
 * between Android components as a Parcelable whose Parcel constructor reads the fields in the
 * order writeToParcel writes them. A nested Builder puts the same four values into ContentValues
 * under column-style keys.
 */
package com.valredex.payments.model.inventory;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class Unit implements Parcelable {

    public static final Creator<Unit> CREATOR = new Creator<Unit>() {
        @Override
        public Unit createFromParcel(Parcel in) {
            return new Unit(in);
        }

        @Override
        public Unit[] newArray(int size) {
            return new Unit[size];
        }
    };
    private String unitTypeName;
    private String name;
    private String abbreviation;
    private int precision;

    public Unit() {
    }

    /**
     * The parameter order puts name before unitTypeName, the reverse of the field declarations.
     */
    public Unit(String name, String unitTypeName, String abbreviation, int precision) {
        this.name = name;
        this.unitTypeName = unitTypeName;
        this.abbreviation = abbreviation;
        this.precision = precision;
    }

    /**
     * The unit-name accessors read and write the field called name.
     */
    public String getUnitName() {
        return name;
    }

    public void setUnitName(String unitName) {
        this.name = unitName;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * Public, unlike the protected Parcel constructors of Product and Tax, so other code can build
     * a Unit from a Parcel directly; the read order name, unitTypeName, abbreviation, precision
     * must match writeToParcel.
     */
    public Unit(Parcel in) {
        name = in.readString();
        unitTypeName = in.readString();
        abbreviation = in.readString();
        precision = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(unitTypeName);
        dest.writeString(abbreviation);
        dest.writeInt(precision);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Yields only the unit name, or null when no name has been set.
     */
    @Override
    public String toString() {
        return getUnitName();
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder precision(int precision) {
            values.put("precision", precision);
            return this;
        }

        public Builder unitName(String unitName) {
            values.put("unit_name", unitName);
            return this;
        }

        public Builder unitTypeName(String unitTypeName) {
            values.put("unit_type_name", unitTypeName);
            return this;
        }

        public Builder abbreviation(String abbreviation) {
            values.put("abbreviation", abbreviation);
            return this;
        }

        /**
         * Returns the Builder's own ContentValues, not a copy, so later setter calls also change
         * it.
         */
        public ContentValues build() {
            return values;
        }
    }
}
