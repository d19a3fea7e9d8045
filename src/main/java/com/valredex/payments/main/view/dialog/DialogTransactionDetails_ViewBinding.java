/*
 * Connects a DialogTransactionDetails instance to the views under a given root view. The
 * constructor looks up each required view by id and stores it in the dialog's fields. It also
 * attaches debounced click listeners that forward to the dialog's printReceipt, openDialog,
 * voidPayment, salesReturn and closeDialog methods. The five clicked views are also kept in this
 * object's own fields so that unbind can later detach their listeners. unbind may run only once
 * after construction: it nulls the dialog's view fields and the listeners, and a second call
 * throws IllegalStateException.
 */
package com.valredex.payments.main.view.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogTransactionDetails_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind. A null value marks the bindings as cleared, and unbind checks
   * for that.
   */
  private DialogTransactionDetails target;

  /**
   * Untyped references to the clickable views, kept only so unbind can remove their listeners. The
   * close image has no matching field on the dialog, so this is its only reference.
   */
  private View viewImgClose;

  private View viewVoided;

  private View viewPrintReceipt;

  private View viewSend;

  private View viewSalesReturn;

  public DialogTransactionDetails_ViewBinding(final DialogTransactionDetails target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: the view is found once, cast into the
    // dialog's field, remembered here and given a listener.
    View view;
    // Each required lookup throws with a message naming the field if the layout lacks the id or
    // holds a view of another type, so a layout mismatch shows up as soon as binding runs.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.transactionTypeRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.orderDetailsList = Utils.findRequiredViewAsType(source, R.id.listView5, "field 'orderDetailsList'", RecyclerView.class);
    target.imgTransactionType = Utils.findRequiredViewAsType(source, R.id.imgTransactionType, "field 'imgTransactionType'", ImageView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.txtTransactionID = Utils.findRequiredViewAsType(source, R.id.txtTransactionID, "field 'txtTransactionID'", TextView.class);
    target.txtInvoiceNum = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNum, "field 'txtInvoiceNum'", TextView.class);
    target.textPayerVAValue = Utils.findRequiredViewAsType(source, R.id.textPayerVAValue, "field 'textPayerVAValue'", TextView.class);
    target.textPayerNameValue = Utils.findRequiredViewAsType(source, R.id.textPayerNameValue, "field 'textPayerNameValue'", TextView.class);
    target.llPayerName = Utils.findRequiredViewAsType(source, R.id.llPayerName, "field 'llPayerName'", LinearLayout.class);
    target.llPayerVA = Utils.findRequiredViewAsType(source, R.id.llPayerVA, "field 'llPayerVA'", LinearLayout.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    // The status and type fields are read from ids textView34 and textView23, so renaming those
    // ids in the layout must be matched here.
    target.status = Utils.findRequiredViewAsType(source, R.id.textView34, "field 'status'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.textView23, "field 'type'", TextView.class);
    target.customerMobileNumber = Utils.findRequiredViewAsType(source, R.id.customerMobileNumber, "field 'customerMobileNumber'", TextView.class);
    target.customerEmail = Utils.findRequiredViewAsType(source, R.id.customerEmail, "field 'customerEmail'", TextView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customerName, "field 'customerName'", TextView.class);
    // Using findRequiredView and then castView lets one lookup serve both the typed field and the
    // untyped reference that unbind needs.
    view = Utils.findRequiredView(source, R.id.txtPrintReceipt, "field 'print' and method 'printReceipt'");
    target.print = Utils.castView(view, R.id.txtPrintReceipt, "field 'print'", TextView.class);
    viewPrintReceipt = view;
    // The debouncing listener ignores a click that arrives before the main thread has run again
    // after an accepted click, so a quick double tap calls printReceipt once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.printReceipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'openDialog'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.voided, "field 'voided' and method 'voidPayment'");
    target.voided = Utils.castView(view, R.id.voided, "field 'voided'", TextView.class);
    viewVoided = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voidPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.salesreturn, "field 'salesreturn' and method 'salesReturn'");
    target.salesreturn = Utils.castView(view, R.id.salesreturn, "field 'salesreturn'", TextView.class);
    viewSalesReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.salesReturn();
      }
    });
    // The close image is looked up only for its click, so its message names just the method.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any work, so a repeated call
    // hits the exception instead of clearing views twice.
    DialogTransactionDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the views be collected even if the dialog object outlives its
    // view hierarchy.
    target.recyclerView = null;
    target.orderDetailsList = null;
    target.imgTransactionType = null;
    target.txtAmount = null;
    target.txtTransactionID = null;
    target.txtInvoiceNum = null;
    target.textPayerVAValue = null;
    target.textPayerNameValue = null;
    target.llPayerName = null;
    target.llPayerVA = null;
    target.txtTime = null;
    target.status = null;
    target.type = null;
    target.customerMobileNumber = null;
    target.customerEmail = null;
    target.customerName = null;
    target.print = null;
    target.send = null;
    target.voided = null;
    target.salesreturn = null;

    // Each anonymous listener captures the dialog, so removing the listeners stops the views from
    // keeping the dialog reachable.
    viewPrintReceipt.setOnClickListener(null);
    viewPrintReceipt = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewVoided.setOnClickListener(null);
    viewVoided = null;
    viewSalesReturn.setOnClickListener(null);
    viewSalesReturn = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
