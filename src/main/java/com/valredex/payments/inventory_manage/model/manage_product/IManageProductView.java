/*
 * Callbacks the inventory screen implements to show results: categories, a list of product
 * variants, save and delete outcomes, errors, loader visibility and product attributes.
 * onVariantDeleted receives the list position that was given when the deletion was requested.
 */
package com.valredex.payments.inventory_manage.model.manage_product;

import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;

import java.util.ArrayList;
import java.util.List;

public interface IManageProductView {

    void onCategoryLoaded(List<Category> categories);
    void onProductLoaded(List<ManageInventoryModel> manageInventoryModelList);
    void onProductsSaved();
    void onVariantDeleted(int position);
    void onError(String errorMessage);

    void displayLoading();
    void hideLoading();

    void onProductAttributtesLoaded(ArrayList<ProductAttribute> productAttributes);
}
