/*
 * Looks up the fragment's search field and saved-transactions list in the given view and stores
 * them on the fragment, then clears both again when unbind is called.
 */
package com.valredex.payments.main.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Binds SavedTransactionsFragment's search field and its list of saved transactions.
 */
public class SavedTransactionsFragment_ViewBinding implements Unbinder {
  private SavedTransactionsFragment target;

  public SavedTransactionsFragment_ViewBinding(SavedTransactionsFragment target, View source) {
    this.target = target;

    // If either id is missing from the layout or has another type, the lookup fails here with the
    // quoted field name, not later as a null in the fragment.
    target.edtSearchByContact = Utils.findRequiredViewAsType(source, R.id.edtSearchByContact, "field 'edtSearchByContact'", EditText.class);
    target.rvSavedTransactions = Utils.findRequiredViewAsType(source, R.id.rvSavedTransactions, "field 'rvSavedTransactions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SavedTransactionsFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearchByContact = null;
    target.rvSavedTransactions = null;
  }
}
