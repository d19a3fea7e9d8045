/*
 * Lets the user change the added stock and price of product rows and save every changed row in one
 * call. onCreate builds the list and asks the presenter for products, and onProductLoaded fills
 * the shared productList that the adapter reads. Tapping a row opens a DialogManager for it.
 * changedQtyAtPosition and changedPriceAtPosition then edit that row in place and record it in
 * updatedProductList. Done sends that set to the presenter, and onProductsSaved clears it and
 * reloads.
 */
package com.valredex.payments.inventory_manage.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogManager;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.inventory_manage.model.manage_product.IManageProductView;
import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;
import com.valredex.payments.inventory_manage.model.manage_product.ManageProductPresenter;
import com.valredex.payments.inventory_manage.view.adapter.ManageProductsAdapter;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.sync_adapter.SyncUtils;
import com.valredex.payments.utility.BaseActivity;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The stock and price list of all products as a screen of its own (the main screen shows the same
 * list as ManageProductsFragment): changed rows are saved with Done.
 */
public class ManageProductsActivity extends BaseActivity implements IManageProductView,
        ManageProductsAdapter.ManageProductCallback, DialogManager.IDialogManagerCallback {

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and never
     * replaced. The adapter is notified after each change.
     */
    private final List<ManageInventoryModel> productList = new ArrayList<>();
    /**
     * Rows edited since the last save. Only onProductsSaved clears it, so after onError the edits
     * stay pending and Done stays visible for another try.
     */
    private final HashSet<ManageInventoryModel> updatedProductList = new HashSet<>();
    private ManageProductsAdapter adapter;
    private ManageProductPresenter presenter;
    private ProgressView progressView;
    private Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_products);
        adapter = new ManageProductsAdapter(this, productList);
        ((ListView) findViewById(R.id.productListView)).setAdapter(adapter);
        btnDone = (Button) findViewById(R.id.btnDone);
        // The listener reads presenter only when clicked, so assigning presenter a few lines below
        // is enough.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveProduct(updatedProductList);
            }
        });
        // Hidden until a row is edited. onQuantityChanged shows it and onProductsSaved hides it
        // again.
        btnDone.setVisibility(View.GONE);
        // Must exist before loadProducts, which calls it at once.
        presenter = new ManageProductPresenter(this);
        loadProducts();
    }

    private void loadProducts() {
        // Loads the products of the signed-in user's store location, passing the same fixed
        // remaining arguments on every load.
        presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), "All", "", true, 0);
    }

    @Override
    public void onProductLoaded(List<ManageInventoryModel> products) {
        // Clear-then-addAll keeps the list object the adapter holds. An empty result shows an
        // empty list.
        productList.clear();
        productList.addAll(products);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProductsSaved() {
        Utility.showToast(this, getString(R.string.product_updated));
        SyncUtils.triggerRefresh(1);
        // The pending set is emptied before the reload, so the fresh rows do not start out marked
        // as changed.
        updatedProductList.clear();
        btnDone.setVisibility(View.GONE);
        loadProducts();
    }

    @Override
    public void onQuantityChanged(int position) {
        // Also called for price edits, so it marks any edited row. The position must still be
        // valid in productList.
        updatedProductList.add(productList.get(position));
        btnDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeProductQty(int position, int quantity) {
        DialogManager.newInstance(position, quantity, 2).show(getSupportFragmentManager(), "dialogManager");
    }

    @Override
    public void changeProductPrice(int position, String price) {
        DialogManager.newInstance(position, 0, 1, price).show(getSupportFragmentManager(), "dialogManager");
    }

    @Override
    public void changedQtyAtPosition(int quantity, int position) {
        // Writes into the row object itself, the same object that goes into updatedProductList, so
        // Done sends the new value.
        productList.get(position).setAddedInventory(quantity);
        onQuantityChanged(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void changedPriceAtPosition(double price, int position) {
        productList.get(position).setVariantPrice(price);
        onQuantityChanged(position);
        adapter.notifyDataSetChanged();
    }

    public void removeItemAtPosition(int position) {
    }

    @Override
    public void onVariantDeleted(int position) {
        // Later rows shift down by one, and the refresh keeps the shown rows matching productList.
        productList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMessage) {
        Utility.showToast(this, errorMessage);
    }

    @Override
    public void onCategoryLoaded(List<Category> categories) {
    }

    @Override
    public void onProductAttributtesLoaded(ArrayList<ProductAttribute> productAttributes) {
    }

    @Override
    public void displayLoading() {
        // Any indicator still showing is dismissed first, so repeated calls leave only one on
        // screen.
        hideLoading();
        progressView = ProgressView.create(this)
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.saving))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no indicator was created yet or it is already gone.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }
}
