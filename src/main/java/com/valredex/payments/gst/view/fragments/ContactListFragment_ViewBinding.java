/*
 * Binds rcContactList from the fragment's layout and sends debounced clicks on the add-contact
 * button to openDialog. unbind clears the field and detaches the listener.
 */
package com.valredex.payments.gst.view.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class ContactListFragment_ViewBinding implements Unbinder {
  private ContactListFragment target;

  private View btnAddNewContactView;

  public ContactListFragment_ViewBinding(final ContactListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
    target.rcContactList = Utils.findRequiredViewAsType(source, R.id.rcContactList, "field 'rcContactList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnAddNewContact, "method 'openDialog'");
    btnAddNewContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDialog();
      }
    });
  }

  @Override
  public void unbind() {
    ContactListFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcContactList = null;

    btnAddNewContactView.setOnClickListener(null);
    btnAddNewContactView = null;
  }
}
