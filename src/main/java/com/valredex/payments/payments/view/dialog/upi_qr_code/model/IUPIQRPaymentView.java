/*
 * Receives UPI QR outcomes from the presenter: transaction id and QR string, failure text or
 * APIError, and loading indicator toggles.
 */
package com.valredex.payments.payments.view.dialog.upi_qr_code.model;

import com.valredex.payments.model.APIError;

public interface IUPIQRPaymentView {
    public void onProcessSuccess(String transactionId, String qrCode);

    public void onProcessFailed(String errorMsg);

    void cancelPaymentSuccess();

    void onCancelPaymentFailed(APIError error);

    void displayLoading();

    void hideLoading();
}
