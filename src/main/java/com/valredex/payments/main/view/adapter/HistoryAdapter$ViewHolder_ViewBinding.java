/*
 * Connects a HistoryAdapter.ViewHolder to the views inside one transaction row. The constructor
 * looks up each required child view by id and stores it in the holder's fields, and unbind clears
 * those fields again. Calls must run in that order, and unbind may run only once per binding.
 */
package com.valredex.payments.main.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when source has no view with this id or the view is not of the
    // given class, and the quoted field name is used in that error.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtTransactionID = Utils.findRequiredViewAsType(source, R.id.txtTransactionID, "field 'txtTransactionID'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
    target.imgTransactionType = Utils.findRequiredViewAsType(source, R.id.imgTransactionType, "field 'imgTransactionType'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so clearing twice is reported, not
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtTransactionID = null;
    target.txtAmount = null;
    target.txtCustomerName = null;
    target.imgTransactionType = null;
  }
}
