package com.valredex.payments.model.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.valredex.payments.model.inventory.Tax;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores the tax information of a product
 */

public class CartTax implements Parcelable{

    private int id;
    private String name;
    private double value;
    private String taxType;
    private double calculatedTaxValue;
    private int taxServiceIncluded;
    private String taxMode;

    public String getTaxMode() {
        return taxMode;
    }

    public void setTaxMode(String taxMode) {
        this.taxMode = taxMode;
    }

    /**
     * Creates CartTax from parcelable
     *
     * @param in Parcalable used to create this instance
     */
    protected CartTax(Parcel in) {
        // Read order must mirror writeToParcel field for field.
        id = in.readInt();
        name = in.readString();
        value = in.readDouble();
        taxType = in.readString();
        calculatedTaxValue = in.readDouble();
        taxServiceIncluded = in.readInt();
        taxMode = in.readString();
    }

    /**
     * Copy constructor; the copy shares the same strings, which are immutable.
     */
    public CartTax(CartTax cartTax) {
        this.id = cartTax.getId();
        this.name = cartTax.getName();
        this.value = cartTax.getValue();
        this.taxType = cartTax.getTaxType();
        this.calculatedTaxValue = cartTax.getCalculatedTax();
        this.taxServiceIncluded = cartTax.getTaxServiceIncluded();
        this.taxMode = cartTax.getTaxMode();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Write order must mirror the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeDouble(value);
        dest.writeString(taxType);
        dest.writeDouble(calculatedTaxValue);
        dest.writeInt(taxServiceIncluded);
        dest.writeString(taxMode);
    }


    public static final Creator<CartTax> CREATOR = new Creator<CartTax>() {
        @Override
        public CartTax createFromParcel(Parcel in) {
            return new CartTax(in);
        }

        @Override
        public CartTax[] newArray(int size) {
            return new CartTax[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public CartTax(){
        super();
    }

    /**
     * Get the value of calculated tax of this product
     *
     * @return calculated tax.
     */
    public double getCalculatedTax() {
        return this.calculatedTaxValue;
    }

    /**
     * Package-private, so only classes in this package set the computed tax.
     */
    void setCalculatedTax(double calculatedTaxValue) {
        this.calculatedTaxValue = calculatedTaxValue;
    }

    /**
     * Get the id of this tax
     *
     * @return id of this tax
     */
    public int getId() {
        return id;
    }

    /**
     * Set the id of this tax
     *
     * @param id id of this tax
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Get the name of the tax
     *
     * @return Name of the tax
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name of the tax.
     *
     * @param name Name of this tax
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the value of the tax
     *
     * @return Value of the tax
     */
    public double getValue() {
        return value;
    }

    /**
     * Set the value of the tax
     *
     * @param value Value of this tax
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Check if two tax are equal or not
     *
     * @param obj Tax to be compared with
     * @return true if id of both the tax matches.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        // Taxes are equal when ids match; name, rate and computed value are not compared.
        return id == ((CartTax) obj).getId();


    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public int getTaxServiceIncluded() {
        return taxServiceIncluded;
    }

    public void setTaxServiceIncluded(int taxServiceIncluded) {
        this.taxServiceIncluded = taxServiceIncluded;
    }

    /**
     * A null list gives an empty, mutable list rather than null.
     */
    public static List<CartTax> getCartTaxFromTax(List<Tax> taxes) {
        List<CartTax> cartTaxes = new ArrayList<>();
        if (taxes == null)
                return  cartTaxes;

        for (Tax tax: taxes
             ) {
            CartTax cartTax = new CartTax();
            cartTax.setTaxType(tax.getTaxType());
            // The tax id is copied here, and equality depends on it.
            cartTax.setId(tax.getTaxId());
            cartTax.setName(tax.getTaxName());
            // The calculated tax is not copied and stays 0 until set later.
            cartTax.setValue(tax.getTaxValue());
            cartTax.setTaxServiceIncluded(tax.getTaxServiceIncluded());
            cartTax.setTaxMode(tax.getTaxMode());
            cartTaxes.add(cartTax);
        }

        return cartTaxes;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();

        String cartString = gson.toJson(this);
        // Removes every occurrence of the text "null", including inside names, not only null JSON
        // values.
        cartString = cartString.replaceAll("null","");
        return cartString;
    }
}
