/*
 * Operations the view calls to start a Bharat QR payment or cancel one by its transaction id.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_payment;

interface IBharatQRPaymentPresenter {

    void processTransaction(double totalAmount, double amount, String orderId);

    void cancelPayment(String transactionId);
}
