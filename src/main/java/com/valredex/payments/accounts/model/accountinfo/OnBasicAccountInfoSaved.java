/*
 * Results an account-info interactor reports back: a verification failure message, success, or a
 * loaded user.
 */
package com.valredex.payments.accounts.model.accountinfo;

import pos.valredex.com.user_merchant.User;

interface OnBasicAccountInfoSaved {

    void onVerificationFailed(String message);
    void onVerificationSuccess(boolean verificationSuccess);
    void userLoaded(User user);

}
