/*
 * Connects the tax dialog view to its interactor and acts as the interactor's listener. Only
 * saving a tax shows the loading indicator, and its outcome hides it again through onSuccess or
 * onFailure. The product count comes back through numberOfProduct, while applying taxes and
 * updating products pass straight through with no feedback to the view.
 */
package com.valredex.payments.customview.dialogs.tax.model;

import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;
import com.valredex.payments.model.inventory.Tax;

import java.util.ArrayList;
import java.util.HashSet;

public class EditTaxDialogPresenter implements IEditTaxDialogPresenter, IEditTaxDialogResponseListener {

    private IEditTaxDialogView view;
    /**
     * Created once in the constructor; all work is delegated to it.
     */
    private EditTaxDialogInteractor interactor;

    public EditTaxDialogPresenter(IEditTaxDialogView view) {
        this.view = view;
        interactor = new EditTaxDialogInteractor();
    }

    @Override
    public void confirmTax(String taxName, double taxValue, String taxType,String taxMode,int taxId, String tax_apply_for, int status, String tax_scope, int taxServiceIncluded) {
        view.showLoading();
        interactor.confirmTax(this,taxName,taxValue,taxType, taxMode, taxId, tax_apply_for, status, tax_scope, taxServiceIncluded);

    }
    @Override
    public void applyTaxForProductIds(int tax_id, ArrayList<String>selectedProductIds,boolean isAllProducts) {
        interactor.applyTaxForProductIds(tax_id,selectedProductIds,isAllProducts);

    }

    @Override
    public void updateProduct(HashSet<ManageInventoryModel> manageInventoryModels) {
        interactor.updateProduct(manageInventoryModels);
    }

    @Override
    public void numberOfProduct(int number) {
        // Arrives synchronously during readNumberOfProductFor, so the view is updated before that
        // call returns.
        view.numberOfProduct(number);
    }

    @Override
    public void readNumberOfProductFor(int tax_id) {
        interactor.readNumberOfProductFor(this, tax_id);
    }

    @Override
    public void onSuccess(Tax tax) {
        view.hideLoading();
        view.onSuccess(tax);
    }

    @Override
    public void onFailure(String message) {
        view.hideLoading();
        view.onFailure(message);
    }
}
