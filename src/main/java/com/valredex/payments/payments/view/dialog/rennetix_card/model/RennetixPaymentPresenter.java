/*
 * Sits between the payment dialog and RennetixPaymentInteractor. It forwards each request to the
 * interactor and passes itself as the callback, then relays every callback to the view unchanged.
 * For finalize and card updates it shows loading before the request and hides it in both the
 * success and failure callbacks, so each displayLoading is matched by one hideLoading. Process,
 * sale and reader-status calls never touch loading.
 */
package com.valredex.payments.payments.view.dialog.rennetix_card.model;

import android.widget.FrameLayout;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.utility.Logger;

public class RennetixPaymentPresenter implements IRennetixPaymentPresenter, OnRennetixPaymentResponse {

    private IRennetixPaymentView view;
    /**
     * Created per presenter, so each presenter has its own oldReason state for sales.
     */
    private RennetixPaymentInteractor interactor;

    public RennetixPaymentPresenter(IRennetixPaymentView view) {
        this.view = view;
        this.interactor = new RennetixPaymentInteractor();
    }

    @Override
    public void processTransaction(PaymentRecord paymentRecord) {
        interactor.processTransaction(this, paymentRecord);
    }

    @Override
    public void doSaleTransaction(double amount, CardReader cardReader, String refNumber, FrameLayout signView) {
        // No loading indicator here: the reader library shows its own progress through
        // cardPaymentStatus and the signature view.
        interactor.doSaleTransaction(this, amount, cardReader, refNumber, signView);
    }

    @Override
    public void finalize(String paymentId, String invoiceNumber) {
        // Loading is shown before the request starts and hidden only in finalizeSuccess or
        // finalizeFailed.
        view.displayLoading();
        interactor.finalize(this, paymentId, invoiceNumber);
    }

    @Override
    public void updateCardTransaction(Transaction cardTransactionDetail, String paymentId, String transactionId, int transactionStatus) {
        Logger.v("", "");
        view.displayLoading();
        interactor.updateCardTransaction(this, cardTransactionDetail, paymentId, transactionId, transactionStatus);
    }

    @Override
    public void doSaleTransactionSuccess(Transaction result) {
        // Sale results pass straight through; the view decides whether to follow up with
        // updateCardTransaction.
        view.doSaleTransactionSuccess(result);
    }

    @Override
    public void doSaleTransactionFailed(Transaction transaction, String code, String errorMessage) {
        view.doSaleTransactionFailed(transaction, code, errorMessage);
    }

    @Override
    public void cardPaymentStatus(String body) {
        // Raw reader messages are sent to the view as they arrive, possibly many per sale.
        view.cardPaymentStatus(body);
    }

    @Override
    public void onProcessFailed(APIError apiError) {
        view.onProcessFailed(apiError);
    }

    @Override
    public void onProcessSuccess(String transactionId) {
        view.onProcessSuccess(transactionId);
    }

    @Override
    public void updateCardPaymentFailed(Transaction transactionDetail, APIError customError, int transactionFailed) {
        // hideLoading comes first so the indicator is gone before the view shows the failure,
        // matching the displayLoading in updateCardTransaction.
        view.hideLoading();
        view.updateCardPaymentFailed(transactionDetail, customError, transactionFailed);
    }

    @Override
    public void updateCardPaymentSuccess(int transactionSuccess, Transaction transactionDetail) {
        view.hideLoading();
        view.updateCardPaymentSuccess(transactionSuccess, transactionDetail);
    }

    @Override
    public void finalizeFailed(APIError apiError) {
        view.hideLoading();
        view.finalizeFailed(apiError);
    }

    @Override
    public void finalizeSuccess(String checksum, String invoiceNumber) {
        view.hideLoading();
        view.finalizeSuccess(checksum, invoiceNumber);
    }
}
