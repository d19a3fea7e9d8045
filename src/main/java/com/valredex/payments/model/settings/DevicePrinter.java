/*
 * Holds a printer's name, model, MAC address, type and paper size, and can be passed between
 * Android components as a Parcelable. Equality and hashing use only the MAC address, so two
 * instances with the same MAC but different names count as the same printer in sets and maps. The
 * private parcel constructor and writeToParcel must keep the same field order, so that a parcel
 * written by one reads back correctly in the other.
 */
package com.valredex.payments.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class DevicePrinter implements Parcelable {

    private String printerName;
    private String printerModel;
    private String printerMacAddress;
    private String printerType;
    /**
     * Default of 48 applies to printers made with the no-argument constructor; a parcelled printer
     * takes the value that was written.
     */
    private int paperSize = 48;

    public DevicePrinter() {
    }


    /**
     * Reads the fields in the order writeToParcel wrote them (four strings, then the int);
     * changing one order without the other mixes up the values.
     */
    private DevicePrinter(Parcel in) {
        printerName = in.readString();
        printerModel = in.readString();
        printerMacAddress = in.readString();
        printerType = in.readString();
        paperSize = in.readInt();
    }

    public String getPrinterType() {
        return printerType;
    }

    public void setPrinterType(String printerType) {
        this.printerType = printerType;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;
    }

    public String getPrinterMacAddress() {
        return printerMacAddress;
    }

    public void setPrinterMacAddress(String printerMacAddress) {
        this.printerMacAddress = printerMacAddress;
    }

    public int getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

    @Override
    public int hashCode() {
        // Hashes only the MAC address, which matches equals; the MAC must be set before a printer
        // goes into a hash-based collection.
        return this.printerMacAddress.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // A printer is equal to another of exactly the same class with an equal MAC address,
        // whatever its name, model, type or paper size.
        return printerMacAddress.equals(((DevicePrinter) obj).getPrinterMacAddress());
    }

    public static final Parcelable.Creator<DevicePrinter> CREATOR = new Parcelable.Creator<DevicePrinter>() {
        public DevicePrinter createFromParcel(Parcel in) {
            return new DevicePrinter(in);
        }

        public DevicePrinter[] newArray(int size) {
            return new DevicePrinter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(printerName);
        dest.writeString(printerModel);
        dest.writeString(printerMacAddress);
        dest.writeString(printerType);
        dest.writeInt(paperSize);
    }

    @Override
    public String toString() {
        // Shows only the name, so it may be null when no name was set.
        return printerName;
    }
}
