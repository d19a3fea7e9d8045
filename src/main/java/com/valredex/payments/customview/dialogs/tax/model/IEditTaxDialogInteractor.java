/*
 * Declares the tax dialog's operations. Only confirmTax and readNumberOfProductFor take a
 * listener, so applying taxes and updating products report nothing back to the caller.
 */
package com.valredex.payments.customview.dialogs.tax.model;

import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;

import java.util.ArrayList;
import java.util.HashSet;

interface IEditTaxDialogInteractor {
    void confirmTax(IEditTaxDialogResponseListener listener, String taxName, double taxValue, String taxType, String taxMode, int taxId, String tax_apply_for, int status, String tax_scope, int taxServiceIncluded);
    void applyTaxForProductIds(int tax_id, ArrayList<String> selectedProductIds, boolean isAllProducts);
    void updateProduct(HashSet<ManageInventoryModel> manageInventoryModel);
    void readNumberOfProductFor(IEditTaxDialogResponseListener listener, int tax_id);
}
