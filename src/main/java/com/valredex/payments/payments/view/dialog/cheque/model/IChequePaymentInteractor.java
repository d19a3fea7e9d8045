package com.valredex.payments.payments.view.dialog.cheque.model;

interface IChequePaymentInteractor {
    /**
     * The sixth parameter is named issuerName here, but the implementation treats it as the cheque
     * date.
     */
    void processTransaction(OnChequePaymentResponse onCardPaymentResponse, double totalPayableAmount, double amountPaidThroughCheque, String chequeNumber, String bankName, String issuerName, String imgFrontPath, String imgBackPath, String paymentId, String invoiceNumber);

    void finalize(OnChequePaymentResponse onCardPaymentResponse,String paymentId,String invoiceNumber);
}
