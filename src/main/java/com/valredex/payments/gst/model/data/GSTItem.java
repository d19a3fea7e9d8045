/*
 * Holds one line item's taxable value, four tax amounts and four tax rates, plus an overall rate,
 * an identifier and a description, and carries them between Android components as a Parcelable.
 * All twelve fields are written and read back in one fixed order. A new field must therefore be
 * added at the same position in both writeToParcel and the Parcel constructor, or every value
 * after it is misread.
 */
package com.valredex.payments.gst.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GSTItem implements Parcelable {
    private double gstTaxRate;
    private double txval;
    private double iamt;
    private double camt;
    private double samt;
    private double csamt;
    /**
     * Reached through getIdentifier and setIdentifier. Throughout this class the getter and setter
     * names differ from the short field names.
     */
    private String ty;
    private String itemDescription;
    private double irt;
    private double crt;
    private double srt;
    private double csrt;

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getIdentifier() {
        return ty;
    }

    public void setIdentifier(String ty) {
        this.ty = ty;
    }

    public double getGstTaxRate() {
        return gstTaxRate;
    }

    public void setGstTaxRate(double gstTaxRate) {
        this.gstTaxRate = gstTaxRate;
    }

    public double getIgstAmount() {
        return iamt;
    }

    public void setIgstAmount(double iamt) {
        this.iamt = iamt;
    }

    public double getCgstAmount() {
        return camt;
    }

    public void setCgstAmount(double camt) {
        this.camt = camt;
    }

    public double getSgstAmount() {
        return samt;
    }

    public void setSgstAmount(double samt) {
        this.samt = samt;
    }

    public double getCessAmount() {
        return csamt;
    }

    public void setCessAmount(double csamt) {
        this.csamt = csamt;
    }

    public double getIgstRate() {
        return irt;
    }

    public void setIgstRate(double irt) {
        this.irt = irt;
    }

    public double getCgstRate() {
        return crt;
    }

    public void setCgstRate(double crt) {
        this.crt = crt;
    }

    public double getSgstRate() {
        return srt;
    }

    public void setSgstRate(double srt) {
        this.srt = srt;
    }

    public double getCessRate() {
        return csrt;
    }

    public void setCessRate(double csrt) {
        this.csrt = csrt;
    }

    public double getTaxableValue(){
        return txval;
    }

    public void setTaxableValue(double txval){
        this.txval = txval;
    }

    public GSTItem() {

    }

    /**
     * Public, unlike the Parcel constructor in GSTInvoice, so other code can build an item from a
     * parcel directly. The parcel must be positioned at the start of data written by
     * writeToParcel.
     */
    public GSTItem(Parcel in) {
        gstTaxRate = in.readDouble();
        txval = in.readDouble();
        iamt = in.readDouble();
        camt = in.readDouble();
        samt = in.readDouble();
        csamt = in.readDouble();
        // The two strings sit between the amounts and the rates; reading them at any other
        // position misaligns every value after them.
        ty = in.readString();
        itemDescription = in.readString();
        irt = in.readDouble();
        crt = in.readDouble();
        srt = in.readDouble();
        csrt = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(gstTaxRate);
        dest.writeDouble(txval);
        dest.writeDouble(iamt);
        dest.writeDouble(camt);
        dest.writeDouble(samt);
        dest.writeDouble(csamt);
        dest.writeString(ty);
        dest.writeString(itemDescription);
        dest.writeDouble(irt);
        dest.writeDouble(crt);
        dest.writeDouble(srt);
        dest.writeDouble(csrt);
    }

    /**
     * When GSTInvoice reads its item list, each element is rebuilt through this creator.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GSTItem> CREATOR = new Parcelable.Creator<GSTItem>() {
        @Override
        public GSTItem createFromParcel(Parcel in) {
            return new GSTItem(in);
        }

        @Override
        public GSTItem[] newArray(int size) {
            return new GSTItem[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
