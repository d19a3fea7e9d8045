/*
 * Declares the UPI QR charge and cancel operations, each reporting its result to a passed
 * OnUPIQRPaymentResponse listener.
 */
package com.valredex.payments.payments.view.dialog.upi_qr_code.model;

interface IUPIQRPaymentInteractor {
    void processTransaction(OnUPIQRPaymentResponse processPaymentResponse, double availableAmount, double amount, String paymentId);

    void cancelPayment(final OnUPIQRPaymentResponse presenter, String paymentId);
}
