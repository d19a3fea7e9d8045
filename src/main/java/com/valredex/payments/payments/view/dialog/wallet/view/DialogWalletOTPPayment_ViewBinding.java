/*
 * Connects DialogWalletOTPPayment to its inflated layout by assigning edtOTP and imgWallet. Focus
 * changes on the OTP field go to focusChanged, and clicks on the close and done views go to
 * closeDialog and doPayment. The three listener views are kept in fields so unbind can detach
 * their listeners as well as clear the target's fields. A second unbind throws
 * IllegalStateException.
 */
package com.valredex.payments.payments.view.dialog.wallet.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogWalletOTPPayment_ViewBinding implements Unbinder {
  private DialogWalletOTPPayment target;

  private View viewEdtOTP;

  private View viewImgClose;

  private View viewBtnDone;

  public DialogWalletOTPPayment_ViewBinding(DialogWalletOTPPayment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edtOTP, "field 'edtOTP' and method 'focusChanged'");
    target.edtOTP = Utils.castView(view, R.id.edtOTP, "field 'edtOTP'", EditText.class);
    viewEdtOTP = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.focusChanged(hasFocus);
      }
    });
    target.imgWallet = Utils.findRequiredViewAsType(source, R.id.imgWallet, "field 'imgWallet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    viewImgClose = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs again, so a fast
    // double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'doPayment'");
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doPayment();
      }
    });
  }

  @Override
  public void unbind() {
    DialogWalletOTPPayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtOTP = null;
    target.imgWallet = null;

    // Removing the listeners stops late events from calling into a fragment whose bindings are
    // gone.
    viewEdtOTP.setOnFocusChangeListener(null);
    viewEdtOTP = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
