/*
 * Wires the views of a PaymentOptionsSettingsFragment layout into its fields, and clears them
 * again. The constructor looks up each id under the given root view and casts it to the field's
 * type. Required lookups throw if the id is absent, while the two text views use optional lookups
 * and may be left null. unbind drops the fragment reference first, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.recyclerview.AutofitRecyclerView;

public class PaymentOptionsSettingsFragment_ViewBinding implements Unbinder {
  private PaymentOptionsSettingsFragment target;

  @UiThread
  public PaymentOptionsSettingsFragment_ViewBinding(PaymentOptionsSettingsFragment target,
      View source) {
    this.target = target;

    // A missing view, or one of the wrong type, raises IllegalStateException naming the quoted
    // field.
    target.paymentOptionRecycler = Utils.findRequiredViewAsType(source, R.id.paymentOptionRecycler,
        "field 'paymentOptionRecycler'", RecyclerView.class);
    target.walletOptionsRecycler = Utils.findRequiredViewAsType(source, R.id.walletOptionsRecycler,
        "field 'walletOptionsRecycler'", AutofitRecyclerView.class);
    target.otherOptionsRecycler = Utils.findRequiredViewAsType(source, R.id.otherOptionsRecycler,
        "field 'otherOptionsRecycler'", AutofitRecyclerView.class);
    target.upiOptionsRecycler = Utils.findRequiredViewAsType(source, R.id.upiOptionsRecycler,
        "field 'upiOptionsRecycler'", AutofitRecyclerView.class);
    target.cardOptionsRecycler = Utils.findRequiredViewAsType(source, R.id.cardOptionsRecycler,
        "field 'cardOptionsRecycler'", AutofitRecyclerView.class);
    // Optional lookup: returns null when the layout lacks this id, which matches @Nullable on the
    // field.
    target.txtOneClickPayment = Utils.findOptionalViewAsType(source, R.id.txtOneClickPayment,
        "field 'txtOneClickPayment'", TextView.class);
    target.txtCashWithTendering = Utils.findOptionalViewAsType(source, R.id.txtCashWithTendering,
        "field 'txtCashWithTendering'", TextView.class);
    target.scrloptionsOuter = Utils.findRequiredViewAsType(source, R.id.scrl_options_outer,
        "field 'scrloptionsOuter'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    PaymentOptionsSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment stops holding references to the released view tree.
    target.paymentOptionRecycler = null;
    target.walletOptionsRecycler = null;
    target.otherOptionsRecycler = null;
    target.upiOptionsRecycler = null;
    target.cardOptionsRecycler = null;
    target.txtOneClickPayment = null;
    target.txtCashWithTendering = null;
    target.scrloptionsOuter = null;
  }
}
