/*
 * Callbacks the transaction presenter drives: a loading indicator around each fetch, the parsed
 * list or an APIError, the running selection total, and the request to start a payment.
 */
package com.valredex.payments.customer.model.transaction;

import com.valredex.payments.customer.model.CustomerTransactionModel;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.PaymentListModel;

import java.util.List;

public interface ICustomerTransactionView {

    void showLoading();

    void hideLoading();

    void onTransactionFetched(List<CustomerTransactionModel> model);

    void onFailure(APIError error);

    void startPayment(PaymentListModel paymentListModel, int transactionId);

    void setTotal(double total);
}
