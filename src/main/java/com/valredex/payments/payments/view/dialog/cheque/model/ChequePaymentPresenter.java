/*
 * Mediates between the cheque dialog view and ChequePaymentInteractor. Each request shows the
 * loading indicator and passes this presenter as the interactor's listener. Every result callback
 * hides the indicator before forwarding the outcome to the view unchanged.
 */
package com.valredex.payments.payments.view.dialog.cheque.model;

public class ChequePaymentPresenter implements IChequePaymentPresenter, OnChequePaymentResponse {
    private IChequePaymentDialogView view;
    private ChequePaymentInteractor cardPaymentInteractor;

    public ChequePaymentPresenter(IChequePaymentDialogView view) {
        this.view = view;
        this.cardPaymentInteractor = new ChequePaymentInteractor();
    }

    @Override
    public void processTransaction(double totalPayableAmount, double amountPaidThroughCheque, String chequeNumber, String bankName, String chequeDate, String imgFrontPath, String imgBackPath, String paymentId, String invoiceNumber) {
        // Validation failures are reported synchronously from inside this call, so the indicator
        // can be shown and hidden almost at once.
        view.displayLoading();
        // Both the front and back image paths are passed on to the interactor.
        cardPaymentInteractor.processTransaction(this, totalPayableAmount, amountPaidThroughCheque, chequeNumber, bankName, chequeDate, imgFrontPath, imgBackPath, paymentId, invoiceNumber);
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

    @Override
    public void finalize(String paymentId, String invoiceNumber) {
        // When the interactor chains finalize itself after a full cheque payment, this method is
        // bypassed. The indicator shown in processTransaction stays up until finalizeSuccess or
        // finalizeFailed hides it.
        view.displayLoading();
        cardPaymentInteractor.finalize(this, paymentId, invoiceNumber);
    }


    @Override
    public void finalizeFailed(String message) {
        view.hideLoading();
        view.finalizeFailed(message);
    }

    @Override
    public void finalizeSuccess(String checksum, String invoiceNumber) {
        view.hideLoading();
        view.finalizeSuccess(checksum, invoiceNumber);
    }

}
