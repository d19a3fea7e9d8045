/*
 * Binds a contact row onto ListAdapter.ViewHolder by reusing the invoice-summary ids: txtName
 * holds the name, txtDate the state and txtTotalAmount the mobile number.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListAdapter.ViewHolder target;

  @UiThread
  public ListAdapter$ViewHolder_ViewBinding(ListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The id names do not match the fields; the field string in each call is what an error message
    // shows if a view is missing.
    target.contactName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'contactName'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'state'", TextView.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'mobileNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ListAdapter.ViewHolder target = this.target;
    // A repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactName = null;
    target.state = null;
    target.mobileNumber = null;
  }
}
