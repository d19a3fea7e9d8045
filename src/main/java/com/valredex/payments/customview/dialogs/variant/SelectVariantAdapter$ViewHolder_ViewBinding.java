/*
 * Fills the four view fields of a SelectVariantAdapter row holder from its row view by id, failing
 * with the quoted field name when a view is missing or has the wrong type. unbind sets those
 * fields to null and can run only once; a repeat call throws.
 */
package com.valredex.payments.customview.dialogs.variant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SelectVariantAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectVariantAdapter.ViewHolder target;

  public SelectVariantAdapter$ViewHolder_ViewBinding(SelectVariantAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Views are looked up under source, the row view handed to the holder.
    target.txtVariantPrice = Utils.findRequiredViewAsType(source, R.id.txtVariantPrice, "field 'txtVariantPrice'", TextView.class);
    target.txtVariantName = Utils.findRequiredViewAsType(source, R.id.txtVariantName, "field 'txtVariantName'", TextView.class);
    target.txtInventory = Utils.findRequiredViewAsType(source, R.id.txtInventory, "field 'txtInventory'", TextView.class);
    target.img_selected = Utils.findRequiredViewAsType(source, R.id.img_selected, "field 'img_selected'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectVariantAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVariantPrice = null;
    target.txtVariantName = null;
    target.txtInventory = null;
    target.img_selected = null;
  }
}
