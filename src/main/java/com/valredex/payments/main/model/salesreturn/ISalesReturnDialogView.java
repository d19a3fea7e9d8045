package com.valredex.payments.main.model.salesreturn;

/**
 * Contract for the sales-return dialog; the presenter calls these to toggle a progress indicator.
 */
public interface ISalesReturnDialogView {

    void showLoading();
    void hideLoading();

}
