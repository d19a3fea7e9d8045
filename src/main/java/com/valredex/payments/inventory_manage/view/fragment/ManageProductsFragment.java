/*
 * Shows a store's products in a swipeable list that loads more rows in pages, and filters them by
 * a category chosen in a side drawer and by search text. It also collects price and quantity edits
 * until the toolbar Done button saves them. All loading and saving goes through the presenter,
 * which reports back through view callbacks such as onProductLoaded, onCategoryLoaded,
 * onProductsSaved and onVariantDeleted. The fields selectedCategory, searchString and
 * productOffset hold the query that each getProducts call is built from, and each path that
 * restarts the list sets productOffset back to 0 first. Swiping a row offers an edit screen,
 * opened for a result, or a delete that must be confirmed.
 */
package com.valredex.payments.inventory_manage.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.OnLoadMoreListener;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogManager;
import com.valredex.payments.customview.dialogs.category.view.DialogAddCategory;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.customview.swipemenulistview.SwipeMenu;
import com.valredex.payments.customview.swipemenulistview.SwipeMenuCreator;
import com.valredex.payments.customview.swipemenulistview.SwipeMenuItem;
import com.valredex.payments.customview.swipemenulistview.SwipeMenuListView;
import com.valredex.payments.inventory_manage.model.manage_product.IManageProductView;
import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;
import com.valredex.payments.inventory_manage.model.manage_product.ManageProductPresenter;
import com.valredex.payments.inventory_manage.view.activity.AddProductsActivity;
import com.valredex.payments.inventory_manage.view.adapter.DrawerAdapter;
import com.valredex.payments.inventory_manage.view.adapter.ManageProductsAdapter;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.sync_adapter.SyncUtils;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.WalkthroughHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as the presenter's view, as the target for dialog, walkthrough and category callbacks,
 * and as the adapter's row-edit callback. The host activity must be MerchantMainActivity, because
 * onCreateView casts to it to reach the toolbar.
 */
