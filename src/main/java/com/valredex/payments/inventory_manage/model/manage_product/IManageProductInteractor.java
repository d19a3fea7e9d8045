/*
 * Contract for the inventory screen's data work: loading categories and products, deleting
 * variants, fetching attributes and bulk saving. Results return through the IManageProductListener
 * passed in, except attributes, which go straight to an IManageProductView.
 */
package com.valredex.payments.inventory_manage.model.manage_product;

import java.util.HashSet;

interface IManageProductInteractor {

    void getCategory(IManageProductListener onFinishedListener);
    void getProducts(IManageProductListener onFinishedListener, int storeLocationId, String category, String searchText, int offset);

    void deleteVariant(IManageProductListener onFinishedListener, String productId, String variantId, int position);

    void fetchProductAttributes(IManageProductView view);

    void saveProduct(IManageProductListener onFinishedListener, HashSet<ManageInventoryModel> productHashSet);
}
