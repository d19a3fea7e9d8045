/*
 * Connects the add/edit product screen to AddProductInteractor. Each request from the view is
 * forwarded with the presenter itself as the result listener, and each result comes back through
 * the listener methods to the IProductView. Saving, updating, removing a tax and fetching a
 * product show the loading indicator first. Errors, successes, a loaded product, a removed tax and
 * loaded attributes hide it, while taxes, categories and units pass through without touching it.
 * Barcodes captured by ScanBarcodeDialog are forwarded to the view as well.
 */
package com.valredex.payments.inventory_manage.model;

import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Unit;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;

import java.util.ArrayList;
import java.util.List;

public class AddProductPresenter implements IProductPresenter, OnProductFinishedListener, ScanBarcodeDialog.IScanBarcodeCallback {

    /**
     * The screen that receives every result, set once in the constructor.
     */
    private IProductView view;
    /**
     * Created here rather than passed in, so each presenter has its own interactor.
     */
    private AddProductInteractor interactor;

    public AddProductPresenter(IProductView view) {
        this.view = view;
        this.interactor = new AddProductInteractor();
    }

    @Override
    public void fetchProductForId(String productId) {
        view.showLoading();
        interactor.fetchProductForId(this, productId);
    }

    @Override
    public void saveProduct(String productName, String unitType, String unit, List<Variant> variations,
                            int location_id, String filePath, ArrayList<Tax> selectedTaxes ,Attributes attributes, List<String> categories,List<String> manufactures, List<String> distributors, String productLabel, String productColor, String hsnCode) {
        view.showLoading();
        interactor.saveProduct(this, productName, unitType, unit, variations, location_id, filePath, selectedTaxes, attributes, categories, manufactures, distributors, productLabel, productColor, hsnCode);
    }

    @Override
    public void removeTax(int taxId, int taxStatus, int position) {
        view.showLoading();
        interactor.removeTax(this, taxId, taxStatus, position);
    }

    @Override
    public void onTaxRemovedSuccessfully(int position) {
        view.hideLoading();
        view.onTaxRemovedSuccessfully(position);
    }

    @Override
    public void updateProduct(String productName, String unitType, String unit,  List<Variant> variations, int location_id, String filePath, ArrayList<Tax> selectedTaxes, Attributes attributes, List<String> categories,List<String> manufactures, List<String> distributors, Product product, String productLabel, String productColor, String hsnCode) {
        view.showLoading();
        interactor.updateProduct(this, productName, unitType, unit, variations, location_id, filePath, selectedTaxes, attributes, categories, manufactures, distributors, product, productLabel, productColor, hsnCode);
    }

    // Loading taxes
    @Override
    public void loadTaxes(String productId) {
        interactor.loadTaxes(this, productId);
    }

    @Override
    public void loadCategory() {
        interactor.loadCategory(this);
    }

    @Override
    public void loadUnitsForProduct(){
        interactor.loadUnitsForProduct(this);
    }

    /**
     * Every failure from the interactor, including validation, fetch and tax-removal errors, is
     * shown through saveProductFailed.
     */
    @Override
    public void onError(String message) {
        view.hideLoading();
        view.saveProductFailed(message);
    }

    @Override
    public void productSavedSuccessfully(String type) {
        view.hideLoading();
        view.saveProductSuccess(type);
    }

    @Override
    public void onProductLoaded(Product product) {
        view.hideLoading();
        view.onProductLoaded(product);
    }

    @Override
    public void onTaxListLoaded(List<Tax> taxList) {
        view.onTaxListLoaded(taxList);
    }

    @Override
    public void onCategoryLoad(ArrayList<String> categoryList) {
        view.onCategoryLoad(categoryList);
    }

    @Override
    public void onProductUnitsLoaded(List<Unit> units) {
        view.onProductUnitsLoaded(units);
    }

    @Override
    public void onBarcodeCaptured(String barcode) {
        view.onBarcodeCaptured(barcode);
    }

    /**
     * The attribute request shows no loading indicator, but the attribute callback hides it.
     */
    @Override
    public void fetchProductAttributes(IProductView iProductView) {
        interactor.fetchProductAttributes(this);
    }

    @Override
    public void onProductAttributtesLoaded(ArrayList<ProductAttribute> attributtesLoaded) {
        view.hideLoading();
        view.onProductAttributtesLoaded(attributtesLoaded);
    }
}
