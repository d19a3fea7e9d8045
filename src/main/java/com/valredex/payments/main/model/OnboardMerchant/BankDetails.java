/*
 * Holds a merchant's five bank account fields as strings and makes them Parcelable, so the object
 * can travel between Android components in an Intent or Bundle. Callers build it with the
 * no-argument constructor and setters, and the Parcel constructor with CREATOR rebuilds it on the
 * receiving side.
 */
package com.valredex.payments.main.model.OnboardMerchant;

import android.os.Parcel;
import android.os.Parcelable;

public class BankDetails implements Parcelable{

    private String userBankName;
    private String userAccountNumber;
    private String userAccountName;
    private String userBranchAddress;
    private String userIFSCCode;
    public String getUserBankName(){
        return userBankName;
    }

    public void setUserBankName(String userBankName) {
        this.userBankName = userBankName;
    }

    public String getUserAccountNumber() {
        return userAccountNumber;
    }

    public void setUserAccountNumber(String userAccountNumber){
        this.userAccountNumber=userAccountNumber;
    }
    public String getUserAccountName(){
        return userAccountName;
    }

    public void setUserAccountName(String userAccountName) {
        this.userAccountName = userAccountName;
    }

    public String getUserBranchAddress(){
        return userBranchAddress;
    }

    public void setUserBranchAddress(String userBranchAddress) {
        this.userBranchAddress = userBranchAddress;
    }

    public String getUserIFSCCode() {
        return userIFSCCode;
    }

    public void setUserIFSCCode(String userIFSCCode) {
        this.userIFSCCode = userIFSCCode;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor must read back in the same
     * order; swapping two writes would put, say, the account number into the bank name.
     * writeString accepts null, so unset fields arrive as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userBankName);
        dest.writeString(this.userAccountNumber);
        dest.writeString(this.userAccountName);
        dest.writeString(this.userBranchAddress);
        dest.writeString(this.userIFSCCode);
    }

    public BankDetails() {
    }

    protected BankDetails(Parcel in) {
        this.userBankName = in.readString();
        this.userAccountNumber = in.readString();
        this.userAccountName = in.readString();
        this.userBranchAddress = in.readString();
        this.userIFSCCode = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling; newArray only allocates,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<BankDetails> CREATOR = new Parcelable.Creator<BankDetails>() {
        @Override
        public BankDetails createFromParcel(Parcel source) {
            return new BankDetails(source);
        }

        @Override
        public BankDetails[] newArray(int size) {
            return new BankDetails[size];
        }
    };
}
