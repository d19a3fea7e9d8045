/*
 * Finds the row's name text view and color swatch by id in the inflated row and stores them in the
 * holder's fields, failing if either is missing. unbind clears both fields and may run only once;
 * a second call throws because target is already null.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DrawerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DrawerAdapter.ViewHolder target;

  public DrawerAdapter$ViewHolder_ViewBinding(DrawerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
  }

  @Override
  public void unbind() {
    DrawerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above and throw.
    this.target = null;

    target.txtName = null;
    target.viewColor = null;
  }
}
