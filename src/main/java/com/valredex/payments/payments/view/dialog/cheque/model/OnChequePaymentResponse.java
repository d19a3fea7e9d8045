/*
 * Listener the interactor reports to, with one method each for process and finalize success and
 * failure.
 */
package com.valredex.payments.payments.view.dialog.cheque.model;

interface OnChequePaymentResponse {
    void onProcessFailed(String message);

    void onProcessSuccess(String transactionId);

    void finalizeFailed(String message);

    void finalizeSuccess(String checksum, String invoiceNumber);
}
