/*
 * Receives every outcome the interactor reports: device connection; the sale's progress ids,
 * success or failure, and account requests; server replies to process, update and finalize;
 * reversal results; and the MDR confirmation request. CardPaymentPresenter implements it and
 * relays each call to the view.
 */
package com.valredex.payments.payments.view.dialog.card.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;

public interface OnCardPaymentResponse {
    void connectWithDeviceSuccess();
    void connectWithDeviceFailed(String message);
    void cardPaymentSuccess();
    void cardPaymentStatus(int msgId);
    void cardPaymentFailed(String message);
    void selectAccount();
    void updateCardPaymentFailed(APIError apiError);
    void updateCardPaymentSuccess(Transaction transaction);
    void onTransactionReversedSuccess();
    void onTransactionReversedFailed();
    void onMDRConfirmationRequired();
    void onProcessFailed(APIError error);
    void onProcessSuccess(String transactionId);
    void finalizeSuccess(String checksum, String invoiceNumber);
    void finalizeFailed(APIError error);
}
