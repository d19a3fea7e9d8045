/*
 * Screen side of the sales return list: it shows loading state, receives payments with success
 * totals or an error, and reports connectivity.
 */
package com.valredex.payments.sales_return.model;

import com.valredex.payments.model.history.PaymentListModel;

import java.util.List;

public interface ISalesReturnView {
    void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentListModels, int successPayment, double sucessAmount);
    void displayLoading();
    void hideLoading();
    void failedLoadingPaymentsList(String errorMessage);

    boolean isConnectedToInternet();

    void showNoInternet();
}
