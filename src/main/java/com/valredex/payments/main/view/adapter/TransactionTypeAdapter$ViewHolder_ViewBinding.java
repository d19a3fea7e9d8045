/*
 * Binds the amount text and type icon of a transaction row holder by id lookups in the row view,
 * and clears both fields on unbind. A second unbind throws because the target is nulled the first
 * time.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class TransactionTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransactionTypeAdapter.ViewHolder target;

  @UiThread
  public TransactionTypeAdapter$ViewHolder_ViewBinding(TransactionTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent from transaction_type_listitem or the view has a
    // different widget type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgTransactionType = Utils.findRequiredViewAsType(source, R.id.imgTransactionType, "field 'imgTransactionType'", ImageView.class);
  }

  @Override
  public void unbind() {
    TransactionTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target here is what makes a repeated unbind hit the exception.
    this.target = null;

    target.txtTitle = null;
    target.imgTransactionType = null;
  }
}
