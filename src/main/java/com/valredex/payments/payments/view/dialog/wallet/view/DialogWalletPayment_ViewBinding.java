/*
 * Binds DialogWalletPayment's fields to the views in its inflated layout and routes view events to
 * its methods. The radio groups are optional, while the amount, mobile and button views must
 * exist. Focus changes on both text fields call focusChanged. Clicks on continue, clear and close
 * call doPayment, clearText and closeDialog. unbind clears the fields and listeners and may run
 * only once.
 */
package com.valredex.payments.payments.view.dialog.wallet.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogWalletPayment_ViewBinding implements Unbinder {
  private DialogWalletPayment target;

  private View edtAmountView;

  private View edtMobileNumberView;

  private View btnContinueView;

  private View imgClearTextView;

  private View imgCloseView;

  public DialogWalletPayment_ViewBinding(final DialogWalletPayment target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave a field null when its id is missing from the layout. The required
    // lookups below throw instead.
    target.radioGroupLevel1 = Utils.findOptionalViewAsType(source, R.id.radioGroupLevel1, "field 'radioGroupLevel1'", RadioGroup.class);
    target.radioGroupLevel2 = Utils.findOptionalViewAsType(source, R.id.radioGroupLevel2, "field 'radioGroupLevel2'", RadioGroup.class);
    target.radioGroupLevel3 = Utils.findOptionalViewAsType(source, R.id.radioGroupLevel3, "field 'radioGroupLevel3'", RadioGroup.class);
    target.radioGroupLevel4 = Utils.findOptionalViewAsType(source, R.id.radioGroupLevel4, "field 'radioGroupLevel4'", RadioGroup.class);
    // The view is kept in edtAmountView so that unbind can remove its focus listener later.
    view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
    target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", EditText.class);
    edtAmountView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focusChanged(hasFocus);
      }
    });
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtMobileNumber, "field 'edtMobileNumber' and method 'focusChanged'");
    target.edtMobileNumber = Utils.castView(view, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    edtMobileNumberView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focusChanged(hasFocus);
      }
    });
    // DebouncingOnClickListener drops rapid repeat clicks, which limits duplicate doPayment calls
    // from double taps.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'doPayment'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doPayment();
      }
    });
    // The clear and close views have no field on the target. Only their click listeners are kept,
    // so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.imgClearText, "method 'clearText'");
    imgClearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearText();
      }
    });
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
    DialogWalletPayment target = this.target;
    // A second unbind throws. Nulling target first marks the binding as cleared before the fields
    // are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupLevel1 = null;
    target.radioGroupLevel2 = null;
    target.radioGroupLevel3 = null;
    target.radioGroupLevel4 = null;
    target.edtAmount = null;
    target.txtAmount = null;
    target.edtMobileNumber = null;
    target.btnContinue = null;

    // Removes each stored listener so that the views no longer reach the dialog, and then drops
    // the view references.
    edtAmountView.setOnFocusChangeListener(null);
    edtAmountView = null;
    edtMobileNumberView.setOnFocusChangeListener(null);
    edtMobileNumberView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    imgClearTextView.setOnClickListener(null);
    imgClearTextView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
