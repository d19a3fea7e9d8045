/*
 * Declares the work behind account-information registration: checking entered details, loading
 * industry and business-type options, verifying a PIN, checking for an existing user and
 * requesting an OTP. Results go back through the OnAccountInfoVerified listener passed to each
 * call. The two fetch methods are the exception and take the presenter itself.
 */
package com.valredex.payments.register.model.accountinfo;

import com.valredex.payments.register.model.businessInfo.BussinessType;

import pos.valredex.com.user_merchant.Industry;

interface IAccountInfoInteractor {

    void validateAccountInfoData(OnAccountInfoVerified listener, String emailId, String password,String firstName, String lastName, String mobileNumber,
                                 String isoMobileNumber,  String ISOCountryCode, String countryCode,String companyName, String referralCode, Industry selectedIndustry,
                                 BussinessType selectedBussinesstype
                                 );

    /**
     * Receives the presenter rather than a listener, so the presenter's industry-list setter is
     * reachable from here.
     */
    void fetchIndustries(IAccountInfoPresenter iAccountInfoPresenter);

        void fetchBussinessType(IAccountInfoPresenter iAccountInfoPresenter);

    void verifyPin(OnAccountInfoVerified listener, String pin );

    /**
     * otpType is an int flag that is passed through unchanged.
     */
    void checkIfUserExists(OnAccountInfoVerified listener,  String emailAddress, String mobileNumber, String isoMobileNumber,int otpType, Industry selectedIndustry, BussinessType selectedBussinesstype);

    void requestOTP(OnAccountInfoVerified listener, int otpAction );
}
