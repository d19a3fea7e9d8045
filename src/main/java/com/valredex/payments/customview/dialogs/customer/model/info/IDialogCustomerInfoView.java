/*
 * Each request calls showLoading, then hideLoading and exactly one of onFailure, showOTPScreen or
 * onCustomerRedeemPointsFetched.
 */
package com.valredex.payments.customview.dialogs.customer.model.info;

import com.valredex.payments.model.APIError;

/**
 * What the customer info dialog shows: loading, errors, the redeemable points and the OTP step.
 */
public interface IDialogCustomerInfoView {
    void onFailure(APIError error);

    void showLoading();

    void hideLoading();

    /**
     * discountValue is the server's discount_value text, passed on without parsing.
     */
    void onCustomerRedeemPointsFetched(double points, String discountValue);

    /**
     * The server wants the customer's OTP before these points can be redeemed.
     */
    void showOTPScreen(int points);
}
