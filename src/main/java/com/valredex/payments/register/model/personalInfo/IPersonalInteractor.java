/*
 * Work behind the personal-info presenter: each method takes the callback that receives its
 * result, covering state and city lists, pincode area lookup, and validation and saving of
 * details.
 */
package com.valredex.payments.register.model.personalInfo;

interface IPersonalInteractor {
    void loadStates(OnPersonalInfoVerified onPersonalInfoVerified, String country);

    void fetchDataForArea(OnPersonalInfoVerified onPersonalInfoVerified, String pinCode);

    void loadCity(OnPersonalInfoVerified onPersonalInfoVerified, int stateId);

    void verifyPersonalInfo(OnPersonalInfoVerified onPersonalInfoVerified, String name, String middleName, String surName, String dob, String pinCode, int cityId, int stateID, String address1, String address2);

}
