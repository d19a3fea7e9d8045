package com.valredex.payments.payments.view.dialog.cheque.model;

interface IChequePaymentPresenter {
    /**
     * issuerName is passed through as the cheque date.
     */
    void processTransaction(double totalPayableAmount, double amountPaidThroughCheque, String chequeNumber,
                            String bankName, String issuerName, String imgFrontPath, String imgBackPath,
                            String paymentId, String invoiceNumber);

    void finalize(String paymentId, String invoiceNumber);

}
