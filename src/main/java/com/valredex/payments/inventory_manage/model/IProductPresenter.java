/*
 * Requests the add/edit product screen makes of its presenter. None returns a value, and results
 * reach the screen later through IProductView.
 */
package com.valredex.payments.inventory_manage.model;

import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;

import java.util.ArrayList;
import java.util.List;

interface IProductPresenter {
    void fetchProductForId(String productId);

    void saveProduct(String productName, String unitType, String unit, List<Variant> variations,
                     int location_id, String filePath, ArrayList<Tax> selectedTaxes ,Attributes attributes, List<String> categories,List<String> manufactures,
                     List<String> distributors, String productLabel, String productColor, String hsnCode);

    void updateProduct(String productName, String unitType, String unit,  List<Variant> variations, int location_id, String filePath, ArrayList<Tax> selectedTaxes, Attributes attributes, List<String> categories,List<String> manufactures, List<String> distributors, Product product, String productLabel, String productColor, String hsnCode);

    /**
     * In the implementation, a non-empty productId lists all of the merchant's taxes and an empty
     * one lists only Global taxes.
     */
    void loadTaxes(String productId);

    void loadCategory();

    void loadUnitsForProduct();

    void removeTax(int taxId, int taxStatus, int position);

    void fetchProductAttributes(IProductView iProductView);

    /**
     * Receives the attribute list, which is empty when the server answers with error code 2.2.4.
     */
    void onProductAttributtesLoaded(ArrayList<ProductAttribute> attributtesLoaded);
}
