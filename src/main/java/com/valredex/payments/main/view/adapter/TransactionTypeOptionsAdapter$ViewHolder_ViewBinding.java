/*
 * Binds the icon, selection circle and label of a transaction type option holder by id lookups in
 * the row view, and nulls all three on unbind. A second unbind throws because the target is
 * cleared the first time.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class TransactionTypeOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransactionTypeOptionsAdapter.ViewHolder target;

  @UiThread
  public TransactionTypeOptionsAdapter$ViewHolder_ViewBinding(
      TransactionTypeOptionsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails if its id is missing from transaction_type_circle_item or the
    // view is the wrong widget type.
    target.imgTransactionType = Utils.findRequiredViewAsType(source, R.id.imgTransactionType, "field 'imgTransactionType'", ImageView.class);
    // The circle image view is bound here even though only WalletTypeOptionsAdapter's binding
    // changes its drawable.
    target.imgTypeCircle = Utils.findRequiredViewAsType(source, R.id.imgTypeCircle, "field 'imgTypeCircle'", ImageView.class);
    target.txtTransactionType = Utils.findRequiredViewAsType(source, R.id.txtTransactionType, "field 'txtTransactionType'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionTypeOptionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target already null, any later unbind reaches the exception above.
    this.target = null;

    target.imgTransactionType = null;
    target.imgTypeCircle = null;
    target.txtTransactionType = null;
  }
}
