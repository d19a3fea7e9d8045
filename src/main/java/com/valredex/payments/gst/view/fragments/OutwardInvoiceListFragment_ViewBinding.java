/*
 * Connects OutwardInvoiceListFragment's annotated view fields to the inflated layout, and wires
 * the add button and the calendar image to addNewInvoice and openCalender. The constructor looks
 * up every view by id and fails if one is missing or has the wrong type. unbind reverses this by
 * nulling the fields and removing the click listeners. It may run only once, since target is
 * cleared first and a second call throws.
 */
package com.valredex.payments.gst.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class OutwardInvoiceListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as released.
   */
  private OutwardInvoiceListFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View btnAddNewInvoiceView;

  private View imgCalendarView;

  @UiThread
  public OutwardInvoiceListFragment_ViewBinding(final OutwardInvoiceListFragment target,
      View source) {
    this.target = target;

    View view;
    target.rcInvoiceList = Utils.findRequiredViewAsType(source, R.id.rcInvoiceList, "field 'rcInvoiceList'", RecyclerView.class);
    target.txtTotalTransactions = Utils.findRequiredViewAsType(source, R.id.txtTotalTransactions, "field 'txtTotalTransactions'", TextView.class);
    target.txtTotalSGST = Utils.findRequiredViewAsType(source, R.id.txtTotalSGST, "field 'txtTotalSGST'", TextView.class);
    target.txtTotalCGST = Utils.findRequiredViewAsType(source, R.id.txtTotalCGST, "field 'txtTotalCGST'", TextView.class);
    target.txtTotalIGST = Utils.findRequiredViewAsType(source, R.id.txtTotalIGST, "field 'txtTotalIGST'", TextView.class);
    target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.txtTotalValue, "field 'txtTotalValue'", TextView.class);
    target.txtTotalCess = Utils.findRequiredViewAsType(source, R.id.txtTotalCess, "field 'txtTotalCess'", TextView.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
    // The button is fetched as a plain View first, so the same reference both fills the field and
    // receives the listener; the message names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.btnAddNewInvoice, "field 'btnAddNewInvoice' and method 'addNewInvoice'");
    target.btnAddNewInvoice = Utils.castView(view, R.id.btnAddNewInvoice, "field 'btnAddNewInvoice'", Button.class);
    btnAddNewInvoiceView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // double tap does not start two invoice screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewInvoice();
      }
    });
    // The calendar image has no field on the fragment and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.imgCalendar, "method 'openCalender'");
    imgCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCalender();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OutwardInvoiceListFragment target = this.target;
    // Checked and cleared before anything else, so a second unbind fails at once instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcInvoiceList = null;
    target.txtTotalTransactions = null;
    target.txtTotalSGST = null;
    target.txtTotalCGST = null;
    target.txtTotalIGST = null;
    target.txtTotalValue = null;
    target.txtTotalCess = null;
    target.txtStartDate = null;
    target.txtEndDate = null;
    target.btnAddNewInvoice = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // click handlers.
    btnAddNewInvoiceView.setOnClickListener(null);
    btnAddNewInvoiceView = null;
    imgCalendarView.setOnClickListener(null);
    imgCalendarView = null;
  }
}
