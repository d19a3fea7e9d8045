/*
 * Attaches SupplierListFragment's list field to the inflated layout and routes clicks on the
 * add-contact button to openDialog. unbind nulls the field and removes the listener. The
 * constructor fails if either id is missing, and unbind throws when called twice because target is
 * cleared first.
 */
package com.valredex.payments.gst.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SupplierListFragment_ViewBinding implements Unbinder {
  private SupplierListFragment target;

  /**
   * Held only so that unbind can detach the listener, since the button has no field on the
   * fragment.
   */
  private View btnAddNewContactView;

  @UiThread
  public SupplierListFragment_ViewBinding(final SupplierListFragment target, View source) {
    this.target = target;

    View view;
    target.rcContactList = Utils.findRequiredViewAsType(source, R.id.rcContactList, "field 'rcContactList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAddNewContact, "method 'openDialog'");
    btnAddNewContactView = view;
    // Drops further clicks until the main thread runs again, so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcContactList = null;

    btnAddNewContactView.setOnClickListener(null);
    btnAddNewContactView = null;
  }
}
