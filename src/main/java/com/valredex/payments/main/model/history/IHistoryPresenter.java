/*
 * Load actions the history screen asks of its presenter.
 */
package com.valredex.payments.main.model.history;

interface IHistoryPresenter {
    void loadPaymentListFromDatabase(long startDate, long endDate, String filter);

    void loadPaymentForPaymentId(String paymentId);

    void loadPaymentListFromServer(long startDate, long endDate);

}
