/*
 * Looks up the GSTIN and organisation-name text views of an account row, assigns them to
 * GSTAccountListAdapter.ViewHolder, and nulls them on unbind.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class GSTAccountListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GSTAccountListAdapter.ViewHolder target;

  @UiThread
  public GSTAccountListAdapter$ViewHolder_ViewBinding(GSTAccountListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no TextView with this id.
    target.txtGSTIN = Utils.findRequiredViewAsType(source, R.id.txtGSTIN, "field 'txtGSTIN'", TextView.class);
    target.txtOrganisationName = Utils.findRequiredViewAsType(source, R.id.txtOrganisationName, "field 'txtOrganisationName'", TextView.class);
  }

  @Override
  public void unbind() {
    GSTAccountListAdapter.ViewHolder target = this.target;
    // Unbinding twice fails here since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGSTIN = null;
    target.txtOrganisationName = null;
  }
}
