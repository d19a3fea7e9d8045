/*
 * A request that reaches the network is wrapped in showLoading and hideLoading. An input check
 * that fails calls only onFailure.
 */
package com.valredex.payments.customview.dialogs.customer.model.add;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Customer;

/**
 * What the add-customer dialog shows: loading, errors, the sent OTP and the added customer.
 */
public interface IDialogAddCustomerView {
    void onFailure(APIError error);

    void showLoading();

    void hideLoading();

    void onCustomerAdded(Customer customer);

    void onOTPSent();
}
