/*
 * Connects DialogBharatQRCodePayment to its inflated layout in the ButterKnife pattern: the
 * constructor finds each required view by id, stores it in the dialog's fields and attaches
 * listeners that forward clicks and focus changes to dialog methods. unbind undoes all of this,
 * nulling the fields and detaching the listeners.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;

public class DialogBharatQRCodePayment_ViewBinding implements Unbinder {
  private DialogBharatQRCodePayment target;

  private View btnConfirmView;

  private View edtAmountView;

  private View imgCloseView;

  private View imgClearTextView;

  /**
   * Any missing view or wrong view type makes the Utils lookups throw, with the quoted field name
   * in the message, so the dialog never runs half-bound.
   */
  public DialogBharatQRCodePayment_ViewBinding(final DialogBharatQRCodePayment target,
      View source) {
    this.target = target;

    View view;
    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    target.qrLayout = Utils.findRequiredViewAsType(source, R.id.qrLayout, "field 'qrLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onAddPaymentClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPaymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
    target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", PriceEditText.class);
    edtAmountView = view;
    // Focus changes reach focusChanged, which hides the keyboard when the field loses focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChanged(p1);
      }
    });
    target.imgBharatQR = Utils.findRequiredViewAsType(source, R.id.imgBharatQR, "field 'imgBharatQR'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    target.txtAmountInputTitle = Utils.findRequiredViewAsType(source, R.id.txtAmountInputTitle, "field 'txtAmountInputTitle'", TextView.class);
    target.serperatorAmount = Utils.findRequiredView(source, R.id.serperatorAmount, "field 'serperatorAmount'");
    view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'clearText'");
    target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
    imgClearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
  }

  @Override
  public void unbind() {
    DialogBharatQRCodePayment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPendingAmount = null;
    target.qrLayout = null;
    target.btnConfirm = null;
    target.edtAmount = null;
    target.imgBharatQR = null;
    target.imgClose = null;
    target.txtAmountInputTitle = null;
    target.serperatorAmount = null;
    target.imgClearText = null;

    // The listeners are detached so the views no longer hold references back to the dialog.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    edtAmountView.setOnFocusChangeListener(null);
    edtAmountView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgClearTextView.setOnClickListener(null);
    imgClearTextView = null;
  }
}
