/*
 * Binds a BusinessInfoFragment to its layout. The constructor finds each required view, assigns
 * the typed ones to the fragment's fields and forwards clicks on seven views to the fragment's
 * handlers, keeping each clicked view in a private field. unbind clears the fragment's fields,
 * removes all seven listeners and drops the references; a second call throws
 * IllegalStateException.
 */
package com.valredex.payments.register.view.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class BusinessInfoFragment_ViewBinding implements Unbinder {
  private BusinessInfoFragment target;

  private View txtYesView;

  private View txtNoView;

  private View txtBusinessTypeView;

  private View txtYearlyRevenueView;

  private View relativeLayoutView;

  private View imgHelpView;

  private View txtPanView;

  public BusinessInfoFragment_ViewBinding(final BusinessInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is missing,
    // and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.txtYes, "field 'txtYes' and method 'enteringPanCardDetail'");
    target.txtYes = Utils.castView(view, R.id.txtYes, "field 'txtYes'", TextView.class);
    txtYesView = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // it after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enteringPanCardDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtNo, "field 'txtNo' and method 'notEnteringPanCardDetail'");
    target.txtNo = Utils.castView(view, R.id.txtNo, "field 'txtNo'", TextView.class);
    txtNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notEnteringPanCardDetail();
      }
    });
    // txtLabelPAN, edtPanNumber and edtCompanyName are only assigned; they carry no listener.
    target.txtLabelPAN = Utils.findRequiredViewAsType(source, R.id.txtLabelPAN, "field 'txtLabelPAN'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtBusinessType, "field 'txtBusinessType' and method 'selectBusinessType'");
    target.txtBusinessType = Utils.castView(view, R.id.txtBusinessType, "field 'txtBusinessType'", TextView.class);
    txtBusinessTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged because selectBusinessType and
        // selectYearlyRevenue take a View parameter.
        target.selectBusinessType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtYearlyRevenue, "field 'txtYearlyRevenue' and method 'selectYearlyRevenue'");
    target.txtYearlyRevenue = Utils.castView(view, R.id.txtYearlyRevenue, "field 'txtYearlyRevenue'", TextView.class);
    txtYearlyRevenueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectYearlyRevenue(p0);
      }
    });
    target.edtPanNumber = Utils.findRequiredViewAsType(source, R.id.edtPanNumber, "field 'edtPanNumber'", EditText.class);
    target.edtCompanyName = Utils.findRequiredViewAsType(source, R.id.edtCompanyName, "field 'edtCompanyName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout, "method 'hideKeyboard'");
    relativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
    // imgHelp and txtPan both call openHelpDialog, but each needs its own listener and field so
    // that unbind can detach both.
    view = Utils.findRequiredView(source, R.id.imgHelp, "method 'openHelpDialog'");
    imgHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPan, "method 'openHelpDialog'");
    txtPanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelpDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind fail fast
    // while this one finishes clearing.
    BusinessInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtYes = null;
    target.txtNo = null;
    target.txtLabelPAN = null;
    target.txtBusinessType = null;
    target.txtYearlyRevenue = null;
    target.edtPanNumber = null;
    target.edtCompanyName = null;

    // The anonymous listeners capture target, so they are removed before the view references are
    // dropped.
    txtYesView.setOnClickListener(null);
    txtYesView = null;
    txtNoView.setOnClickListener(null);
    txtNoView = null;
    txtBusinessTypeView.setOnClickListener(null);
    txtBusinessTypeView = null;
    txtYearlyRevenueView.setOnClickListener(null);
    txtYearlyRevenueView = null;
    relativeLayoutView.setOnClickListener(null);
    relativeLayoutView = null;
    imgHelpView.setOnClickListener(null);
    imgHelpView = null;
    txtPanView.setOnClickListener(null);
    txtPanView = null;
  }
}
