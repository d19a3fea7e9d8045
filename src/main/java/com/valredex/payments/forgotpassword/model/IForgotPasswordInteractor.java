/*
 * Contract for the forgot-password requests; each method reports its outcome through the listener
 * passed as its first argument rather than by returning a value.
 */
package com.valredex.payments.forgotpassword.model;

public interface IForgotPasswordInteractor {

    void requestOTP(OnRequestFinishedListener listener, String mobileNumber, String countryCode,String email);

    void changePassword(OnRequestFinishedListener listener, String mobileNumber, String email, String otpText, String password, String confirmPassword, String countryCode);

    void verifyOtp(OnRequestFinishedListener listener,String otpText,String mobileNumber,String email);
}
