/*
 * Fills InvoiceSettingsFragment's two view fields with views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class InvoiceSettingsFragment_ViewBinding implements Unbinder {
  private InvoiceSettingsFragment target;

  public InvoiceSettingsFragment_ViewBinding(InvoiceSettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.rcSettingList = Utils.findRequiredViewAsType(source, R.id.rcSettingList, "field 'rcSettingList'", RecyclerView.class);
    target.switchCustomInvoice = Utils.findRequiredViewAsType(source, R.id.switchCustomInvoice, "field 'switchCustomInvoice'", Switch.class);
  }

  @Override
  public void unbind() {
    InvoiceSettingsFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcSettingList = null;
    target.switchCustomInvoice = null;
  }
}
