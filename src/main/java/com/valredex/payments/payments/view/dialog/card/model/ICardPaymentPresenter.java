/*
 * Declares the requests the dialog can make of its presenter. They mirror ICardPaymentInteractor
 * without the callback argument, because the presenter passes itself as that callback, and
 * outcomes come back through ICardPaymentDialogView.
 */
package com.valredex.payments.payments.view.dialog.card.model;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface ICardPaymentPresenter {
    void connectToDevice(CardReader cardReader);
    void disconnectToDevice();
    void doSaleTransaction(String amount, CardReader cardDetail);
    void updateCardTransaction(Transaction cardTransactionDetail, String paymentId, String transactionId);
    void reverseTransaction(CardReader cardDetail);
    /**
     * Here the account comes before the reader, the reverse of
     * ICardPaymentInteractor.onAccountSelected; CardPaymentPresenter swaps them when forwarding.
     */
    void onAccountSelected(String account, CardReader cardDetail);
    void processTransaction(PaymentRecord paymentRecord);
    void finalize(String paymentId, String invoiceNumber);
}
