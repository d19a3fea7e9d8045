/*
 * Binds a SaleItemAdapter.CalculationViewHolder: the constructor looks up txtCalculationName and
 * txtCalculationValue as TextViews and txtRemoveCalculatedValue as a plain View in source,
 * throwing if any id is missing or has the wrong class, and unbind() nulls those fields.
 */
package com.valredex.payments.main.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SaleItemAdapter$CalculationViewHolder_ViewBinding implements Unbinder {
  private SaleItemAdapter.CalculationViewHolder target;

  public SaleItemAdapter$CalculationViewHolder_ViewBinding(SaleItemAdapter.CalculationViewHolder target,
      View source) {
    this.target = target;

    target.txtCalculationName = Utils.findRequiredViewAsType(source, R.id.txtCalculationName, "field 'txtCalculationName'", TextView.class);
    target.txtCalculationValue = Utils.findRequiredViewAsType(source, R.id.txtCalculationValue, "field 'txtCalculationValue'", TextView.class);
    target.txtRemoveCalculatedValue = Utils.findRequiredView(source, R.id.txtRemoveCalculatedValue, "field 'txtRemoveCalculatedValue'");
  }

  @Override
  public void unbind() {
    SaleItemAdapter.CalculationViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind() call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCalculationName = null;
    target.txtCalculationValue = null;
    target.txtRemoveCalculatedValue = null;
  }
}
