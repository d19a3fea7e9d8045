/*
 * Shows a searchable, paged product list in a dialog and lets the user pick which products a tax
 * applies to. The view asks `ApplyTaxDialogPresenter` for products and gets pages back through
 * `onProductLoaded`. It appends them to a list that it shares with `TaxProductListAdapter`, which
 * tracks the chosen and unchosen product ids and a request code for the select-all state. On save,
 * a tax with id -1 hands the selection straight back to the target fragment through
 * `IDialogApplyTaxCallback`. Any other tax is sent to the presenter, and the result comes back in
 * `onSuccess` or `onFailure`. The layout fields are filled by `DialogApplyTax_ViewBinding` when
 * `ButterKnife.bind` runs.
 */
package com.valredex.payments.customview.dialogs.tax.view;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.OnLoadMoreListener;
import com.valredex.payments.customview.dialogs.tax.model.applytax.ApplyTaxDialogPresenter;
import com.valredex.payments.customview.dialogs.tax.model.applytax.IApplyTaxDialogView;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the view for `ApplyTaxDialogPresenter` and as the adapter's click listener, whose
 * `setUnselectText` resets the select-all state.
 */
public class DialogApplyTax extends DialogFragment implements IApplyTaxDialogView, TaxProductListAdapter.IClickListner {


    RecyclerView rvProducts;
    SwitchCompat enableTaxForCashRegister;
    private IDialogApplyTaxCallback callback;
    TextView txtHeading;
    EditText edtSearch;
    TextView txtSelectAll;
    private ApplyTaxDialogPresenter presenter;
    private TaxProductListAdapter adapter;
    private ProgressView progressDialog;
    /**
     * The adapter is built with this same list instance, so `addAll` and `clear` here change what
     * the adapter shows once it is notified.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * A value of -1 marks a tax that is not saved yet; `save` uses it to choose between returning
     * the selection and persisting it through the presenter.
     */
    private int taxId;
    /**
     * Makes sure the ids already linked to a saved tax are requested once, on the first loaded
     * page, and not again on later pages.
     */
    private boolean linkedIdsRequested;

    public DialogApplyTax() {
    }

