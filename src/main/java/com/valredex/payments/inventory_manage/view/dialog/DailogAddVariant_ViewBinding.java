/*
 * Connects the dialog's layout to its fields and buttons: the constructor looks up each required
 * view by id, stores it, and attaches click listeners that call addVaraint, closeDialog or
 * confirm. unbind reverses this once, clearing the fields and listeners.
 */
package com.valredex.payments.inventory_manage.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DailogAddVariant_ViewBinding implements Unbinder {
  private DailogAddVariant target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View btn_add_new_variantView;

  private View imgCloseView;

  private View btnConfirmView;

  @UiThread
  public DailogAddVariant_ViewBinding(final DailogAddVariant target, View source) {
    this.target = target;

    View view;
    target.recylerview_product_variant = Utils.findRequiredViewAsType(source, R.id.recylerview_product_variant, "field 'recylerview_product_variant'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new_variant, "field 'btn_add_new_variant' and method 'addVaraint'");
    target.btn_add_new_variant = Utils.castView(view, R.id.btn_add_new_variant, "field 'btn_add_new_variant'", Button.class);
    btn_add_new_variantView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap adds only one variant.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addVaraint();
      }
    });
    // The close and confirm buttons are only wired to methods, not stored in fields of the dialog.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailogAddVariant target = this.target;
    // A second unbind call throws because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerview_product_variant = null;
    target.btn_add_new_variant = null;

    btn_add_new_variantView.setOnClickListener(null);
    btn_add_new_variantView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
