/*
 * Screen-side receiver of payment outcomes: a show/hide loading pair, then a success and a failure
 * method for each step. The presenter wraps only finalize and card-update requests in
 * displayLoading and hideLoading; process, sale and reader-status results arrive without them.
 */
package com.valredex.payments.payments.view.dialog.rennetix_card.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;

public interface IRennetixPaymentView {
    void displayLoading();

    void hideLoading();

    void doSaleTransactionSuccess(Transaction result);

    void updateCardPaymentSuccess(int transactionSuccess, Transaction transactionDetail);

    void onProcessSuccess(String transactionId);

    void doSaleTransactionFailed(Transaction transaction, String code, String errorMessage);

    void cardPaymentStatus(String body);

    void updateCardPaymentFailed(Transaction transactionDetail, APIError customError, int transactionFailed);

    void onProcessFailed(APIError apiError);

    void finalizeSuccess(String checksum, String invoiceNumber);

    void finalizeFailed(APIError apiError);
}
