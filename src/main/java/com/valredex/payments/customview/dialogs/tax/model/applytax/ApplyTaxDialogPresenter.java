/*
 * Sits between the apply-tax dialog view and ApplyTaxDialogInteractor. Each request shows loading
 * and hands itself to the interactor as listener, and each callback hides loading before it
 * forwards the result. updateProduct shows no loading and gets no callback.
 */
package com.valredex.payments.customview.dialogs.tax.model.applytax;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Product;

import java.util.ArrayList;
import java.util.List;

public class ApplyTaxDialogPresenter implements IApplyTaxDialogPresenter, IApplyTaxDialogResponseListener {
    /**
     * Created in the constructor, one per presenter; the view is held for the presenter's whole
     * life.
     */
    private ApplyTaxDialogInteractor interactor;
    private IApplyTaxDialogView view;

    public ApplyTaxDialogPresenter(IApplyTaxDialogView view) {
        this.view = view;
        this.interactor = new ApplyTaxDialogInteractor();
    }


    @Override
    public void fetchProductForTaxId(int taxId) {
        view.showLoading();
        interactor.fetchProductForTaxId(this, taxId);
    }

    @Override
    public void onProductIdsLoaded(List<String> productIds) {
        view.hideLoading();
        view.onProductIdsLoaded(productIds);
    }

    @Override
    public void fetchProduct(int startIndex, String productNameOrSku,int offset, boolean showLoading) {
        // Passing false lets later pages load without showing the loading indicator.
        if (showLoading) {
            view.showLoading();
        }
        interactor.fetchProduct(this, startIndex, productNameOrSku,offset);
    }

    @Override
    public void applyTaxToProductIds(int taxId, ArrayList<String> productIds, ArrayList<String> removeProductIds, int actionType) {
        view.showLoading();
        interactor.applyTaxToProductIds(this, taxId, productIds,removeProductIds, actionType);
    }

    @Override
    public void updateProduct(List<Product> mListProduct) {

        interactor.updateProduct(mListProduct);
    }


    @Override
    public void onProductLoaded(List<Product> products) {
        // hideLoading is called even when fetchProduct was told not to show loading.
        view.hideLoading();
        view.onProductLoaded(products);
    }


    @Override
    public void onSuccess(int numberOfProduct) {
        view.hideLoading();
        view.onSuccess(numberOfProduct);
    }

    @Override
    public void onFailure(APIError message) {
        view.hideLoading();
        view.onFailure(message.getMessage());
    }


}
