/*
 * Binds the single progress bar of the load-more footer into a ProgressViewHolder and releases it.
 * unbind nulls the field and the stored holder, and a second call throws IllegalStateException.
 */
package com.valredex.payments.main.view.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ProductAdapterNew$ProgressViewHolder_ViewBinding implements Unbinder {
    private ProductAdapterNew.ProgressViewHolder target;

    public ProductAdapterNew$ProgressViewHolder_ViewBinding(ProductAdapterNew.ProgressViewHolder target, View source) {
        this.target = target;

        // Throws if the footer layout has no loadMoreProgressBar view, or if that view is not a
        // ProgressBar.
        target.loadMoreProgressBar = (ProgressBar)Utils.findRequiredViewAsType(source, R.id.loadMoreProgressBar, "field 'loadMoreProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ProductAdapterNew.ProgressViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.loadMoreProgressBar = null;
        }
    }
}
