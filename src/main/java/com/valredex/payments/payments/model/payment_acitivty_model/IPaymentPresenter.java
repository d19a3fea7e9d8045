/*
 * Operations the payment screen asks of its presenter: load the active device; start, process,
 * finalize, complete, cancel or process offline a transaction; and a BijliPay update. All of them
 * return void, and in PaymentPresenter results reach the screen through IPaymentView.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import android.content.Context;

import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface IPaymentPresenter {

    void loadActiveDevice();

    void completePreviousTransaction(PaymentListModel model, String accessToken, Context context);

    void initTransaction(PaymentListModel model, String accessToken);

    void processTransaction(PaymentRecord record);

    /**
     * Carries no invoice number; PaymentPresenter passes an empty string in its place to the
     * interactor.
     */
    void finalizeTransaction(String additionalParameter, String paymentId);

    void processOffline(PaymentListModel model);

    void updateBijliPayTransaction(Transaction transaction, String paymentId,String transactionId, int transactionTypeId);

    /**
     * Has no isTerminalRequired flag; PaymentPresenter fills in true.
     */
    void cancelPreviousTransaction(PaymentListModel model, String accessToken, Context context);
}
