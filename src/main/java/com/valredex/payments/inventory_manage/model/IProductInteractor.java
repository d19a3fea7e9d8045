/*
 * Operations the product form's model layer offers. Each method reports back later through the
 * listener it is given rather than by a return value, and fetchProductAttributes takes the
 * concrete presenter instead.
 */
package com.valredex.payments.inventory_manage.model;

import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Variant;

import java.util.ArrayList;
import java.util.List;

interface IProductInteractor {
    void fetchProductForId(OnProductFinishedListener listener, String productId);

    void saveProduct(OnProductFinishedListener listener, String productName, String unitType, String unit,
                     List<Variant> variations, int location_id, String filePath, ArrayList<Tax> selectedTaxes ,Attributes attributes, List<String> categories,List<String> manufactures, List<String> distributors, String productLabel, String productColor, String hsnCode);

    /**
     * Edits the given Product object and uploads it, with the other arguments carrying the new
     * form values.
     */
    void updateProduct(OnProductFinishedListener listener, String productName, String unitType, String unit,  List<Variant> variations, int location_id, String filePath, ArrayList<Tax> selectedTaxes, Attributes attributes, List<String> categories,List<String> manufactures, List<String> distributors, Product product, String productLabel, String productColor, String hsnCode);

    void loadTaxes(OnProductFinishedListener listener, String productId);

    void loadCategory(OnProductFinishedListener listener);

    void loadUnitsForProduct(OnProductFinishedListener listener);

    /**
     * taxStatus 2 selects local-only deletion, and any other value a server delete; position is
     * echoed back on success.
     */
    void removeTax(OnProductFinishedListener listener, int taxId, int taxStatus, int position);

    void fetchProductAttributes(AddProductPresenter addProductPresenter);
}
