/*
 * Connects the payments screen's views to fields of PaymentsActivity and clears them again. The
 * one-argument constructor searches the activity's whole decor view; the two-argument one searches
 * any root it is given. Each field is looked up by its id and cast to its declared type. unbind
 * may be called only once, and after it the activity holds no references to these views.
 */
package com.valredex.payments.payments.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Binds the payments screen views into PaymentsActivity.
 */
public class PaymentsActivity_ViewBinding implements Unbinder {
  private PaymentsActivity target;

  @UiThread
  public PaymentsActivity_ViewBinding(PaymentsActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set or the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentsActivity_ViewBinding(PaymentsActivity target, View source) {
    this.target = target;

    // If an id is missing from the layout, findRequiredViewAsType throws an exception naming the
    // field. A layout change that drops one of these ids therefore fails here, at binding time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtAmountDue = Utils.findRequiredViewAsType(source, R.id.txtAmountDue, "field 'txtAmountDue'", TextView.class);
    target.txtNoItem = Utils.findRequiredViewAsType(source, R.id.txtNoItem, "field 'txtNoItem'", TextView.class);
    target.list_payments = Utils.findRequiredViewAsType(source, R.id.list_payments, "field 'list_payments'", ListView.class);
    target.txtPaymentHint = Utils.findRequiredViewAsType(source, R.id.txtPaymentHint, "field 'txtPaymentHint'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.rlPendingAmount = Utils.findRequiredViewAsType(source, R.id.rlPendingAmount, "field 'rlPendingAmount'", RelativeLayout.class);
    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rlChange, "field 'rlChange'", RelativeLayout.class);
    target.txtChangeAmount = Utils.findRequiredViewAsType(source, R.id.txtChangeAmount, "field 'txtChangeAmount'", TextView.class);
    target.rootRelativeLayoutForCalc = Utils.findRequiredViewAsType(source, R.id.rootRelativeLayoutForCalc, "field 'rootRelativeLayoutForCalc'", RelativeLayout.class);
    // separator is kept as a plain View, so no type cast is checked for it.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentsActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the views be freed with the layout even while the activity object
    // lives on.
    target.toolbar = null;
    target.txtAmountDue = null;
    target.txtNoItem = null;
    target.list_payments = null;
    target.txtPaymentHint = null;
    target.imageView = null;
    target.rlPendingAmount = null;
    target.txtPendingAmount = null;
    target.rlChange = null;
    target.txtChangeAmount = null;
    target.rootRelativeLayoutForCalc = null;
    target.separator = null;
  }
}
