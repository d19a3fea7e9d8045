/*
 * Mediates between an IPersonalView and a PersonalInfoInteractor created in the constructor. Each
 * request method hands this presenter to the interactor as the callback. Each callback is
 * forwarded to the view with the same arguments under the view's method names: onStateLoaded to
 * onStatesLoaded, onCityLoaded to onCitiesLoaded, and personalInfoVerifiedSuccessfully to
 * personalInfoVerified.
 */
package com.valredex.payments.register.model.personalInfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;

public class PersonalInfoPresenter implements IPersonalInfoPresenter, OnPersonalInfoVerified {

    private IPersonalView personalView;
    private PersonalInfoInteractor interactor;

    public PersonalInfoPresenter(IPersonalView personalView) {
        this.personalView = personalView;
        interactor = new PersonalInfoInteractor();
    }

    @Override
    public void loadStates(String country) {
        // The view receives the states before this call returns, since the interactor reads them
        // from the local database.
        interactor.loadStates(this, country);
    }

    @Override
    public void loadCity(int stateId) {
        // The view hears back later through onCitiesLoaded or onError, once the server replies.
        interactor.loadCity(this, stateId);
    }

    @Override
    public void verifyPersonalInfo(String name, String middleName, String surName, String dob, String pinCode, int cityId, int stateID, String address1, String address2) {
        // Validation failures reach the view's onError before this call returns; success calls
        // personalInfoVerified after the user record is updated.
        interactor.verifyPersonalInfo(this, name, middleName, surName, dob, pinCode, cityId, stateID, address1, address2);
    }

    @Override
    public void fetchDataForArea(String pinCode) {
        // The view hears back later through onAreaDataFetched with both ids, or through onError.
        interactor.fetchDataForArea(this, pinCode);
    }

    @Override
    public void onAreaDataFetched(int stateId, int cityId) {
        personalView.onAreaDataFetched(stateId, cityId);
    }

    @Override
    public void onStateLoaded(ArrayList<State> stateArrayList) {
        personalView.onStatesLoaded(stateArrayList);
    }

    @Override
    public void onCityLoaded(ArrayList<City> cityArrayList) {
        personalView.onCitiesLoaded(cityArrayList);
    }

    @Override
    public void personalInfoVerifiedSuccessfully() {
        personalView.personalInfoVerified();
    }

    @Override
    public void onError(String error) {
        personalView.onError(error);
    }
}
