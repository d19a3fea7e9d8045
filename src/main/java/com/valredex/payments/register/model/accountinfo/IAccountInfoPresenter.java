/*
 * Lists what the account-information view may ask of its presenter. The validation, PIN and OTP
 * requests take no listener argument, because the presenter acts as the listener itself. Getter
 * and setter pairs keep the industry and business-type option lists and the current selection of
 * each.
 */
package com.valredex.payments.register.model.accountinfo;

import com.valredex.payments.register.model.businessInfo.BussinessType;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

interface IAccountInfoPresenter {

    void validateAccountInfoData(String emailId, String password,String firstName, String lastName, String mobileNumber,
                                 String isoMobileNumber,  String ISOCountryCode, String countryCode, String companyName, String referralCode, Industry selectedIndustry, BussinessType selectedBussinesstype);

    void verifyPin(String pin );

    void fetchIndustries();

    void fetchBussinessType();

    void checkIfUserExists( String emailAddress, String mobileNumber, String isoMobileNumber, int otpType, Industry selectedIndustry,BussinessType selectedBussinesstype);

    void requestOTP(int otpAction);

    void registrationSuccess();


    /**
     * Each getter returns whatever its paired setter last stored.
     */
    void setIndustryList(ArrayList<Industry> industryArrayList);
    ArrayList<Industry> getIndustryList();


    void setSelectedIndustry(Industry selectedIndustry);
    Industry getSelectedIndustry();

      void setBussinesstypeList(ArrayList<BussinessType> bussinessTypeArrayList);
    ArrayList<BussinessType> getBussinesstypeList();

       void setSelectedBussinessType(BussinessType selectedBussinessType);
    BussinessType getSelectedBussinessType();
}
