/*
 * Display side of the apply-tax dialog. The presenter calls hideLoading before each result method,
 * and failures arrive as plain message text.
 */
package com.valredex.payments.customview.dialogs.tax.model.applytax;

import com.valredex.payments.model.inventory.Product;

import java.util.List;

public interface IApplyTaxDialogView {
    void onProductIdsLoaded(List<String> productId);

    void onProductLoaded(List<Product> productList);

    void showLoading();

    void hideLoading();

    void onSuccess(int numberOfProduct);

    void onFailure(String message);

}
