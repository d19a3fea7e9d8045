/*
 * Lists what the card payment dialog must handle from CardPaymentPresenter: the outcomes of
 * processing, device connection, sale, update, finalize and reversal; progress ids; the
 * account-selection request; the MDR prompt; a text change on close; and showing or hiding a
 * loading indicator.
 */
package com.valredex.payments.payments.view.dialog.card.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;

public interface ICardPaymentDialogView {

    void onMDRConfirmationRequired();

    void onProcessFailed(APIError error);

    void onProcessSuccess(String transactionId);

    void selectAccount();

    void connectWithDeviceSuccess();

    void connectWithDeviceFailed(String message);

    void cardPaymentSuccess();

    void cardPaymentStatus(int msgId);

    void cardPaymentFailed(String message);

    void finalizeSuccess(String checksum, String invoiceNumber);

    void finalizeFailed(APIError error);

    void updateCardPaymentFailed(APIError apiError);

    void updateCardPaymentSuccess(Transaction transaction);

    void ChangeText();

    void onTransactionReversedSuccess();

    void onTransactionReversedFailed();

    void displayLoading();

    void hideLoading();
}
