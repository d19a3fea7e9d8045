/*
 * Shows the loading state and the loaded payments, together with the successful-payment count and
 * amount.
 */
package com.valredex.payments.main.model.history;

import com.valredex.payments.model.history.PaymentListModel;

import java.util.List;

public interface IHistoryView {
    void displayLoading();

    void hideLoading();

    void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentList, int count, double amount);

    void failedLoadingPaymentsList(String message);
}
