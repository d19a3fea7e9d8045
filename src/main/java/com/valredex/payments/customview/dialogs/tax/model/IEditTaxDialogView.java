/*
 * Display side of the edit-tax dialog: it takes the saved Tax, failure text, a product count and
 * loading show and hide calls.
 */
package com.valredex.payments.customview.dialogs.tax.model;

import com.valredex.payments.model.inventory.Tax;

public interface IEditTaxDialogView {
    void onSuccess(Tax taxes);

    void onFailure(String message);

    void showLoading();

    void hideLoading();

    void numberOfProduct(int numberOfProduct);

}
