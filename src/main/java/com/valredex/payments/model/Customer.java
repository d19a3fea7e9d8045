/*
 * Holds a shop customer's profile, credit and loyalty values and moves them three ways. Gson maps
 * it to and from JSON, the Parcelable methods pass it between Android components, and Builder
 * gathers values into ContentValues keyed by customer_table columns. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them, so a new field goes into both at the
 * same position. Builder never reads a Customer, so storing one means copying each getter into the
 * matching Builder call.
 */
package com.valredex.payments.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valredex.payments.database.customers.CustomerContract.CustomerEntry;

/**
 * A shop customer. Gson writes it inside an order with its id as "id" (a reply may name it
 * "customerId"); Builder turns values into customer_table columns.
 */
public class Customer implements Parcelable {

    /**
     * Gson fills customerId from either key but writes only "id". If a reply carries both keys,
     * the one read last wins.
     */
    @SerializedName(value = "id", alternate = {"customerId"})
    private String customerId;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String dob;
    private String anniversary;
    private String address1;
    private String address2;
    private String profilePic;
    private String pincode;
    /**
     * Ints and doubles stay 0, and creditEnabled stays false, when a value is absent from the JSON
     * or never set, so a real 0 looks the same as a missing value.
     */
    private int stateId;
    private int cityId;
    private int status;
    private int loyaltyPoints;
    private double creditBalance;
    private double creditLimit;
    private boolean creditEnabled;

    public Customer() {
    }

    /**
     * Reads back in writeToParcel order: eleven strings, four ints, two doubles, then one byte.
     * Any change in order or type shifts every later value.
     */
    protected Customer(Parcel in) {
        customerId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
        dob = in.readString();
        anniversary = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        profilePic = in.readString();
        pincode = in.readString();
        stateId = in.readInt();
        cityId = in.readInt();
        status = in.readInt();
        loyaltyPoints = in.readInt();
        creditBalance = in.readDouble();
        creditLimit = in.readDouble();
        // The boolean travels as a byte. Any nonzero byte reads as true, and writeToParcel writes
        // only 1 or 0.
        creditEnabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(dob);
        dest.writeString(anniversary);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(profilePic);
        dest.writeString(pincode);
        dest.writeInt(stateId);
        dest.writeInt(cityId);
        dest.writeInt(status);
        dest.writeInt(loyaltyPoints);
        dest.writeDouble(creditBalance);
        dest.writeDouble(creditLimit);
        dest.writeByte((byte) (creditEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no field is a file descriptor or other special object.
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild a Customer from a parcel and to allocate arrays
     * of them. It must stay public, static and named CREATOR.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public double getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(double creditBalance) {
        this.creditBalance = creditBalance;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public boolean isCreditEnabled() {
        return creditEnabled;
    }

    public void setCreditEnabled(boolean creditEnabled) {
        this.creditEnabled = creditEnabled;
    }

    /**
     * Collects values under customer_table column names.
     */
    public static final class Builder {
        /**
         * One ContentValues is filled and returned by build() without a copy, so calls made after
         * build() still change the object already returned.
         */
        private final ContentValues values = new ContentValues();

        /**
         * Each method puts one column and returns the Builder for chaining. Calling one twice
         * keeps the last value, and a column never set is absent from the map rather than null, so
         * an update written from it touches only the columns given.
         */
        public Builder customerId(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_ID, value);
            return this;
        }

        public Builder firstName(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_FIRST_NAME, value);
            return this;
        }

        public Builder lastName(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_LAST_NAME, value);
            return this;
        }

        public Builder email(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_EMAIL, value);
            return this;
        }

        public Builder phoneNumber(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_MOBILE_NUMBER, value);
            return this;
        }

        public Builder address1(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_ADDRESS_1, value);
            return this;
        }

        public Builder address2(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_ADDRESS_2, value);
            return this;
        }

        public Builder cityId(int value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_CITY_ID, value);
            return this;
        }

        public Builder stateId(int value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_STATE_ID, value);
            return this;
        }

        public Builder pincode(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_PINCODE, value);
            return this;
        }

        public Builder dob(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_DOB, value);
            return this;
        }

        public Builder anniversary(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_ANNIVERSARY, value);
            return this;
        }

        public Builder profilePic(String value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_PIC, value);
            return this;
        }

        public Builder creditLimit(double value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_CREDIT_LIMIT, value);
            return this;
        }

        public Builder loyaltyPoints(int value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_LOYALTY_POINTS, value);
            return this;
        }

        public Builder creditBalance(double value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_CREDIT_BALANCE, value);
            return this;
        }

        public Builder status(int value) {
            // The status column uses COLUMN_NAME_STATUS, the only key here without the
            // COLUMN_CUSTOMER_ prefix.
            values.put(CustomerEntry.COLUMN_NAME_STATUS, value);
            return this;
        }

        /**
         * Stored as 1 or 0, the values DatabaseUtility.getBoolean reads back.
         */
        public Builder creditEnabled(boolean value) {
            values.put(CustomerEntry.COLUMN_CUSTOMER_CREDIT_ENABLED, value ? 1 : 0);
            return this;
        }

        /**
         * A Builder with no calls returns empty ContentValues.
         */
        public ContentValues build() {
            return values;
        }
    }
}
