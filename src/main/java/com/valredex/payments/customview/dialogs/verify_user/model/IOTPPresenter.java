/*
 * Entry point a view calls to ask for an OTP of a given type.
 */
package com.valredex.payments.customview.dialogs.verify_user.model;

public interface IOTPPresenter {

    void requestOTP(int type);
}
