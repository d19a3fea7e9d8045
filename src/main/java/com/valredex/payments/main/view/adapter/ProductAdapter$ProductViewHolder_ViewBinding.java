/*
 * Binds the seven view fields of a product row holder to views found by id under the given row
 * view, and nulls them again on unbind. The library's required-view lookup throws when an id is
 * missing or the view has another type, so the row layout must contain every one of these ids. The
 * holder is kept only so unbind can reach it, and unbind works once: a second call throws.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on unbind, so this field is what makes a repeated unbind
   * fail.
   */
  private ProductAdapter.ProductViewHolder target;

  @UiThread
  public ProductAdapter$ProductViewHolder_ViewBinding(ProductAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
    target.txtProductPrice = Utils.findRequiredViewAsType(source, R.id.txtProductPrice, "field 'txtProductPrice'", TextView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
    target.txtInventory = Utils.findRequiredViewAsType(source, R.id.txtInventory, "field 'txtInventory'", TextView.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.quantityLayout, "field 'quantityLayout'", LinearLayout.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amountText, "field 'amountText'", TextView.class);
    target.stockText = Utils.findRequiredViewAsType(source, R.id.stockText, "field 'stockText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so a second call stops at the check above.
    this.target = null;

    target.imgProduct = null;
    target.txtProductPrice = null;
    target.txtProductName = null;
    target.txtInventory = null;
    target.quantityLayout = null;
    target.amountText = null;
    target.stockText = null;
  }
}
