/*
 * Binds a tax row holder's three text views by looking each one up by id in the row view, and
 * clears them again on unbind. After the first unbind the stored target is null, so a second
 * unbind throws.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class TaxListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaxListAdapter.ViewHolder target;

  @UiThread
  public TaxListAdapter$ViewHolder_ViewBinding(TaxListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row view or the view found is
    // not a TextView, so the item_tax layout must contain taxName, taxValue and taxAmount.
    target.taxName = Utils.findRequiredViewAsType(source, R.id.taxName, "field 'taxName'", TextView.class);
    target.taxValue = Utils.findRequiredViewAsType(source, R.id.taxValue, "field 'taxValue'", TextView.class);
    target.taxAmount = Utils.findRequiredViewAsType(source, R.id.taxAmount, "field 'taxAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    TaxListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.taxName = null;
    target.taxValue = null;
    target.taxAmount = null;
  }
}
