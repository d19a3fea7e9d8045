/*
 * Shows a dialog to add or edit a tax: its name, value, mode, inclusive or exclusive type, scope,
 * service-charge flag, and the products it applies to. A `position` of -1 means a new tax; any
 * other value loads the passed `Tax` into the form. Product choice is delegated to
 * `DialogApplyTax`, which returns the chosen ids through `callBack`. Confirming sends the form to
 * `EditTaxDialogPresenter`. On success the result goes to `IDialogEditTaxCallback`, and for a new
 * tax the stored product selection is then applied using the id of the saved tax.
 */
package com.valredex.payments.customview.dialogs.tax.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.customview.dialogs.tax.model.EditTaxDialogPresenter;
import com.valredex.payments.customview.dialogs.tax.model.IEditTaxDialogView;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.sync_adapter.SyncUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the presenter's view and as the target fragment that receives `DialogApplyTax` results.
 */
public class DialogEditTax extends DialogFragment implements IEditTaxDialogView, DialogApplyTax.IDialogApplyTaxCallback {

    EditText edtTaxName;
    TextView txtNumberOfProduct;
    TextView txtInclusive;
    TextView txtExclusive;
    Spinner spinnerTaxType;
    Button btnRemove;
    TextView txtHeading;
    SwitchCompat enableTaxInServiceCharge;

    PriceEditText edtTaxPercentage;

    TextView txtGlobal;
    TextView txtCustom;

    LinearLayout llTaxScope;
    LinearLayout llTaxTypeApplicable;

    TextView txtLabel;

    /**
     * Holds "Cash Register" or an empty string; it is set from the loaded tax or from `callBack`,
     * and read again in `applyTax` to seed the picker's switch.
     */
    private String taxApplicableFor = "";
    /**
     * Filled by `callBack` and used in `onSuccess` to link products to a newly created tax.
     */
    private ArrayList<String> applyTaxForProductsIds = new ArrayList<>();
    /**
     * Both strings start at the values shown and are changed only by the tick handlers and the
     * scope check in `onCreateView`.
     */
    private String taxType = "Inclusive";
    private String taxScope = "Global";

    private IDialogEditTaxCallback callback;
    private EditTaxDialogPresenter presenter;
    private ProgressView progressDialog;
    /**
     * For a new tax this is taken from the clock; for an existing tax it is the stored id.
     */
    private int taxId;
    private boolean isAllProductSelected;


    public DialogEditTax() {
    }

