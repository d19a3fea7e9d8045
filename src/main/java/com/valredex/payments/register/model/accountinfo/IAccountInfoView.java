/*
 * Callbacks a screen implements to show loading state and the outcome of each account-information
 * step; the presenter calls hideLoading before each outcome method.
 */
package com.valredex.payments.register.model.accountinfo;

public interface IAccountInfoView {

    void accountInfoVerificationFailed(String error);

    void accountInfoVerified(int isExitingForInvited);

    void onPinVerified();

    void displayLoading();

    void hideLoading();

    void selectVerificationMethod();

    void mobileNumberExists();

    void emailAddressExists();

    void otpSentSuccessfully();

    void failedToSendOTP(String errorMessage);

    void registartionSuccessful();
}
