/*
 * Shows a non-cancelable dialog for adding or editing one GST invoice line item, then hands the
 * result to the host activity. newInstance packs the item, its list position and the intra-state
 * flag into arguments, and onCreateView reads them to lock tax fields, set input caps and prefill
 * an existing item. Edits to rate, quantity, discount and tax percentages recompute the discount,
 * taxable value and per-tax amounts on screen. confirm recomputes them from the fields and writes
 * every value back into the same item object. The host must implement IGSTItemCallback, which
 * receives the saved item with its position, or a removal request for that position.
 */
package com.valredex.payments.gst.view.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.gst.model.data.GstInvoiceItem;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;

public class DialogAddGSTItems extends BaseDialog {
    @BindView(R.id.txt_igst_amount)
    TextView txtIGSTAmount;
    @BindView(R.id.txt_cgst_amount)
    TextView txtCGSTAmount;
    @BindView(R.id.txt_cess_amount)
    TextView txtCESSAmount;
    @BindView(R.id.txt_sgst_amount)
    TextView txtSGSTAmount;
    @BindView(R.id.edt_igst_amount)
    PriceEditText edtIGSTAmount;
    @BindView(R.id.edt_sgst_amount)
    PriceEditText edtSGSTAmount;
    @BindView(R.id.edt_cgst_amount)
    PriceEditText edtCGSTAmount;
    @BindView(R.id.edt_cess_amount)
    PriceEditText edtCESSAmount;
    @BindView(R.id.btn_remove)
    Button btnRemove;
    @BindView(R.id.txt_service_ident)
    TextView txtIdentifierS;
    @BindView(R.id.txt_goods_ident)
    TextView txtIdentifierG;
    @BindView(R.id.edt_item_description)
    EditText edtItemDescription;
    @BindView(R.id.edt_hsn_code)
    EditText edtItemHSNCode;
    @BindView(R.id.edt_taxable_value)
    EditText edtTaxableValue;
    @BindView(R.id.edt_rate)
    PriceEditText edtRate;
    @BindView(R.id.edt_quantity)
    PriceEditText edtItemQuantity;
    @BindView(R.id.edt_discount)
    PriceEditText edtDiscount;
    /**
     * Item received through arguments; confirm writes the edited values into this same object and
     * passes it to the callback.
     */
    private GstInvoiceItem gstInvoiceDetails;
    /**
     * Host activity seen as the callback; set in onCreate and again in onActivityCreated, and left
     * null when the host does not implement the interface.
     */
    private IGSTItemCallback igstItemCallback;
    /**
     * Item type chosen with the Goods/Service toggles, "G" or "S"; confirm stores it as both the
     * item identifier and the type. A new item keeps the initial value until one of the toggle
     * methods runs.
     */
    private String identifier = "";
    /**
     * Upper bound for the unit rate field, applied as both its current and default cap.
     */
    private static final double maxTaxableValue = 999999.99;

