/*
 * Connects DialogVerifyUserPin to its inflated layout. Required views go into the dialog's text
 * and pin fields, and debounced clicks on resend, Done and close call resendOTP, confirmPin and
 * closeDialog. unbind nulls those fields and removes the three listeners; a second unbind throws.
 */
package com.valredex.payments.customview.dialogs.verify_user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PinEntryEditText;

public class DialogVerifyUserPin_ViewBinding implements Unbinder {
  private DialogVerifyUserPin target;

  private View txtResendOTPView;

  private View btnDoneView;

  private View imgCloseView;

  public DialogVerifyUserPin_ViewBinding(final DialogVerifyUserPin target, View source) {
    this.target = target;

    View view;
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    // The resend view is both a field, so the countdown can enable and disable it, and a click
    // target.
    view = Utils.findRequiredView(source, R.id.txtResendOTP, "field 'txtResendOTP' and method 'resendOTP'");
    target.txtResendOTP = Utils.castView(view, R.id.txtResendOTP, "field 'txtResendOTP'", TextView.class);
    txtResendOTPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendOTP();
      }
    });
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'txtTimer'", TextView.class);
    target.edtPin = Utils.findRequiredViewAsType(source, R.id.edtPin, "field 'edtPin'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'confirmPin'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmPin();
      }
    });
    // The close icon is bound only for its click; the dialog keeps no field for it.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    DialogVerifyUserPin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.txtEmail = null;
    target.txtMessage = null;
    target.txtResendOTP = null;
    target.txtTimer = null;
    target.edtPin = null;

    // Removing the listeners drops their references to the dialog.
    txtResendOTPView.setOnClickListener(null);
    txtResendOTPView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
