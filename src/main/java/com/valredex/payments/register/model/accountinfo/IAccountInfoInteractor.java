package com.valredex.payments.register.model.accountinfo;

import com.valredex.payments.register.model.businessInfo.BussinessType;

import pos.valredex.com.user_merchant.Industry;

/**
 * Runs the account info work and reports results through the listener it is given, not through a
 * return value.
 */
interface IAccountInfoInteractor {

    void validateAccountInfoData(OnAccountInfoVerified listener, String fname, String lname,String gender, String dob, String address,
                                 String pincode,  String city, String state,String mobileNumber, String emailAddress, Industry BussinessCatId,
                                 BussinessType BussinessTypeId
                                 );

    /**
     * Results are delivered to the presenter through its list setters rather than through a
     * listener.
     */
    void fetchIndustries(IAccountInfoPresenter iAccountInfoPresenter);

        void fetchBussinessType(IAccountInfoPresenter iAccountInfoPresenter);

    void verifyPin(OnAccountInfoVerified listener, String pin );

    /**
     * isFromRegister is an int flag that is passed through unchanged.
     */
    void checkIfUserExists(OnAccountInfoVerified listener,  String emailAddress, String mobileNumber, String superMerchantId,int isFromRegister, Industry BussinessCatId, BussinessType BussinessTypeId);

    void requestOTP(OnAccountInfoVerified listener, int otpAction );
}
