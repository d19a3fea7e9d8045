/*
 * The validation outcome the interactor reports: a failure message, or plain success.
 */
package com.valredex.payments.register.model.businessInfo;

interface OnBusinessInfoVerified {

    void onVerificationFailed(String error);

    void onVerificationSuccess();

   }
