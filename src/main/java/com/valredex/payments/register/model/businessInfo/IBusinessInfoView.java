/*
 * Receives the validation outcome: an error message, or success.
 */
package com.valredex.payments.register.model.businessInfo;

public interface IBusinessInfoView {

    void businessInfoVerificationFailed(String error);

    void businessInfoVerified();

}
