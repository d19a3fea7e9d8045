/*
 * Work the account-info presenter delegates: validating and saving a mobile number and loading a
 * user, with results sent to the listener.
 */
package com.valredex.payments.accounts.model.accountinfo;

import android.app.Activity;

import pos.valredex.com.user_merchant.User;

interface IBasicAccountInfoInteractor {
    void validateAccountInfoData(OnBasicAccountInfoSaved listener, User user, String mobileNumber, String countryCode);

    void readUserDetails(OnBasicAccountInfoSaved onBasicAccountInfoSaved, int userId, Activity activity);


}
