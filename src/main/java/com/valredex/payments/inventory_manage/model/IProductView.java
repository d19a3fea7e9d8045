/*
 * Declares the callbacks a product edit screen implements so results can be pushed to it: the
 * loaded product, its tax, unit, category and attribute lists, the outcome of a save or a tax
 * removal, loader visibility, and a scanned barcode string. Save outcomes come through two
 * methods, one for success and one for failure, each carrying a message.
 */
package com.valredex.payments.inventory_manage.model;

import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Unit;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the interface to load the model of the products
 */

public interface IProductView {
    void onProductLoaded(Product product);
    void onTaxListLoaded(List<Tax> taxList);
    void saveProductSuccess(String message);
    void onTaxRemovedSuccessfully(int id);
    void saveProductFailed(String message);
    void onProductUnitsLoaded(List<Unit> unitList);
    void onCategoryLoad(ArrayList<String> categories);
    void onProductAttributtesLoaded(ArrayList<ProductAttribute> productAttributes);
    void showLoading();
    void hideLoading();

    void onBarcodeCaptured(String barcode);
}
