/*
 * Shows a dialog for editing a product's variants in a list and hands the finished list back to
 * the host activity. The host must be an AddProductsActivity that implements both callback
 * interfaces: the dialog builds the list adapter, stores it in the activity's
 * productVariantDialogAdapter field, and refreshes it through that field. Arguments packed by
 * newInstance are read back in onCreateView. onStart sizes the window and adds a first variant
 * when the list is empty. confirm checks every variant before passing the list to
 * onProductvariantsAdded and closing.
 */
package com.valredex.payments.inventory_manage.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.inventory_manage.view.activity.AddProductsActivity;
import com.valredex.payments.inventory_manage.view.adapter.ProductVariantAdapter;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.KeyValue;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;

/**
 * The adapter reports edits through IVariantAdpaterCallback; this class implements it as well,
 * with an empty openScannerForBarcode.
 */
public class DailogAddVariant extends DialogFragment implements ProductVariantAdapter.IVariantAdpaterCallback {

    // Bound in DailogAddVariant_ViewBinding
    RecyclerView recylerview_product_variant;
    Button btn_add_new_variant;
    private ProductVariantAdapter.IVariantAdpaterCallback iVariantAdpaterCallback;
    private ArrayList<Variant> productVariants;
    private ArrayList<KeyValue> productAttributes;
    private boolean singlevariant;
    private String barcodeNew;
    private String productName;

    /**
     * Static, so every instance shares one listener; onCreate and onCreateView both overwrite it
     * with the current activity.
     */
    private static IDialogAddVariantCallback callback;

    public interface IDialogAddVariantCallback {
        void onProductvariantsAdded(ArrayList<Variant> productVariants);
        void productAttributes(Attributes productAttributes);
    }

    public DailogAddVariant() {
        // Empty constructor required for DialogFragment
    }

    /**
     * Packs the lists, the single-variant flag and the prefill values into the arguments Bundle of
     * a new fragment, so they survive re-creation and are read back by key in onCreateView.
     */
    public DailogAddVariant newInstance(ProductVariantAdapter.IVariantAdpaterCallback iVariantAdpaterCallback, ArrayList<Variant> productVariants, ArrayList<KeyValue> productAttributes, boolean isSingleVariant, String barcodeNew, String productName) {
        Bundle args = new Bundle();
        DailogAddVariant fragment = new DailogAddVariant();
        args.putParcelableArrayList("variant", productVariants);
        args.putParcelableArrayList("attribute", productAttributes);
        args.putBoolean("isSingleVariant", isSingleVariant);
        args.putString("barcodeNew", barcodeNew);
        args.putString("productName", productName);
        this.iVariantAdpaterCallback = iVariantAdpaterCallback;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_add_variants, container, false);
        ButterKnife.bind(this, rootView);
        // Both callbacks come from the host activity, so a host that does not implement them fails
        // here with a ClassCastException.
        iVariantAdpaterCallback = (ProductVariantAdapter.IVariantAdpaterCallback) getActivity();
        callback = (IDialogAddVariantCallback) getActivity();
        productVariants = getArguments().getParcelableArrayList("variant");
        productAttributes = getArguments().getParcelableArrayList("attribute");
        singlevariant = getArguments().getBoolean("isSingleVariant");
        barcodeNew = getArguments().getString("barcodeNew");
        productName = getArguments().getString("productName");
        ((AddProductsActivity) getActivity()).productVariantDialogAdapter = new ProductVariantAdapter(getContext(), productVariants, null, true, iVariantAdpaterCallback);
        // In single-variant mode no rows can be added and the row cannot be closed, so exactly the
        // variants passed in are edited.
        if (singlevariant) {
            btn_add_new_variant.setVisibility(View.GONE);
            ((AddProductsActivity) getActivity()).productVariantDialogAdapter.setClosable(false);
        }
        recylerview_product_variant.setAdapter(((AddProductsActivity) getActivity()).productVariantDialogAdapter);
        recylerview_product_variant.setLayoutManager(new LinearLayoutManager(getContext()));
        recylerview_product_variant.setNestedScrollingEnabled(true);

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);
            // Sizes the window to 95% of the screen width and 90% of its height; on a 1080x1920
            // display that is 1026x1728 pixels.
            getDialog().getWindow().setLayout((int) (width * 0.95), (int) (height * 0.90));
        }
        // Starts an empty list with one blank variant so the user has a row to fill in; a null
        // list is left alone.
        if (productVariants != null && productVariants.size() == 0) {
            addVaraint();
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is destroyed on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Checks variants in list order and stops at the first failing check, showing a toast, so only
     * a list that passes every check reaches the callback.
     */
    public void confirm() {
        for (Variant variant : productVariants) {
            if (TextUtils.isEmpty(variant.getName())) {
                Utility.showToast(getActivity(), ValredexApplication.getInstance().getString(R.string.enter_variant_name));
                return;
            }

            // A selling price of exactly zero counts as missing.
            if (variant.getSellingPrice() == 0) {
                Utility.showToast(getActivity(), ValredexApplication.getInstance().getString(R.string.enter_variation_price));
                return;
            }

            // When inventory tracking is on, the threshold must not exceed the stock; for example
            // threshold 5 with inventory 3 fails, while 5 and 5 passes.
            if (!UserSettings.getInstance().isInventoryEnabled() || variant.getThreshold() <= variant.getInventory()) {
            }
            else {
                Utility.showToast(getActivity(), ValredexApplication.getInstance().getString(R.string.inventory_must_be_greater_than_threshold));
                return;
            }

            if(variant.getInventory() == 0 && UserSettings.getInstance().isInventoryEnabled()){
                Utility.showToast(getActivity(), ValredexApplication.getInstance().getString(R.string.enter_variant_inventory));
                return;
            }

            // A required attribute fails only when its value is a non-null empty string.
            for (KeyValue keyValue : variant.getProductAttributeKeyValue()) {
                if (keyValue.getIsRequired().equalsIgnoreCase("1") && keyValue.getValue() != null && TextUtils.isEmpty(keyValue.getValue())) {
                    Utility.showToast(getActivity(), "Enter " + keyValue.getKey());
                    return;
                }
            }
        }
        callback.onProductvariantsAdded(productVariants);
        dismiss();
    }

    /**
     * Appends a blank variant and refreshes the shared adapter; when the list is empty, the new
     * variant is prefilled with the barcode and product name when these are present.
     */
    public void addVaraint() {
        Variant variant = new Variant();
        if (productVariants != null && productVariants.size() == 0) {
            productVariants.clear();
            if (barcodeNew != null) {
                variant.setUpc(barcodeNew);
            }
            if (productName != null) {
                variant.setName(productName);
            }
        }
        // Each variant gets its own copies of the attribute entries, so values typed for one
        // variant do not change the template or another variant.
        ArrayList<KeyValue> productAttributes = new ArrayList<>();
        for(KeyValue keyValue: this.productAttributes){
            productAttributes.add(new KeyValue(keyValue.getKey(), keyValue.getValue(), keyValue.getIsRequired()));
        }
        variant.setProductAttributeKeyValue(productAttributes);
        productVariants.add(variant);
        ((AddProductsActivity) getActivity()).productVariantDialogAdapter.notifyDataSetChanged();
    }

    @Override
    public void openScannerForBarcode(int position) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes preserves the edited list, which works
        // together with the dismiss-message handling in onDestroyView.
        setRetainInstance(true);
        try{
            callback = (IDialogAddVariantCallback) getActivity();
        }catch (ClassCastException e) {
            throw new ClassCastException("Calling Activity must implement DialogClickListener interface");
        }
    }

}
