/*
 * Callbacks the cheque dialog implements so the presenter can toggle loading and show processing
 * and finalize results.
 */
package com.valredex.payments.payments.view.dialog.cheque.model;

public interface IChequePaymentDialogView {
    void displayLoading();

    void hideLoading();

    void onProcessFailed(String message);

    void onProcessSuccess(String transactionId);

    void finalizeFailed(String message);

    void finalizeSuccess(String checksum, String invoiceNumber);
}
