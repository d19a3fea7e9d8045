/*
 * Declares the four wallet payment network steps, process, OTP authentication, finalize and
 * cancel, each reporting to a passed OnWalletPaymentResponse listener; nothing here fixes an order
 * among them.
 */
package com.valredex.payments.payments.view.dialog.wallet.model;

import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface IWalletPaymentInteractor {
    public void processTransaction(OnWalletPaymentResponse processCardPaymentResponse, PaymentRecord paymentRecord);

    public void authenticateTransaction(OnWalletPaymentResponse authenticateCardPaymentResponse, String authKey, String paymentId, int authType, String transactionId, String otpCode);

    void finalizePayment(OnWalletPaymentResponse finalizeCardPaymentResponse, String paymentId, String invoiceNumber);

    void cancelPayment(final OnWalletPaymentResponse cancelCardPaymentResponse, String orderId);
}
