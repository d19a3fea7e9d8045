/*
 * Outcome callbacks the account-information interactor reports through after checking details, a
 * PIN or a user, or sending an OTP; AccountInfoPresenter implements them.
 */
package com.valredex.payments.register.model.accountinfo;

public interface OnAccountInfoVerified {

    void onVerificationFailed(String error);

    void onVerificationSuccess(int isValid);

    void onPinVerified();

    void selectVerificationMethod();

    void mobileNumberExists();

    void emailAddressExists();

    void otpSentSuccessfully();

    void failedToSendOTP(String errorMessage);

    void registrationSuccessful();
}
