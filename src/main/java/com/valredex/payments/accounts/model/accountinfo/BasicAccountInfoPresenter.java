/*
 * Connects the account-info view to BasicAccountInfoInteractor, acting as the interactor's
 * listener itself and forwarding each result to the view.
 */
package com.valredex.payments.accounts.model.accountinfo;

import android.app.Activity;

import pos.valredex.com.user_merchant.User;

public class BasicAccountInfoPresenter implements IBasicAccountInfoPresenter, OnBasicAccountInfoSaved {

    private IBasicAccountInfoView accountInfoView;
    private BasicAccountInfoInteractor interactor;

    public BasicAccountInfoPresenter(IBasicAccountInfoView accountInfoView) {
        this.accountInfoView = accountInfoView;
        this.interactor = new BasicAccountInfoInteractor();
    }

    @Override
    public void validateAccountInfoData(User user, String mobileNumber, String countryCode) {
        // Loading is shown before validation, and both onVerificationFailed and
        // onVerificationSuccess hide it, so every interactor path must call one of them.
        accountInfoView.displayLoading();
        interactor.validateAccountInfoData(this, user, mobileNumber, countryCode);
    }


    @Override
    public void onVerificationFailed(String message) {
        accountInfoView.hideLoading();
        accountInfoView.accountInfoVerificationFailed(message);
    }

    @Override
    public void onVerificationSuccess(boolean verificationSuccess) {
        accountInfoView.hideLoading();
        accountInfoView.accountInfoSaved(verificationSuccess);
    }

    @Override
    public void readUserDetails(int userId, Activity activity) {
        // No loading indicator here; userLoaded just hands the user to the view.
        interactor.readUserDetails(this, userId, activity);
    }

    @Override
    public void userLoaded(User user) {
        accountInfoView.OnUserDetailsLoaded(user);
    }
}
