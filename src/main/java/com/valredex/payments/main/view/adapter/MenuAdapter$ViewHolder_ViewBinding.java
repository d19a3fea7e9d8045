/*
 * Connects a MenuAdapter.ViewHolder to one menu row's views. The constructor finds the icon, title
 * and badge views by id and stores them in the holder, and unbind clears them again, throwing if
 * this binding was already cleared.
 */
package com.valredex.payments.main.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ViewHolder target;

  public MenuAdapter$ViewHolder_ViewBinding(MenuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // numberText is looked up as an ImageView, matching the holder's field type, and the lookup
    // fails if the layout's view is of another class.
    target.numberText = Utils.findRequiredViewAsType(source, R.id.numberText, "field 'numberText'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtTitle = null;
    target.numberText = null;
  }
}
