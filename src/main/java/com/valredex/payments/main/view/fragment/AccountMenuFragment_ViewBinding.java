/*
 * Connects AccountMenuFragment to its inflated layout. The constructor looks up each view by id,
 * stores the typed views in the fragment's fields, and attaches debounced click listeners that
 * call the fragment's menu methods. Every clickable view is also kept in a field of this class, so
 * that unbind can detach its listener later. unbind may run only once: it clears the fragment's
 * fields, removes each listener and drops the references.
 */
package com.valredex.payments.main.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class AccountMenuFragment_ViewBinding implements Unbinder {
  /**
   * This is held until unbind; a null value marks the bindings as already cleared.
   */
  private AccountMenuFragment target;

  /**
   * There is one field per clickable view, kept only so unbind can remove its listener.
   */
  private View rlVerificationView;
  private View btnAcceptCardView;
  private View rlInvoiceSettingView;
  private View rlAccountView;
  private View rlBusinessView;
  private View rlIndustryView;
  private View btnSignOutView;
  private View rlPersonalView;
  private View rlPasswordView;
  private View rlSalesPersonView;

  @UiThread
  public AccountMenuFragment_ViewBinding(final AccountMenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that includes this description when the id is
    // missing from the layout. A renamed or removed id therefore shows up at bind time, not at
    // click time.
    view = Utils.findRequiredView(source, R.id.rlVerification, "field 'rlVerification' and method 'openVerificationAccount'");
    target.rlVerification = Utils.castView(view, R.id.rlVerification, "field 'rlVerification'", RelativeLayout.class);
    rlVerificationView = view;
    // DebouncingOnClickListener drops clicks that arrive before the reset it posts after each
    // handled click has run. A fast double tap therefore opens only one screen; the same holds for
    // every listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVerificationAccount();
      }
    });
    // The separator is only looked up, with no listener, so it has no view field here.
    target.separator = Utils.findRequiredView(source, R.id.view, "field 'separator'");
    // btnAcceptCard calls openVerification, while rlVerification calls openVerificationAccount;
    // both open AccountActivity with the same code.
    view = Utils.findRequiredView(source, R.id.btnAcceptCard, "field 'btnAcceptCard' and method 'openVerification'");
    target.btnAcceptCard = Utils.castView(view, R.id.btnAcceptCard, "field 'btnAcceptCard'", Button.class);
    btnAcceptCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVerification();
      }
    });
    target.txtVerify = Utils.findRequiredViewAsType(source, R.id.txtVerify, "field 'txtVerify'", TextView.class);
    target.txtStoreName = Utils.findRequiredViewAsType(source, R.id.txtStoreName, "field 'txtStoreName'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlInvoiceSetting, "field 'rlInvoiceSetting' and method 'openInvoiceSetting'");
    target.rlInvoiceSetting = Utils.castView(view, R.id.rlInvoiceSetting, "field 'rlInvoiceSetting'", RelativeLayout.class);
    rlInvoiceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInvoiceSetting();
      }
    });
    // rlAccount has no fragment field; only its click is bound, to openBasicAccount.
    view = Utils.findRequiredView(source, R.id.rlAccount, "method 'openBasicAccount'");
    rlAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBasicAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBusiness, "method 'openBusinessAccount'");
    rlBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBusinessAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlIndustry, "method 'openIndustryAccount'");
    rlIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openIndustryAccount();
      }
    });
    // A click here runs the fragment's signOut, which logs out and finishes the host activity.
    view = Utils.findRequiredView(source, R.id.btnSignOut, "method 'signOut'");
    btnSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPersonal, "method 'openPersonalAccount'");
    rlPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPersonalAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPassword, "method 'openPasswordAccount'");
    rlPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPasswordAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSalesPerson, "method 'opennSalesPerson'");
    rlSalesPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opennSalesPerson();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountMenuFragment target = this.target;
    // A second unbind fails instead of repeating the work, because the first call set the target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the old view hierarchy be released while the
    // fragment object itself lives on.
    target.rlVerification = null;
    target.separator = null;
    target.btnAcceptCard = null;
    target.txtVerify = null;
    target.txtStoreName = null;
    target.txtName = null;
    target.rlInvoiceSetting = null;

    // Removing each listener breaks the path from the view back to the fragment through the
    // anonymous listener.
    rlVerificationView.setOnClickListener(null);
    rlVerificationView = null;
    btnAcceptCardView.setOnClickListener(null);
    btnAcceptCardView = null;
    rlInvoiceSettingView.setOnClickListener(null);
    rlInvoiceSettingView = null;
    rlAccountView.setOnClickListener(null);
    rlAccountView = null;
    rlBusinessView.setOnClickListener(null);
    rlBusinessView = null;
    rlIndustryView.setOnClickListener(null);
    rlIndustryView = null;
    btnSignOutView.setOnClickListener(null);
    btnSignOutView = null;
    rlPersonalView.setOnClickListener(null);
    rlPersonalView = null;
    rlPasswordView.setOnClickListener(null);
    rlPasswordView = null;
    rlSalesPersonView.setOnClickListener(null);
    rlSalesPersonView = null;
  }
}
