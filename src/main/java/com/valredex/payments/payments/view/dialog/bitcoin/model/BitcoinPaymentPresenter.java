/*
 * Sits between the dialog and the interactor. Each request first shows the dialog's loading
 * indicator, then hands the presenter itself to the interactor as the result callback. Each result
 * first hides the indicator, then forwards to the matching view method.
 */
package com.valredex.payments.payments.view.dialog.bitcoin.model;

import com.valredex.payments.model.APIError;

public class BitcoinPaymentPresenter implements IBitcoinPaymentPresenter, OnBitcoinPaymentResponse {


    private IBitcoinPaymentDialogView view;

    private BitcoinPaymentInteractor interactor;

    public BitcoinPaymentPresenter(IBitcoinPaymentDialogView view) {
        this.view = view;

        interactor = new BitcoinPaymentInteractor();

    }


    /**
     * Cancel results arrive through onCancelPaymentSuccess or onCancelPaymentFailed below.
     */
    @Override
    public void cancelPayment(String paymentId) {
        view.displayLoading();

        interactor.cancelPayment(this, paymentId);
    }


    @Override
    public void processTransaction(double totalAmountPayable, double totalAmountPaying, String paymentId) {
        view.displayLoading();
        interactor.processTransaction(this, totalAmountPayable, totalAmountPaying, paymentId);
    }

    /**
     * Used for both amount validation and server failures, so the loading indicator is hidden even
     * when no request was sent.
     */
    @Override
    public void onProcessFailed(String message) {

        view.hideLoading();

        view.onProcessFailed(message);
    }

    @Override
    public void onProcessSuccess(String transactionId, String amount, String address) {
        view.hideLoading();
        view.onProcessSuccess(transactionId, amount, address);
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
