/*
 * Declares the three outcomes an interactor reports: verify request, verified, or failure.
 */
package com.valredex.payments.main.model.customer;

import com.valredex.payments.model.APIError;

interface OnCustomerResponse {

    void verifyCustomer(String customerId);

    void onCustomerVerified();

    void onFailed(APIError errorInstance);
}
