/*
 * Loads payments from the server or database and reports each result to the given listener.
 */
package com.valredex.payments.main.model.history;

interface IHistoryInteractor {
    void loadPaymentListFromDataBase(OnPaymentListFetched listener, long startDate, long endDate, String filter);

    void loadPaymentForPaymentId(OnPaymentListFetched listener, String orderId);

    void loadPaymentListFromServer(OnPaymentListFetched listener, long startDate, long endDate);


}
