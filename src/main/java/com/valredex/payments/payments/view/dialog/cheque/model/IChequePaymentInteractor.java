/*
 * Contract for submitting a cheque payment and finalizing an invoice, with every outcome delivered
 * asynchronously to the given OnChequePaymentResponse instead of returned.
 */
package com.valredex.payments.payments.view.dialog.cheque.model;

interface IChequePaymentInteractor {
    void processTransaction(OnChequePaymentResponse onCardPaymentResponse, double totalPayableAmount, double amountPaidThroughCheque, String chequeNumber, String bankName, String chequeDate, String imgFrontPath, String imgBackPath, String paymentId, String invoiceNumber);

    void finalize(OnChequePaymentResponse onCardPaymentResponse,String paymentId,String invoiceNumber);
}
