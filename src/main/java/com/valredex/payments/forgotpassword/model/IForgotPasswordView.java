/*
 * Callbacks the presenter drives: loading indicator, error message, numbered screen state and OTP
 * error.
 */
package com.valredex.payments.forgotpassword.model;

public interface IForgotPasswordView {
    void showLoading();
    void hideLoading();
    void onFailed(String message);
    void configureViewAsPerState(int state);
    void showOtpError();
}
