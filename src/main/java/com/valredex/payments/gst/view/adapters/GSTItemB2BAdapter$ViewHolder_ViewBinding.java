/*
 * Attaches the description and price text views of an invoice item row to
 * GSTItemB2BAdapter.ViewHolder and detaches them on unbind.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class GSTItemB2BAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GSTItemB2BAdapter.ViewHolder target;

  @UiThread
  public GSTItemB2BAdapter$ViewHolder_ViewBinding(GSTItemB2BAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing or wrongly typed view here throws at construction, with the field name in the
    // message.
    target.txtItemDescription = Utils.findRequiredViewAsType(source, R.id.txtItemDescription, "field 'txtItemDescription'", TextView.class);
    target.txtItemPrice = Utils.findRequiredViewAsType(source, R.id.txtItemPrice, "field 'txtItemPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GSTItemB2BAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat unbind is caught by the check above.
    this.target = null;

    target.txtItemDescription = null;
    target.txtItemPrice = null;
  }
}
