/*
 * Implemented by DialogCustomerInfoPresenter. The three-argument form is the follow-up after the
 * view's showOTPScreen and carries the OTP the customer gave.
 */
package com.valredex.payments.customview.dialogs.customer.model.info;

/**
 * Fetches how many loyalty points the customer can redeem on an amount, with the OTP once asked.
 */
public interface IDialogCustomerInfoPresenter {
    void fetchCustomerRedeemPoints(String phoneNumber, String amount);

    void fetchCustomerRedeemPoints(String phoneNumber, String amount, String otp);

    /**
     * Stops replies of requests still running from reaching the view.
     */
    void dispose();
}
