/*
 * Holds one sales person's name, contact and address details, read and written by Gson through its
 * field names and moved between screens as a Parcelable whose field order is fixed by
 * writeToParcel and the Parcel constructor.
 */
package com.valredex.payments.setting.model.salesperson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sales person of the store, as the salesperson endpoints send and receive it (Gson), and as
 * passed to the detail screen.
 */
public class SalesPerson implements Parcelable {

    /**
     * Stays 0 on an instance built with the no-argument constructor until a value is set or
     * parsed.
     */
    private int salespersonId;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * The mobile number is kept apart from countryCode; nothing here joins them.
     */
    private String mobileNumber;
    private String countryCode;
    private String pincode;
    private String cityName;
    private String stateName;
    private String userAddress1;
    private String userAddress2;

    /**
     * Leaves every text field null and salespersonId 0, ready for Gson or for filling in through
     * the setters.
     */
    public SalesPerson() {
    }

    /**
     * Reads the id first and then the ten strings in the exact order writeToParcel writes them; a
     * field added to one side and not the other shifts every later value and misreads the rest.
     */
    protected SalesPerson(Parcel in) {
        salespersonId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        mobileNumber = in.readString();
        countryCode = in.readString();
        pincode = in.readString();
        cityName = in.readString();
        stateName = in.readString();
        userAddress1 = in.readString();
        userAddress2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written as an int and the strings with writeString, which also carries null
        // values, so a partly filled sales person survives the round trip.
        dest.writeInt(salespersonId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(mobileNumber);
        dest.writeString(countryCode);
        dest.writeString(pincode);
        dest.writeString(cityName);
        dest.writeString(stateName);
        dest.writeString(userAddress1);
        dest.writeString(userAddress2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so that readers of a parcel can rebuild single instances and arrays
     * of this class.
     */
    public static final Creator<SalesPerson> CREATOR = new Creator<SalesPerson>() {
        @Override
        public SalesPerson createFromParcel(Parcel in) {
            return new SalesPerson(in);
        }

        @Override
        public SalesPerson[] newArray(int size) {
            return new SalesPerson[size];
        }
    };

    public int getSalespersonId() {
        return salespersonId;
    }

    public void setSalespersonId(int salespersonId) {
        this.salespersonId = salespersonId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getUserAddress1() {
        return userAddress1;
    }

    public void setUserAddress1(String userAddress1) {
        this.userAddress1 = userAddress1;
    }

    public String getUserAddress2() {
        return userAddress2;
    }

    public void setUserAddress2(String userAddress2) {
        this.userAddress2 = userAddress2;
    }
}
