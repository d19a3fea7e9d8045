/*
 * Links an OTP view to the interactor. requestOTP shows loading and then starts the request. The
 * presenter passes itself as the listener, so either outcome hides loading before the view gets
 * the result.
 */
package com.valredex.payments.customview.dialogs.verify_user.model;

public class OTPPresenter implements IOTPListener, IOTPPresenter {

    private OTPInteractor interactor;
    private IOTPView view;

    public OTPPresenter(IOTPView view) {
        this.view = view;
        interactor = new OTPInteractor();
    }

    @Override
    public void otpSentSuccessfully() {
        view.hideLoading();
        view.otpSentSuccessfully();
    }

    @Override
    public void failedToSendOTP(String message) {
        view.hideLoading();
        view.failedToSendOTP(message);
    }

    @Override
    public void requestOTP(int type) {
        view.displayLoading();
        interactor.requestOTP(this, type);
    }
}
