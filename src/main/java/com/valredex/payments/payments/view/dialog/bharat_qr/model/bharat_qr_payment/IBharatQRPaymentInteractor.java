/*
 * Contract for starting a payment and cancelling one, with results reported to the supplied
 * callback.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_payment;

interface IBharatQRPaymentInteractor {

    void processTransaction(OnBharatQRPaymentResponse onBharatQRPaymentResponse, double totalAmount, double amount, String orderId);

    void cancelPayment(OnBharatQRPaymentResponse onBharatQRPaymentResponse, String transactionId);
}
