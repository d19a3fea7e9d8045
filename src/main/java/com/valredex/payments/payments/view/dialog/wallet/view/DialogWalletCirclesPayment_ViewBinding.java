/*
 * Connects the views declared with @BindView in DialogWalletCirclesPayment to the inflated layout
 * and releases them again. The superclass binding handles the inherited fields first, then the
 * five views here are looked up by id, and a missing one throws at once. unbind clears these
 * fields before delegating upward, and a second call throws IllegalStateException.
 */
package com.valredex.payments.payments.view.dialog.wallet.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.recyclerview.AutofitRecyclerView;

public class DialogWalletCirclesPayment_ViewBinding extends DialogWalletPayment_ViewBinding {
  private DialogWalletCirclesPayment target;

  public DialogWalletCirclesPayment_ViewBinding(DialogWalletCirclesPayment target, View source) {
    super(target, source);

    this.target = target;

    target.walletOptionsRecycler = Utils.findRequiredViewAsType(source, R.id.walletOptionsRecycler, "field 'walletOptionsRecycler'", AutofitRecyclerView.class);
    target.txtWalletOptionsTitle = Utils.findRequiredViewAsType(source, R.id.txtWalletOptionsTitle, "field 'txtWalletOptionsTitle'", TextView.class);
    target.txtAmountInputTitle = Utils.findRequiredViewAsType(source, R.id.txtAmountInputTitle, "field 'txtAmountInputTitle'", TextView.class);
    // serperatorAmount is a plain View, so no type cast is needed.
    target.serperatorAmount = Utils.findRequiredView(source, R.id.serperatorAmount, "field 'serperatorAmount'");
    target.imgClearText = Utils.findRequiredViewAsType(source, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogWalletCirclesPayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the check above.
    this.target = null;

    target.walletOptionsRecycler = null;
    target.txtWalletOptionsTitle = null;
    target.txtAmountInputTitle = null;
    target.serperatorAmount = null;
    target.imgClearText = null;

    super.unbind();
  }
}
