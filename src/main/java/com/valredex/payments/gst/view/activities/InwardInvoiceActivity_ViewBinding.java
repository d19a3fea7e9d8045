/*
 * Connects InwardInvoiceActivity to its layout: the constructor looks up each view by id and
 * assigns it to the activity's field. For clickable views it also attaches a listener that calls
 * the matching activity method. The views that carry listeners are kept in fields so unbind can
 * detach those listeners and then clear every bound field on the activity. ButterKnife.bind(this)
 * in the activity's onCreate builds this object, so the activity's view fields are null until that
 * call.
 */
package com.valredex.payments.gst.view.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;

public class InwardInvoiceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a second unbind then finds it null and throws.
     */
    private InwardInvoiceActivity target;

    /**
     * Kept only so unbind can remove the click listeners. txtAddNewItem has no activity field, so
     * addNewItemView is the only reference to it.
     */
    private View customerNameView;
    private View invoiceDateView;
    private View placeOfSupplyView;
    private View reverseChargesYesView;
    private View reverseChargesNoView;
    private View invoiceTypeView;
    private View addNewItemView;

    /**
     * Binding an activity uses its window's decor view as the root for every lookup.
     */
    public InwardInvoiceActivity_ViewBinding(InwardInvoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InwardInvoiceActivity_ViewBinding(final InwardInvoiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, and names the field in the message.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
        target.rcGstData = Utils.findRequiredViewAsType(source, R.id.rcGstData, "field 'rcGstData'", RecyclerView.class);
        // A view that is both a field and a click target is found once, cast to its field type,
        // and stored for unbind.
        view = Utils.findRequiredView(source, R.id.txtCustomerName, "field 'txtCustomerName' and method 'openCustomerDialog'");
        target.txtCustomerName = Utils.castView(view, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
        customerNameView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap opens one dialog rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openCustomerDialog();
            }
        });
        target.edtGSTIN = Utils.findRequiredViewAsType(source, R.id.edtGSTIN, "field 'edtGSTIN'", EditText.class);
        target.edtSupplierInvoiceNo = Utils.findRequiredViewAsType(source, R.id.edtSupplierInvoiceNo, "field 'edtSupplierInvoiceNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.txtSupplierInvoiceDate, "field 'txtSupplierInvoiceDate' and method 'openDatePicker'");
        target.txtSupplierInvoiceDate = Utils.castView(view, R.id.txtSupplierInvoiceDate, "field 'txtSupplierInvoiceDate'", TextView.class);
        invoiceDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view along because openDatePicker takes a View parameter.
                target.openDatePicker(v);
            }
        });
        target.edtSupplierInvoiceValue = Utils.findRequiredViewAsType(source, R.id.edtSupplierInvoiceValue, "field 'edtSupplierInvoiceValue'", PriceEditText.class);
        view = Utils.findRequiredView(source, R.id.txtInvoicePlaceofSupply, "field 'txtInvoicePlaceofSupply' and method 'openDialog'");
        target.txtInvoicePlaceofSupply = Utils.castView(view, R.id.txtInvoicePlaceofSupply, "field 'txtInvoicePlaceofSupply'", TextView.class);
        placeOfSupplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtReverseChargesYes, "field 'txtReverseChargesYes' and method 'reverseChargesYes'");
        target.txtReverseChargesYes = Utils.castView(view, R.id.txtReverseChargesYes, "field 'txtReverseChargesYes'", TextView.class);
        reverseChargesYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reverseChargesYes();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtReverseChargesNo, "field 'txtReverseChargesNo' and method 'reverseChargesNo'");
        target.txtReverseChargesNo = Utils.castView(view, R.id.txtReverseChargesNo, "field 'txtReverseChargesNo'", TextView.class);
        reverseChargesNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reverseChargesNo();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtInvoiceType, "field 'txtInvoiceType' and method 'openDialogSelection'");
        target.txtInvoiceType = Utils.castView(view, R.id.txtInvoiceType, "field 'txtInvoiceType'", TextView.class);
        invoiceTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialogSelection();
            }
        });
        // Only the click handler is bound here, since the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.txtAddNewItem, "method 'addItem'");
        addNewItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addItem();
            }
        });
    }

    @Override
    public void unbind() {
        InwardInvoiceActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views once the binding ends.
        target.txtTitle = null;
        target.mToolbar = null;
        target.btnDone = null;
        target.rcGstData = null;
        target.txtCustomerName = null;
        target.edtGSTIN = null;
        target.edtSupplierInvoiceNo = null;
        target.txtSupplierInvoiceDate = null;
        target.edtSupplierInvoiceValue = null;
        target.txtInvoicePlaceofSupply = null;
        target.txtReverseChargesYes = null;
        target.txtReverseChargesNo = null;
        target.txtInvoiceType = null;

        // The listeners are removed before the references are dropped, so these views no longer
        // call into the activity.
        customerNameView.setOnClickListener(null);
        customerNameView = null;
        invoiceDateView.setOnClickListener(null);
        invoiceDateView = null;
        placeOfSupplyView.setOnClickListener(null);
        placeOfSupplyView = null;
        reverseChargesYesView.setOnClickListener(null);
        reverseChargesYesView = null;
        reverseChargesNoView.setOnClickListener(null);
        reverseChargesNoView = null;
        invoiceTypeView.setOnClickListener(null);
        invoiceTypeView = null;
        addNewItemView.setOnClickListener(null);
        addNewItemView = null;
    }
}
