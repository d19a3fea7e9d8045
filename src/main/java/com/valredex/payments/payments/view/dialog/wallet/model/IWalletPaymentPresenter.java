/*
 * Declares the wallet payment requests a dialog hands to its presenter: process a payment record,
 * authenticate with an OTP code, finalize against an invoice number, or cancel.
 */
package com.valredex.payments.payments.view.dialog.wallet.model;

import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface IWalletPaymentPresenter {
    public void processTransaction(PaymentRecord paymentRecord);

    public void authenticateTransaction(String authKey, String paymentId, int authType, String transactionId, String otpCode);

    void finalizePayment(String paymentId, String invoiceNumber);

    void cancelPayment(String orderId);
}
