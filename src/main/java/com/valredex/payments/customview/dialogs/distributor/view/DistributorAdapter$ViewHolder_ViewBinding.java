/*
 * Binds a DistributorAdapter row holder's name text and selection icon from the row layout,
 * throwing if either id is missing. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.valredex.payments.customview.dialogs.distributor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DistributorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DistributorAdapter.ViewHolder target;

  @UiThread
  public DistributorAdapter$ViewHolder_ViewBinding(DistributorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType also checks that each found view has the expected type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgSelected = Utils.findRequiredViewAsType(source, R.id.imgSelected, "field 'imgSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.imgSelected = null;
  }
}
