/*
 * Entry points the cheque dialog calls to submit a cheque payment or finalize an invoice; results
 * come back through IChequePaymentDialogView.
 */
package com.valredex.payments.payments.view.dialog.cheque.model;

interface IChequePaymentPresenter {
    void processTransaction(double totalPayableAmount, double amountPaidThroughCheque, String chequeNumber,
                            String bankName, String chequeDate, String imgFrontPath, String imgBackPath,
                            String paymentId, String invoiceNumber);

    void finalize(String paymentId, String invoiceNumber);

}