public class ManageProductsFragment extends Fragment implements DialogManager.IDialogManagerCallback, IManageProductView, WalkthroughHelper.IWalkthroughCallback, DialogAddCategory.IDialogAddCategoryCallback,
ManageProductsAdapter.ManageProductCallback  {

    public static final String TAG = ManageProductsFragment.class.getName();

    ImageView imgManage;

    ListView drawerList;

    DrawerLayout drawer_layout;

    EditText edtSearch;

    ImageView imgClearText;

    SwipeMenuListView productListView;

    private PopupWindow popupWindow;
    private Button btnDone;

    private ManageProductsAdapter adapter;
    private ArrayList<Category> categories = new ArrayList<>();
    private List<ManageInventoryModel> productList = new ArrayList<>();
    /**
     * Holds the rows edited since the last save; the whole set goes to saveProduct when Done is
     * pressed, and onProductsSaved empties it.
     */
    private HashSet<ManageInventoryModel> updatedProductList = new HashSet<>();
    /**
     * Filled by onProductAttributtesLoaded and sent to the edit screen as a parcelable list extra;
     * new attributes are appended, never replacing old ones.
     */
    private ArrayList<ProductAttribute> productAttributes = new ArrayList<>();

    private ProgressView progressDialog;
    Toolbar mToolbar;
    private ManageProductPresenter presenter;

    /**
     * Sets the category name sent with every getProducts call; it starts as "All" and changes only
     * in categorySelected.
     */
    private String selectedCategory = "All";
    private String searchString = "";

    /**
     * Sets the paging offset: 0 requests the first page, and after a load it equals the number of
     * rows shown, so load-more continues after the last row.
     */
    private int productOffset = 0;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_products, container, false);
        ValredexApplication.getInstance().trackScreenView("Inventory Update Screen");

         // The bound view fields below stay null until this call, so it must come before any of
         // them are used.
         ButterKnife.bind(this, view);
        imgClearText.setVisibility(View.GONE);

        // The Done button belongs to the activity's toolbar, not to this fragment's layout.
        MerchantMainActivity mainActivity = (MerchantMainActivity) getActivity();
        mToolbar = mainActivity.getToolbar();
        btnDone = ButterKnife.findById(mToolbar, R.id.btnDone);
        btnDone.setText(R.string.done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a product permission of "3", compared ignoring case; any other
                // value only shows a permission-denied toast.
                if (!UserSettings.getInstance().getUserProductPermission().equalsIgnoreCase("3")) {
                    Utility.showToast(getActivity(),getActivity().getString(R.string.permission_denied));
                }
                else {
                    // With no edited rows, a no-changes toast is shown and the presenter is not
                    // called.
                    if (updatedProductList.size() > 0) {
                        presenter.saveProduct(updatedProductList);
                    } else {
                        Utility.showToast(getActivity(), getActivity().getString(R.string.no_changes_found));
                    }
                }
            }
        });

        // The list listeners set up here only reach presenter when they fire, so presenter can be
        // created after them.
        setUpProductListView();
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerList.setSelection(1);
        presenter = new ManageProductPresenter(this);
        // Requests the categories and the first page together; at this point the query is "All",
        // no search text and offset 0.
        presenter.getCategory();
        presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, false, productOffset);

        // The keyboard search action runs the same search as typing; any other action returns
        // false, so the default handling still applies.
        edtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchProduct(edtSearch.getText());
                    return true;
                }
                return false;
            }
        });

        // When the walkthrough is enabled, a helper is made only to register this fragment as its
        // callback; the steps themselves are shown from onNext.
        if(WalkthroughHelper.isWalkthroughEnabledForManageProductScreen(getContext())) {
            WalkthroughHelper walkthroughHelper = new WalkthroughHelper();
            walkthroughHelper.setCallback(this);
        }

        return view;
    }

    private void setUpProductListView(){

        // The adapter gets this fragment as its callback for price and quantity edits on a row.
        adapter = new ManageProductsAdapter(this, productList);

        // Gives each row's swipe menu two 70dp items; the order they are added sets the index the
        // click listener gets: 0 for edit, 1 for delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem settingItem = new SwipeMenuItem(
                        getContext());
                settingItem.setWidth(dp2px(70));
                settingItem.setIcon(R.drawable.icon_edit);
                menu.addMenuItem(settingItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                deleteItem.setWidth(dp2px(70));
                deleteItem.setIcon(R.drawable.icon_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        productListView.setMenuCreator(creator);

        productListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, final int index) {
                // A product permission of "1" blocks both edit and delete before the index is
                // checked.
                if (UserSettings.getInstance().getUserProductPermission().equalsIgnoreCase("1")) {
                    Utility.showToast(getContext(),getActivity().getString(R.string.permission_denied));
                    return true;
                }
                switch (index) {
                    case 0:
                        // Opens the edit screen with request code 1, which onActivityResult
                        // matches to reload the list when the result is OK.
                        Intent intent = new Intent(getContext(), AddProductsActivity.class);
                        intent.putExtra("productId", productList.get(position).getProductId());
                        intent.putExtra("variantId", productList.get(position).getVariantId());
                        intent.putParcelableArrayListExtra("productAttributes", productAttributes);
                        startActivityForResult(intent, 1);

                        break;
                    case 1:
                        // Rows with status 2 cannot be deleted; the toast uses the
                        // product-not-synced message.
                        if (productList.get(position).getStatus() == 2) {
                            Utility.showToast(getContext(), getActivity().getString(R.string.product_not_synced));
                            break;
                        }
                        final DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance(getString(R.string.delete_variant_msg), getString(R.string.no), getString(R.string.yes));
                        dialogFragmentConfirm.show(getFragmentManager(), "");
                        // Only button index 1 deletes; the swiped position is passed along so the
                        // presenter can report which row to remove.
                        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                            @Override
                            public void handleDialogConfirmCallback(int buttonIndex) {
                                if (buttonIndex == 1) {
                                    presenter.deleteVariant(productList.get(position).getProductId(), productList.get(position).getVariantId(), position);
                                }
                            }
                        });

                        break;
                }

                return false;
            }
        });

        // Load-more reuses the current category, search text and offset, so it asks for the page
        // after the rows already shown.
        productListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, false, productOffset);
            }
        });

        productListView.setAdapter(adapter);
    }

    /**
     * Runs on every change to the search box: the clear icon shows only while the box has text,
     * and each change starts a new search from offset 0.
     */
    public void onSearchTextEntered() {
        if(edtSearch.getText().length() == 0) {
            imgClearText.setVisibility(View.GONE);
        } else {
            imgClearText.setVisibility(View.VISIBLE);
        }

        searchProduct(edtSearch.getText());
    }

    public void clearText() {
        // Setting empty text also fires the search box's text watcher, so a search runs there as
        // well as in the call below.
        edtSearch.setText("");
        searchProduct("");
    }

    private void searchProduct(CharSequence s){
        // Trimming makes " tea " and "tea" send the same query, and the offset of 0 requests the
        // first page.
        searchString = s.toString().trim();
        productOffset = 0;
        presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, false, productOffset);
    }

    public void openFilter() {

        if (drawer_layout.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout.closeDrawer(Gravity.LEFT);
        } else {
            drawer_layout.openDrawer(Gravity.LEFT);
        }
    }


    /**
     * The position indexes both the drawer adapter and categories, so the two must hold the same
     * order; onCategoryLoaded and addCategory keep this by building the drawer adapter from
     * categories.
     */
    public void categorySelected(int position) {

        drawer_layout.closeDrawer(Gravity.LEFT);
        // A failure while highlighting the drawer row is only printed, so the category change
        // below still runs.
        try{
            DrawerAdapter drawerAdapter = (DrawerAdapter) drawerList.getAdapter();
            if(drawerAdapter != null){
                drawerAdapter.setSelectedCategory(drawerAdapter.getItem(position));
                drawerAdapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        selectedCategory = categories.get(position).getCategoryName();

        productOffset = 0;
        // The search string is cleared here, so later load-more pages also use no search text.
        searchString = "";
        presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, false, productOffset);
    }

    /**
     * Converts density-independent pixels to whole pixels for this screen, dropping any fraction;
     * at density 2.0, 70dp becomes 140px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onError(String errorMessage) {
        Utility.showToast(ValredexApplication.getInstance(),errorMessage);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the Done button, which lives in the activity's toolbar and would otherwise stay
        // after this fragment leaves.
        if (btnDone != null)
            btnDone.setVisibility(View.GONE);
    }

    @Override
    public void onCategoryLoaded(List<Category> categories) {
        // Refills the list in place and builds a new drawer adapter from it, so drawer positions
        // stay equal to indexes in categories.
        this.categories.clear();
        this.categories.addAll(categories);
        drawerList.setAdapter(new DrawerAdapter(getActivity() , this.categories));
    }

    @Override
    public void onProductAttributtesLoaded(ArrayList<ProductAttribute> productAttributes) {
        this.productAttributes.addAll(productAttributes);

    }

    @Override
    public void onProductLoaded(List<ManageInventoryModel> products) {
        // Outside load-more mode the result is a fresh first page, so the old rows are dropped
        // first; during load-more the rows are appended. Example: with 20 rows shown, a load-more
        // returning 20 makes productList 40 long and sets productOffset to 40.
        if(!productListView.ismIsLoadingMore()) {
            productList.clear();
            productOffset = products.size();
            adapter.notifyDataSetChanged();
        }
        if(products.size() > 0) {
            productList.addAll(products);
            productOffset = productList.size();
            adapter.notifyDataSetChanged();
        }
        // Ends the list's loading state for every result, including an empty page.
        productListView.onLoadMoreComplete();
    }

    @Override
    public void onProductsSaved() {
        // After a save, the edit set, rows and search text are reset, Done is hidden, and the
        // first page of the current category is fetched again.
        Utility.showToast(getContext(), getString(R.string.product_updated));
        SyncUtils.triggerRefresh(1);
        productOffset = 0;
        searchString = "";
        productList.clear();
        updatedProductList.clear();
        btnDone.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, false, productOffset);
    }

    @Override
    public void displayLoading() {
        // Each call builds a new non-cancellable spinner labelled saving; hideLoading dismisses
        // only the most recently created one.
        progressDialog = ProgressView.create(getContext())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.saving))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onVariantDeleted(int position) {
        // Removes the deleted row and sets the offset to the new row count, so 40 rows become 39
        // and the next load-more starts at 39.
        productList.remove(position);
        productOffset = productList.size();
        adapter.notifyDataSetChanged();
        SyncUtils.triggerRefresh(1);
    }

    @Override
    public void onNext(int step) {
        // Step 1 highlights the filter icon and step 2 the product list, each with a new helper
        // that calls back here; any other step turns the walkthrough off for this screen.
        switch(step) {
            case 1:
                WalkthroughHelper walkthroughHelper = new WalkthroughHelper();
                walkthroughHelper.showWalkthrough(getContext(),imgManage,"Filter products based on category", Gravity.END,2, true, "Next");
                walkthroughHelper.setCallback(this);
                break;
            case 2:
                WalkthroughHelper walkthroughHelper2 = new WalkthroughHelper();
                walkthroughHelper2.showWalkthrough(getContext(),productListView,"Swipe right to left to edit/delete a product", Gravity.TOP,3, true, "Ok");
                walkthroughHelper2.setCallback(this);
                break;
            default:
                WalkthroughHelper.setWalkthroughForManageProductScreen(getContext(), false);
        }
    }

    @Override
    public void changeProductQty(int position , int quantity) {

        // Quantity edits need inventory tracking; the dialog opens with mode 2 and this fragment
        // as its target with request code 1.
        if (UserSettings.getInstance().isInventoryEnabled()) {
            DialogManager dialogManager = DialogManager.newInstance(position,quantity, 2);
            dialogManager.setTargetFragment(this, 1);
            dialogManager.show(getFragmentManager(), "dialogManager");
        } else {
            Utility.showToast(getContext(), getString(R.string.inventory_tracking_is_disabled));
        }
    }

    @Override
    public void changeProductPrice(int position , String price) {
        // Price edits have no inventory check; the dialog gets the current price string and a
        // quantity of 0.
        DialogManager dialogManager = DialogManager.newInstance(position,0,1,price);
        dialogManager.setTargetFragment(this, 1);
        dialogManager.show(getFragmentManager(), "dialogManager");
    }

    @Override
    public void onQuantityChanged(int position) {
        // Marks a row as edited and shows Done without refreshing the rows, unlike the two
        // changed-at-position callbacks.
        updatedProductList.add(productList.get(position));
        btnDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void changedQtyAtPosition(int qty , int position) {

        // The quantity is stored on the row object itself, so the same object placed in
        // updatedProductList carries the change to saveProduct.
        productList.get(position).setAddedInventory(qty);
        updatedProductList.add(productList.get(position));
        btnDone.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void changedPriceAtPosition(double price , int position) {
        productList.get(position).setVariantPrice(price);
        updatedProductList.add(productList.get(position));
        btnDone.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addCategory(Category category) {
        // The new category is appended at the end, so existing drawer positions stay valid; the
        // drawer adapter is rebuilt to show it.
        categories.add(category);
        SyncUtils.triggerRefresh(1);
        drawerList.setAdapter(new DrawerAdapter(getActivity() , this.categories));
    }

    @Override
    public void removeItemAtPosition(int position) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads; any other result leaves the rows and pending
        // edits as they are.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Reload the product list from the start.

                searchString = "";
                productOffset = 0;
                // The list is emptied before the request, so it shows no rows until
                // onProductLoaded refills it.
                productList.clear();
                adapter.notifyDataSetChanged();
                presenter.getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, true , productOffset);

            }
        }
    }
}
