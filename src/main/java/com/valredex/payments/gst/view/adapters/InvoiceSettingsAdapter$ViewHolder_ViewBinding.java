/*
 * Wires the four views of an invoice settings row (a label, prefix and series inputs, and an
 * update button) into InvoiceSettingsAdapter.ViewHolder, and releases them on unbind.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class InvoiceSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvoiceSettingsAdapter.ViewHolder target;

  @UiThread
  public InvoiceSettingsAdapter$ViewHolder_ViewBinding(InvoiceSettingsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or of another type; the ViewHolder
    // constructor relies on edtParamPrefixValue being set here before it adds the caps filter.
    target.txtParamDisplayName = Utils.findRequiredViewAsType(source, R.id.txtParamDisplayName, "field 'txtParamDisplayName'", TextView.class);
    target.edtParamSeriesValue = Utils.findRequiredViewAsType(source, R.id.edtParamSeriesValue, "field 'edtParamSeriesValue'", EditText.class);
    target.edtParamPrefixValue = Utils.findRequiredViewAsType(source, R.id.edtParamPrefixValue, "field 'edtParamPrefixValue'", EditText.class);
    target.txtUpdate = Utils.findRequiredViewAsType(source, R.id.txtUpdate, "field 'txtUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceSettingsAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice; after this the holder fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtParamDisplayName = null;
    target.edtParamSeriesValue = null;
    target.edtParamPrefixValue = null;
    target.txtUpdate = null;
  }
}
