/*
 * Callbacks the interactor uses to hand results back. onVariantDeleted returns the list position
 * given to deleteVariant, and onError carries a display message.
 */
package com.valredex.payments.inventory_manage.model.manage_product;

import com.valredex.payments.model.inventory.Category;

import java.util.List;

public interface IManageProductListener {

    void onCategoryLoaded(List<Category> categories);
    void onProductLoaded(List<ManageInventoryModel> manageInventoryModels);
    void onProductsSaved();
    void onError(String errorMessage);
    void onVariantDeleted(int position);
}
