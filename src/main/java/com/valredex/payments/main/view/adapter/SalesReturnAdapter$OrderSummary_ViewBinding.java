/*
 * Binds the name and value text views of one order summary row into a
 * SalesReturnAdapter.OrderSummary holder and clears them on unbind. A missing or mistyped view
 * fails the lookup, and a second unbind throws because target is nulled by the first.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SalesReturnAdapter$OrderSummary_ViewBinding implements Unbinder {
  private SalesReturnAdapter.OrderSummary target;

  @UiThread
  public SalesReturnAdapter$OrderSummary_ViewBinding(SalesReturnAdapter.OrderSummary target,
      View source) {
    this.target = target;

    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    SalesReturnAdapter.OrderSummary target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtValue = null;
    target.txtName = null;
  }
}