    /**
     * Return a new instance for the given tax.
     *
     * @param taxId                          - id of the tax, or -1 for a tax that is not saved yet
     * @param isTaxApplicableForCashRegister - initial state of the cash register switch
     * @param taxName                        - name shown as the heading
     * @return instance of DialogApplyTax fragment
     */
    public static DialogApplyTax newInstance(int taxId, boolean isTaxApplicableForCashRegister,
                                             String taxName) {


        Bundle args = new Bundle();
        DialogApplyTax fragment = new DialogApplyTax();
        args.putInt("taxId", taxId);
        args.putString("taxName", taxName);
        args.putBoolean("isTaxApplicableForCashRegister", isTaxApplicableForCashRegister);


        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Load layout
        View rootView = inflater.inflate(R.layout.dialog_apply_tax, container, false);
        ButterKnife.bind(this, rootView);

        // Arguments come from `newInstance`, so a fragment made by the empty constructor without
        // arguments fails here.
        taxId = getArguments().getInt("taxId");
        txtHeading.setText(getArguments().getString("taxName"));
        enableTaxForCashRegister.setChecked(getArguments().getBoolean("isTaxApplicableForCashRegister", false));
        presenter = new ApplyTaxDialogPresenter(this);

        rvProducts.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TaxProductListAdapter(products, taxId, rvProducts, this);
        linkedIdsRequested = false;
        rvProducts.setAdapter(adapter);
        // Request code 3 is the starting state; `setUnselectText` restores it, while
        // `selectAllProducts` switches between 1 and 2.
        adapter.setRequestCode(3);
        // First page: no search text and offset 0. This is the only fetch that passes true as the
        // last argument.
        presenter.fetchProduct(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), null, 0, true);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchProduct(edtSearch.getText());
                    return true;
                }
                return false;
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The offset is the count already loaded, so with 20 products shown the next page
                // starts at 20; the current search text is reused so paging continues the active
                // search.
                presenter.fetchProduct(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), edtSearch.getText().toString(), products.size(), false);

            }
        });
        return rootView;
    }

    public void selectAllProducts(TextView textView) {

        // The toggle is driven by the label text: reading "select all" sets code 1 and flips the
        // label, otherwise code 2 is set.
        if (textView.getText().equals(getString(R.string.select_all))) {
            textView.setText(R.string.deselect_all);
            adapter.setRequestCode(1);

        } else {
            textView.setText(R.string.select_all);
            adapter.setRequestCode(2);

        }
        // Rebinding is only done when rows exist for the adapter to redraw with the new code.
        if (products.size() > 0) {
            adapter.notifyDataSetChanged();
        }

    }

    public void save() {


        // For an unsaved tax, the caller gets the chosen count, the switch state, the chosen ids
        // and whether select-all (code 1) is active, and the dialog closes at once.
        if (taxId == -1) {
            callback.callBack(adapter.getApplyTaxOnProductId().size(), enableTaxForCashRegister.isChecked(), adapter.getApplyTaxOnProductId(),
                    adapter.getRequestCode() == 1);

            dismiss();

        } else {
            // For a saved tax, both the added and the removed ids are sent, and the dialog stays
            // open until `onSuccess` or `onFailure` closes it.
            presenter.applyTaxToProductIds(taxId, adapter.getApplyTaxOnProductId(), adapter.getRemoveTaxOnProductId(), adapter.getRequestCode());
        }

        // Runs on both paths: products for the signed-in merchant whose `product_status` is not 1
        // are read and handed to the presenter on the main thread.
        ProductDataSource.getInstance(ValredexApplication.getInstance()).getProductToBeSynced("product_status != 1 AND merchant_id = " + new LoggedInMerchant().getMerchantId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Product>>() {
            @Override
            public void call(List<Product> products) {
                presenter.updateProduct(products);
            }
        });


    }

    public void searchProduct(CharSequence s) {

        // Offset 0 and an emptied list make the search results replace the current rows instead of
        // being appended.
        presenter.fetchProduct(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), s.toString(), 0, false);
        products.clear();
    }

    public void backButtonPressed() {
        dismiss();
    }

    @Override
    public void onProductLoaded(List<Product> products) {

        // Only a saved tax has linked ids to load; they arrive later in `onProductIdsLoaded`.
        if(taxId != -1 && !linkedIdsRequested) {
            linkedIdsRequested = true;
            presenter.fetchProductForTaxId(taxId);
        }

        this.products.addAll(products);
        adapter.notifyDataSetChanged();
        // `setLoaded` is called after the rows are added so the adapter can raise the next
        // load-more request.
        adapter.setLoaded();

    }

    @Override
    public void onSuccess(int productEffected) {
        // `callback` is the target fragment cast in `onCreate`, so it is null when no target was
        // set.
        if (callback != null) {
            callback.callBack(productEffected, enableTaxForCashRegister.isChecked(), adapter.getApplyTaxOnProductId(), false);
        }

        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //Remove title bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //Make transparent background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onProductIdsLoaded(List<String> productsIds) {
        // The adapter gets its own list copy of the loaded ids instead of the presenter's list.
        adapter.setApplyTaxOnProductId(new ArrayList<String>(productsIds));
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onStart() {
        super.onStart();

        //safety check
        if (getDialog() == null)
            return;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x; // Display Width

        int height = size.y; // Display Height

        Logger.v("TAG", "WIDTH IS :" + width);

        Logger.v("TAG", "HEIGHT IS :" + height);
        // The dialog takes 90% of the display width, e.g. 1080 px gives 972 px, with a height that
        // wraps its content.
        getDialog().getWindow().setLayout((int) (width * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the view teardown from
        // dismissing the retained dialog.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        try {
            // The caller sets the target with `setTargetFragment`; a target that does not
            // implement the callback fails here with the rethrown message.
            callback = (IDialogApplyTaxCallback) getTargetFragment();

        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        Utility.showToast(getActivity(), errorMsg);
        // A failed load or save also closes the dialog after the toast.
        dismiss();
    }

    @Override
    public void showLoading() {
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    @Override
    public void setUnselectText() {
        txtSelectAll.setText(R.string.select_all);
        adapter.setRequestCode(3);
    }


    /**
     * Reports the number of products, the cash register switch state, the chosen ids, and whether
     * select-all was active.
     */
    interface IDialogApplyTaxCallback {
        void callBack(int numberOfProductsApplied, boolean shouldApplyTaxOnCashRegister, ArrayList<String> productIds, boolean isTaxApplicableOnAllProducts);


    }

}
