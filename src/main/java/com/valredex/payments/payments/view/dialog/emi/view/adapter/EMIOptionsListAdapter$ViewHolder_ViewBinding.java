/*
 * Connects the five views of an EMI option row to the fields of EMIOptionsListAdapter.ViewHolder,
 * and sets them back to null on unbind.
 */
package com.valredex.payments.payments.view.dialog.emi.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Binder class for EMIOptionsList recycler view items.
 */
public class EMIOptionsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EMIOptionsListAdapter.ViewHolder target;

  @UiThread
  public EMIOptionsListAdapter$ViewHolder_ViewBinding(EMIOptionsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name goes into that error message.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", AppCompatRadioButton.class);
    target.txtPlan = Utils.findRequiredViewAsType(source, R.id.txtPlan, "field 'txtPlan'", TextView.class);
    target.txtEMI = Utils.findRequiredViewAsType(source, R.id.txtEMI, "field 'txtEMI'", TextView.class);
    target.txtRateofInterest = Utils.findRequiredViewAsType(source, R.id.txtRateofInterest, "field 'txtRateofInterest'", TextView.class);
    target.txtCost = Utils.findRequiredViewAsType(source, R.id.txtCost, "field 'txtCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EMIOptionsListAdapter.ViewHolder target = this.target;
    // this.target is cleared before the fields, so a second unbind finds null here and throws
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.txtPlan = null;
    target.txtEMI = null;
    target.txtRateofInterest = null;
    target.txtCost = null;
  }
}
