/*
 * Callbacks the payment screen receives from PaymentPresenter. The presenter calls displayLoading
 * when a request starts, and hideLoading before each result except the device-load pair. Most
 * operations report as a success and failure pair.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;

import java.util.List;

public interface IPaymentView {
    void displayLoading();

    void onDeviceLoadedSuccessfully(CardReader activeDevice);

    void onDeviceLoadedFailed();

    /**
     * The payment id here is an int, whereas completeTransactionSuccessFull and
     * processOfflineSuccess carry it as a String.
     */
    void onInitSuccess(int paymentId);

    void onInitFailed(APIError error,PaymentListModel model);

    void onProcessSuccess();

    void onProcessFailed(APIError error);

    void onFinalizeSuccess(String transactionNumber);

    void onFinalizeFailed(APIError error);

    /**
     * Receives only the first three values; the interactor's fourth, the invoice number, is dropped
     * by the presenter.
     */
    void processOfflineSuccess(String amountPaid,String paymentId,String extra);

    void processOfflineFailed(APIError error);

    /**
     * pendingAmount and totalAmount receive the presenter's outStandingAmount and
     * totalPayableAmount, in that order.
     */
    void completeTransactionSuccessFull(List<Transaction> paid, String paymentId, double pendingAmount, double totalAmount,PaymentListModel model);

    void hideLoading();

    void cancelTransactionSuccess();

    void cancelTransactionFailed(APIError error);

    void completeTransactionFailed(APIError error);

    void pendingBijliPayTransaction(PaymentListModel model);

    void onCardTransactionStatusUpdated();

    void onCardTransactionStatusUpdateFailed(APIError error);

    /**
     * transactionTypeId is forwarded unchanged from the interactor's onMDRConfirmationRequired.
     */
    void onMDRConfirmationRequired(int transactionTypeId);
}
