/*
 * Operations of the personal-info data layer. Each one reports its outcome through the listener
 * passed in rather than by returning a value.
 */
package com.valredex.payments.accounts.model.personalinfo;

import android.app.Activity;

import pos.valredex.com.user_merchant.User;

interface IPersonalAccountInfoInteractor {

    public void readUserDetails(OnPersonalAccountInfoResponseListener listener, int user_id, Activity activity);

    public void loadStates(OnPersonalAccountInfoResponseListener listener, String countryAlphaCode);

    public void updateUserDetails(OnPersonalAccountInfoResponseListener listener, User user);

    public void loadCity(OnPersonalAccountInfoResponseListener listener, int stateId);

    /**
     * Resolves an area code to a state id and a city id, which are delivered through
     * onAreaDataFetched.
     */
    public void fetchDataForArea(OnPersonalAccountInfoResponseListener listener, String areaCode);

}
