/*
 * Connects DialogEMIPayment's annotated fields and handler methods to views in its inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id, which
 * throws with the given description if the view is missing or of the wrong type, stores it in the
 * target and attaches listeners that call the target's handlers. The views carrying listeners are
 * kept in this object so unbind can detach them. unbind may run only once: a second call throws,
 * and afterwards the target's bound fields are null.
 */
package com.valredex.payments.payments.view.dialog.emi.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogEMIPayment_ViewBinding implements Unbinder {
  private DialogEMIPayment target;

  /**
   * Listener views are held here because imgClose has no field on the target, and all of them must
   * stay reachable for unbind after the target's fields are nulled.
   */
  private View txtBankNameView;
  private View edtCardNumberView;
  private TextWatcher edtCardNumberTextWatcher;
  private View txtAgreeLabel1View;
  private View imgHelpView;
  private View btnMakePaymentView;
  private View imgCloseView;

  @UiThread
  public DialogEMIPayment_ViewBinding(final DialogEMIPayment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtBankName, "field 'txtBankName' and method 'selectBank'");
    target.txtBankName = Utils.castView(view, R.id.txtBankName, "field 'txtBankName'", TextView.class);
    txtBankNameView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap runs a handler once; the same wrapper is used for every click binding
    // below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCardNumber, "field 'edtCardNumber' and method 'checkCardType'");
    target.edtCardNumber = Utils.castView(view, R.id.edtCardNumber, "field 'edtCardNumber'", EditText.class);
    edtCardNumberView = view;
    // Only onTextChanged forwards to the target, so each edit of the card number calls
    // checkCardType; the other two methods are empty.
    edtCardNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkCardType();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtCardNumberTextWatcher);
    target.edtCVV = Utils.findRequiredViewAsType(source, R.id.edtCVV, "field 'edtCVV'", EditText.class);
    target.monthSpinner = Utils.findRequiredViewAsType(source, R.id.monthSpinner, "field 'monthSpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.yearSpinner, "field 'yearSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.txtAgreeLabel1, "field 'txtAgreeLabel1' and method 'displayTermsAndCondition'");
    target.txtAgreeLabel1 = Utils.castView(view, R.id.txtAgreeLabel1, "field 'txtAgreeLabel1'", TextView.class);
    txtAgreeLabel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayTermsAndCondition();
      }
    });
    target.txtTotalPayableAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalPayableAmount, "field 'txtTotalPayableAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgHelp, "field 'imgHelp' and method 'openHelpDialog'");
    target.imgHelp = Utils.castView(view, R.id.imgHelp, "field 'imgHelp'", ImageView.class);
    imgHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpDialog();
      }
    });
    target.emiLayout = Utils.findRequiredViewAsType(source, R.id.emiLayout, "field 'emiLayout'", LinearLayout.class);
    target.emiListView = Utils.findRequiredViewAsType(source, R.id.emiListView, "field 'emiListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnMakePayment, "field 'btnMakePayment' and method 'makePaymentClicked'");
    target.btnMakePayment = Utils.castView(view, R.id.btnMakePayment, "field 'btnMakePayment'", Button.class);
    btnMakePaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makePaymentClicked();
      }
    });
    // imgClose has a handler but no field, so only its view and listener are recorded.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogEMIPayment target = this.target;
    // The null check makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binder no longer points at the dialog.
    this.target = null;

    target.txtBankName = null;
    target.edtCardNumber = null;
    target.edtCVV = null;
    target.monthSpinner = null;
    target.yearSpinner = null;
    target.txtAgreeLabel1 = null;
    target.txtTotalPayableAmount = null;
    target.imgHelp = null;
    target.emiLayout = null;
    target.emiListView = null;
    target.btnMakePayment = null;

    // Each listener is detached, including the card number watcher, so the views no longer call
    // into the dialog once unbound.
    txtBankNameView.setOnClickListener(null);
    txtBankNameView = null;
    ((TextView) edtCardNumberView).removeTextChangedListener(edtCardNumberTextWatcher);
    edtCardNumberTextWatcher = null;
    edtCardNumberView = null;
    txtAgreeLabel1View.setOnClickListener(null);
    txtAgreeLabel1View = null;
    imgHelpView.setOnClickListener(null);
    imgHelpView = null;
    btnMakePaymentView.setOnClickListener(null);
    btnMakePaymentView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
