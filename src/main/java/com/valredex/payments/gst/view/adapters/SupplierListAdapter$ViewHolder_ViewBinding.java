/*
 * Connects one supplier list row's three text views to its holder's fields and clears them again
 * on unbind. Which view feeds which field follows the ids: txtName gives contactName, txtDate
 * gives state, txtTotalAmount gives mobileNumber.
 */
package com.valredex.payments.gst.view.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SupplierListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind.
   */
  private SupplierListAdapter.ViewHolder target;

  public SupplierListAdapter$ViewHolder_ViewBinding(SupplierListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.contactName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'contactName'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'state'", TextView.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'mobileNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplierListAdapter.ViewHolder target = this.target;
    // Checks the target before clearing it, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactName = null;
    target.state = null;
    target.mobileNumber = null;
  }
}
