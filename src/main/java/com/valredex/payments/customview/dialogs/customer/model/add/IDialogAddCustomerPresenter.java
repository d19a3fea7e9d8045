/*
 * Implemented by DialogAddCustomerPresenter, which reports each outcome through
 * IDialogAddCustomerView rather than through return values.
 */
package com.valredex.payments.customview.dialogs.customer.model.add;

/**
 * Requests the OTP for a new customer's mobile number, then adds the customer with that OTP.
 */
public interface IDialogAddCustomerPresenter {
    void requestOTP(String mobileNumber, String callingCode, String countryCode);

    /**
     * Only the mobile number, first name and OTP are checked for blankness.
     */
    void addCustomer(String firstName, String middleName, String lastName, String email, String mobileNumber,
                     String callingCode, String countryCode, String otp);

    /**
     * Stops replies of requests still running from reaching the view.
     */
    void dispose();
}
