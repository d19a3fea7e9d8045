/*
 * Fills the progress bar field of a ProductGridAdapter.ProgressViewHolder from the footer view
 * found by id in the source, and clears it again on unbind, which may run only once.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ProductGridAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ProductGridAdapter.ProgressViewHolder target;

  @UiThread
  public ProductGridAdapter$ProgressViewHolder_ViewBinding(ProductGridAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    target.loadMoreProgressBar = Utils.findRequiredViewAsType(source, R.id.loadMoreProgressBar, "field 'loadMoreProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProductGridAdapter.ProgressViewHolder target = this.target;
    // The first unbind already set target to null, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreProgressBar = null;
  }
}
