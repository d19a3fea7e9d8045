/*
 * What the personal-info screen is told: loaded states or cities, state and city ids for a
 * pincode, successful verification, or an error message.
 */
package com.valredex.payments.register.model.personalInfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;

public interface IPersonalView {

    void onStatesLoaded(ArrayList<State> stateArrayList);

    void onAreaDataFetched(int stateId, int cityId);

    void onCitiesLoaded(ArrayList<City> cityArrayList);

    void personalInfoVerified();

    void onError(String error);
}
