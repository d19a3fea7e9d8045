/*
 * Contract for starting an OTP request whose outcome is reported to the given listener.
 */
package com.valredex.payments.customview.dialogs.verify_user.model;

public interface IOTPInteractor {

    void requestOTP(IOTPListener otpListener, int type);
}
