/*
 * Sits between the personal-info view and PersonalAccountInfoInteractor, passing itself as the
 * listener on every interactor call and relaying each result to the view. Only readUserDetails and
 * updateUserDetails show the loading indicator. The user, verification, city and error results
 * hide it, while state and area results leave it untouched.
 */
package com.valredex.payments.accounts.model.personalinfo;

import android.app.Activity;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;
import pos.valredex.com.user_merchant.User;

public class PersonalAccountPresenter implements IPersonalAccountInfoPresenter, OnPersonalAccountInfoResponseListener {

    private IPersonalAccountInfoView view;
    private PersonalAccountInfoInteractor interactor;

    /**
     * The presenter builds its own interactor and keeps the view for its whole lifetime.
     */
    public PersonalAccountPresenter(IPersonalAccountInfoView view) {

        this.view = view;
        interactor = new PersonalAccountInfoInteractor();

    }


    @Override
    public void readUserDetails(int user_id, Activity activity) {

        view.displayLoading();
        interactor.readUserDetails(this, user_id, activity);

    }

    @Override
    public void loadStates(String countryAlphaCode) {

        // No loading indicator is shown here, since a cached state list can come back before this
        // call returns.
        interactor.loadStates(this, countryAlphaCode);

    }

    @Override
    public void loadCity(int stateId) {

        interactor.loadCity(this, stateId);

    }

    @Override
    public void updateUserDetails(User user) {
        view.displayLoading();
        interactor.updateUserDetails(this, user);

    }

    @Override
    public void fetchDataForArea(String areaCode) {
        interactor.fetchDataForArea(this, areaCode);
    }


    @Override
    public void onVerificationSuccess(boolean isVerified) {
        view.hideLoading();
        view.onVerificationSuccess(isVerified);
    }

    @Override
    public void userLoaded(User user) {
        view.hideLoading();
        view.userLoaded(user);
    }

    @Override
    public void onStateLoaded(ArrayList<State> stateArrayList) {

        view.onStateLoaded(stateArrayList);

    }

    @Override
    public void onCityLoaded(ArrayList<City> cityArrayList) {

        view.onCityLoaded(cityArrayList);
        // The list is handed over before the indicator is hidden. Hiding here also covers a city
        // load that never showed the indicator.
        view.hideLoading();

    }

    @Override
    public void onAreaDataFetched(int stateId, int cityId) {

        view.onAreaDataFetched(stateId,cityId);
    }

    @Override
    public void onError(String errorMessage) {

        // The indicator is cleared first, so a failed load or a rejected edit does not leave the
        // screen showing progress behind the error.
        view.hideLoading();
        view.onError(errorMessage);

    }
}
