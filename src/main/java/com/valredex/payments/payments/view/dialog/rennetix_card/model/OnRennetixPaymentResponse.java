/*
 * Callback through which the interactor's interface methods report results, never as return
 * values. It covers processing a payment record, the card-reader sale with interim reader text via
 * cardPaymentStatus, updating the card transaction, and finalizing. RennetixPaymentPresenter
 * implements it and relays each call to its view.
 */
package com.valredex.payments.payments.view.dialog.rennetix_card.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;

interface OnRennetixPaymentResponse {
    void onProcessSuccess(String transactionId);

    void onProcessFailed(APIError apiError);

    void doSaleTransactionSuccess(Transaction result);

    void doSaleTransactionFailed(Transaction transaction, String code, String errorMessage);

    void cardPaymentStatus(String body);

    void updateCardPaymentFailed(Transaction transactionDetail, APIError customError, int transactionFailed);

    void updateCardPaymentSuccess(int transactionSuccess, Transaction transactionDetail);

    void finalizeFailed(APIError apiError);

    void finalizeSuccess(String checksum, String invoiceNumber);
}
