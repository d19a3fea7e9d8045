/*
 * Connects OutwardInvoiceActivity to its layout. Each view is found by id, cast and stored in the
 * activity's field, and clickable views get listeners that call the matching activity method.
 * ButterKnife.bind(this) in the activity's onCreate creates this binding, so the fields can be
 * used right after that call. Views with click listeners are also kept here, so unbind can detach
 * them and clear every field it set.
 */
package com.valredex.payments.gst.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * Holds the activity and each clicked view until unbind, which releases them in the reverse
 * direction of the constructor's work.
 */
public class OutwardInvoiceActivity_ViewBinding implements Unbinder {
  private OutwardInvoiceActivity target;

  /**
   * These view fields are kept only so unbind can remove their click listeners.
   */
  private View customerNameView;

  private View invoiceDateView;

  private View placeOfSupplyView;

  private View reverseChargesYesView;

  private View reverseChargesNoView;

  private View invoiceTypeView;

  private View addNewItemView;

  @UiThread
  public OutwardInvoiceActivity_ViewBinding(OutwardInvoiceActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutwardInvoiceActivity_ViewBinding(final OutwardInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field if the id is missing or the view has
    // a different type, so a layout mismatch shows up at bind time.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.rcGstData = Utils.findRequiredViewAsType(source, R.id.rcGstData, "field 'rcGstData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txtCustomerName, "field 'txtCustomerName' and method 'openCustomerDialog'");
    target.txtCustomerName = Utils.castView(view, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
    customerNameView = view;
    // The debouncing listener ignores clicks that arrive while an earlier one is still being
    // dispatched, so rapid repeated taps call the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCustomerDialog();
      }
    });
    target.edtGSTIN = Utils.findRequiredViewAsType(source, R.id.edtGSTIN, "field 'edtGSTIN'", TextView.class);
    target.edtSupplierInvoiceNo = Utils.findRequiredViewAsType(source, R.id.edtSupplierInvoiceNo, "field 'edtSupplierInvoiceNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSupplierInvoiceDate, "field 'txtSupplierInvoiceDate' and method 'openDatePicker'");
    target.txtSupplierInvoiceDate = Utils.castView(view, R.id.txtSupplierInvoiceDate, "field 'txtSupplierInvoiceDate'", TextView.class);
    invoiceDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed along because openDatePicker takes it as a parameter.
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
    target.edtEcomOperator = Utils.findRequiredViewAsType(source, R.id.edtEcomOperator, "field 'edtEcomOperator'", EditText.class);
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
    // The add-item view has no field in the activity; it is bound only for its click.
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
  @CallSuper
  public void unbind() {
    OutwardInvoiceActivity target = this.target;
    // A second unbind throws instead of running again on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views; the activity must not use
    // them after this.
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
    target.edtEcomOperator = null;
    target.txtReverseChargesYes = null;
    target.txtReverseChargesNo = null;
    target.txtInvoiceType = null;

    // Listeners are removed so the views no longer hold references back to the activity.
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
