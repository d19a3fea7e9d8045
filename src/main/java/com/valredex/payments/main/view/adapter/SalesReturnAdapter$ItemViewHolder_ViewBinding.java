/*
 * Binds the ten views of a sales-return item row into a SalesReturnAdapter.ItemViewHolder and
 * later clears them. The constructor looks up each view by id in source with
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type; the string
 * names the field in that error. unbind nulls the target first and then every bound field, so it
 * works once and throws on any later call.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SalesReturnAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind, which is how a repeated unbind is detected.
   */
  private SalesReturnAdapter.ItemViewHolder target;

  @UiThread
  public SalesReturnAdapter$ItemViewHolder_ViewBinding(SalesReturnAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.txtTotalQuantity = Utils.findRequiredViewAsType(source, R.id.txtTotalQuantity, "field 'txtTotalQuantity'", TextView.class);
    target.txtItemName = Utils.findRequiredViewAsType(source, R.id.txtItemName, "field 'txtItemName'", TextView.class);
    target.txtItemTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtItemTotalAmount, "field 'txtItemTotalAmount'", TextView.class);
    target.txtItemQtySelected = Utils.findRequiredViewAsType(source, R.id.txtItemQtySelected, "field 'txtItemQtySelected'", EditText.class);
    target.txtItemQtyRemove = Utils.findRequiredViewAsType(source, R.id.txtItemQtyRemove, "field 'txtItemQtyRemove'", TextView.class);
    target.txtItemQtyAdd = Utils.findRequiredViewAsType(source, R.id.txtItemQtyAdd, "field 'txtItemQtyAdd'", TextView.class);
    target.txtItemDiscountAmount = Utils.findRequiredViewAsType(source, R.id.txtItemDiscountAmount, "field 'txtItemDiscountAmount'", TextView.class);
    target.txtItemDiscount = Utils.findRequiredViewAsType(source, R.id.txtItemDiscount, "field 'txtItemDiscount'", TextView.class);
    // The checkbox is looked up by R.id.checkbox, not by an id matching the field name, so the
    // item layout must hold an AppCompatCheckBox with that id.
    target.checksalesreturn = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checksalesreturn'", AppCompatCheckBox.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.quantityLayout, "field 'quantityLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SalesReturnAdapter.ItemViewHolder target = this.target;
    // Reading target into a local first lets the field be cleared before the holder's views are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTotalQuantity = null;
    target.txtItemName = null;
    target.txtItemTotalAmount = null;
    target.txtItemQtySelected = null;
    target.txtItemQtyRemove = null;
    target.txtItemQtyAdd = null;
    target.txtItemDiscountAmount = null;
    target.txtItemDiscount = null;
    target.checksalesreturn = null;
    target.quantityLayout = null;
  }
}
