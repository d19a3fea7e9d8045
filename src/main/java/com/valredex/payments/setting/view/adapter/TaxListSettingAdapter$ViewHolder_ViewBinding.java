/*
 * Binds the four TextViews of a TaxListSettingAdapter row holder by view ID, and unbind clears
 * them again. Each lookup fails if the view is missing from the layout or has a different type.
 */
package com.valredex.payments.setting.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class TaxListSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaxListSettingAdapter.ViewHolder target;

  public TaxListSettingAdapter$ViewHolder_ViewBinding(TaxListSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtTaxName = Utils.findRequiredViewAsType(source, R.id.txtTaxName, "field 'txtTaxName'", TextView.class);
    target.txtTaxValue = Utils.findRequiredViewAsType(source, R.id.txtTaxValue, "field 'txtTaxValue'", TextView.class);
    // The tax-mode field is bound to the view whose ID is txtMod.
    target.txtTaxMode = Utils.findRequiredViewAsType(source, R.id.txtMod, "field 'txtTaxMode'", TextView.class);
    target.txtRemoveTax = Utils.findRequiredViewAsType(source, R.id.txtRemoveTax, "field 'txtRemoveTax'", TextView.class);
  }

  @Override
  public void unbind() {
    TaxListSettingAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTaxName = null;
    target.txtTaxValue = null;
    target.txtTaxMode = null;
    target.txtRemoveTax = null;
  }
}
