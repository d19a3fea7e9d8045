/*
 * Sits between an ISalesReturnView and a SalesReturnInteractor. Each load shows the loading
 * indicator and passes this presenter as the listener. On either result it hides the indicator
 * before handing the outcome to the view.
 */
package com.valredex.payments.sales_return.model;

import com.valredex.payments.model.history.PaymentListModel;

import java.util.List;

public class SalesReturnListPresenter implements OnSalesReturnFetched{

    private ISalesReturnListInteractor interactor;
    private ISalesReturnView iSalesReturnView;

    public SalesReturnListPresenter(ISalesReturnView iSalesReturnView) {
        this.iSalesReturnView = iSalesReturnView;
        this.interactor = new SalesReturnInteractor();
    }

    /**
     * Despite the name, reads from the local database when the view reports no connectivity.
     */
    public void loadPaymentListFromServer(long startDate, long endDate) {
        iSalesReturnView.displayLoading();
        interactor.getSalesReturn(this, startDate, endDate, iSalesReturnView.isConnectedToInternet());
    }

    public void loadPaymentListFromDatabase(long startDate, long endDate, String searchFilters) {
        iSalesReturnView.displayLoading();
        interactor.loadPaymentListFromDataBase(this, startDate, endDate, searchFilters);
    }

    @Override
    public void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentListModels, int successPayment, double successAmount) {
        // Hiding comes first in both callbacks, so the indicator is down before the view handles
        // the result.
        iSalesReturnView.hideLoading();
        iSalesReturnView.paymentsListLoadedSuccessfully(paymentListModels,successPayment,successAmount);
    }

    @Override
    public void failedLoadingPaymentsList(String errorMessage) {
        iSalesReturnView.hideLoading();
        iSalesReturnView.failedLoadingPaymentsList(errorMessage);
    }

    public void loadPaymentForPaymentId(String paymentId){
        iSalesReturnView.displayLoading();

        interactor.loadPaymentForPaymentId(this, paymentId);
    }
}
