/*
 * Declares the operations the presenter drives: submit the payment record, run the reader sale,
 * report the transaction result, close the order and disconnect the reader. Each asynchronous
 * operation takes the listener that receives its outcome.
 */
package com.valredex.payments.payments.view.dialog.bijlipay_card.model;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface IBijliPayPaymentInteractor {
    void processTransaction(final OnBijliPayPaymentResponse listener, final PaymentRecord paymentRecord, CardReader cardReaderDetail);
    void doSaleTransaction(OnBijliPayPaymentResponse activity, double amount, final CardReader cardReaderDetail, final String cardPaymentType,final int type);
    void finalize(OnBijliPayPaymentResponse listener, String orderId, String invoiceNumber);
    void updateCardTransaction(OnBijliPayPaymentResponse listener, Transaction cardTransactionDetail, String orderId, String transactionId, int status, int type);
    void disconnectDevice();
}
