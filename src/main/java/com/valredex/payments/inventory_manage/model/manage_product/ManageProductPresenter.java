/*
 * Sits between the inventory screen and ManageProductInteractor. Screen requests go to the
 * interactor with the presenter itself as listener, and each listener callback is forwarded to the
 * view. The loader is shown before saving, deleting, and any product load that asks for it. It is
 * hidden in the product, save, delete and error callbacks, but not for categories or attributes.
 * Attribute fetches bypass this relay, because the interactor answers the view it is given.
 */
package com.valredex.payments.inventory_manage.model.manage_product;

import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ManageProductPresenter implements IManageProductPresenter, IManageProductListener {

    private IManageProductView view;
    private ManageProductInteractor interactor;

    public ManageProductPresenter(IManageProductView view) {
        this.view = view;
        // Each presenter creates its own interactor, so each presenter has its own save counter.
        interactor = new ManageProductInteractor();
    }

    @Override
    public void onCategoryLoaded(List<Category> categories) {
        view.onCategoryLoaded(categories);
    }

    @Override
    public void getCategory() {
        interactor.getCategory(this);
    }

    @Override
    public void fetchProductAttributes(IManageProductView view) {
        // The reply goes to the view passed here, which need not be this presenter's view. The
        // interactor does not call onProductAttributtesLoaded below.
        interactor.fetchProductAttributes(view);
    }

    @Override
    public void onProductAttributtesLoaded(ArrayList<ProductAttribute> productAttributes) {

        view.onProductAttributtesLoaded(productAttributes);
    }

    @Override
    public void onError(String errorMessage) {
        // During one save this can run once per failed reply, so the view may receive several
        // messages.
        view.hideLoading();
        view.onError(errorMessage);
    }

    @Override
    public void onProductLoaded(List<ManageInventoryModel> manageInventoryModelList) {
        view.hideLoading();
        view.onProductLoaded(manageInventoryModelList);
    }

    @Override
    public void onProductsSaved() {
        view.hideLoading();
        view.onProductsSaved();
    }

    @Override
    public void saveProduct(HashSet<ManageInventoryModel> productHashSet) {

        view.displayLoading();
        interactor.saveProduct(this, productHashSet);
    }

    @Override
    public void getProducts(int storeLocationId, String category, String searchText, boolean showLoader, int offset) {

        // Without the loader, the later onProductLoaded or onError still calls hideLoading.
        if(showLoader)
            view.displayLoading();
        interactor.getProducts(this, storeLocationId, category, searchText, offset);
    }

    @Override
    public void onVariantDeleted(int position) {
        view.hideLoading();
        view.onVariantDeleted(position);
    }

    @Override
    public void deleteVariant(String productId, String variantId, int position) {
        view.displayLoading();
        interactor.deleteVariant(this, productId, variantId, position);
    }
}
