/*
 * Callback set through which IPaymentInteractor operations report back; PaymentPresenter
 * implements it and forwards each call to IPaymentView. Operations report as success and failure
 * pairs, while the BijliPay-pending, card-status and MDR-confirmation callbacks are further
 * outcomes.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;

import java.util.List;

interface OnPaymentResponse {
    void onDeviceLoadedSuccessfully(CardReader reader);

    void onDeviceLoadedFailed();

    /**
     * paymentId is an int here, though the interactor's finalize and BijliPay calls take a payment
     * id as a String.
     */
    void onInitSuccess(int paymentId);

    void onInitFailed(APIError error, PaymentListModel model);

    void onProcessSuccess();

    void onProcessFailed(APIError error);

    /**
     * Reports the outstanding and total payable amounts as doubles alongside the list of paid
     * transactions.
     */
    void completeTransactionSuccessFull(List<Transaction> paid, String paymentId, double outStandingAmount, double totalPayableAmount, PaymentListModel model);

    void completeTransactionFailed(APIError error);

    void cancelTransactionSuccess();

    void cancelTransactionFailed(APIError error);

    void onFinalizeSuccess(String transactionNumber);

    void onFinalizeFailed(APIError error);

    /**
     * PaymentPresenter does not forward the fourth argument, the invoice number.
     */
    void processOfflineSuccess(String amountPaid ,String paymentId,String extra, String invoiceNumber);

    void processOfflineFailed(APIError error);

    void pendingBijliPayTransaction(PaymentListModel model);

    void onCardTransactionStatusUpdated();

    void onCardTransactionStatusUpdateFailed(APIError error);

    void onMDRConfirmationRequired(int transactionTypeId);
}
