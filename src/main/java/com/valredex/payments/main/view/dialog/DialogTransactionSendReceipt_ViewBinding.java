/*
 * Connects DialogTransactionSendReceipt to its layout by looking up views and filling the dialog's
 * fields. Both send buttons route to sendReceipt with the clicked view, so that view's tag decides
 * the channel. The calling-code text opens the country picker, and the close image calls
 * closeDialog. The four clicked views are kept here so unbind can clear their listeners, and
 * unbind may run only once.
 */
package com.valredex.payments.main.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogTransactionSendReceipt_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private DialogTransactionSendReceipt target;

  private View viewBtnSendEmail;

  private View viewTxtCountryCallingCode;

  private View viewBtnSendMessage;

  private View viewImgClose;

  public DialogTransactionSendReceipt_ViewBinding(final DialogTransactionSendReceipt target,
      View source) {
    this.target = target;

    View view;
    target.edtEmailAddress = Utils.findRequiredViewAsType(source, R.id.edtEmailAddress, "field 'edtEmailAddress'", EditText.class);
    // The clicked view v is forwarded so sendReceipt can read its tag.
    view = Utils.findRequiredView(source, R.id.btnSendEmail, "field 'btnSendEmail' and method 'sendReceipt'");
    target.btnSendEmail = Utils.castView(view, R.id.btnSendEmail, "field 'btnSendEmail'", Button.class);
    viewBtnSendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendReceipt(v);
      }
    });
    // The calling-code field is both a displayed value and a click target that opens the picker.
    view = Utils.findRequiredView(source, R.id.txtCountryCallingCode, "field 'txtCountryCallingCode' and method 'openCountryDialog'");
    target.txtCountryCallingCode = Utils.castView(view, R.id.txtCountryCallingCode, "field 'txtCountryCallingCode'", TextView.class);
    viewTxtCountryCallingCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCountryDialog(v);
      }
    });
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    // This button shares the sendReceipt handler with the email button; only its tag tells the two
    // apart.
    view = Utils.findRequiredView(source, R.id.btnSendMessage, "field 'btnSendMessage' and method 'sendReceipt'");
    target.btnSendMessage = Utils.castView(view, R.id.btnSendMessage, "field 'btnSendMessage'", Button.class);
    viewBtnSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendReceipt(v);
      }
    });
    // The close image is not stored on the dialog; it is kept only for unbinding.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled first so that any later unbind call fails fast.
    DialogTransactionSendReceipt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmailAddress = null;
    target.btnSendEmail = null;
    target.txtCountryCallingCode = null;
    target.edtMobileNumber = null;
    target.btnSendMessage = null;

    // Removing the listeners releases their captured reference to the dialog.
    viewBtnSendEmail.setOnClickListener(null);
    viewBtnSendEmail = null;
    viewTxtCountryCallingCode.setOnClickListener(null);
    viewTxtCountryCallingCode = null;
    viewBtnSendMessage.setOnClickListener(null);
    viewBtnSendMessage = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
