/*
 * Connects a DialogAddUnitQuantity to the views of its inflated layout and later disconnects it.
 * The constructor resolves each view id inside source. It writes the quantity field and two labels
 * straight onto the target. It keeps the confirm and close views in private fields so that unbind
 * can reach them. Clicks on those two views go to the target's onConfirm and closeDialog. unbind
 * must follow the constructor exactly once.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogAddUnitQuantity_ViewBinding implements Unbinder {
  private DialogAddUnitQuantity target;

  private View btnConfirmView;

  private View imgCloseView;

  @UiThread
  public DialogAddUnitQuantity_ViewBinding(final DialogAddUnitQuantity target, View source) {
    this.target = target;

    View view;
    target.edtUnitQuantity = Utils.findRequiredViewAsType(source, R.id.edtUnitQuantity, "field 'edtUnitQuantity'", EditText.class);
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirm'");
    btnConfirmView = view;
    // The debouncing listener ignores further taps until the main thread has finished handling the
    // current one, so a quick double tap reaches onConfirm once.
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
    DialogAddUnitQuantity target = this.target;
    // Nulling target before the other fields makes a second unbind fail here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtUnitQuantity = null;
    target.txtLabel = null;
    target.txtHeading = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
