package com.valredex.payments.payments.view.dialog.wallet.model;

import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

/**
 * Network contract for the wallet flow; implementations report every result through the
 * OnWalletPaymentResponse argument.
 */
interface IWalletPaymentInteractor {
    public void processTransaction(OnWalletPaymentResponse processCardPaymentResponse, PaymentRecord paymentRecord);

    /**
     * The implementation names these parameters differently; callers pass values by position, not
     * by these names.
     */
    public void authenticateTransaction(OnWalletPaymentResponse authenticateCardPaymentResponse, String amountPayable, String phone, int authType, String otpReferenceId, String otpCode);

    void finalizePayment(OnWalletPaymentResponse finalizeCardPaymentResponse, String checksum, String transactionId);

    void cancelPayment(final OnWalletPaymentResponse cancelCardPaymentResponse, String orderId);
}
