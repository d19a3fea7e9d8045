/*
 * Callbacks the credit presenter drives: loading on and off around each request, an OTP prompt for
 * pending payments, then success or failure.
 */
package com.valredex.payments.payments.view.dialog.credit.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;

public interface IDialogCreditPaymentView {
    void showOTPScreen(String authTransactionId);
    void showLoading();
    void hideLoading();
    void onSuccess(Transaction transaction, String invoiceNumber);
    void onFailure(APIError apiError);
}
