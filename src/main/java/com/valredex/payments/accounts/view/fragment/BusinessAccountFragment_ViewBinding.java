/*
 * Connects BusinessAccountFragment's four view fields to the inflated layout and sends clicks to
 * its methods. The constructor looks up each view by id, assigns the fields and attaches debounced
 * click listeners. The business type text opens selectBusinessType, the revenue text opens
 * selectYearlyRevenue, and the parent layout hides the keyboard. unbind undoes this by clearing
 * the fields and listeners, and it can run only once.
 */
package com.valredex.payments.accounts.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class BusinessAccountFragment_ViewBinding implements Unbinder {
  private BusinessAccountFragment target;

  /**
   * Kept apart from the target's field so unbind can still remove the listener after that field is
   * nulled.
   */
  private View businessTypeView;

  private View yearlyRevenueView;

  private View parentLayoutView;

  public BusinessAccountFragment_ViewBinding(final BusinessAccountFragment target, View source) {
    this.target = target;

    View view;
    target.edtBusinessName = Utils.findRequiredViewAsType(source, R.id.edtBusinessName, "field 'edtBusinessName'", EditText.class);
    target.edtPanNumber = Utils.findRequiredViewAsType(source, R.id.edtPanNumber, "field 'edtPanNumber'", EditText.class);
    // Looked up as a plain View first, so the same reference can carry the click listener and also
    // be cast into the field.
    view = Utils.findRequiredView(source, R.id.txtBusinessType, "field 'txtBusinessType' and method 'selectBusinessType'");
    target.txtBusinessType = Utils.castView(view, R.id.txtBusinessType, "field 'txtBusinessType'", TextView.class);
    businessTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBusinessType();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtYearlyRevenue, "field 'txtYearlyRevenue' and method 'selectYearlyRevenue'");
    target.txtYearlyRevenue = Utils.castView(view, R.id.txtYearlyRevenue, "field 'txtYearlyRevenue'", TextView.class);
    yearlyRevenueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectYearlyRevenue();
      }
    });
    // The parent layout gets only a listener and no field on the fragment.
    view = Utils.findRequiredView(source, R.id.parentLayout, "method 'hideKeyboard'");
    parentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessAccountFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtBusinessName = null;
    target.edtPanNumber = null;
    target.txtBusinessType = null;
    target.txtYearlyRevenue = null;

    businessTypeView.setOnClickListener(null);
    businessTypeView = null;
    yearlyRevenueView.setOnClickListener(null);
    yearlyRevenueView = null;
    parentLayoutView.setOnClickListener(null);
    parentLayoutView = null;
  }
}
