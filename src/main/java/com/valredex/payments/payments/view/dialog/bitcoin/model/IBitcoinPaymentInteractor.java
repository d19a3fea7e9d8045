/*
 * Network operations for a bitcoin payment, each reporting its outcome later through the given
 * response callback.
 */
package com.valredex.payments.payments.view.dialog.bitcoin.model;

/**
 * Interactor interface
 */

interface IBitcoinPaymentInteractor {
    void processTransaction(OnBitcoinPaymentResponse response, double totalAmountPayable, double totalAmountPaying, String paymentId);

    void cancelPayment(OnBitcoinPaymentResponse response, String paymentId);
}
