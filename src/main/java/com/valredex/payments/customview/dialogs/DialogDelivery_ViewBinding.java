/*
 * Binds a DialogDelivery to its layout. It assigns the delivery charges field onto the target and
 * forwards clicks on the confirm and close views to onConfirm and closeDialog. The two clickable
 * views are kept only here, not on the target, so that unbind can detach their listeners before
 * dropping them.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;

public class DialogDelivery_ViewBinding implements Unbinder {
  private DialogDelivery target;

  private View btnConfirmView;

  private View imgCloseView;

  @UiThread
  public DialogDelivery_ViewBinding(final DialogDelivery target, View source) {
    this.target = target;

    View view;
    // The lookup also checks the view's class, so the layout must place a PriceEditText at this
    // id.
    target.edtDeliveryCharges = Utils.findRequiredViewAsType(source, R.id.edtDeliveryCharges, "field 'edtDeliveryCharges'", PriceEditText.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDelivery target = this.target;
    // Guards against a second unbind, which would otherwise find the view fields already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDeliveryCharges = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
