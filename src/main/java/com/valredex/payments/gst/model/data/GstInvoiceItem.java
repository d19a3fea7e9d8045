/*
 * Carries one GST invoice line and copies it through a Parcel. A line holds its text fields, its
 * amounts, and four tax amounts each with its own rate. The Parcel constructor and writeToParcel
 * are the only link between the two ends, so they must agree value for value: four strings first,
 * then thirteen doubles, in the same order.
 */
package com.valredex.payments.gst.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a GST invoice: goods ("G") or services ("S"), its values and the tax amounts and
 * rates on it. Sent inside GstInvoiceDetails (Gson) and handed to the item dialog as a Parcelable.
 */
public class GstInvoiceItem implements Parcelable {

    /**
     * Strings start empty only for a line built with the no-arg constructor. After a Parcel round
     * trip they hold whatever was written, including null if a setter stored null.
     */
    private String description = "";
    private String hsnCode = "";
    private String itemIdentifier = "";
    private String type = "";
    /**
     * Amounts are stored with no rounding, and every tax amount is independent of its rate. For
     * example, setting igstRate to 18 leaves igst unchanged, because nothing here computes one
     * from taxableValue and a rate.
     */
    private double quantity;
    private double rate;
    private double value;
    private double discount;
    private double taxableValue;
    private double igst;
    private double cgst;
    private double sgst;
    private double cess;
    private double igstRate;
    private double cgstRate;
    private double sgstRate;
    private double cessRate;

    public GstInvoiceItem() {
    }

    /**
     * Reads in exactly writeToParcel's order. Parcel values carry no names, so swapping two reads
     * would silently swap, say, cgst and sgst. Adding a field needs a read here and a write in
     * writeToParcel at the same position.
     */
    protected GstInvoiceItem(Parcel in) {
        description = in.readString();
        hsnCode = in.readString();
        itemIdentifier = in.readString();
        type = in.readString();
        quantity = in.readDouble();
        rate = in.readDouble();
        value = in.readDouble();
        discount = in.readDouble();
        taxableValue = in.readDouble();
        igst = in.readDouble();
        cgst = in.readDouble();
        sgst = in.readDouble();
        cess = in.readDouble();
        igstRate = in.readDouble();
        cgstRate = in.readDouble();
        sgstRate = in.readDouble();
        cessRate = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes description, hsnCode, itemIdentifier and type, then quantity through cessRate.
        // This must mirror the Parcel constructor above.
        dest.writeString(description);
        dest.writeString(hsnCode);
        dest.writeString(itemIdentifier);
        dest.writeString(type);
        dest.writeDouble(quantity);
        dest.writeDouble(rate);
        dest.writeDouble(value);
        dest.writeDouble(discount);
        dest.writeDouble(taxableValue);
        dest.writeDouble(igst);
        dest.writeDouble(cgst);
        dest.writeDouble(sgst);
        dest.writeDouble(cess);
        dest.writeDouble(igstRate);
        dest.writeDouble(cgstRate);
        dest.writeDouble(sgstRate);
        dest.writeDouble(cessRate);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this field to be named CREATOR. Android looks it up to rebuild single
     * items and arrays of items from a Parcel.
     */
    public static final Creator<GstInvoiceItem> CREATOR = new Creator<GstInvoiceItem>() {
        @Override
        public GstInvoiceItem createFromParcel(Parcel in) {
            return new GstInvoiceItem(in);
        }

        @Override
        public GstInvoiceItem[] newArray(int size) {
            return new GstInvoiceItem[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public String getItemIdentifier() {
        return itemIdentifier;
    }

    public void setItemIdentifier(String itemIdentifier) {
        this.itemIdentifier = itemIdentifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTaxableValue() {
        return taxableValue;
    }

    public void setTaxableValue(double taxableValue) {
        this.taxableValue = taxableValue;
    }

    public double getIgst() {
        return igst;
    }

    public void setIgst(double igst) {
        this.igst = igst;
    }

    public double getCgst() {
        return cgst;
    }

    public void setCgst(double cgst) {
        this.cgst = cgst;
    }

    public double getSgst() {
        return sgst;
    }

    public void setSgst(double sgst) {
        this.sgst = sgst;
    }

    public double getCess() {
        return cess;
    }

    public void setCess(double cess) {
        this.cess = cess;
    }

    public double getIgstRate() {
        return igstRate;
    }

    public void setIgstRate(double igstRate) {
        this.igstRate = igstRate;
    }

    public double getCgstRate() {
        return cgstRate;
    }

    public void setCgstRate(double cgstRate) {
        this.cgstRate = cgstRate;
    }

    public double getSgstRate() {
        return sgstRate;
    }

    public void setSgstRate(double sgstRate) {
        this.sgstRate = sgstRate;
    }

    public double getCessRate() {
        return cessRate;
    }

    public void setCessRate(double cessRate) {
        this.cessRate = cessRate;
    }
}
