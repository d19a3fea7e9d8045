/*
 * Mediates between a UPI QR view and the interactor: each request shows the view's loading
 * indicator and forwards to the interactor with this presenter as the listener, and each outcome
 * hides the indicator before passing the result to the view.
 */
package com.valredex.payments.payments.view.dialog.upi_qr_code.model;

import com.valredex.payments.model.APIError;

public class UPIQRPaymentPresenter implements IUPIQRPaymentPresenter, OnUPIQRPaymentResponse {
    private IUPIQRPaymentView view;
    private UPIQRPaymentInteractor interactor;

    public UPIQRPaymentPresenter(IUPIQRPaymentView view) {
        this.view = view;
        this.interactor = new UPIQRPaymentInteractor();
    }

    @Override
    public void processTransaction(double availableAmount, double amount, String payableId) {
        this.view.displayLoading();
        this.interactor.processTransaction(this, availableAmount, amount, payableId);
    }

    @Override
    public void cancelPayment(String paymentId) {
        this.view.displayLoading();
        this.interactor.cancelPayment(this, paymentId);
    }

    @Override
    public void onProcessFailed(String error) {
        this.view.hideLoading();
        view.onProcessFailed(error);
    }

    @Override
    public void onProcessSuccess(String transactionId, String qrCode) {
        this.view.hideLoading();
        view.onProcessSuccess(transactionId, qrCode);
    }

    @Override
    public void onCancelPaymentSuccess() {
        this.view.hideLoading();
        view.cancelPaymentSuccess();
    }

    @Override
    public void onCancelPaymentFailed(APIError error) {
        this.view.hideLoading();
        view.onCancelPaymentFailed(error);
    }
}
