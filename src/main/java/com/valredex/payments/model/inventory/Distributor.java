/*
 * Holds a distributor's id, name, two address lines, PIN code and bank details, and carries them
 * across Android Parcels. The fields are plain state with one getter/setter pair each and no
 * validation. The only ordering rule is that the Parcel constructor reads exactly the sequence
 * writeToParcel writes: the int id first, then nine strings.
 */
package com.valredex.payments.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

public class Distributor implements Parcelable {

    /**
     * Defaults to 0 when the no-argument constructor is used and setDistributorId is never called.
     */
    private int distributorId;

    private String distributorName;

    /**
     * All string fields default to null; writeString and readString carry null through a round
     * trip as null.
     */
    private String distributorAddressLine1;

    private String distributorAddressLine2;

    private String distributorPinCode;

    private String distributorBankAddress;

    private String distributorBankName;

    private String distributorAccountHolderName;

    private String distributorAccountNumber;

    private String distributorIFSCCode;

    /**
     * Creates an empty distributor with a zero id and null strings, for callers that fill it
     * through setters.
     */
    public Distributor() {

    }

    /**
     * Reads the id, then name, address lines, PIN code, bank address, bank name, account holder,
     * account number and IFSC code, matching writeToParcel line for line. A mismatch would put,
     * say, the bank name into the PIN code field.
     */
    protected Distributor(Parcel in) {
        this.distributorId = in.readInt();
        this.distributorName = in.readString();
        this.distributorAddressLine1 = in.readString();
        this.distributorAddressLine2 = in.readString();
        this.distributorPinCode = in.readString();
        this.distributorBankAddress = in.readString();
        this.distributorBankName = in.readString();
        this.distributorAccountHolderName = in.readString();
        this.distributorAccountNumber = in.readString();
        this.distributorIFSCCode = in.readString();
    }

    /**
     * Returns 0 because only ints and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the layout the Parcel constructor depends on; add new fields at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.distributorId);
        dest.writeString(this.distributorName);
        dest.writeString(this.distributorAddressLine1);
        dest.writeString(this.distributorAddressLine2);
        dest.writeString(this.distributorPinCode);
        dest.writeString(this.distributorBankAddress);
        dest.writeString(this.distributorBankName);
        dest.writeString(this.distributorAccountHolderName);
        dest.writeString(this.distributorAccountNumber);
        dest.writeString(this.distributorIFSCCode);
    }

    /**
     * equals and hashCode are not overridden, so two Distributor objects are equal only if they
     * are the same instance.
     */
    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public String getDistributorAddressLine1() {
        return distributorAddressLine1;
    }

    public void setDistributorAddressLine1(String distributorAddressLine1) {
        this.distributorAddressLine1 = distributorAddressLine1;
    }

    public String getDistributorAddressLine2() {
        return distributorAddressLine2;
    }

    public void setDistributorAddressLine2(String distributorAddressLine2) {
        this.distributorAddressLine2 = distributorAddressLine2;
    }

    public String getDistributorPinCode() {
        return distributorPinCode;
    }

    public void setDistributorPinCode(String distributorPinCode) {
        this.distributorPinCode = distributorPinCode;
    }

    public String getDistributorBankAddress() {
        return distributorBankAddress;
    }

    public void setDistributorBankAddress(String distributorBankAddress) {
        this.distributorBankAddress = distributorBankAddress;
    }

    public String getDistributorBankName() {
        return distributorBankName;
    }

    public void setDistributorBankName(String distributorBankName) {
        this.distributorBankName = distributorBankName;
    }

    public String getDistributorAccountHolderName() {
        return distributorAccountHolderName;
    }

    public void setDistributorAccountHolderName(String distributorAccountHolderName) {
        this.distributorAccountHolderName = distributorAccountHolderName;
    }

    public String getDistributorAccountNumber() {
        return distributorAccountNumber;
    }

    public void setDistributorAccountNumber(String distributorAccountNumber) {
        this.distributorAccountNumber = distributorAccountNumber;
    }

    public String getDistributorIFSCCode() {
        return distributorIFSCCode;
    }

    public void setDistributorIFSCCode(String distributorIFSCCode) {
        this.distributorIFSCCode = distributorIFSCCode;
    }

    /**
     * Android finds this field by name when unparcelling a Distributor, so its name and modifiers
     * must stay as they are.
     */
    public static final Creator<Distributor> CREATOR = new Creator<Distributor>() {
        @Override
        public Distributor createFromParcel(Parcel in) {
            return new Distributor(in);
        }

        @Override
        public Distributor[] newArray(int size) {
            return new Distributor[size];
        }
    };



}
