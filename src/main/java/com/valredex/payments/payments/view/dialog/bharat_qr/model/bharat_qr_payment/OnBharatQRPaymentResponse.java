/*
 * Interactor-to-presenter callbacks: payment failures arrive as text, while cancel failures arrive
 * as APIError.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_payment;

import com.valredex.payments.model.APIError;

interface OnBharatQRPaymentResponse {
    void onProcessFailed(String errorMessage);

    void onProcessSuccess(String transactionId, String BharatQrData);

    void onCancelPaymentSuccess();

    void onCancelPaymentFailed(APIError error);
}
