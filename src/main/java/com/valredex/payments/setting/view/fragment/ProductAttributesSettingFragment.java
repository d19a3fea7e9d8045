/*
 * Shows two lists of product attributes, defaults and custom, lets the user add, swipe-delete and
 * save custom ones, and hands loading and saving to a ProductAttributePresentor that calls back
 * through IProductAttributeView. onCreateView binds the views, builds both adapters over lists
 * owned by this fragment and starts a fetch, hiding the content behind a spinner until
 * fetchedProductAttributtesSuccessful fills the lists. The presenter's isUpdated flag decides
 * whether editing is allowed: when it is 1, the save and add buttons are hidden and swiping is
 * off. A successful save triggers a fresh fetch, which rebuilds both lists.
 */
package com.valredex.payments.setting.view.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextView;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.tax.view.DialogEditTax;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.customview.swipemenulistview.SwipeMenuListView;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.setting.model.product_attribute.IProductAttributeView;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.setting.model.product_attribute.ProductAttributePresentor;
import com.valredex.payments.setting.view.adapter.CustomAttributesSettingAdapter;
import com.valredex.payments.setting.view.adapter.ProductAttributesSettingAdapter;

import java.util.ArrayList;

/**
 * Of the two callback interfaces, only the product-attribute view methods do work here; the tax
 * dialog callbacks have empty bodies.
 */
public class ProductAttributesSettingFragment extends BaseFragment implements DialogEditTax.IDialogEditTaxCallback, IProductAttributeView {

    private static String TAG = "ProductAttributesSetting";

    /**
     * Backing list shared with productAttributesSettingAdapter; it is cleared and refilled in
     * place, so the adapter keeps seeing the same object.
     */
    private ArrayList<ProductAttribute> productAttributes;
    /**
     * Custom attributes, shared the same way with customAttributesSettingAdapter; new rows are
     * appended here and the adapter is then notified.
     */
    private ArrayList<ProductAttribute> customProductAttributes;
    private ProductAttributesSettingAdapter productAttributesSettingAdapter;
    private CustomAttributesSettingAdapter customAttributesSettingAdapter;
    private ItemTouchHelper.SimpleCallback simpleItemTouchCallback;
    private ItemTouchHelper itemTouchHelper;
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before it
     * runs.
     */
    RecyclerView recylerview_default_attribute;
    RecyclerView recylerview_custom_attributes;
    SwipeMenuListView swipable_custom_attributes;
    Button btn_add_new_attributes;
    NestedScrollView nestedScrollView;
    Button btnSave;
    CustomTextView textAddattr;
    private ProgressView progressView;
    /**
     * Root of the inflated layout, kept so that the fetch callback can make it visible again.
     */
    View view;
    ProductAttributePresentor productAttributePresentor;

