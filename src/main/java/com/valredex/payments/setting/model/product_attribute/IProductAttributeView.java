/*
 * Callbacks the attribute presenter uses to drive the settings screen: loading state, the fetched
 * list, row refreshes and the save result. Errors arrive as string resource ids for the view to
 * resolve.
 */
package com.valredex.payments.setting.model.product_attribute;

import java.util.ArrayList;

/**
 * The product attributes setting screen, as ProductAttributePresentor drives it.
 */
public interface IProductAttributeView {

    void displayLoading();

    void hideLoading();

    void fetchedProductAttributtesSuccessful(ArrayList<ProductAttribute> attributes);

    /**
     * -1 refreshes every row of the default attributes, any other value that row only.
     */
    void refreshDefaultAttribute(int position);

    /**
     * -1 refreshes every row of the custom attributes, any other value that row only.
     */
    void refreshCustomAttribute(int position);

    void updateAttributesSuccessfull(boolean successful);

    void showErrorMessage(int stringId);
}
