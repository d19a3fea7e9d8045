/*
 * Connects a UPI payment view to UPIPaymentInteractor. It shows loading, starts the transaction
 * with itself as the response listener, and on either outcome hides loading before it passes the
 * result to the view.
 */
package com.valredex.payments.payments.view.dialog.upi.model;

public class UPIPaymentPresenter implements IUPIPaymentPresenter, OnUPIPaymentResponse {

    private UPIPaymentInteractor interactor;
    private IUPIPaymentDialogView view;

    public UPIPaymentPresenter(IUPIPaymentDialogView view) {

        this.view = view;
        interactor = new UPIPaymentInteractor();
    }

    @Override
    public void processTransaction(double amountPaid, double amountDue, String paymentTypeId, String upiId, String merchantTransactionId, String paymentDate, String paymentTime, boolean isPayAnywayClicked) {

        view.displayLoading();
        // A validation failure calls back before this returns, so the spinner is hidden again at
        // once.
        interactor.processTransaction(this, amountPaid, amountDue, paymentTypeId, upiId, merchantTransactionId, paymentDate, paymentTime, isPayAnywayClicked);
    }

    @Override
    public void onProcessFailed(String message) {

        view.hideLoading();
        view.onProcessFailed(message);
    }

    @Override
    public void onProcessSuccess(String transactionId) {

        view.hideLoading();
        view.onProcessSuccess(transactionId);
    }
}
