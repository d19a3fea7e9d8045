/*
 * Screen-side callbacks the presenter drives: the loading indicator, loaded states, cities and
 * users, area lookup results, errors and the outcome of saving edits.
 */
package com.valredex.payments.accounts.model.personalinfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;
import pos.valredex.com.user_merchant.User;

public interface IPersonalAccountInfoView {

    public void displayLoading();

    public void hideLoading();

    public void onStateLoaded(ArrayList<State> stateArrayList);
    public void onCityLoaded(ArrayList<City> cityArrayList);
    /**
     * Receives the ids that an area code resolved to, so the screen can preselect the matching
     * state and city.
     */
    public void onAreaDataFetched(int stateId,int cityId);
    public void userLoaded(User user);

    public void onError(String errorMessage);

    public void onVerificationSuccess(boolean isVerified);

}
