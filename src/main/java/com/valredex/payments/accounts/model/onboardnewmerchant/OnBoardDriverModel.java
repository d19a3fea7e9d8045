/*
 * Data holder for the details collected when onboarding a merchant or driver: identity, address,
 * bank, tax and location details, and transaction limits. Every field is a private String except
 * the two trailing int fields.
 */
package com.valredex.payments.accounts.model.onboardnewmerchant;

public class OnBoardDriverModel {

    private String cityName;

    private String dateOfBirth;
    private String pincode;

    private String stateName;

    private String userAccountNumber;

    private String userAccountName;

    private String userBankName;

    private String userIFSCCode;


    private String merchantLegalName;

    private String merchantType;

    private String gstNumber;

    private String userBranchAddress;

    private String merchantId;

    private String username;

    private String userFirstName;

    private String userLastName;

    private String userMobileNumber;

    private String userAddress1;

    private String userAddress2;

    private String companyName;
    private String userPanNumber;
    private String merchantLatitudeLongitude;

    private String virtualAddress;
    /**
     * The three transaction limits are held as text, so any numeric parsing or range check is left
     * to whoever reads them.
     */
    private String monthlyTransactionLimit;
    private String dailyTransactionLimit;
    private String limitPerTransaction;
    /**
     * These two ints have package-private access, unlike the private String fields, so other
     * classes in this package can read and set them directly.
     */
    int storeLocationId;
    int isUber;


}
