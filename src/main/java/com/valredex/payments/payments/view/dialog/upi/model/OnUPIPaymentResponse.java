/*
 * Receives a transaction id on success or a message on failure.
 */
package com.valredex.payments.payments.view.dialog.upi.model;

interface OnUPIPaymentResponse {
    void onProcessSuccess(String transactionId);
    void onProcessFailed(String message);
}
