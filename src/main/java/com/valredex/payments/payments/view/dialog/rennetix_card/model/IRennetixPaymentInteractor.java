package com.valredex.payments.payments.view.dialog.rennetix_card.model;

import android.widget.FrameLayout;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

/**
 * Operations the presenter delegates to; every result comes back through the
 * OnRennetixPaymentResponse passed in, never as a return value.
 */
interface IRennetixPaymentInteractor {
    void processTransaction(OnRennetixPaymentResponse onResponse, PaymentRecord paymentRecord);

    void doSaleTransaction(OnRennetixPaymentResponse onResponse,double amount, CardReader cardReader, String refNumber, FrameLayout signView);

    void finalize(OnRennetixPaymentResponse onResponse, String paymentId, String invoiceNumber);

    void updateCardTransaction(OnRennetixPaymentResponse onResponse, Transaction cardTransactionDetail, String paymentId, String transactionId, int transactionStatus);
}
