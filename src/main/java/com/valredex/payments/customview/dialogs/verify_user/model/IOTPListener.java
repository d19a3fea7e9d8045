/*
 * Receives the outcome of an OTP request: success, or failure with a message to show.
 */
package com.valredex.payments.customview.dialogs.verify_user.model;

public interface IOTPListener {

    void otpSentSuccessfully();

    void failedToSendOTP(String message);
}
