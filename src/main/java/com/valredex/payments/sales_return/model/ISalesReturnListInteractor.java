/*
 * Declares how sales return payments are fetched: from the server, from the local database or by
 * payment id. Every result arrives through an OnSalesReturnFetched listener.
 */
package com.valredex.payments.sales_return.model;

interface ISalesReturnListInteractor {
    void getSalesReturn(OnSalesReturnFetched listener, long startTime, long endTime, boolean isConnectedToInternet);
    void loadPaymentListFromServer(OnSalesReturnFetched listener, long startTime, long endTime);
    void loadPaymentListFromDataBase(OnSalesReturnFetched listener, long startTime, long endTime, String searchFilters);

    void loadPaymentForPaymentId(OnSalesReturnFetched listener, String paymentId);
}
