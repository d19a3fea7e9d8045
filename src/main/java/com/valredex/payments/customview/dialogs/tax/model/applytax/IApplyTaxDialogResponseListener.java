/*
 * Results the interactor hands back: the ids of products carrying a tax, a loaded page of
 * products, the count after a tax change, or an APIError.
 */
package com.valredex.payments.customview.dialogs.tax.model.applytax;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Product;

import java.util.List;

interface IApplyTaxDialogResponseListener {
    void onProductIdsLoaded(List<String> productId);

    void onProductLoaded(List<Product> products);

    void onSuccess(int numberOfProduct);

    void onFailure(APIError message);


}
