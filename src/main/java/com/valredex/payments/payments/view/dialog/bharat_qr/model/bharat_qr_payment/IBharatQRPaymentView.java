/*
 * Screen callbacks for payment and cancel outcomes, plus the loading indicator, which is hidden
 * before each outcome.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_payment;

import com.valredex.payments.model.APIError;

public interface IBharatQRPaymentView {

    void onProcessFailed(String errorMessage);

    void onProcessSuccess(String transactionId, String bharatQrData);

    void cancelPaymentSuccess();

    void onCancelPaymentFailed(APIError error);

    void displayLoading();

    void hideLoading();

}
