/*
 * Callbacks the presenter uses to show loading state, the save or failure outcome, and a loaded
 * user.
 */
package com.valredex.payments.accounts.model.accountinfo;

import pos.valredex.com.user_merchant.User;

public interface IBasicAccountInfoView {
    void displayLoading();

    void hideLoading();

    void accountInfoSaved(boolean verificationSuccess);

    void accountInfoVerificationFailed(String message);

    void OnUserDetailsLoaded(User user);


}
