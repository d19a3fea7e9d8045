/*
 * Entry point a UPI payment screen calls with its form values to start a transaction.
 */
package com.valredex.payments.payments.view.dialog.upi.model;

interface IUPIPaymentPresenter {

    void processTransaction(double amountPaid, double amountDue, String paymentTypeId, String upiId, String merchantTransactionId, String paymentDate, String paymentTime, boolean isPayAnywayClicked);
}
