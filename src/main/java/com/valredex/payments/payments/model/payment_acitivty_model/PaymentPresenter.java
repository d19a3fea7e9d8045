/*
 * Sits between IPaymentView and a PaymentInteractor it creates itself, and passes itself as the
 * OnPaymentResponse on every interactor call. Each request method except loadActiveDevice calls
 * view.displayLoading and then delegates. Each result callback except the device-load pair calls
 * view.hideLoading before relaying the result. The presenter keeps no transaction state beyond its
 * two fields, so amounts and ids travel only through method arguments. It also serves as the
 * MDR-confirmation callback and the cheque-dialog callback.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import android.content.Context;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.cheque.DialogChequePayment;
import com.valredex.payments.payments.view.dialog.mdr.IDialogMDRConfimationCallback;

import java.util.List;

/**
 * Handles all the APIs and its corrosponding callbacks, and relays it to view
 */
public class PaymentPresenter implements IPaymentPresenter, OnPaymentResponse,
        IDialogMDRConfimationCallback,DialogChequePayment.IChequeDialogCallback {
    /**
     * Receives every relayed result; set once in the constructor.
     */
    private IPaymentView view;
    /**
     * Created in the constructor and never replaced, so every call from this presenter goes to the
     * same interactor.
     */
    private PaymentInteractor interactor;

    public PaymentPresenter(IPaymentView view) {
        this.view = view;
        // The interactor gets a freshly created PaymentListModel, a separate object from the
        // models passed into later calls.
        interactor = new PaymentInteractor(new PaymentListModel());
    }
    @Override
    public void loadActiveDevice() {
        // No loading indicator is shown for the device lookup, and neither device-load callback
        // hides one.
        interactor.loadActiveDevice(PaymentPresenter.this);
    }

    /**
     * No hideLoading here, matching loadActiveDevice, which never showed the indicator.
     */
    public void onDeviceLoadedSuccessfully(CardReader activeDevice) {
        view.onDeviceLoadedSuccessfully(activeDevice);
    }


    @Override
    public void completePreviousTransaction(PaymentListModel model, String accessToken, Context context) {
        // The indicator is shown before delegating, so a callback fired synchronously inside the
        // interactor call still hides it. With the order reversed, hideLoading would run first and
        // the indicator would stay on screen.
        view.displayLoading();
        interactor.completePreviousTransaction(PaymentPresenter.this,model,accessToken,context);
    }

    @Override
    public void completeTransactionFailed(APIError error) {
        // Hiding first means the view's failure handling runs with the indicator already gone.
        view.hideLoading();
        view.completeTransactionFailed(error);
    }

    public void onDeviceLoadedFailed() {
        view.onDeviceLoadedFailed();
    }

    @Override
    public void initTransaction(PaymentListModel model, String accessToken) {
        view.displayLoading();
        // Success arrives at onInitSuccess with an int payment id; failure arrives at onInitFailed
        // together with the model.
        interactor.initTransaction(PaymentPresenter.this,model,accessToken);

    }

    @Override
    public void processTransaction(PaymentRecord record) {
        view.displayLoading();
        interactor.processTransaction(PaymentPresenter.this, record);
    }

    @Override
    public void finalizeTransaction(String additionalParameter, String paymentId) {
        view.displayLoading();
        // The invoice number is passed as an empty string because this interface carries no
        // invoice number.
        interactor.finalizeTransaction(PaymentPresenter.this,additionalParameter,paymentId,"");
    }

    @Override
    public void processOffline(PaymentListModel model) {
        view.displayLoading();
        interactor.processOffline(PaymentPresenter.this,model);
    }

    @Override
    public void updateBijliPayTransaction(Transaction transaction, String paymentId,String transactionId, int transactionTypeId) {
        view.displayLoading();
        interactor.updateBijliPayTransaction(PaymentPresenter.this,transaction,paymentId,transactionId,transactionTypeId);
    }

    @Override
    public void cancelPreviousTransaction(PaymentListModel model, String accessToken, Context context) {
        view.displayLoading();
        // Always passes true for isTerminalRequired, since IPaymentPresenter's version carries no
        // such flag.
        interactor.cancelPreviousTransaction(PaymentPresenter.this,model,accessToken,context,true);
    }

    public void onInitSuccess(int paymentId) {
        view.hideLoading();
        view.onInitSuccess(paymentId);
    }

    public void onInitFailed(APIError error,PaymentListModel model) {
        view.hideLoading();
        view.onInitFailed(error,model);
    }

    public void onFinalizeSuccess(String transactionNumber) {
        view.hideLoading();
        view.onFinalizeSuccess(transactionNumber);
    }

    public void onFinalizeFailed(APIError error) {
        view.hideLoading();
        view.onFinalizeFailed(error);
    }


    public void onProcessSuccess() {
        view.hideLoading();
        view.onProcessSuccess();
    }

    /**
     * Hides loading and relays the error to the view's onProcessFailed.
     */
    public void onProcessFailed(APIError error) {
        view.hideLoading();
        view.onProcessFailed(error);
    }

    public void processOfflineSuccess(String amountPaid ,String paymentId,String extra,String invoiceNumber) {
        view.hideLoading();
        view.processOfflineSuccess(amountPaid ,paymentId,extra);
    }

    public void processOfflineFailed(APIError error) {
        view.hideLoading();
        view.processOfflineFailed(error);
    }

    public void completeTransactionSuccessFull(List<Transaction> paid, String paymentId, double outStandingAmount, double totalPayableAmount,PaymentListModel model) {
        view.hideLoading();
        view.completeTransactionSuccessFull(paid,paymentId,outStandingAmount,totalPayableAmount,model);
    }

    public void cancelTransactionSuccess() {
        view.hideLoading();
        view.cancelTransactionSuccess();
    }

    public void cancelTransactionFailed(APIError error) {
        view.hideLoading();
        view.cancelTransactionFailed(error);
    }

    @Override
    public void pendingBijliPayTransaction(PaymentListModel model) {
        view.hideLoading();
        view.pendingBijliPayTransaction(model);
    }

    @Override
    public void onCardTransactionStatusUpdated() {
        view.hideLoading();
        view.onCardTransactionStatusUpdated();
    }

    @Override
    public void onCardTransactionStatusUpdateFailed(APIError error) {
        view.hideLoading();
        view.onCardTransactionStatusUpdateFailed(error);
    }

    @Override
    public void onMDRConfirmationRequired(int transactionTypeId) {
        view.hideLoading();
        view.onMDRConfirmationRequired(transactionTypeId);
    }

    @Override
    public void onMDRConfimationSuccess() {
        // Only clears the loading indicator; nothing is forwarded to the view.
        view.hideLoading();
    }

    @Override
    public void onImgCloseClicked() {
        // Same as the MDR success handler: the indicator is hidden and nothing else happens.
        view.hideLoading();
    }

    @Override
    public void onPaymentFinalizedWithTransaction(Transaction transaction,String invoiceNumber) {

    }

    @Override
    public void onChequeTransactionSuccess(double amountRequired) {

    }

}
