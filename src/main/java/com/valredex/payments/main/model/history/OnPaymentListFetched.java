/*
 * Receives loaded payments along with the count and total of successful ones, or a failure
 * message.
 */
package com.valredex.payments.main.model.history;

import com.valredex.payments.model.history.PaymentListModel;

import java.util.List;

public interface OnPaymentListFetched {
    void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentList, int successCount, double totalAmount);

    void failedLoadingPaymentsList(String message);
}
