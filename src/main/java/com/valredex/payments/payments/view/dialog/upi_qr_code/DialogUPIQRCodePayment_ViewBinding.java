/*
 * Attaches the dialog's views to its fields by id from the inflated root. It wires the confirm,
 * close and clear-text clicks, and the amount field's focus changes, to the dialog's methods. Each
 * lookup fails with an exception naming the field when the id is missing or the view has the wrong
 * type. unbind reverses all of this and may be called only once.
 */
package com.valredex.payments.payments.view.dialog.upi_qr_code;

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

public class DialogUPIQRCodePayment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private DialogUPIQRCodePayment target;

  /**
   * The views that have listeners are kept so that unbind can detach them.
   */
  private View btnConfirmView;

  private View edtAmountView;

  private View imgCloseView;

  private View imgClearTextView;

  public DialogUPIQRCodePayment_ViewBinding(DialogUPIQRCodePayment target, View source) {
    this.target = target;

    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    target.qrLayout = Utils.findRequiredViewAsType(source, R.id.qrLayout, "field 'qrLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
    // onAddPaymentClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddPaymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
    target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", PriceEditText.class);
    edtAmountView = view;
    // When the amount field loses focus, focusChanged hides the soft keyboard.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.focusChanged(hasFocus);
      }
    });
    target.imgUPIQR = Utils.findRequiredViewAsType(source, R.id.imgUPIQR, "field 'imgUPIQR'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeDialog();
      }
    });
    target.txtAmountInputTitle = Utils.findRequiredViewAsType(source, R.id.txtAmountInputTitle, "field 'txtAmountInputTitle'", TextView.class);
    // serperatorAmount is bound as a plain View with no cast.
    target.serperatorAmount = Utils.findRequiredView(source, R.id.serperatorAmount, "field 'serperatorAmount'");
    view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'clearText'");
    target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
    imgClearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearText();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUPIQRCodePayment target = this.target;
    // A second unbind fails here instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPendingAmount = null;
    target.qrLayout = null;
    target.btnConfirm = null;
    target.edtAmount = null;
    target.imgUPIQR = null;
    target.imgClose = null;
    target.txtAmountInputTitle = null;
    target.serperatorAmount = null;
    target.imgClearText = null;

    // The listeners capture the dialog, so removing them stops the views from keeping it
    // reachable.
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
