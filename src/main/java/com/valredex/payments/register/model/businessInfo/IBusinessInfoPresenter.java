/*
 * Requests a business-information view can make: validate its fields, or load the states for a
 * country code.
 */
package com.valredex.payments.register.model.businessInfo;

interface IBusinessInfoPresenter {

    void validateBusinessInfoData(String companyName, String businessType, String panNumber, String yearlyRevenue, boolean verifyPanNumber);
    void fetchStateForCountryCode(String countryCode);

    }
