/*
 * Links the payment view to the interactor for both starting and cancelling a payment. It shows
 * loading before each request and hides it before passing each result to the view. The presenter
 * acts as the interactor's callback, so each interactor result arrives in one of the four handlers
 * below.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_payment;

import com.valredex.payments.model.APIError;

public class BharatQRPaymentPresenter implements IBharatQRPaymentPresenter, OnBharatQRPaymentResponse {

    private IBharatQRPaymentView view;
    private BharatQRPaymentInteractor interactor;

    public BharatQRPaymentPresenter(IBharatQRPaymentView view) {
        this.view = view;
        interactor = new BharatQRPaymentInteractor();
    }

    @Override
    public void processTransaction(double totalAmount, double amount, String orderId) {
        view.displayLoading();
        interactor.processTransaction(BharatQRPaymentPresenter.this, totalAmount, amount, orderId);
    }

    @Override
    public void cancelPayment(String transactionId) {
        // Cancelling uses the same loading indicator as starting a payment, so the view cannot
        // tell which request is pending.
        view.displayLoading();
        interactor.cancelPayment(BharatQRPaymentPresenter.this, transactionId);
    }


    @Override
    public void onProcessFailed(String errorMessage) {
        view.hideLoading();
        view.onProcessFailed(errorMessage);

    }

    @Override
    public void onProcessSuccess(String transactionId, String qrImage) {
        view.hideLoading();
        view.onProcessSuccess(transactionId, qrImage);
    }

    @Override
    public void onCancelPaymentSuccess() {
        view.hideLoading();
        view.cancelPaymentSuccess();
    }

    @Override
    public void onCancelPaymentFailed(APIError error) {
        view.hideLoading();
        view.onCancelPaymentFailed(error);
    }
}
