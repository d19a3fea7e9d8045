/*
 * Callback pair through which the interactor hands the presenter either loaded payments with
 * success totals or an error message.
 */
package com.valredex.payments.sales_return.model;

import com.valredex.payments.model.history.PaymentListModel;

import java.util.List;

interface OnSalesReturnFetched {
    void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentListModels, int successPayment, double sucessAmount);

    void failedLoadingPaymentsList(String errorMessage);
}
