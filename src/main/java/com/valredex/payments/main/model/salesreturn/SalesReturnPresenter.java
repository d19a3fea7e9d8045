package com.valredex.payments.main.model.salesreturn;

/**
 * Builds its own interactor, so the caller supplies only the view. It acts as the interactor's
 * listener and passes every result to the view after hiding loading.
 */
public class SalesReturnPresenter implements ISalesReturnInteractor.ISalesReturnListener {

    private ISalesReturnDialogView iSalesReturnView;
    private ISalesReturnInteractor interactor;

    public SalesReturnPresenter(ISalesReturnDialogView iSalesReturnView) {
        this.iSalesReturnView = iSalesReturnView;
        this.interactor = new SalesReturnInteractor();
    }


    /**
     * Sends the items the view has ticked for return; loading is shown before the call and every
     * listener path hides it again.
     */
    public void processalesReturn() {
        iSalesReturnView.showLoading();
        interactor.processSalesReturn(this, iSalesReturnView.getSalesReturnRequest());
    }

    @Override
    public void onSalesReturnSuccessful() {
        iSalesReturnView.hideLoading();
        iSalesReturnView.onSalesReturnSuccessful();
    }

    @Override
    public void onError(String error) {
        iSalesReturnView.hideLoading();
        iSalesReturnView.onError(error);
    }
}
