/*
 * Connects DialogOther to its layout: three required views go into the target's fields, and
 * confirm and close taps go to onConfirm and closeDialog through debounced listeners. unbind nulls
 * those fields and detaches both listeners, and may run only once before it throws.
 */
package com.valredex.payments.customview.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogOther_ViewBinding implements Unbinder {
  private DialogOther target;

  /**
   * The tapped views are held only here because the target has no fields for them, and unbind
   * needs them to detach listeners.
   */
  private View btnConfirmView;

  private View imgCloseView;

  public DialogOther_ViewBinding(final DialogOther target, View source) {
    this.target = target;

    View view;
    target.rgPaperSize = Utils.findRequiredViewAsType(source, R.id.rgPaperSize, "field 'rgPaperSize'", RadioGroup.class);
    target.edtOther = Utils.findRequiredViewAsType(source, R.id.edtOther, "field 'edtOther'", EditText.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    // Throws if btnConfirm is absent, with the description naming the method it should reach.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    DialogOther target = this.target;
    // A second unbind throws instead of dereferencing the view fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgPaperSize = null;
    target.edtOther = null;
    target.txtHeading = null;

    // Clears the listeners so the views no longer reach the dialog after unbinding.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
