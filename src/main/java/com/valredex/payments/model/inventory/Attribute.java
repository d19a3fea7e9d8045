/*
 * Holds an attribute's name, its list of values and an index, and can travel between Android
 * components as a Parcel. The Parcel constructor reads name, values and index in the same order
 * writeToParcel writes them, so the two must change together.
 */
package com.valredex.payments.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One product attribute (for example Color) and the values its variants take. Read by Gson from a
 * product's "attributes" object and sent back to the server in the same shape.
 */
public class Attribute implements Parcelable {

    private String name;

    private List<String> values = new ArrayList<>();

    private int index;

    public Attribute() {
    }

    protected Attribute(Parcel in) {
        name = in.readString();
        // createStringArrayList gives null when a null list was written, and getValues later
        // replaces that null with an empty list.
        values = in.createStringArrayList();
        index = in.readInt();
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never null: a reply without values gives an empty list that callers may add to.
     */
    public List<String> getValues() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Reads the field directly rather than through getValues. Example: name Color with values
        // Red and Blue gives "Color [Red, Blue]", and a null list prints as "null".
        return name + " " + values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(values);
        dest.writeInt(index);
    }
}
