package com.valredex.payments.inventory_manage.model.manage_product;

import java.util.HashSet;

interface IManageProductInteractor {

    void getCategory(IManageProductListener onFinishedListener);
    /**
     * The declared parameter names differ from those in ManageProductInteractor, which treats the
     * two Strings as a filter value and a sort field.
     */
    void getProducts(IManageProductListener onFinishedListener, int flag, String text, String category, int sortBy);

    void deleteVariant(IManageProductListener onFinishedListener, String productId, String variantId, int position);

    void fetchProductAttributes(IManageProductView view);

    /**
     * The set keys each entry by product id plus variant id, so one variant appears at most once
     * per save.
     */
    void saveProduct(IManageProductListener onFinishedListener, HashSet<ManageInventoryModel> productHashSet);
}
