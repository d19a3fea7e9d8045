/*
 * What the presenter needs from the dialog: a loading indicator, and the outcomes of submitting
 * and cancelling a payment, each delivered after loading is hidden.
 */
package com.valredex.payments.payments.view.dialog.bitcoin.model;

import com.valredex.payments.model.APIError;

/**
 * View interface for the addition of bitcoin payment
 */

public interface IBitcoinPaymentDialogView {

    void displayLoading();

    void hideLoading();

    void onProcessFailed(String message);

    void onProcessSuccess(String transactionId, String amount, String address);

    void cancelPaymentSuccess();

    void onCancelPaymentFailed(APIError error);


}
