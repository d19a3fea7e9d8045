package com.valredex.payments.main.model.salesreturn;

/**
 * Builds its own interactor, so the caller supplies only the view.
 */
public class SalesReturnPresenter {

    private ISalesReturnDialogView iSalesReturnView;
    private ISalesReturnInteractor interactor;

    public SalesReturnPresenter(ISalesReturnDialogView iSalesReturnView) {
        this.iSalesReturnView = iSalesReturnView;
        this.interactor = new SalesReturnInteractor();
    }


    /**
     * Has an empty body, so calling it shows no loading state and does no work.
     */
    public void processalesReturn() {

    }
}
