/*
 * Declares the callbacks a UPI payment screen receives for its loading state and the final result.
 */
package com.valredex.payments.payments.view.dialog.upi.model;

public interface IUPIPaymentDialogView {

    void displayLoading();
    void hideLoading();
    void onProcessSuccess(String transactionId);
    void onProcessFailed(String errorMessage);
}
