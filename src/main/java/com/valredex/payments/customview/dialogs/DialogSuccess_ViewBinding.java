/*
 * Connects DialogSuccess to its inflated layout for ButterKnife. The constructor finds each
 * required view, assigns it to the matching field in DialogSuccess, and wires six clickable views
 * to their handler methods. unbind undoes all of this once and clears the references it holds.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogSuccess_ViewBinding implements Unbinder {
  private DialogSuccess target;

  /**
   * These views are kept only so unbind can remove their click listeners. btnPrint, btnDone and
   * the two send images have no field in DialogSuccess.
   */
  private View txtCountryCallingCodeView;
  private View printerDropdownView;
  private View btnPrintView;
  private View btnDoneView;
  private View imgSendReceiptViaEmailView;
  private View imgSendReceiptViaMobileView;

  /**
   * A view missing from the layout, or one of the wrong type, makes the lookup throw. The error
   * names the field or method given in the description string.
   */
  public DialogSuccess_ViewBinding(final DialogSuccess target, View source) {
    this.target = target;

    View view;
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.txtTransactionId = Utils.findRequiredViewAsType(source, R.id.txtTransactionId, "field 'txtTransactionId'", TextView.class);
    target.invoiceNumber = Utils.findRequiredViewAsType(source, R.id.invoiceNumber, "field 'invoiceNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtCountryCallingCode, "field 'txtCountryCallingCode' and method 'selectCountry'");
    target.txtCountryCallingCode = Utils.castView(view, R.id.txtCountryCallingCode, "field 'txtCountryCallingCode'", TextView.class);
    txtCountryCallingCodeView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled. A
    // double tap therefore runs the handler once, for example sending only one receipt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectCountry();
      }
    });
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.printerDropdown, "field 'printerDropdown' and method 'printerDropdown'");
    target.printerDropdown = Utils.castView(view, R.id.printerDropdown, "field 'printerDropdown'", TextView.class);
    printerDropdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.printerDropdown();
      }
    });
    target.txtChangeAmount = Utils.findRequiredViewAsType(source, R.id.txtChangeAmount, "field 'txtChangeAmount'", TextView.class);
    target.txtChangeAmountTitle = Utils.findRequiredViewAsType(source, R.id.txtChangeAmountTitle, "field 'txtChangeAmountTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPrint, "method 'printReceipt'");
    btnPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.printReceipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'closeDialog'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSendReceiptViaEmail, "method 'sendReceiptViaEmail'");
    imgSendReceiptViaEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendReceiptViaEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSendReceiptViaMobile, "method 'sendReceiptViaMobile'");
    imgSendReceiptViaMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendReceiptViaMobile();
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target is set to null on the first call. The
   * target's view fields are nulled so it no longer holds the destroyed views.
   */
  @Override
  @CallSuper
  public void unbind() {
    DialogSuccess target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAmount = null;
    target.txtTransactionId = null;
    target.invoiceNumber = null;
    target.txtCountryCallingCode = null;
    target.edtMobileNumber = null;
    target.edtEmail = null;
    target.printerDropdown = null;
    target.txtChangeAmount = null;
    target.txtChangeAmountTitle = null;

    // Removing each listener releases the anonymous listener that captures target, and then the
    // stored view reference is dropped.
    txtCountryCallingCodeView.setOnClickListener(null);
    txtCountryCallingCodeView = null;
    printerDropdownView.setOnClickListener(null);
    printerDropdownView = null;
    btnPrintView.setOnClickListener(null);
    btnPrintView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    imgSendReceiptViaEmailView.setOnClickListener(null);
    imgSendReceiptViaEmailView = null;
    imgSendReceiptViaMobileView.setOnClickListener(null);
    imgSendReceiptViaMobileView = null;
  }
}
