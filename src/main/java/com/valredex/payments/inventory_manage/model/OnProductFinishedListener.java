/*
 * Package-private callbacks for product loading work: they deliver the loaded product, units,
 * categories and taxes, and report a save, a tax removal by id, or an error as a message. Several
 * share names with the IProductView callbacks.
 */
package com.valredex.payments.inventory_manage.model;

import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the interface to listen to the loading of the products
 */

interface OnProductFinishedListener {
    void onProductLoaded(Product product);
    void productSavedSuccessfully(String message);
    void onTaxRemovedSuccessfully(int id);
    void onError(String message);
    void onProductUnitsLoaded(List<Unit> unitList);
    void onCategoryLoad(ArrayList<String> categories);
    void onTaxListLoaded(List<Tax> taxList);
}
