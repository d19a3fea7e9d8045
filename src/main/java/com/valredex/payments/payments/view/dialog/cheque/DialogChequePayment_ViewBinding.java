/*
 * Connects the views of the cheque payment layout to the fields and handler methods of
 * DialogChequePayment for ButterKnife. The constructor looks up each required view by id, casts it
 * into the target's field and attaches the click or focus listener that calls the matching target
 * method. It also keeps each listener-bearing view so that unbind can later detach the listeners
 * and null out every field. A binding can be unbound only once.
 */
package com.valredex.payments.payments.view.dialog.cheque;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;

public class DialogChequePayment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to detect a second call.
   */
  private DialogChequePayment target;

  /**
   * These views are kept only so that unbind can remove the listeners attached to them.
   */
  private View txtDateView;
  private View edtAmountView;
  private View imgChequeView;
  private View layoutVat2View;
  private View btnConfirmView;
  private View imgClearTextView;
  private View imgCloseView;
  private View txtScanChequeView;

  public DialogChequePayment_ViewBinding(final DialogChequePayment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type, and the error
    // message names the field given in the description string.
    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtDate, "field 'txtDate' and method 'getChequeDate'");
    target.txtDate = Utils.castView(view, R.id.txtDate, "field 'txtDate'", TextView.class);
    txtDateView = view;
    // A debounced listener ignores further clicks on any debounced view until its reset runs on
    // the main thread, so a double tap triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getChequeDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
    target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", PriceEditText.class);
    edtAmountView = view;
    // Focus changes are forwarded directly without debouncing, so every focus loss reaches
    // focusChanged.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focusChanged(hasFocus);
      }
    });
    target.edtChequeNumber = Utils.findRequiredViewAsType(source, R.id.edtChequeNumber, "field 'edtChequeNumber'", EditText.class);
    target.edtBankName = Utils.findRequiredViewAsType(source, R.id.edtBankName, "field 'edtBankName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgCheque, "field 'imgCheque' and method 'captureImage'");
    target.imgCheque = Utils.castView(view, R.id.imgCheque, "field 'imgCheque'", ImageView.class);
    imgChequeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.captureImage();
      }
    });
    // One view serves as both the frmSendPictureLayout field and the click target for
    // captureImage2.
    view = Utils.findRequiredView(source, R.id.layoutVat2, "field 'frmSendPictureLayout' and method 'captureImage2'");
    target.frmSendPictureLayout = Utils.castView(view, R.id.layoutVat2, "field 'frmSendPictureLayout'", FrameLayout.class);
    layoutVat2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.captureImage2();
      }
    });
    target.imgCheque2 = Utils.findRequiredViewAsType(source, R.id.imgCheque2, "field 'imgCheque2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPaymentClicked();
      }
    });
    target.txtAmountInputTitle = Utils.findRequiredViewAsType(source, R.id.txtAmountInputTitle, "field 'txtAmountInputTitle'", TextView.class);
    // This separator is bound as a plain View with no cast and no listener.
    target.serperatorAmount = Utils.findRequiredView(source, R.id.serperatorAmount, "field 'serperatorAmount'");
    view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'clearText'");
    target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
    imgClearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearText();
      }
    });
    // The close and scan views carry only click handlers and are not stored in any field of the
    // target.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtScanCheque, "method 'captureNextImage'");
    txtScanChequeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.captureNextImage();
      }
    });
  }

  @Override
  public void unbind() {
    DialogChequePayment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's view fields are cleared so that it no longer refers to the destroyed view
    // hierarchy.
    target.txtPendingAmount = null;
    target.txtDate = null;
    target.edtAmount = null;
    target.edtChequeNumber = null;
    target.edtBankName = null;
    target.imgCheque = null;
    target.frmSendPictureLayout = null;
    target.imgCheque2 = null;
    target.btnConfirm = null;
    target.txtAmountInputTitle = null;
    target.serperatorAmount = null;
    target.imgClearText = null;

    // Removing the listeners stops the views from keeping a reference to the target before the
    // stored views are dropped.
    txtDateView.setOnClickListener(null);
    txtDateView = null;
    edtAmountView.setOnFocusChangeListener(null);
    edtAmountView = null;
    imgChequeView.setOnClickListener(null);
    imgChequeView = null;
    layoutVat2View.setOnClickListener(null);
    layoutVat2View = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    imgClearTextView.setOnClickListener(null);
    imgClearTextView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    txtScanChequeView.setOnClickListener(null);
    txtScanChequeView = null;
  }
}
