/*
 * Requests the dialog can make: submit a payment or cancel one.
 */
package com.valredex.payments.payments.view.dialog.bitcoin.model;

interface IBitcoinPaymentPresenter {

    void processTransaction(double totalAmountPayable, double totalAmountPaying, String paymentId);

    void cancelPayment(String paymentId);
}
