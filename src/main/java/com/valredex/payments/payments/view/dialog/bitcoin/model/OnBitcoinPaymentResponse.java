package com.valredex.payments.payments.view.dialog.bitcoin.model;

import com.valredex.payments.model.APIError;

/**
 * Callback for the results of the bitcoin payment interactor
 */

interface OnBitcoinPaymentResponse {


    void onProcessFailed(String message);

    void onProcessSuccess(String transactionId, String amount, String address);

    void onCancelPaymentSuccess();

    void onCancelPaymentFailed(APIError error);

}
