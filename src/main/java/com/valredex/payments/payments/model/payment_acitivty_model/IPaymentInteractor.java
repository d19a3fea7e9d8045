/*
 * Declares the payment operations the presenter delegates: loading the active card device;
 * starting, processing, finalizing, completing or cancelling a transaction; offline processing;
 * and a BijliPay update. Each method takes an OnPaymentResponse as its first argument. Because
 * every method returns void, results can only come back through that callback.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import android.content.Context;

import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface IPaymentInteractor {

    void completePreviousTransaction(OnPaymentResponse onPaymentResponse, PaymentListModel model ,String accessToken, Context context);

    void processOffline(OnPaymentResponse onPaymentResponse,PaymentListModel model);

    void loadActiveDevice(OnPaymentResponse onPaymentResponse);

    void initTransaction(OnPaymentResponse onPaymentResponse, PaymentListModel model, String accessToken);

    void processTransaction(OnPaymentResponse onPaymentResponse, PaymentRecord record);

    void finalizeTransaction(OnPaymentResponse onPaymentResponse, String additionalParameter, String paymentId, String invoiceNumber);

    void updateBijliPayTransaction(OnPaymentResponse onPaymentResponse,Transaction transaction,String paymentId,String transactionId, int transactionTypeId);

    /**
     * PaymentPresenter always passes true for isTerminalRequired, since its own cancel method has
     * no such flag.
     */
    void cancelPreviousTransaction(OnPaymentResponse onPaymentResponse, PaymentListModel model ,String accessToken, Context context, boolean isTerminalRequired);
}
