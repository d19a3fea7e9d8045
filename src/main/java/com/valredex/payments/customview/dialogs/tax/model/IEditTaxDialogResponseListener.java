/*
 * Callbacks through which edit-tax work reports a saved Tax, an error message or a product count.
 */
package com.valredex.payments.customview.dialogs.tax.model;

import com.valredex.payments.model.inventory.Tax;

interface IEditTaxDialogResponseListener {
    void onSuccess(Tax taxes);

    void onFailure(String message);
    void numberOfProduct(int numberOfProduct);

}
