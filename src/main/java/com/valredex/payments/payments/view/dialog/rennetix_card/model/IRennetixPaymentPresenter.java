/*
 * Entry points the dialog calls to run each card-payment step. Unlike the interactor's methods,
 * none takes a callback, because the implementing presenter passes itself as the receiver and
 * relays results to its view.
 */
package com.valredex.payments.payments.view.dialog.rennetix_card.model;

import android.widget.FrameLayout;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface IRennetixPaymentPresenter {
    void processTransaction(PaymentRecord paymentRecord);

    void doSaleTransaction(double amount, CardReader cardReader, String refNumber, FrameLayout signView);

    void finalize(String paymentId, String invoiceNumber);

    /**
     * transactionSuccess is not checked here. The presenter passes it through unchanged, and it
     * returns in updateCardPaymentSuccess or updateCardPaymentFailed.
     */
    void updateCardTransaction(Transaction cardTransactionDetail, String paymentId, String transactionId, int transactionSuccess);
}
