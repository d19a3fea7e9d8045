/*
 * Receives wallet payment outcomes from the presenter: a transaction id after processing,
 * authentication and cancel results, a checksum and invoice number after finalizing, APIError
 * values on failure, and loading toggles.
 */
package com.valredex.payments.payments.view.dialog.wallet.model;

import com.valredex.payments.model.APIError;

public interface IWalletPaymentDialogView {
    public void onProcessFailed(APIError error);

    public void onProcessSuccess(String transactionID);

    public void onAuthenticationSuccess();

    public void onAuthenticationFailed(APIError error);

    void cancelPaymentSuccess();

    void cancelPaymentFailed(APIError error);

    void onFinalizeFailed(APIError error);

    void onFinalizeSuccess(String checksum, String invoiceNumber);

    void hideLoading();

    void displayLoading();
}
