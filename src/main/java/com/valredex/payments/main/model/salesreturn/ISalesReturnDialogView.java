package com.valredex.payments.main.model.salesreturn;

import com.valredex.payments.model.SalesReturnRequest;

/**
 * Contract for the sales-return dialog; the presenter calls these to toggle a progress indicator,
 * to read the items ticked for return and to report the outcome.
 */
public interface ISalesReturnDialogView {

    void showLoading();
    void hideLoading();
    SalesReturnRequest getSalesReturnRequest();
    void onSalesReturnSuccessful();
    void onError(String error);

}
