/*
 * Finds the progress bar in a footer row and stores it in the ProgressViewHolder given to the
 * constructor. unbind clears that field, and a second unbind call throws IllegalStateException.
 */
package com.valredex.payments.customview.dialogs.tax.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class TaxProductListAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private TaxProductListAdapter.ProgressViewHolder target;

  @UiThread
  public TaxProductListAdapter$ProgressViewHolder_ViewBinding(TaxProductListAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    target.loadMoreProgressBar = Utils.findRequiredViewAsType(source, R.id.loadMoreProgressBar, "field 'loadMoreProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, because the next line clears it.
    TaxProductListAdapter.ProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreProgressBar = null;
  }
}
