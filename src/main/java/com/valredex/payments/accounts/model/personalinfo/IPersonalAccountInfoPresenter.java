/*
 * Calls the screen makes on its presenter. Each mirrors an interactor operation without the
 * listener, which the presenter supplies as itself.
 */
package com.valredex.payments.accounts.model.personalinfo;

import android.app.Activity;

import pos.valredex.com.user_merchant.User;

interface IPersonalAccountInfoPresenter {

    public void readUserDetails(int user_id, Activity activity);

    public void loadStates(String countryAlphaCode);

    public void updateUserDetails(User user);

    public void loadCity(int stateId);

    public void fetchDataForArea(String areaCode);

}
