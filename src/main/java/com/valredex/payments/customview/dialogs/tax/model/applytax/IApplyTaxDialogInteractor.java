/*
 * Contract for the apply-tax dialog's data work. Results are not returned but passed to the
 * listener argument of each call.
 */
package com.valredex.payments.customview.dialogs.tax.model.applytax;

import com.valredex.payments.model.inventory.Product;

import java.util.ArrayList;
import java.util.List;

interface IApplyTaxDialogInteractor {
    /**
     * offset is the paging offset handed to ProductDataSource.getProduct.
     */
    void fetchProduct(IApplyTaxDialogResponseListener listener, int startIndex, String searchText, int offset);

    void fetchProductForTaxId(IApplyTaxDialogResponseListener listener, int taxId);

    /**
     * productIds are the products to receive the tax and removeProductIds those to lose it;
     * actionType picks the mode.
     */
    void applyTaxToProductIds(IApplyTaxDialogResponseListener listener, int taxId, ArrayList<String> productIds, ArrayList<String> removeProductIds, int actionType);

    void updateProduct(List<Product> mListProduct);

}
