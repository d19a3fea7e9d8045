/*
 * Sits between the card payment view and the interactor. View requests go to the interactor with
 * the presenter itself as the response listener, and each response is forwarded to the view. For
 * finalize and updateCardTransaction, it shows loading before the call and hides it in both their
 * success and failure callbacks. It also receives the IDialogMDRConfimationCallback callbacks and
 * passes them to the view.
 */
package com.valredex.payments.payments.view.dialog.bijlipay_card.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.mdr.IDialogMDRConfimationCallback;

public class BijliPayPaymentPresenter implements IBijliPayPaymentPresenter, OnBijliPayPaymentResponse, IDialogMDRConfimationCallback {
    private IBijliPayPaymentView view;
    private BijliPayPaymentInteractor interactor;

    public BijliPayPaymentPresenter(IBijliPayPaymentView view) {
        this.view = view;
        // Each presenter creates its own interactor, so the reader helper that a sale creates is
        // tied to this presenter.
        this.interactor = new BijliPayPaymentInteractor();
    }

    @Override
    public void processTransaction(PaymentRecord paymentRecord, CardReader cardReaderDetail) {
        interactor.processTransaction(this, paymentRecord, cardReaderDetail);
    }

    @Override
    public void doSaleTransaction(double amount, CardReader cardReaderDetail, String cardPaymentType,int type) {
        interactor.doSaleTransaction(this, amount, cardReaderDetail, cardPaymentType,type);
    }

    @Override
    public void finalize(String orderId, String invoiceNumber) {
        view.displayLoading();
        interactor.finalize(this, orderId, invoiceNumber);
    }

    @Override
    public void updateCardTransaction(Transaction cardTransactionDetail, String orderId, String transactionId, int status, int type) {
        view.displayLoading();
        interactor.updateCardTransaction(this, cardTransactionDetail, orderId, transactionId, status, type);
    }

    @Override
    public void doSaleTransactionSuccess(Transaction cardTransactionDetail) {
        view.doSaleTransactionSuccess(cardTransactionDetail);
    }

    @Override
    public void doSaleTransactionFailed(Transaction cardTransactionDetail, String callerFunction, String resultMessage) {
        view.doSaleTransactionFailed(cardTransactionDetail, callerFunction, resultMessage);
    }

    @Override
    public void cardPaymentStatus(String message) {
        view.cardPaymentStatus(message);
    }

    @Override
    public void onProcessFailed(APIError error) {
        view.onProcessFailed(error);
    }

    @Override
    public void onProcessSuccess(String transactionID) {
        view.onProcessSuccess(transactionID);
    }

    @Override
    public void updateCardPaymentFailed(Transaction cardTransactionDetail, APIError error, int status) {
        view.hideLoading();
        view.updateCardPaymentFailed(cardTransactionDetail, error, status);
    }

    @Override
    public void updateCardPaymentSuccess(int status, String errorCode) {
        // The reader stays connected only when the error code is DEVICE_RESTARTED or
        // CONFIG_UPDATE. A null code or any other value disconnects it. Example: null disconnects,
        // while CONFIG_UPDATE keeps the connection.
        if(errorCode == null || (!errorCode.equals("DEVICE_RESTARTED") && !errorCode.equals("CONFIG_UPDATE")))
            interactor.disconnectDevice();
        view.hideLoading();
        view.updateCardPaymentSuccess(status);
    }

    @Override
    public void finalizeFailed(APIError error) {
        view.hideLoading();
        view.finalizeFailed(error);
    }

    @Override
    public void finalizeSuccess(String checksum, String invoiceNumber) {
        view.hideLoading();
        view.finalizeSuccess(checksum, invoiceNumber);
    }

    @Override
    public void onMDRConfirmationRequired(){
        // Hides loading before the view asks for MDR confirmation.
        view.hideLoading();
        view.onMDRConfirmationRequired();
    }

    @Override
    public void onMDRConfimationSuccess() {
        view.MDRSuccess();
    }

    @Override
    public void onImgCloseClicked() {
        // Also a dialog callback: it hides loading and then lets the view update its text.
        view.hideLoading();
        view.ChangeText();
    }
}