    public static DialogEditTax newInstance(Tax tax, int position, String taxScope) {
        Bundle args;

        args = new Bundle();
        DialogEditTax fragment = new DialogEditTax();
        args.putParcelable("tax", tax);
        args.putInt("position", position);
        args.putString("taxScope", taxScope);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        //Load layout
        View rootView = inflater.inflate(R.layout.dialog_create_tax, container, false);
        ButterKnife.bind(this, rootView);

        // The arguments are read again in several methods, so `newInstance` must have been used.
        if (getArguments().getInt("position") == -1) {
            //which means user is adding a new tax

            btnRemove.setVisibility(View.GONE);
            txtHeading.setText(getString(R.string.addtax));
            // The current time in milliseconds is narrowed to `int`, so only the low 32 bits
            // remain. `applyTax` passes -1 to the picker in this case instead of this value.
            taxId = (int) System.currentTimeMillis();

        } else {

            Tax tax = getArguments().getParcelable("tax");

            if (tax != null) {
                enableTaxInServiceCharge.setChecked(tax.getTaxServiceIncluded() == 1);
                taxId = tax.getTaxId();
                taxApplicableFor = tax.getTaxRuleApplyFor();
                edtTaxName.setText(tax.getTaxName());

                // Any mode other than "%" selects spinner index 1; `confirm` maps index 0 back to
                // "%" and every other index to "Amount".
                if (tax.getTaxMode() != null && !tax.getTaxMode().equals("%")) {
                    spinnerTaxType.setSelection(1);
                }

                // `presenter` exists already because it is created in `onCreate`, which runs
                // before this; the count arrives in `numberOfProduct`.
                presenter.readNumberOfProductFor(taxId);

                // Formatted with two decimals in the device locale, e.g. 7.5 becomes "7.50", or
                // "7,50" in locales that use a decimal comma.
                edtTaxPercentage.setText(String.format(Locale.getDefault(), "%.2f", tax.getTaxValue()));

                // Inclusive is the default type, so only Exclusive needs the tick moved.
                if (tax.getTaxType().equals("Exclusive")) {
                    txtExclusiveClicked();
                }

            }
        }
        // Only the exact value "Global" hides the scope picker; null or any other value shows it
        // and sets the scope to Custom.
        if (getArguments().getString("taxScope") != null && getArguments().getString("taxScope").equals("Global")) {
            llTaxScope.setVisibility(View.GONE);
            llTaxTypeApplicable.setVisibility(View.VISIBLE);
            txtLabel.setText(R.string.applicable_to);
        } else {
            llTaxScope.setVisibility(View.VISIBLE);
            llTaxTypeApplicable.setVisibility(View.GONE);
            taxScope = "Custom";
            txtLabel.setText(R.string.tax_scope);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Window attributes are edited after the dialog exists; any failure is only logged.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void numberOfProduct(int noOfProduct) {
        txtNumberOfProduct.setText(noOfProduct + " Product");

    }

    public void txtInclusiveClicked() {

        txtExclusive.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtInclusive.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        taxType = "Inclusive";
    }

    public void txtExclusiveClicked() {
        txtInclusive.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtExclusive.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        taxType = "Exclusive";
    }

    public void txtGlobalClicked() {
        txtCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtGlobal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        taxScope = "Global";
    }


    public void txtCustomClicked() {
        txtGlobal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        taxScope = "Custom";
    }

    @Override
    public void callBack(int noOfProducts, boolean isTaxApplicableForCashRegister, ArrayList<String> applyTaxForProductsIds, boolean isAllProductSelected) {

        // "All Products" is shown only for a new tax with select-all active; a saved tax always
        // shows the count.
        if (getArguments().getInt("position") == -1 && isAllProductSelected) {
            txtNumberOfProduct.setText("All Products");
        } else {
            txtNumberOfProduct.setText(noOfProducts + " Product");
        }

        if (isTaxApplicableForCashRegister) {
            taxApplicableFor = "Cash Register";
        } else {
            taxApplicableFor = "";
        }
        this.isAllProductSelected = isAllProductSelected;
        // The ids are appended, but `applyTax` empties the list before opening the picker, so it
        // holds only the latest selection.
        this.applyTaxForProductsIds.addAll(applyTaxForProductsIds);

    }

    public void remove() {
        callback.removeTax(getArguments().getInt("position"));
        dismiss();
    }

    public void applyTax() {
        // Resets the previous selection so the new picker result replaces it.
        applyTaxForProductsIds.clear();
        isAllProductSelected = false;

        DialogApplyTax dialogApplyTax;
        if (getArguments().getInt("position") == -1) {
            // The two branches differ only in the tax id: -1 makes the picker return its selection
            // here instead of saving it.
            dialogApplyTax = DialogApplyTax.newInstance(-1, taxApplicableFor.equals("Cash Register"), edtTaxName.getText().toString());

        } else {
            dialogApplyTax = DialogApplyTax.newInstance(taxId, taxApplicableFor.equals("Cash Register"), edtTaxName.getText().toString());

        }

        // Setting this dialog as the target lets `DialogApplyTax.onCreate` resolve it as its
        // callback.
        dialogApplyTax.setTargetFragment(this, 1);
        dialogApplyTax.show(getFragmentManager(), "");
    }

    public void confirm() {

        // The spinner index picks the mode, a new tax sends 2 and an existing one 0, and the
        // service-charge switch is sent as 1 or 0.
        presenter.confirmTax(edtTaxName.getText().toString(), edtTaxPercentage.getPriceAsDouble(), taxType
                , spinnerTaxType.getSelectedItemPosition() == 0 ? "%" :
                        "Amount", taxId, taxApplicableFor, getArguments().getInt("position") == -1 ? 2 : 0, taxScope,enableTaxInServiceCharge.isChecked()? 1 : 0);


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
        getDialog().getWindow().setLayout((int) (width * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();

    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        presenter = new EditTaxDialogPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        // `callback` may come from the target fragment or the activity. The activity wins when it
        // implements the interface. Otherwise the target fragment remains, and an exception is
        // thrown only when neither one implements it.
        super.onAttach(context);
        boolean targetFragmentIsCallback = true;

        try {
            callback = (IDialogEditTaxCallback) getTargetFragment();

        } catch (ClassCastException e) {
            e.printStackTrace();
            targetFragmentIsCallback = false;
        }
        try {
            callback = (IDialogEditTaxCallback) getActivity();

        } catch (Exception e) {
            // only fail when neither the target fragment nor the activity is a callback
            if (!targetFragmentIsCallback) {
                throw new ClassCastException("Calling Activity/Fragment must implement DialogClickListener interface");
            }
        }


    }

    @Override
    public void onSuccess(Tax tax) {
        // A sync refresh runs before the result is reported; for a new tax, the selection from the
        // picker is then linked using the id returned in `tax`.
        SyncUtils.triggerRefresh(1);
        ValredexApplication.getInstance().trackScreenView("Tax Added");
        callback.confirmTax(tax, getArguments().getInt("position"));

        if (getArguments().getInt("position") == -1) {
            presenter.applyTaxForProductIds(tax.getTaxId(), applyTaxForProductsIds, isAllProductSelected);
        }
        dismiss();

    }

    @Override
    public void onFailure(String errorMsg) {

        Utility.showToast(getActivity(), errorMsg);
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

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The reference is cleared so a later `showLoading` builds a fresh progress view.
            progressDialog = null;
        }
    }

    /**
     * Lets the host add or replace a tax at a list position (-1 for new) or remove the tax at that
     * position.
     */
    public interface IDialogEditTaxCallback {

        void confirmTax(Tax tax, int position);

        void removeTax(int position);
    }

}
