/*
 * Finds the header text view in a row's layout and stores it in a HeaderViewHolder. unbind clears
 * that field and may run only once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.valredex.payments.customview.dialogs.country.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class CountryAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CountryAdapter.HeaderViewHolder target;

  public CountryAdapter$HeaderViewHolder_ViewBinding(CountryAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txtHeader, "field 'txtHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeader = null;
  }
}
