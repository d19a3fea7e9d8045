/*
 * Requests the apply-tax dialog makes of its presenter; ApplyTaxDialogPresenter forwards each one
 * to its interactor.
 */
package com.valredex.payments.customview.dialogs.tax.model.applytax;

import com.valredex.payments.model.inventory.Product;

import java.util.ArrayList;
import java.util.List;

interface IApplyTaxDialogPresenter {
    /**
     * showLoading false lets a paging call run without the loading indicator.
     */
    void fetchProduct(int startIndex, String searchText, int offset, boolean showLoading);

    void fetchProductForTaxId(int taxId);

    void applyTaxToProductIds(int taxId, ArrayList<String> productIds, ArrayList<String> removeProductIds,int actionType);

    void updateProduct(List<Product> mListProduct);

}
