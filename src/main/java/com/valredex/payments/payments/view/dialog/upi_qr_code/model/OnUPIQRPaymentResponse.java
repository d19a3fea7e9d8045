/*
 * Callbacks the interactor invokes with each charge or cancel outcome; charge failures carry plain
 * text, cancel failures an APIError.
 */
package com.valredex.payments.payments.view.dialog.upi_qr_code.model;

import com.valredex.payments.model.APIError;

interface OnUPIQRPaymentResponse {

    public void onProcessSuccess(String transactionId, String qrCode);

    public void onProcessFailed(String errorMsg);

    void onCancelPaymentSuccess();

    void onCancelPaymentFailed(APIError error);
}