    /**
     * Builds the dialog with the item to edit, its list position (-1 for a new item) and whether
     * the invoice is intra-state, all read back from arguments.
     */
    public static DialogAddGSTItems newInstance(GstInvoiceItem gstInvoiceItem, int position, boolean isIntraStateInvoice) {
        DialogAddGSTItems fragment = new DialogAddGSTItems();
        Bundle bundle = new Bundle();
        bundle.putParcelable("gstItem", gstInvoiceItem);
        bundle.putInt("position", position);
        bundle.putBoolean("isInterStateInvoice", isIntraStateInvoice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gst_add_item, container, false);
        ButterKnife.bind(this, view);
        gstInvoiceDetails = getArguments().getParcelable("gstItem");

        // Intra-state invoices lock the IGST field; others lock both CGST and SGST. The locked
        // fields keep any prefilled rate, which still counts in the totals.
        boolean isIntraState = getArguments().getBoolean("isInterStateInvoice");
        if (isIntraState) {
            edtIGSTAmount.setEnabled(false);
        } else {
            edtCGSTAmount.setEnabled(false);
            edtSGSTAmount.setEnabled(false);
        }

        // Tax and discount fields hold percentages, so both their current and default caps are
        // 100.
        double maxTaxValue = 100;
        edtIGSTAmount.setMaxValue(maxTaxValue);
        edtCGSTAmount.setMaxValue(maxTaxValue);
        edtSGSTAmount.setMaxValue(maxTaxValue);
        edtCESSAmount.setMaxValue(maxTaxValue);
        edtDiscount.setMaxValue(maxTaxValue);
        edtCGSTAmount.setDefaultMaxValue(maxTaxValue);
        edtSGSTAmount.setDefaultMaxValue(maxTaxValue);
        edtIGSTAmount.setDefaultMaxValue(maxTaxValue);
        edtCESSAmount.setDefaultMaxValue(maxTaxValue);
        edtDiscount.setDefaultMaxValue(maxTaxValue);

        edtRate.setDefaultMaxValue(maxTaxableValue);
        edtRate.setMaxValue(maxTaxableValue);

        // Quantity is capped at 9999.99, as both the current and the default cap.
        edtItemQuantity.setDefaultMaxValue(9999.99);
        edtItemQuantity.setMaxValue(9999.99);

        // Position -1 marks a new item: the remove button is hidden and the fields start empty.
        // Any other position prefills every field from the item.
        if (getArguments().getInt("position") == -1) {
            btnRemove.setVisibility(View.GONE);
        } else {
            edtItemDescription.setText(gstInvoiceDetails.getDescription().trim());
            edtTaxableValue.setText(Utility.doubleToString(gstInvoiceDetails.getTaxableValue()).trim());
            edtItemQuantity.setText(Utility.doubleToString(gstInvoiceDetails.getQuantity()).trim());
            edtRate.setText(Utility.doubleToString(gstInvoiceDetails.getRate()).trim());
            edtDiscount.setText(Utility.doubleToString(gstInvoiceDetails.getDiscount()).trim());
            edtItemHSNCode.setText(gstInvoiceDetails.getHsnCode());
            edtIGSTAmount.setText(Utility.doubleToString(gstInvoiceDetails.getIgstRate()).trim());
            edtSGSTAmount.setText(Utility.doubleToString(gstInvoiceDetails.getSgstRate()).trim());
            edtCESSAmount.setText(Utility.doubleToString(gstInvoiceDetails.getCessRate()).trim());
            edtCGSTAmount.setText(Utility.doubleToString(gstInvoiceDetails.getCgstRate()).trim());

            // The match ignores case, so "g" also selects goods, and any other identifier falls
            // through to service.
            if (gstInvoiceDetails.getItemIdentifier().equalsIgnoreCase("G")) {
                txtIdentifierG.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
                txtIdentifierS.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                identifier = "G";
            } else {
                txtIdentifierS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
                txtIdentifierG.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                identifier = "S";
            }
        }


        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is attached to the window, so it
        // is done right after the dialog is built.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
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
            // Not cancelable, so back presses and outside taps leave it open; it closes only
            // through the dismiss calls in closeDialog, removeItem and confirm.
            getDialog().setCancelable(false);
            // Width is 90% of the display width, e.g. 648 px on a 720 px wide screen, and the
            // height follows the content.
            getDialog().getWindow().setLayout((int) (size.x * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the view teardown during a
        // configuration change from dismissing the fragment.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Refreshes the taxable value field and all four tax amounts; meant for changes to rate,
     * quantity or discount.
     */
    public void onValueEntered() {
        showCalculatedValue();
    }

    /**
     * Refreshes only the four tax amounts and leaves the taxable value field as it is.
     */
    public void onTaxValueChanged() {
        showCalculateTax();
    }

    public void onCgstORSgstEntered() {
        showCalculateTax();
    }

    public void onIgstEntered() {
        showCalculateTax();
    }

    /**
     * Derives the taxable amount from rate, quantity and discount percentage instead of reading
     * the taxable value field, then applies each tax percentage to it. Example: rate 200, quantity
     * 3 and discount 10 give a discount of 60 and a taxable amount of 540, so a CGST of 9 shows
     * 48.6. Disabled fields still contribute their prefilled percentage.
     */
    private void showCalculateTax() {
        double discount = edtRate.getPriceAsDouble() * edtItemQuantity.getPriceAsDouble() * edtDiscount.getPriceAsDouble() / 100;
        double taxable = edtRate.getPriceAsDouble() * edtItemQuantity.getPriceAsDouble() - discount;
        double cgstVal = (edtCGSTAmount.getPriceAsDouble() * taxable) / 100;
        double sgstVal = (edtSGSTAmount.getPriceAsDouble() * taxable) / 100;
        double igstVal = (edtIGSTAmount.getPriceAsDouble() * taxable) / 100;
        double cessVal = (edtCESSAmount.getPriceAsDouble() * taxable) / 100;
        txtCESSAmount.setText(Utility.doubleToString(cessVal));
        txtCGSTAmount.setText(Utility.doubleToString(cgstVal));
        txtSGSTAmount.setText(Utility.doubleToString(sgstVal));
        txtIGSTAmount.setText(Utility.doubleToString(igstVal));
    }

    private void showCalculatedValue() {
        double discount = edtRate.getPriceAsDouble() * edtItemQuantity.getPriceAsDouble() * edtDiscount.getPriceAsDouble() / 100;
        double taxable = edtRate.getPriceAsDouble() * edtItemQuantity.getPriceAsDouble() - discount;
        // Only this path writes the taxable value field; showCalculateTax does not touch it.
        edtTaxableValue.setText(Utility.doubleToString(taxable));
        showCalculateTax();
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Ticks the Service label, clears the Goods tick and records "S" for confirm;
     * identifierForGoods mirrors this for goods.
     */
    public void identifierForService() {
        txtIdentifierS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtIdentifierG.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        identifier = "S";
    }


    public void identifierForGoods() {
        txtIdentifierG.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtIdentifierS.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        identifier = "G";
    }

    /**
     * Sends the stored position to the host; the remove button is hidden when that position is -1.
     */
    public void removeItem() {
        igstItemCallback.removeItem(getArguments().getInt("position"));
        dismiss();
    }

    public void confirm() {
        // Checks run in order, and the first failure shows a toast and keeps the dialog open. A
        // quantity or rate of zero counts as missing.
        if (edtItemDescription.getText().length() == 0) {
            Utility.showToast(getActivity(), "Please enter description");
        } else if (edtItemQuantity.getPriceAsDouble() == 0) {
            Utility.showToast(getActivity(), "Please enter quantity");
        } else if (edtRate.getPriceAsDouble() == 0) {
            Utility.showToast(getActivity(), "Please enter price of goods/service");
        } else {
            // Recomputed with the same formula as showCalculateTax. Example: taxable 540 with CGST
            // 9 and SGST 9 gives 48.6 each, so the total is 637.2.
            double discount = edtRate.getPriceAsDouble() * edtItemQuantity.getPriceAsDouble() * edtDiscount.getPriceAsDouble() / 100;
            double taxable = edtRate.getPriceAsDouble() * edtItemQuantity.getPriceAsDouble() - discount;
            double cgstVal = (edtCGSTAmount.getPriceAsDouble() * taxable) / 100;
            double sgstVal = (edtSGSTAmount.getPriceAsDouble() * taxable) / 100;
            double igstVal = (edtIGSTAmount.getPriceAsDouble() * taxable) / 100;
            double cessVal = (edtCESSAmount.getPriceAsDouble() * taxable) / 100;
            double total = taxable + cgstVal + sgstVal + igstVal + cessVal;
            // Rate setters store the entered percentages, while setIgst, setCgst, setSgst and
            // setCess store the computed amounts. The discount is saved as a percentage, not as an
            // amount.
            gstInvoiceDetails.setValue(total);
            gstInvoiceDetails.setQuantity(edtItemQuantity.getPriceAsDouble());
            gstInvoiceDetails.setRate(edtRate.getPriceAsDouble());
            gstInvoiceDetails.setItemIdentifier(identifier);
            gstInvoiceDetails.setType(identifier);
            gstInvoiceDetails.setDescription(edtItemDescription.getText().toString().trim());
            gstInvoiceDetails.setHsnCode(edtItemHSNCode.getText().toString().trim());
            gstInvoiceDetails.setTaxableValue(taxable);
            gstInvoiceDetails.setIgstRate(edtIGSTAmount.getPriceAsDouble());
            gstInvoiceDetails.setCgstRate(edtCGSTAmount.getPriceAsDouble());
            gstInvoiceDetails.setSgstRate(edtSGSTAmount.getPriceAsDouble());
            gstInvoiceDetails.setCessRate(edtCESSAmount.getPriceAsDouble());

            gstInvoiceDetails.setIgst(igstVal);
            gstInvoiceDetails.setCgst(cgstVal);
            gstInvoiceDetails.setSgst(sgstVal);
            gstInvoiceDetails.setCess(cessVal);
            gstInvoiceDetails.setDiscount(edtDiscount.getPriceAsDouble());

            // Returns the same position it received: -1 for a new item, otherwise the index of the
            // edited item.
            igstItemCallback.onGstItemAdd(gstInvoiceDetails, getArguments().getInt("position"));
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, which is why onDestroyView clears
        // the dismiss message and onActivityCreated picks up the new host.
        setRetainInstance(true);
        try {
            // If the host is not an IGSTItemCallback, the cast failure is only printed and the
            // callback stays null.
            igstItemCallback = (IGSTItemCallback) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreate does not run again for the retained instance, so the new host is taken here.
        if (getActivity() instanceof IGSTItemCallback)
            igstItemCallback = (IGSTItemCallback) getActivity();
        try {
            // Sets the window animation style; any exception, such as getDialog returning null, is
            // printed and ignored.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity. onGstItemAdd gets the filled item with its position (-1
     * for new), and removeItem gets the position of the item to drop.
     */
    public interface IGSTItemCallback {
        void onGstItemAdd(GstInvoiceItem item, int position);

        void removeItem(int position);
    }

}
