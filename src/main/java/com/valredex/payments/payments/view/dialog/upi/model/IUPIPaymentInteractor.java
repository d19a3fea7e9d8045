/*
 * Runs one UPI payment request and reports the outcome through the given OnUPIPaymentResponse, as
 * either success or failure.
 */
package com.valredex.payments.payments.view.dialog.upi.model;

interface IUPIPaymentInteractor {

    void processTransaction(OnUPIPaymentResponse paymentResponse, double amountPaid, double amountDue, String paymentTypeId, String upiId, String merchantTransactionId, String paymentDate, String paymentTime, boolean isPayAnywayClicked);
}
