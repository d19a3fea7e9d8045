/*
 * Finds the name, date, invoice number and total text views of an invoice summary row, stores them
 * on InvoiceSummaryList.ViewHolder, and nulls them when unbind is called.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class InvoiceSummaryList$ViewHolder_ViewBinding implements Unbinder {
  private InvoiceSummaryList.ViewHolder target;

  @UiThread
  public InvoiceSummaryList$ViewHolder_ViewBinding(InvoiceSummaryList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails fast with an exception naming the field if the row layout lacks the id.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtInvoiceID = Utils.findRequiredViewAsType(source, R.id.txtInvoiceID, "field 'txtInvoiceID'", TextView.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'txtTotalAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceSummaryList.ViewHolder target = this.target;
    // Only the first unbind passes; target is nulled right after, so later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtDate = null;
    target.txtInvoiceID = null;
    target.txtTotalAmount = null;
  }
}
