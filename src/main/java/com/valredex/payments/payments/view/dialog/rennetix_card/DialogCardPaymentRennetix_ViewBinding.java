/*
 * Looks up DialogCardPaymentRennetix's views in an inflated layout, assigns them to its fields and
 * wires click and focus listeners to its handler methods; unbind reverses every step.
 */
package com.valredex.payments.payments.view.dialog.rennetix_card;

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

/**
 * ButterKnife binding for DialogCardPaymentRennetix; keeps views with listeners so unbind can
 * detach them.
 */
public class DialogCardPaymentRennetix_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as released.
   */
  private DialogCardPaymentRennetix target;

  private View btnConfirmView;
  private View imgCloseView;
  private View edtAmountView;
  private View imgClearTextView;

  /**
   * Each required lookup throws if the id is missing from source, and each cast throws if the view
   * has another type; the description strings name the field and method for that message.
   */
  public DialogCardPaymentRennetix_ViewBinding(final DialogCardPaymentRennetix target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener drops clicks that arrive before its re-enable is posted back to the
    // main thread, so a double tap does not run onAddPaymentClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPaymentClicked();
      }
    });
    target.imgProcess = Utils.findRequiredViewAsType(source, R.id.imgProcess, "field 'imgProcess'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    target.txtMessageState = Utils.findRequiredViewAsType(source, R.id.txtMessageState, "field 'txtMessageState'", TextView.class);
    target.signatureContainer = Utils.findRequiredViewAsType(source, R.id.signatureContainer, "field 'signatureContainer'", FrameLayout.class);
    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
    target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", EditText.class);
    edtAmountView = view;
    // Focus changes are not debounced; the handler gets the new focus state, true when the field
    // gains focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChanged(p1);
      }
    });
    target.txtAmountInputTitle = Utils.findRequiredViewAsType(source, R.id.txtAmountInputTitle, "field 'txtAmountInputTitle'", TextView.class);
    // Kept as a plain View, with no cast, because the field needs no specific view type.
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
    DialogCardPaymentRennetix target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to views from the layout.
    target.btnConfirm = null;
    target.imgProcess = null;
    target.imgClose = null;
    target.txtMessageState = null;
    target.signatureContainer = null;
    target.txtPendingAmount = null;
    target.edtAmount = null;
    target.txtAmountInputTitle = null;
    target.serperatorAmount = null;
    target.imgClearText = null;

    // Listeners are removed through the stored views, so the views no longer hold the anonymous
    // listeners that refer to the target.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    edtAmountView.setOnFocusChangeListener(null);
    edtAmountView = null;
    imgClearTextView.setOnClickListener(null);
    imgClearTextView = null;
  }
}
