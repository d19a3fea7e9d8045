/*
 * Connects DialogCashPayment's annotated fields and handlers to the views of its inflated layout.
 * The constructor looks up each view by id in source, assigns the fields and installs click and
 * focus listeners that forward to the fragment's methods, keeping each listening view in a field.
 * unbind later clears those fields and listeners and can run only once per binding.
 */
package com.valredex.payments.payments.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogCashPayment_ViewBinding implements Unbinder {
  private DialogCashPayment target;

  /**
   * Each view that carries a listener is kept so unbind can remove that listener.
   */
  private View viewBtnConfirm;

  private View viewEdtAmount;

  private View viewImgClearText;

  private View viewButton;

  private View viewButton1;

  private View viewButton2;

  private View viewButton3;

  private View viewButton4;

  private View viewButton5;

  private View viewImgClose;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws, and the quoted text
   * names the field or method in the error message.
   */
  public DialogCashPayment_ViewBinding(final DialogCashPayment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap on confirm runs onAddPaymentClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPaymentClicked();
      }
    });
    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    target.txtChange = Utils.findRequiredViewAsType(source, R.id.txtChange, "field 'txtChange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtAmount, "field 'edtAmount' and method 'focusChanged'");
    target.edtAmount = Utils.castView(view, R.id.edtAmount, "field 'edtAmount'", EditText.class);
    viewEdtAmount = view;
    // Only the has-focus flag is passed on to focusChanged.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClearText, "method 'clearText'");
    viewImgClearText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'easyTenderSelected'");
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to Button so easyTenderSelected can read its label.
        target.easyTenderSelected(Utils.castParam(p0, "doClick", 0, "easyTenderSelected", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button1, "method 'easyTenderSelected'");
    viewButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.easyTenderSelected(Utils.castParam(p0, "doClick", 0, "easyTenderSelected", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'easyTenderSelected'");
    viewButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.easyTenderSelected(Utils.castParam(p0, "doClick", 0, "easyTenderSelected", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button3, "method 'easyTenderSelected'");
    viewButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.easyTenderSelected(Utils.castParam(p0, "doClick", 0, "easyTenderSelected", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button4, "method 'easyTenderSelected'");
    viewButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.easyTenderSelected(Utils.castParam(p0, "doClick", 0, "easyTenderSelected", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button5, "method 'easyTenderSelected'");
    viewButton5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.easyTenderSelected(Utils.castParam(p0, "doClick", 0, "easyTenderSelected", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    // List order follows the ids from button to button5, matching the order the fragment indexes:
    // entry 0 is the exact-amount button.
    target.easyTenderingButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.button, "field 'easyTenderingButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.button1, "field 'easyTenderingButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.button2, "field 'easyTenderingButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.button3, "field 'easyTenderingButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.button4, "field 'easyTenderingButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.button5, "field 'easyTenderingButtons'", Button.class));
  }

  @Override
  public void unbind() {
    DialogCashPayment target = this.target;
    // A second call throws because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views once its view is gone.
    target.btnConfirm = null;
    target.txtPendingAmount = null;
    target.txtChange = null;
    target.edtAmount = null;
    target.easyTenderingButtons = null;

    // Listeners are removed so these views no longer call into the fragment.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewEdtAmount.setOnFocusChangeListener(null);
    viewEdtAmount = null;
    viewImgClearText.setOnClickListener(null);
    viewImgClearText = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
    viewButton1.setOnClickListener(null);
    viewButton1 = null;
    viewButton2.setOnClickListener(null);
    viewButton2 = null;
    viewButton3.setOnClickListener(null);
    viewButton3 = null;
    viewButton4.setOnClickListener(null);
    viewButton4 = null;
    viewButton5.setOnClickListener(null);
    viewButton5 = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
