/*
 * View-facing forgot-password actions that take only form input; results go back through the view,
 * not a listener.
 */
package com.valredex.payments.forgotpassword.model;

public interface IForgotPasswordPresenter {
    void requestOTP(String mobileNumber, String countryCode,String email);

    void changePassword(String mobileNumber, String email, String otp, String password, String confirmPassword, String countyCode);

    void verifyOtp(String otpText,String mobileNumber,String email);
}
