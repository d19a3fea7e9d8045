/*
 * Declares what the edit-tax dialog asks of its presenter: saving a tax's fields, applying a tax
 * to listed products or to all of them, counting the products that carry a tax, and updating a set
 * of inventory products.
 */
package com.valredex.payments.customview.dialogs.tax.model;

import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Contract for the edit-tax dialog's presenter.
 */
interface IEditTaxDialogPresenter {
    void applyTaxForProductIds(int taxId, ArrayList<String> productIds, boolean isAllProducts);
    void confirmTax(String taxName, double taxValue, String taxType, String taxMode,
                    int taxId,String tax_apply_for,int status, String tax_scope,int taxServiceIncluded);
    void readNumberOfProductFor(int taxId);
     void updateProduct(HashSet<ManageInventoryModel> productHashSet);

}
