/*
 * Declares customer creation, taking region and country codes, and OTP validation by customer id.
 */
package com.valredex.payments.main.model.customer;

import com.valredex.payments.model.Customer;

interface ICustomerPresenter {

    void createCustomer(Customer customer, String regionCode,String countryCode);

    void validateCustomer(String customerId, String otpCode);
}
