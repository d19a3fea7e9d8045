/*
 * Attaches a ProductGridAdapter.ProductViewHolder to the child views of one inflated grid cell and
 * later releases them. The constructor looks up six views by resource id in the source view and
 * stores each in the matching holder field. unbind nulls the same six fields and may run only
 * once.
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

public class ProductGridAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a repeat call is
   * detected.
   */
  private ProductGridAdapter.ProductViewHolder target;

  @UiThread
  public ProductGridAdapter$ProductViewHolder_ViewBinding(ProductGridAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. A layout that lacks any of these ids therefore fails when the holder is created, not
    // later at bind time.
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
    target.txtProductPrice = Utils.findRequiredViewAsType(source, R.id.txtProductPrice, "field 'txtProductPrice'", TextView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.quantityLayout, "field 'quantityLayout'", LinearLayout.class);
    target.txtInventory = Utils.findRequiredViewAsType(source, R.id.txtInventory, "field 'txtInventory'", TextView.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amountText, "field 'amountText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductGridAdapter.ProductViewHolder target = this.target;
    // A second call fails fast instead of clearing an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProduct = null;
    target.txtProductPrice = null;
    target.txtProductName = null;
    target.quantityLayout = null;
    target.txtInventory = null;
    target.amountText = null;
  }
}
