/*
 * Declares the view-side results of customer creation and OTP validation, plus loading indicator
 * control.
 */
package com.valredex.payments.main.model.customer;

import com.valredex.payments.model.APIError;

public interface ICustomerView {

    void verifyCustomer(String customerId);

    void onCustomerVerified();

    void onFailed(APIError errorInstance);

    void displayLoading();

    void hideLoading();
}
