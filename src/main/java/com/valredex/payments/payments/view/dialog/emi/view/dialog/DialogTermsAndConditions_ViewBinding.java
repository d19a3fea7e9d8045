/*
 * Binds the terms dialog's two text views to its fields and sends debounced clicks on the close
 * icon to closeDialog; unbind undoes every binding and may run only once.
 */
package com.valredex.payments.payments.view.dialog.emi.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogTermsAndConditions_ViewBinding implements Unbinder {
  private DialogTermsAndConditions target;

  private View viewImgClose;

  public DialogTermsAndConditions_ViewBinding(final DialogTermsAndConditions target, View source) {
    this.target = target;

    View view;
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    // The close icon is kept in a field of this class only so unbind can later detach its
    // listener; the dialog gets no field for it.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialog(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DialogTermsAndConditions target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
    target.txtHeading = null;

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
