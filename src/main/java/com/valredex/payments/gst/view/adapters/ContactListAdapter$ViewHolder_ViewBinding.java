/*
 * Binds the two views of a contact row onto ContactListAdapter.ViewHolder and clears them again;
 * the constructor must run before unbind, and unbind works only once.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ContactListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactListAdapter.ViewHolder target;

  @UiThread
  public ContactListAdapter$ViewHolder_ViewBinding(ContactListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds another view type there, naming the
    // field in the message.
    target.customerName = Utils.findRequiredViewAsType(source, R.id.dataItemName, "field 'customerName'", TextView.class);
    target.icon_tick = Utils.findRequiredViewAsType(source, R.id.imgCategorySelected, "field 'icon_tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerName = null;
    target.icon_tick = null;
  }
}
