/*
 * Fills the eleven view fields of a SaleItemAdapter.ViewHolder by id from the row view and empties
 * them again on unbind(). Utils.findRequiredViewAsType throws when an id is absent or the view is
 * not the requested class, and the description string names the field in that error.
 */
package com.valredex.payments.main.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SaleItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleItemAdapter.ViewHolder target;

  /**
   * ButterKnife.bind(this, view) in the ViewHolder constructor reaches this constructor, so every
   * field is set before onBindViewHolder touches it.
   */
  public SaleItemAdapter$ViewHolder_ViewBinding(SaleItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtItemName = Utils.findRequiredViewAsType(source, R.id.txtItemName, "field 'txtItemName'", TextView.class);
    target.txtItemAmount = Utils.findRequiredViewAsType(source, R.id.txtItemAmount, "field 'txtItemAmount'", TextView.class);
    target.txtDeleteItem = Utils.findRequiredViewAsType(source, R.id.txtDeleteItem, "field 'txtDeleteItem'", TextView.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txtDiscount, "field 'txtDiscount'", TextView.class);
    target.txtDiscountAmount = Utils.findRequiredViewAsType(source, R.id.txtDiscountAmount, "field 'txtDiscountAmount'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
    target.deleteProductDiscount = Utils.findRequiredViewAsType(source, R.id.deleteProductDiscount, "field 'deleteProductDiscount'", TextView.class);
    // discountLayout and llsales_person_name are LinearLayouts. onBindViewHolder toggles their
    // visibility for the discount block and the salesperson header.
    target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discountLayout, "field 'discountLayout'", LinearLayout.class);
    target.llsales_person_name = Utils.findRequiredViewAsType(source, R.id.llsales_person_name, "field 'llsales_person_name'", LinearLayout.class);
    target.txt_sales_person_name = Utils.findRequiredViewAsType(source, R.id.txt_sales_person_name, "field 'txt_sales_person_name'", TextView.class);
  }

  @Override
  public void unbind() {
    SaleItemAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind() call fail at this check rather than null the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views of the row layout.
    target.txtQuantity = null;
    target.txtItemName = null;
    target.txtItemAmount = null;
    target.txtDeleteItem = null;
    target.txtDiscount = null;
    target.txtDiscountAmount = null;
    target.productImage = null;
    target.deleteProductDiscount = null;
    target.discountLayout = null;
    target.llsales_person_name = null;
    target.txt_sales_person_name = null;
  }
}
