/*
 * Finds the seven text views of a product row by id in the inflated row and stores them in the
 * holder's fields. If any id is missing from the layout, the lookup throws an exception naming the
 * field. unbind nulls every field and may run only once; a second call throws because target is
 * already cleared.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ManageProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManageProductsAdapter.ViewHolder target;

  public ManageProductsAdapter$ViewHolder_ViewBinding(ManageProductsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtItemQuantity = Utils.findRequiredViewAsType(source, R.id.txtItemQuantity, "field 'txtItemQuantity'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
    target.txtRemoveQuantity = Utils.findRequiredViewAsType(source, R.id.txtRemoveQuantity, "field 'txtRemoveQuantity'", TextView.class);
    target.txtAddQuantity = Utils.findRequiredViewAsType(source, R.id.txtAddQuantity, "field 'txtAddQuantity'", TextView.class);
    target.txtSKU = Utils.findRequiredViewAsType(source, R.id.txtSKU, "field 'txtSKU'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageProductsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of touching the
    // holder again.
    this.target = null;

    target.txtItemQuantity = null;
    target.txtPrice = null;
    target.txtQuantity = null;
    target.txtProductName = null;
    target.txtRemoveQuantity = null;
    target.txtAddQuantity = null;
    target.txtSKU = null;
  }
}
