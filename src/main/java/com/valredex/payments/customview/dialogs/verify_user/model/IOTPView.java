/*
 * Screen-side callbacks for an OTP result, plus showing and hiding a loading indicator.
 */
package com.valredex.payments.customview.dialogs.verify_user.model;

public interface IOTPView {

    void otpSentSuccessfully();

    void failedToSendOTP(String message);

    void displayLoading();

    void hideLoading();
}
