/*
 * Connects a product grid cell's view fields to the views in its inflated layout, and disconnects
 * them again. The constructor looks up six views by resource id in the source view and stores each
 * one in the matching field of the holder. unbind clears those fields and its own reference to the
 * holder, so it can succeed only once.
 */
package com.valredex.payments.main.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ProductAdapterNew$ProductGridViewHolder_ViewBinding implements Unbinder {
    private ProductAdapterNew.ProductGridViewHolder target;

    public ProductAdapterNew$ProductGridViewHolder_ViewBinding(ProductAdapterNew.ProductGridViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the source view or if the view found has
        // another class, so a layout lacking any of these six ids cannot be bound.
        target.imgProduct = (ImageView)Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
        target.txtProductPrice = (TextView)Utils.findRequiredViewAsType(source, R.id.txtProductPrice, "field 'txtProductPrice'", TextView.class);
        target.txtProductName = (TextView)Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
        target.quantityLayout = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.quantityLayout, "field 'quantityLayout'", LinearLayout.class);
        target.txtInventory = (TextView)Utils.findRequiredViewAsType(source, R.id.txtInventory, "field 'txtInventory'", TextView.class);
        target.amountText = (TextView)Utils.findRequiredViewAsType(source, R.id.amountText, "field 'amountText'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductAdapterNew.ProductGridViewHolder target = this.target;
        // A second unbind finds the reference already null and throws instead of clearing the
        // fields again.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imgProduct = null;
            target.txtProductPrice = null;
            target.txtProductName = null;
            target.quantityLayout = null;
            target.txtInventory = null;
            target.amountText = null;
        }
    }
}
