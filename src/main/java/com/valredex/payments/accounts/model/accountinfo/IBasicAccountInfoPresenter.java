/*
 * Actions the account-info screen asks for: validating a mobile number and loading a user's
 * details.
 */
package com.valredex.payments.accounts.model.accountinfo;

import android.app.Activity;

import pos.valredex.com.user_merchant.User;

interface IBasicAccountInfoPresenter {

    void validateAccountInfoData(User user, String mobileNumber, String countryCode);

    void readUserDetails(int userId, Activity activity);
}
