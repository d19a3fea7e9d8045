/*
 * Fills a ProductViewHolder's product name text and tax switch from its row view by id, and clears
 * them in unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package com.valredex.payments.customview.dialogs.tax.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class TaxProductListAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private TaxProductListAdapter.ProductViewHolder target;

  @UiThread
  public TaxProductListAdapter$ProductViewHolder_ViewBinding(TaxProductListAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'txtProductName'", TextView.class);
    target.enableTax = Utils.findRequiredViewAsType(source, R.id.enableTax, "field 'enableTax'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxProductListAdapter.ProductViewHolder target = this.target;
    // Because this.target is nulled right after this check, the check is what rejects any repeated
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProductName = null;
    target.enableTax = null;
  }
}
