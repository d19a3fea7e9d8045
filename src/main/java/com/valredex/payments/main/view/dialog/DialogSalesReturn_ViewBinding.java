/*
 * Binds DialogSalesReturn's annotated fields to views in the inflated layout. It routes clicks on
 * the credit note button to creditNote and clicks on the close image to closeDialog. Every lookup
 * happens in the constructor, and unbind undoes each binding so the fragment stops referencing the
 * destroyed view tree.
 */
package com.valredex.payments.main.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogSalesReturn_ViewBinding implements Unbinder {
  private DialogSalesReturn target;

  /**
   * The clicked views are kept so unbind can remove the listeners set on them here.
   */
  private View btnCreditNoteView;

  private View imgCloseView;

  @UiThread
  public DialogSalesReturn_ViewBinding(final DialogSalesReturn target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message gives
    // the field name.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtTransactionID = Utils.findRequiredViewAsType(source, R.id.txtTransactionID, "field 'txtTransactionID'", TextView.class);
    target.imgTransactionType = Utils.findRequiredViewAsType(source, R.id.imgTransactionType, "field 'imgTransactionType'", ImageView.class);
    target.recycler_sales_view = Utils.findRequiredViewAsType(source, R.id.recycler_sales_view, "field 'recycler_sales_view'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCreditNote, "method 'creditNote'");
    btnCreditNoteView = view;
    // Debouncing listeners drop further clicks until the current one has been handled, so a quick
    // double tap calls creditNote once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.creditNote();
      }
    });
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
    DialogSalesReturn target = this.target;
    // Calling unbind twice throws; clearing target first makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtTransactionID = null;
    target.imgTransactionType = null;
    target.recycler_sales_view = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // back into the fragment.
    btnCreditNoteView.setOnClickListener(null);
    btnCreditNoteView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
