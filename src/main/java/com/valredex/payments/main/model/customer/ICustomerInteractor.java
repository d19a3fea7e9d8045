/*
 * Declares the two customer operations, each reporting its outcome to the passed
 * OnCustomerResponse callback.
 */
package com.valredex.payments.main.model.customer;

import com.valredex.payments.model.Customer;

interface ICustomerInteractor {

    void createCustomer(OnCustomerResponse callback, Customer customer, String regionCode,String code);

    void validateCustomer(OnCustomerResponse callback, String customerId, String otpCode);
}
