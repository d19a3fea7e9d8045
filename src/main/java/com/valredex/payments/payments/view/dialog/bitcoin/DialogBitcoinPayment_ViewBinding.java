/*
 * Connects the dialog's layout to its fields and handlers. Each required view is found by id, cast
 * to its field type and assigned. The confirm button, amount field and close icon get listeners
 * that call the dialog's methods. unbind reverses this once, nulling the fields and detaching the
 * listeners.
 */
package com.valredex.payments.payments.view.dialog.bitcoin;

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

public class DialogBitcoinPayment_ViewBinding implements Unbinder {
  private DialogBitcoinPayment target;

  private View btnConfirmView;
  private View edtAmountView;
  private View imgCloseView;

  /**
   * A missing view, or a view of the wrong type, fails here with an exception naming the field and
   * method, so layout ids and fields must stay in step.
   */
  public DialogBitcoinPayment_ViewBinding(final DialogBitcoinPayment target, View source) {
    this.target = target;

    View view;
    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    target.qrLayout = Utils.findRequiredViewAsType(source, R.id.qrLayout, "field 'qrLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one tap leads
    // to one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPaymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
    target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", PriceEditText.class);
    edtAmountView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focusChanged(hasFocus);
      }
    });
    target.imgBitcoin = Utils.findRequiredViewAsType(source, R.id.imgBitcoin, "field 'imgBitcoin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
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
    DialogBitcoinPayment target = this.target;
    // A second unbind throws because target is cleared first; the saved views are kept until here
    // only so their listeners can be removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPendingAmount = null;
    target.qrLayout = null;
    target.btnConfirm = null;
    target.edtAmount = null;
    target.imgBitcoin = null;
    target.imgClose = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    edtAmountView.setOnFocusChangeListener(null);
    edtAmountView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
