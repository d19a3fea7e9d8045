/*
 * Lists the callbacks through which the interactor reports each step's outcome to the presenter:
 * payment processing, reader status and sale result, transaction update, order close, and the case
 * that needs MDR confirmation.
 */
package com.valredex.payments.payments.view.dialog.bijlipay_card.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;

interface OnBijliPayPaymentResponse {
    /* Process Payment Callbacks */
    void onProcessSuccess(String transactionId);
    void onProcessFailed(APIError error);

    /* BijliPay Callback */
    void cardPaymentStatus(String message);

    /* Resolve MDR */
    void onMDRConfirmationRequired();

    /* Sale Transactions Callbacks */
    void doSaleTransactionSuccess(Transaction cardTransactionDetail);
    /**
     * When the interactor calls this, callerFunction carries the reader's error code.
     */
    void doSaleTransactionFailed(Transaction cardTransactionDetail, String callerFunction, String resultMessage);

    /* Update Card Payment */
    void updateCardPaymentSuccess(int status, String errorCode);
    void updateCardPaymentFailed(Transaction cardTransactionDetail, APIError error, int status);

    /* Finalize Response */
    void finalizeSuccess(String checksum, String invoiceNumber);
    void finalizeFailed(APIError error);
}
