/*
 * Connects a CustomerViewHolder to its row layout. The constructor finds the mobile number, name
 * and points text views and the customer image in the given root view and stores them in the
 * holder's fields. It fails if a view is missing or has the wrong type, and unbind() clears those
 * fields again.
 */
package com.valredex.payments.setting.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class CustomerAdapter$CustomerViewHolder_ViewBinding implements Unbinder {
  private CustomerAdapter.CustomerViewHolder target;

  public CustomerAdapter$CustomerViewHolder_ViewBinding(CustomerAdapter.CustomerViewHolder target,
      View source) {
    this.target = target;

    target.txtCustomerMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtCustomerMobileNumber, "field 'txtCustomerMobileNumber'", TextView.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
    target.txtCustomerPoints = Utils.findRequiredViewAsType(source, R.id.txtCustomerPoints, "field 'txtCustomerPoints'", TextView.class);
    target.imgCustomer = Utils.findRequiredViewAsType(source, R.id.imgCustomer, "field 'imgCustomer'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerAdapter.CustomerViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once; target is nulled before the fields so that check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCustomerMobileNumber = null;
    target.txtCustomerName = null;
    target.txtCustomerPoints = null;
    target.imgCustomer = null;
  }
}
