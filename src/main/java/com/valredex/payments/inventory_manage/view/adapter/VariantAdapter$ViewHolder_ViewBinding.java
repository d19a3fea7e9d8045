/*
 * Connects a variant row's views to the holder's fields: the constructor looks up each id in the
 * inflated row and casts it to the field's type, and unbind clears those fields again. A binding
 * is live while it holds its target, so it can be unbound only once.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;

public class VariantAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VariantAdapter.ViewHolder target;

  @UiThread
  public VariantAdapter$ViewHolder_ViewBinding(VariantAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field, if the row layout lacks that id or holds a
    // view of a different type, so a renamed layout id fails here rather than later.
    target.edtVariantName = Utils.findRequiredViewAsType(source, R.id.edtVariantName, "field 'edtVariantName'", EditText.class);
    target.edtPrice = Utils.findRequiredViewAsType(source, R.id.edtPrice, "field 'edtPrice'", PriceEditText.class);
    target.edtSKU = Utils.findRequiredViewAsType(source, R.id.edtSKU, "field 'edtSKU'", EditText.class);
    target.edtBarcode = Utils.findRequiredViewAsType(source, R.id.edtBarcode, "field 'edtBarcode'", EditText.class);
    target.edtInventory = Utils.findRequiredViewAsType(source, R.id.edtInventory, "field 'edtInventory'", EditText.class);
    target.edtThreshold = Utils.findRequiredViewAsType(source, R.id.edtThreshold, "field 'edtThreshold'", EditText.class);
    target.edtHSNCode = Utils.findRequiredViewAsType(source, R.id.edtHSNCode, "field 'edtHSNCode'", EditText.class);
    target.imgScanBarcode = Utils.findRequiredViewAsType(source, R.id.imgScanBarcode, "field 'imgScanBarcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VariantAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding must be paired
    // with exactly one unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtVariantName = null;
    target.edtPrice = null;
    target.edtSKU = null;
    target.edtBarcode = null;
    target.edtInventory = null;
    target.edtThreshold = null;
    target.edtHSNCode = null;
    target.imgScanBarcode = null;
  }
}
