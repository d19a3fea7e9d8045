/*
 * Looks up the four views of a country row and assigns them to a CountryAdapter.ViewHolder: name,
 * flag icon, selection mark and clickable container. It fails if any view is missing or has the
 * wrong type.
 */
package com.valredex.payments.customview.dialogs.country.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class CountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryAdapter.ViewHolder target;

  public CountryAdapter$ViewHolder_ViewBinding(CountryAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout, so the row layout must
    // keep all four ids.
    target.txtCountryName = Utils.findRequiredViewAsType(source, R.id.txtCountryName, "field 'txtCountryName'", TextView.class);
    target.imgCountryIcon = Utils.findRequiredViewAsType(source, R.id.imgCountryIcon, "field 'imgCountryIcon'", ImageView.class);
    target.imgCountrySelected = Utils.findRequiredViewAsType(source, R.id.imgCountrySelected, "field 'imgCountrySelected'", ImageView.class);
    target.realcountry = Utils.findRequiredViewAsType(source, R.id.realcountry, "field 'realcountry'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CountryAdapter.ViewHolder target = this.target;
    // Because target is nulled right after this check, a repeated unbind throws instead of
    // silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCountryName = null;
    target.imgCountryIcon = null;
    target.imgCountrySelected = null;
    target.realcountry = null;
  }
}
