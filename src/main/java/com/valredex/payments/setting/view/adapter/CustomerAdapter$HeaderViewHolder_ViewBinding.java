/*
 * Connects a HeaderViewHolder to its header layout by finding the initials text view in the given
 * root and storing it in the holder; it fails if that view is missing or not a TextView. unbind()
 * nulls the field and may run only once.
 */
package com.valredex.payments.setting.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class CustomerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CustomerAdapter.HeaderViewHolder target;

  public CustomerAdapter$HeaderViewHolder_ViewBinding(CustomerAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.txtCustomerNameInitials = Utils.findRequiredViewAsType(source, R.id.txtCustomerNameInitials, "field 'txtCustomerNameInitials'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerAdapter.HeaderViewHolder target = this.target;
    // A repeated unbind() throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCustomerNameInitials = null;
  }
}
