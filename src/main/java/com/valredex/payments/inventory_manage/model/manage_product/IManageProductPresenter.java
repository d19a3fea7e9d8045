/*
 * Actions the inventory screen asks of its presenter: load categories, load products by category,
 * search text and offset, delete a variant at a list position, fetch attributes and save a set of
 * edited models. onProductAttributtesLoaded passes fetched attributes on to the view.
 */
package com.valredex.payments.inventory_manage.model.manage_product;

import com.valredex.payments.setting.model.product_attribute.ProductAttribute;

import java.util.ArrayList;
import java.util.HashSet;

public interface IManageProductPresenter {

    void getCategory();
    /**
     * showLoader only controls whether a loader appears; it does not change the query.
     */
    void getProducts(int storeLocationId, String category, String searchText, boolean showLoader, int offset);

    void deleteVariant(String productId, String variantId, int position);

    void fetchProductAttributes(IManageProductView view);

    void onProductAttributtesLoaded(ArrayList<ProductAttribute> productAttributes);

    void saveProduct(HashSet<ManageInventoryModel> productHashSet);
}
