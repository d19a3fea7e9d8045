/*
 * Binds the fragment's recycler view and search field from a given view, and forwards each change
 * in the search text to the fragment's textChanged method through a TextWatcher. unbind clears
 * both fields and removes the watcher, and a second call to unbind throws.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SalesPersonSettingFragment_ViewBinding implements Unbinder {
  private SalesPersonSettingFragment target;

  private View edtSearchSalesPersonView;
  private TextWatcher edtSearchSalesPersonWatcher;

  @UiThread
  public SalesPersonSettingFragment_ViewBinding(final SalesPersonSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the layout lacks this id or holds a different
    // type.
    target.recylerview_sales_person = Utils.findRequiredViewAsType(source, R.id.recylerview_sales_person, "field 'recylerview_sales_person'", RecyclerView.class);
    // The description names both the field and the textChanged method, since the same view backs
    // both bindings.
    view = Utils.findRequiredView(source, R.id.edtSearchSalesPerson, "field 'edtSearchSalesPerson' and method 'textChanged'");
    target.edtSearchSalesPerson = Utils.castView(view, R.id.edtSearchSalesPerson, "field 'edtSearchSalesPerson'", EditText.class);
    // Kept so that unbind can remove the same watcher from the same view.
    edtSearchSalesPersonView = view;
    // Only onTextChanged forwards; the before and after callbacks do nothing.
    edtSearchSalesPersonWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchSalesPersonWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesPersonSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.recylerview_sales_person = null;
    target.edtSearchSalesPerson = null;

    ((TextView) edtSearchSalesPersonView).removeTextChangedListener(edtSearchSalesPersonWatcher);
    edtSearchSalesPersonWatcher = null;
    edtSearchSalesPersonView = null;
  }
}
