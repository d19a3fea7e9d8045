/*
 * Requests a personal-info screen can make: states, cities, pincode lookup, and validating and
 * saving the entered details.
 */
package com.valredex.payments.register.model.personalInfo;

interface IPersonalInfoPresenter {

    void loadStates(String country);

    void loadCity(int stateId);

    void verifyPersonalInfo(String name, String middleName, String surName, String dob, String pinCode, int cityId, int stateId, String address1, String address2);

    void fetchDataForArea(String pincode);
}
