/*
 * Screen callbacks for voiding: loading toggles, void outcome, and inventory-update completion.
 */
package com.valredex.payments.main.model.transaction;

public interface ITransactionView {

    void showLoading();
    void hideLoading();
    void onPaymentVoidedSuccessfully();
    void onError(String error);
    void onUpdateInventory();

}
