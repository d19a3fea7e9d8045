/*
 * Callbacks from the personal-info interactor to its presenter, one per outcome: states, area ids,
 * cities, verified details, or an error text.
 */
package com.valredex.payments.register.model.personalInfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;

interface OnPersonalInfoVerified {
    void onStateLoaded(ArrayList<State> stateArrayList);

    void onAreaDataFetched(int stateId, int cityId);

    void onCityLoaded(ArrayList<City> cityArrayList);

    void personalInfoVerifiedSuccessfully();

    void onError(String error);
}
