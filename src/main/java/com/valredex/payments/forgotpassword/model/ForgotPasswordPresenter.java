/*
 * Passes each forgot-password action to the interactor and turns the listener result into view
 * updates: any error goes to onFailed, and success moves the view to a state number, 1 after
 * requesting an OTP, 2 after verifying it and 3 after changing the password. The presenter keeps
 * no state beyond the view and the interactor.
 */
package com.valredex.payments.forgotpassword.model;

public class ForgotPasswordPresenter implements IForgotPasswordPresenter {

    private IForgotPasswordView view;
    private IForgotPasswordInteractor interactor;


    public ForgotPasswordPresenter(IForgotPasswordView view, IForgotPasswordInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void requestOTP(String mobileNumber, String countryCode,String email) {

        interactor.requestOTP(new OnRequestFinishedListener() {
            @Override
            public void onError(String message) {
                view.onFailed(message);
            }

            @Override
            public void onSuccess(String response) {
                view.configureViewAsPerState(1);
            }
        }, mobileNumber, countryCode,email);
    }

    @Override
    public void changePassword(String mobileNumber, String email,
                               String otpText, String password,
                               String confirmPassword, String countryCode) {

        interactor.changePassword(new OnRequestFinishedListener() {
            @Override
            public void onError(String message) {
                view.onFailed(message);
            }

            @Override
            public void onSuccess(String response) {
                view.configureViewAsPerState(3);
            }
        }, mobileNumber, email, otpText, password, confirmPassword, countryCode);


    }

    @Override
    public void verifyOtp(String otpText, String mobileNumber,String email) {
        // The argument order differs from the other calls: the OTP comes first, then the mobile
        // number and the email.
        interactor.verifyOtp(new OnRequestFinishedListener() {
            @Override
            public void onError(String message) {
                view.onFailed(message);
                // Only OTP verification failures also mark the OTP field, after the message is
                // shown.
                view.showOtpError();
            }

            @Override
            public void onSuccess(String response) {
                view.configureViewAsPerState(2);
            }
        }, otpText, mobileNumber,email);
    }
}
