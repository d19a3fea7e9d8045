/*
 * Binds the card payment dialog's views to fields of DialogCardPaymentBijliPay and connects its
 * clicks and one focus change to the dialog's handler methods, following ButterKnife's Unbinder
 * contract. The constructor looks up each view in the given source by id and stores it on the
 * target. For each view that has a handler, it also keeps a private reference so that unbind can
 * detach the listener later. unbind reverses all of this once: it nulls every target field,
 * removes the five listeners and drops its own references. A second call throws.
 */
package com.valredex.payments.payments.view.dialog.bijlipay_card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.signaturepad.views.SignaturePad;

public class DialogCardPaymentBijliPay_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and unbind uses that to detect a repeated call.
   */
  private DialogCardPaymentBijliPay target;

  /**
   * Kept only so that unbind can remove the listener set on this view. The other four view fields
   * below serve the same purpose for their views.
   */
  private View viewBtnConfirm;

  private View viewImgClose;

  private View viewTxtClear;

  private View viewEdtAmount;

  private View viewImgClearText;

  public DialogCardPaymentBijliPay_ViewBinding(DialogCardPaymentBijliPay target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent from
    // source. A layout missing any of these ids therefore fails at bind time instead of later with
    // a null field.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
    // castView throws if the view found under btnConfirm is not a Button, so the field's type and
    // the layout must agree.
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    // The debouncing listener drops clicks that arrive before the main thread runs its re-enable
    // step. A quick double tap on confirm therefore calls onAddPaymentClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPaymentClicked();
      }
    });
    target.imgProcess = Utils.findRequiredViewAsType(source, R.id.imgProcess, "field 'imgProcess'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
    target.txtMessageState = Utils.findRequiredViewAsType(source, R.id.txtMessageState, "field 'txtMessageState'", TextView.class);
    target.signatureContainer = Utils.findRequiredViewAsType(source, R.id.signatureContainer, "field 'signatureContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txtClear, "field 'txtClear' and method 'clearSignature'");
    target.txtClear = Utils.castView(view, R.id.txtClear, "field 'txtClear'", TextView.class);
    viewTxtClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearSignature();
      }
    });
    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
    target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", EditText.class);
    viewEdtAmount = view;
    // This is a plain focus listener with no debouncing. Every focus gain and every focus loss
    // passes hasFocus on to focusChanged.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focusChanged(hasFocus);
      }
    });
    target.txtSignatureHint = Utils.findRequiredViewAsType(source, R.id.txtSignatureHint, "field 'txtSignatureHint'", TextView.class);
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.signatureView, "field 'signatureView'", SignaturePad.class);
    // The field txtAmountInputTitle is bound to the view with id textView13, so the field name and
    // the layout id differ here.
    target.txtAmountInputTitle = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'txtAmountInputTitle'", TextView.class);
    // view12 is bound as a plain View with no cast, so any view type under that id satisfies it.
    target.view12 = Utils.findRequiredView(source, R.id.view12, "field 'view12'");
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'clearText'");
    target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
    viewImgClearText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearText();
      }
    });
    target.imageView10 = Utils.findRequiredViewAsType(source, R.id.imageView10, "field 'imageView10'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogCardPaymentBijliPay target = this.target;
    // Calling unbind a second time reaches this check and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the cleanup below, so even a partly failed unbind counts as done
    // for the check above.
    this.target = null;

    target.btnConfirm = null;
    target.imgProcess = null;
    target.imgClose = null;
    target.txtMessageState = null;
    target.signatureContainer = null;
    target.txtClear = null;
    target.txtPendingAmount = null;
    target.edtAmount = null;
    target.txtSignatureHint = null;
    target.signatureView = null;
    target.txtAmountInputTitle = null;
    target.view12 = null;
    target.txtHeading = null;
    target.imgClearText = null;
    target.imageView10 = null;

    // Listeners are removed through the saved references because the target fields were nulled
    // just above. Removing them also drops the anonymous listeners, which hold the target.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewTxtClear.setOnClickListener(null);
    viewTxtClear = null;
    viewEdtAmount.setOnFocusChangeListener(null);
    viewEdtAmount = null;
    viewImgClearText.setOnClickListener(null);
    viewImgClearText = null;
  }
}
