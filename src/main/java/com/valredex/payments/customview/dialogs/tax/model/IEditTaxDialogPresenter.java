package com.valredex.payments.customview.dialogs.tax.model;

import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Contract for the edit-tax dialog's presenter; tax ids are passed as int in some calls and as
 * String in confirmTax.
 */
interface IEditTaxDialogPresenter {
    void applyTaxForProductIds(int taxId, ArrayList<String> productIds, boolean isApplied);
    void confirmTax(String taxId, double taxRate, String taxName, String taxLable,
                    int taxType,String taxGroupName,int isApply, String userId,int cess);
    /**
     * Result comes back through numberOfProduct on the response listener.
     */
    void readNumberOfProductFor(int taxId);
     void updateProduct(HashSet<ManageInventoryModel> productHashSet);

}
