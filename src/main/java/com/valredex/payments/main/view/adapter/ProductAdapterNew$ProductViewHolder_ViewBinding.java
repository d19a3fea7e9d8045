/*
 * Binds the seven views of a product list row, including the stock label, into the fields of a
 * ProductViewHolder, and later releases them. The constructor resolves each view by id from the
 * source view. unbind nulls every field and the stored holder, and any later call throws.
 */
package com.valredex.payments.main.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ProductAdapterNew$ProductViewHolder_ViewBinding implements Unbinder {
    private ProductAdapterNew.ProductViewHolder target;

    public ProductAdapterNew$ProductViewHolder_ViewBinding(ProductAdapterNew.ProductViewHolder target, View source) {
        this.target = target;

        // Every lookup is required: a missing id, or a view of another class, raises an exception
        // here before the holder can be used.
        target.imgProduct = (ImageView)Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
        target.txtProductPrice = (TextView)Utils.findRequiredViewAsType(source, R.id.txtProductPrice, "field 'txtProductPrice'", TextView.class);
        target.txtProductName = (TextView)Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
        target.txtInventory = (TextView)Utils.findRequiredViewAsType(source, R.id.txtInventory, "field 'txtInventory'", TextView.class);
        target.quantityLayout = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.quantityLayout, "field 'quantityLayout'", LinearLayout.class);
        target.amountText = (TextView)Utils.findRequiredViewAsType(source, R.id.amountText, "field 'amountText'", TextView.class);
        target.stockText = (TextView)Utils.findRequiredViewAsType(source, R.id.stockText, "field 'stockText'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductAdapterNew.ProductViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The stored reference is cleared first, so the null check above rejects any repeat
            // call.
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
}
