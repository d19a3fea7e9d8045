/*
 * Holds a merchant's onboarding details as plain fields and lets the whole record pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor list every field in
 * the same order, each mirroring the other. CREATOR uses that constructor to rebuild the object.
 * Nothing is validated or derived: every value is stored and returned as given.
 */
package com.valredex.payments.main.model.OnboardMerchant;

import android.os.Parcel;
import android.os.Parcelable;

import com.valredex.payments.accounts.model.UploadDocumentModel;

import java.util.ArrayList;

/**
 * A merchant being onboarded by an agent: the personal, business, bank and UPI details sent to
 * user/registerdriversales, and the ids that call returns. -1 marks a store id or verify flag not
 * known yet.
 */
public class OnBoardMerchantModel implements Parcelable {

    private String merchantId;
    private String userId;
    private String roleId;
    private String username;
    private String userFirstName;
    private String userLastName;
    private String userMobileNumber;
    private String countryCode;
    private String pincode;
    private String stateName;
    private String cityName;
    private String userAddress1;
    private String userAddress2;
    private String dateOfBirth;
    private String companyName;
    private String userPanNumber;
    private String merchantType;
    private String merchantLegalName;
    private String gstNumber;
    private String userBankName;
    private String userAccountNumber;
    private String userAccountName;
    private String userBranchAddress;
    private String userIFSCCode;
    private String virtualAddress;
    /**
     * Only the no-argument constructor leaves -1 here. An unparcelled object has whatever value
     * was written.
     */
    private int storeLocationId = -1;
    private int verify = -1;
    /**
     * There is no setter, so this stays 0 on new objects and gets another value only from a
     * Parcel.
     */
    private int isUber;
    /**
     * Null until set or read from a Parcel. getDocuments returns this same list.
     */
    private ArrayList<UploadDocumentModel> documents;

    /**
     * Starts with every string and the document list null, storeLocationId and verify at -1, and
     * isUber at 0.
     */
    public OnBoardMerchantModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the strings, then the three ints, then the
     * documents. Adding, dropping or moving a field on one side only would shift every later read
     * and fill the wrong fields.
     */
    protected OnBoardMerchantModel(Parcel in) {
        merchantId = in.readString();
        userId = in.readString();
        roleId = in.readString();
        username = in.readString();
        userFirstName = in.readString();
        userLastName = in.readString();
        userMobileNumber = in.readString();
        countryCode = in.readString();
        pincode = in.readString();
        stateName = in.readString();
        cityName = in.readString();
        userAddress1 = in.readString();
        userAddress2 = in.readString();
        dateOfBirth = in.readString();
        companyName = in.readString();
        userPanNumber = in.readString();
        merchantType = in.readString();
        merchantLegalName = in.readString();
        gstNumber = in.readString();
        userBankName = in.readString();
        userAccountNumber = in.readString();
        userAccountName = in.readString();
        userBranchAddress = in.readString();
        userIFSCCode = in.readString();
        virtualAddress = in.readString();
        storeLocationId = in.readInt();
        verify = in.readInt();
        isUber = in.readInt();
        // Each document is rebuilt by UploadDocumentModel.CREATOR. A list written as null comes
        // back as null, and an empty one comes back empty.
        documents = in.createTypedArrayList(UploadDocumentModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null, because Parcel writes a null marker and readString returns null
        // again.
        dest.writeString(merchantId);
        dest.writeString(userId);
        dest.writeString(roleId);
        dest.writeString(username);
        dest.writeString(userFirstName);
        dest.writeString(userLastName);
        dest.writeString(userMobileNumber);
        dest.writeString(countryCode);
        dest.writeString(pincode);
        dest.writeString(stateName);
        dest.writeString(cityName);
        dest.writeString(userAddress1);
        dest.writeString(userAddress2);
        dest.writeString(dateOfBirth);
        dest.writeString(companyName);
        dest.writeString(userPanNumber);
        dest.writeString(merchantType);
        dest.writeString(merchantLegalName);
        dest.writeString(gstNumber);
        dest.writeString(userBankName);
        dest.writeString(userAccountNumber);
        dest.writeString(userAccountName);
        dest.writeString(userBranchAddress);
        dest.writeString(userIFSCCode);
        dest.writeString(virtualAddress);
        dest.writeInt(storeLocationId);
        dest.writeInt(verify);
        dest.writeInt(isUber);
        // Writes the size first, or -1 for a null list, then each document in turn.
        dest.writeTypedList(documents);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no special contents flag applies.
        return 0;
    }

    /**
     * Parcelable requires this. Android calls it to rebuild the model from a Parcel, for example
     * when it is read back from an Intent extra or a Bundle.
     */
    public static final Creator<OnBoardMerchantModel> CREATOR = new Creator<OnBoardMerchantModel>() {
        @Override
        public OnBoardMerchantModel createFromParcel(Parcel in) {
            return new OnBoardMerchantModel(in);
        }

        @Override
        public OnBoardMerchantModel[] newArray(int size) {
            // Returns an array of null slots for the framework to fill.
            return new OnBoardMerchantModel[size];
        }
    };

    /**
     * Like every accessor below, this returns the field as stored. No setter checks, trims or
     * formats its value, so null and empty strings pass straight through.
     */
    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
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

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    /**
     * A plain string in whatever format the setter received. It is never parsed.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserPanNumber() {
        return userPanNumber;
    }

    public void setUserPanNumber(String userPanNumber) {
        this.userPanNumber = userPanNumber;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getMerchantLegalName() {
        return merchantLegalName;
    }

    public void setMerchantLegalName(String merchantLegalName) {
        this.merchantLegalName = merchantLegalName;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    public String getUserBankName() {
        return userBankName;
    }

    public void setUserBankName(String userBankName) {
        this.userBankName = userBankName;
    }

    public String getUserAccountNumber() {
        return userAccountNumber;
    }

    public void setUserAccountNumber(String userAccountNumber) {
        this.userAccountNumber = userAccountNumber;
    }

    public String getUserAccountName() {
        return userAccountName;
    }

    public void setUserAccountName(String userAccountName) {
        this.userAccountName = userAccountName;
    }

    public String getUserBranchAddress() {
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

    public String getVirtualAddress() {
        return virtualAddress;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    /**
     * Returns -1 unless the id was set or read from a Parcel.
     */
    public int getStoreLocationId() {
        return storeLocationId;
    }

    public void setStoreLocationId(int storeLocationId) {
        this.storeLocationId = storeLocationId;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    /**
     * Returns 0 unless the object came from a Parcel that carried another value.
     */
    public int getIsUber() {
        return isUber;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it change this model. It
     * may be null.
     */
    public ArrayList<UploadDocumentModel> getDocuments() {
        return documents;
    }

    /**
     * Keeps the given list without copying it, so later changes by the caller show up here and in
     * the next writeToParcel.
     */
    public void setDocuments(ArrayList<UploadDocumentModel> documents) {
        this.documents = documents;
    }
}
