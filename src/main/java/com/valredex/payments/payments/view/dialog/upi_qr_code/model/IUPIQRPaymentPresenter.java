/*
 * Declares the UPI QR charge and cancel requests a view hands to its presenter.
 */
package com.valredex.payments.payments.view.dialog.upi_qr_code.model;

interface IUPIQRPaymentPresenter {
    public void processTransaction(double amountDue, double amount, String paymentID);

    void cancelPayment(String paymentId);
}
