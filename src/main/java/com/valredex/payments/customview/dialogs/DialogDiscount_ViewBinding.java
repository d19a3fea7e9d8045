/*
 * Binds a DialogDiscount to its layout. The discount field and the type spinner are assigned onto
 * the target, and clicks on the confirm and close views go to onConfirm and closeDialog. The
 * clickable views are held here so that unbind can remove their listeners; after unbind the
 * target's bound fields are null.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;

public class DialogDiscount_ViewBinding implements Unbinder {
  private DialogDiscount target;

  private View btnConfirmView;

  private View imgCloseView;

  @UiThread
  public DialogDiscount_ViewBinding(final DialogDiscount target, View source) {
    this.target = target;

    View view;
    // These lookups check types, so the layout must use a PriceEditText and a Spinner at these
    // ids.
    target.edtDiscount = Utils.findRequiredViewAsType(source, R.id.edtDiscount, "field 'edtDiscount'", PriceEditText.class);
    target.spinnerDiscountType = Utils.findRequiredViewAsType(source, R.id.spinnerDiscountType, "field 'spinnerDiscountType'", Spinner.class);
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
    DialogDiscount target = this.target;
    // Clearing target first makes any second call fail here rather than on views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDiscount = null;
    target.spinnerDiscountType = null;

    // Removing the listeners stops late taps from reaching a dialog whose views are gone.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
