/*
 * Actions a view can request on a payment: voiding it or printing its details.
 */
package com.valredex.payments.main.model.transaction;

import com.valredex.payments.model.history.PaymentListModel;

interface ITransactionPresenter {

    void voidTransaction(PaymentListModel paymentListModel);

    void printTransactionDetails(PaymentListModel paymentListModel);

}
