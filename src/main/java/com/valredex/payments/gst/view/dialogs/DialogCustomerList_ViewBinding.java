/*
 * Connects DialogCustomerList to its list and title views and sends clicks on close,
 * add-new-contact and Done to closeDialog, openAddCustomerDialog and selectCustomer. unbind clears
 * the fields and listeners and may run only once.
 */
package com.valredex.payments.gst.view.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogCustomerList_ViewBinding implements Unbinder {
  private DialogCustomerList target;

  /**
   * The clickable views have no target fields and are kept only so unbind can remove their
   * listeners.
   */
  private View viewImgClose;

  private View viewTxtAddNewContact;

  private View viewBtnDone;

  public DialogCustomerList_ViewBinding(final DialogCustomerList target, View source) {
    this.target = target;

    View view;
    target.rvCustomer = Utils.findRequiredViewAsType(source, R.id.rvCustomer, "field 'rvCustomer'", RecyclerView.class);
    target.txtDialogTitle = Utils.findRequiredViewAsType(source, R.id.txtDialogTitle, "field 'txtDialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtAddNewContact, "method 'openAddCustomerDialog'");
    viewTxtAddNewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAddCustomerDialog();
      }
    });
    // Done triggers selectCustomer, which passes on the row at the last position the adapter
    // reported.
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'selectCustomer'");
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCustomer();
      }
    });
  }

  @Override
  public void unbind() {
    DialogCustomerList target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCustomer = null;
    target.txtDialogTitle = null;

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewTxtAddNewContact.setOnClickListener(null);
    viewTxtAddNewContact = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