    private Paint p = new Paint();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting_product_attributes, container, false);
        // Must run before any view field is used below, because it fills them from the inflated
        // layout.
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Product Attributes Setting Screen");
        productAttributePresentor = new ProductAttributePresentor(this);
        productAttributes = new ArrayList<>();
        // The adapter receives the presenter's isUpdated value when it is built; later changes
        // reach it through setIsUpdated in the refresh methods.
        productAttributesSettingAdapter = new ProductAttributesSettingAdapter(getActivity(), this,productAttributes,productAttributePresentor.isUpdated);
        recylerview_default_attribute.setAdapter(productAttributesSettingAdapter);
        recylerview_default_attribute.setLayoutManager(new LinearLayoutManager(getContext()));
        customProductAttributes = new ArrayList<>();
        customAttributesSettingAdapter = new CustomAttributesSettingAdapter(getActivity(),this,customProductAttributes,productAttributePresentor.isUpdated);
        recylerview_custom_attributes.setAdapter(customAttributesSettingAdapter);
        recylerview_custom_attributes.setLayoutManager(new LinearLayoutManager(getContext()));
        nestedScrollView.setNestedScrollingEnabled(true);

        // The result arrives through fetchedProductAttributtesSuccessful, which fills both lists
        // and undoes the hiding and the spinner set just below.
        productAttributePresentor.fetchProductAttributes();
        // Attaches swipe-to-delete to the custom list only.
        enableSwipe();
        view.setVisibility(View.GONE);
        displayLoading();
        return view;
    }

    @Override
    public void saveSettings() {
        // Only notifies the callback supplied through BaseFragment; attribute changes are sent by
        // updateAttributes instead.
        super.getCallBack().callBack();
    }


    /**
     * Converts density-independent pixels to pixels for this display; for example, 8 dp becomes 16
     * px at a density of 2, and the cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void addNewCustomAttribute(){
        // A row is added only while the list is below the presenter's limit and editing is
        // allowed; with a limit of 5 and 5 rows already present, the tap does nothing.
        if(customProductAttributes.size() < productAttributePresentor.customClassificationLimit && productAttributePresentor.isUpdated == 0) {
            ProductAttribute productAttribute = new ProductAttribute();
            // The flags are strings: the new row is marked custom with '1', status and required
            // are set to '0', and the label starts empty for the user to fill in.
            productAttribute.setIsCustom("1");
            productAttribute.setStatus("0");
            productAttribute.setIsRequired("0");
            productAttribute.setClassificationLabel("");
            customProductAttributes.add(productAttribute);
            // The new row is last, so only its position, size minus one, is reported as inserted.
            customAttributesSettingAdapter.notifyItemInserted(customProductAttributes.size() - 1);
        }
    }

    public void updateAttributes(){
        updateAttribuDialogConfirmation();
    }

    @Override
    public void displayLoading() {
        // Each call builds a new non-cancellable dialog and replaces the reference, so hideLoading
        // can dismiss only the latest one.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Guards against a result arriving before any spinner exists or after the spinner has
        // already been dismissed.
        if(progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    @Override
    public void fetchedProductAttributtesSuccessful(ArrayList<ProductAttribute> attributes) {
        hideLoading();
        view.setVisibility(View.VISIBLE);
        // Clearing both lists first means the fetched data fully replaces the previous contents,
        // including any unsaved custom rows.
        productAttributes.clear();
        customProductAttributes.clear();
        textAddattr.setText("Add up to "+productAttributePresentor.customClassificationLimit+" attributes you want to add to your product.");
        // An isUpdated value of 0 means attributes can still be edited, so the add and save
        // controls are shown.
        if(productAttributePresentor.isUpdated == 0){
            btnSave.setVisibility(View.VISIBLE);
            btn_add_new_attributes.setVisibility(View.VISIBLE);
        }else{
            btnSave.setVisibility(View.GONE);
            btn_add_new_attributes.setVisibility(View.GONE);
        }
        // Only variant attributes ('1') are kept. Each goes to the default list when isCustom is
        // '0' and to the custom list when it is '1'; any other combination is dropped.
        for (ProductAttribute attribute:attributes){
            if(attribute.getIsVariant().equalsIgnoreCase("1") && attribute.getIsCustom().equalsIgnoreCase("0")){
                productAttributes.add(attribute);
            }
            if(attribute.getIsVariant().equalsIgnoreCase("1") && attribute.getIsCustom().equalsIgnoreCase("1")){
                customProductAttributes.add(attribute);
            }
        }
        // Passing -1 asks each refresh to redraw its whole list instead of a single row.
        refreshDefaultAttribute(-1);
        refreshCustomAttribute(-1);
    }

    @Override
    public void refreshDefaultAttribute(int position) {
        final int pos = position;
        // The update is posted to the list's message queue instead of running inside this call,
        // and it pushes the current isUpdated to the adapter first so that rows render as editable
        // or locked.
        recylerview_default_attribute.post(new Runnable() {
            @Override
            public void run() {
                productAttributesSettingAdapter.setIsUpdated(productAttributePresentor.isUpdated);
                // -1 is the whole-list value; any other number is taken as a row index in the
                // default list.
                if(pos == -1) {
                    productAttributesSettingAdapter.notifyDataSetChanged();
                }else{
                    productAttributesSettingAdapter.notifyItemChanged(pos);
                }
            }
        });
    }

    @Override
    public void refreshCustomAttribute(int position) {
        final int pos = position;
        // Works like refreshDefaultAttribute, but for the custom list and its adapter.
        recylerview_custom_attributes.post(new Runnable() {
            @Override
            public void run() {
                customAttributesSettingAdapter.setIsUpdated(productAttributePresentor.isUpdated);
                if(pos == -1) {
                    customAttributesSettingAdapter.notifyDataSetChanged();
                }else{
                    customAttributesSettingAdapter.notifyItemChanged(pos);
                }
            }
        });
    }

    @Override
    public void updateAttributesSuccessfull(boolean successful) {
        // Only a successful save triggers a refetch, which replaces the local lists with the
        // stored state; after a failure the edited lists are left as they are.
        if(successful){
            productAttributePresentor.fetchProductAttributes();
        }
    }

    @Override
    public void showErrorMessage(int stringId) {
        Toast.makeText(getContext(),getString(R.string.custom_attr_cant_empty),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void confirmTax(Tax tax, int position) {

    }

    @Override
    public void removeTax(int position) {

    }


    private void enableSwipe(){

        // Allows no drag directions (0) and swipes in both horizontal directions; because onMove
        // returns false, rows can't be reordered.
        simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position indexes customProductAttributes, because this helper is
                // attached only to the custom list.
                final int position = viewHolder.getAdapterPosition();
                // Both directions lead to the same delete confirmation, and the row is removed
                // only if the user confirms.
                if (direction == ItemTouchHelper.LEFT){
                    final ProductAttribute productAttribute = customProductAttributes.get(position);
                    deleteDialogConfirmation(position);
                } else {
                    final ProductAttribute productAttribute = customProductAttributes.get(position);
                    deleteDialogConfirmation(position);
                }
            }


            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                }
                // The superclass call applies the default drawing, which moves the row by dX as it
                // is swiped.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Swiping is off when isUpdated is 1, in line with the hidden add and save
                // buttons.
                if (productAttributePresentor.isUpdated == 1){
                    return false;
                } else{
                    return true;
                }
            }

        };

        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        // Attached only to the custom list, so default attributes can't be swiped away.
        itemTouchHelper.attachToRecyclerView(recylerview_custom_attributes);
    }


    /**
     * After a swipe, the row has slid off screen. Confirming has the adapter remove the row at the
     * swiped position, while any other option redraws the whole list to bring the row back.
     */
    void deleteDialogConfirmation(final int position ) {

        final DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance(getString(R.string.delete_attrbute_msg), getString(R.string.no), getString(R.string.yes));
        dialogFragmentConfirm.show(getFragmentManager(), "");
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int option) {
                // 1 is the confirming option; anything else restores the swiped row
                if (option == 1) {
                    recylerview_custom_attributes.post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter's removeItem performs the deletion at the swiped
                            // position.
                            customAttributesSettingAdapter.removeItem(position);
                        }
                    });
                } else {
                    recylerview_custom_attributes.post(new Runnable() {
                        @Override
                        public void run() {
                            customAttributesSettingAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks for confirmation before sending both lists to the presenter. On confirm, it shows the
     * spinner and hands over the live lists, and the success callback then refetches.
     */
    void updateAttribuDialogConfirmation() {

        final DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance(getString(R.string.update_attribute_confirmation_msg), getString(R.string.cancel), getString(R.string.save));
        dialogFragmentConfirm.show(getFragmentManager(), "");
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int option) {
                // 1 is the confirming option
                if (option == 1) {
                    recylerview_custom_attributes.post(new Runnable() {
                        @Override
                        public void run() {
                            displayLoading();
                            productAttributePresentor.updateProductAttributes(productAttributes,customProductAttributes);
                        }
                    });
                } else {
                    recylerview_custom_attributes.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling dismisses the dialog explicitly and sends nothing.
                            dialogFragmentConfirm.dismiss();
                        }
                    });
                }
            }
        });
    }

}
