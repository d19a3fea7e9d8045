/*
 * Routes wallet payment dialog requests to the interactor and outcomes back to the view. Each
 * request shows the view's loading indicator and passes this presenter as the listener; each
 * callback hides the indicator first and then forwards the result to the view's matching method.
 * No state records which step has run, so the order of steps, such as authenticating before
 * finalizing, is left to the caller.
 */
package com.valredex.payments.payments.view.dialog.wallet.model;

import android.util.Log;

import com.valredex.payments.model.APIError;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

public class WalletPaymentPresenter implements IWalletPaymentPresenter, OnWalletPaymentResponse {

    /**
     * Must be non-null: every request and callback calls it directly.
     */
    private IWalletPaymentDialogView view;
    /**
     * Created in the constructor; it keeps no state between requests.
     */
    private WalletPaymentInteractor walletPaymentInteractor;

    @Override
    public void processTransaction(PaymentRecord paymentRecord) {
        this.view.displayLoading();
        walletPaymentInteractor.processTransaction(this, paymentRecord);
    }

    @Override
    public void authenticateTransaction(String authKey, String paymentId, int authType, String transactionId, String otpCode) {
        this.view.displayLoading();
        walletPaymentInteractor.authenticateTransaction(this, authKey, paymentId, authType, transactionId, otpCode);
    }

    @Override
    public void finalizePayment(String paymentId, String invoiceNumber) {
        this.view.displayLoading();
        walletPaymentInteractor.finalizePayment(this, paymentId, invoiceNumber);
    }

    @Override
    public void cancelPayment(String orderId) {
        this.view.displayLoading();
        walletPaymentInteractor.cancelPayment(this, orderId);
    }

    /**
     * Defined after the request methods but runs before any of them; both fields are assigned
     * here.
     */
    public WalletPaymentPresenter(IWalletPaymentDialogView view) {
        this.view = view;
        walletPaymentInteractor = new WalletPaymentInteractor();
    }

    @Override
    public void onProcessFailed(APIError error) {
        this.view.hideLoading();
        view.onProcessFailed(error);
    }

    @Override
    public void onProcessSuccess(String reference) {
        this.view.hideLoading();
        view.onProcessSuccess(reference);
    }

    @Override
    public void onAuthenticationFailed(APIError error) {
        this.view.hideLoading();
        view.onAuthenticationFailed(error);
    }

    @Override
    public void onAuthenticationSuccess() {
        // Logs at error level under the dialog tag on each successful authentication, before the
        // indicator is hidden.
        Log.e("DialogWalletOTPPayment", "onAuthenticationSuccess");
        this.view.hideLoading();
        view.onAuthenticationSuccess();
    }

    @Override
    public void onFinalizeSuccess(String checksum, String invoiceNumber) {
        this.view.hideLoading();
        view.onFinalizeSuccess(checksum, invoiceNumber);
    }

    @Override
    public void onFinalizeFailed(APIError error) {
        this.view.hideLoading();
        view.onFinalizeFailed(error);
    }

    @Override
    public void onCancelSuccess() {
        this.view.hideLoading();
        view.cancelPaymentSuccess();
    }

    @Override
    public void onCancelFailed(APIError error) {
        this.view.hideLoading();
        view.cancelPaymentFailed(error);
    }
}
