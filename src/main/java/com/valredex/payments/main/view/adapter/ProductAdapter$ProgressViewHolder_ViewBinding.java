/*
 * Binds the footer holder's progress bar to the view with its id under the row view, and nulls it
 * on unbind. Unbind works once; a second call throws because the stored holder is already null.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ProductAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ProductAdapter.ProgressViewHolder target;

  @UiThread
  public ProductAdapter$ProgressViewHolder_ViewBinding(ProductAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    // Throws if the footer layout lacks this id or holds another view type there.
    target.loadMoreProgressBar = Utils.findRequiredViewAsType(source, R.id.loadMoreProgressBar, "field 'loadMoreProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProductAdapter.ProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreProgressBar = null;
  }
}
