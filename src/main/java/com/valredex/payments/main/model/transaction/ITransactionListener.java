/*
 * Outcome of a void: one success call or an error message.
 */
package com.valredex.payments.main.model.transaction;

interface ITransactionListener {
    void onPaymentVoidedSuccessfully();
    void onError(String error);
}
