/*
 * Result callbacks the interactor invokes. The presenter implements them and forwards each one to
 * the view, hiding the loading indicator first for some of them.
 */
package com.valredex.payments.accounts.model.personalinfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;
import pos.valredex.com.user_merchant.User;

interface OnPersonalAccountInfoResponseListener {

    public void onVerificationSuccess(boolean isVerified);

    public void userLoaded(User user);

    public void onStateLoaded(ArrayList<State> stateArrayList);

    public void onCityLoaded(ArrayList<City> cityArrayList);

    public void onAreaDataFetched(int stateId,int cityId);

    public void onError(String errorMessage);

}
