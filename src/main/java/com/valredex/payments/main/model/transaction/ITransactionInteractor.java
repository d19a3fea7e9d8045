/*
 * Voids a payment, reporting the outcome to a listener, and prints a payment's details.
 */
package com.valredex.payments.main.model.transaction;

import com.valredex.payments.model.history.PaymentListModel;

interface ITransactionInteractor {

    void voidTransaction(ITransactionListener listener, PaymentListModel paymentListModel);

    void printTransactionDetails(PaymentListModel paymentListModel);
}
