/*
 * Operations a credit payment dialog calls: start a payment, submit the OTP for a pending one, and
 * release the view.
 */
package com.valredex.payments.payments.view.dialog.credit.model;

import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

public interface ICreditPaymentPresenter {
    void processTransaction(PaymentRecord record);
    void authenticateTransaction(String authkey, String paymentId, String transactionReferenceId, String otpInput, String invoiceNumber);
    void dispose();
}
