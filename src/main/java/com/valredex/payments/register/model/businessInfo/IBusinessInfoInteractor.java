/*
 * Declares the business-information work: a validation that reports through a listener, and a
 * state download that takes none.
 */
package com.valredex.payments.register.model.businessInfo;

interface IBusinessInfoInteractor {

    void validateBusinessInfoData(OnBusinessInfoVerified listener, String companyName, String businessType, String panNumber, String yearlyRevenue, boolean verifyPanNumber);

    void fetchStatesForCountry(String countryAlphaCode);
}
