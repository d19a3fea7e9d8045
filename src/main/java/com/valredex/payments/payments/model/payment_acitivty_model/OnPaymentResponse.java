package com.valredex.payments.payments.model.payment_acitivty_model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;

import java.util.List;

/**
 * Results the interactor reports back; every request method on IPaymentInteractor takes one of
 * these.
 */
interface OnPaymentResponse {
    void onDeviceLoadedSuccessfully(CardReader reader);

    void onDeviceLoadedFailed();

    void onInitSuccess(int size);

    void onInitFailed(APIError error, PaymentListModel model);

    void onProcessSuccess();

    void onProcessFailed(APIError error);

    void completeTransactionSuccessFull(List<Transaction> paid, String ResultMessage, double totalAmounts, double balanceRequired, PaymentListModel model);

    void completeTransactionFailed(APIError error);

    void cancelTransactionSuccess();

    void cancelTransactionFailed(APIError error);

    void onFinalizeSuccess(String transactionNumber);

    void onFinalizeFailed(APIError error);

    /**
     * The fourth argument is named sendSMS here; PaymentPresenter names it model and does not
     * forward it.
     */
    void processOfflineSuccess(String message ,String total,String due, String sendSMS);

    void processOfflineFailed(APIError error);

    void pendingBijliPayTransaction(PaymentListModel model);

    void onCardTransactionStatusUpdated();

    void onCardTransactionStatusUpdateFailed(APIError error);

    /**
     * Reported in place of a success result when an MDR charge must be confirmed first.
     */
    void onMDRConfirmationRequired(int size);
}
