/*
 * Declares the requests the view can make of the presenter. These are the same four payment steps
 * as the interactor's, but without a listener, because the presenter answers through the view.
 */
package com.valredex.payments.payments.view.dialog.bijlipay_card.model;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface IBijliPayPaymentPresenter {
    void processTransaction(PaymentRecord paymentRecord, CardReader cardReaderDetail);
    void doSaleTransaction(double amount, CardReader cardReaderDetail, String cardPaymentType,int type);
    void updateCardTransaction(Transaction cardTransactionDetail, String orderId, String transactionId, int status, int type);
    void finalize(String orderId, String invoiceNumber);
}
