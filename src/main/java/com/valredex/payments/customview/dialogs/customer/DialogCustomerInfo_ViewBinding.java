/*
 * Connects DialogCustomerInfo's seven @BindView fields and its two @OnClick methods to the
 * inflated dialog_customer_info layout, and undoes that link in unbind. The text views are found
 * and typed directly. btnConfirm is found once, cast for its field and given the listener that
 * calls confirm, while imgClose only gets a listener that calls closeDialog. Both clickable views
 * are kept here so unbind can detach their listeners.
 */
package com.valredex.payments.customview.dialogs.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogCustomerInfo_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the binding as cleared.
   */
  private DialogCustomerInfo target;

  private View btnConfirmView;

  private View imgCloseView;

  @UiThread
  public DialogCustomerInfo_ViewBinding(DialogCustomerInfo target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not a TextView,
    // naming the field in the message.
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
    target.txtCustomerMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtCustomerMobileNumber, "field 'txtCustomerMobileNumber'", TextView.class);
    target.txtCustomerEmail = Utils.findRequiredViewAsType(source, R.id.txtCustomerEmail, "field 'txtCustomerEmail'", TextView.class);
    target.txtCustomerRedeemPoints = Utils.findRequiredViewAsType(source, R.id.txtCustomerRedeemPoints, "field 'txtCustomerRedeemPoints'", TextView.class);
    target.txtCustomerTotalLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.txtCustomerTotalLoyaltyPoints, "field 'txtCustomerTotalLoyaltyPoints'", TextView.class);
    target.txtCustomerRedeemPointsLabel = Utils.findRequiredViewAsType(source, R.id.txtCustomerRedeemPointsLabel, "field 'txtCustomerRedeemPointsLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // Rapid repeated taps are filtered by the debouncing listener before confirm runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm(v);
      }
    });
    // imgClose has no field on the target, so only its view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCustomerInfo target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCustomerName = null;
    target.txtCustomerMobileNumber = null;
    target.txtCustomerEmail = null;
    target.txtCustomerRedeemPoints = null;
    target.txtCustomerTotalLoyaltyPoints = null;
    target.txtCustomerRedeemPointsLabel = null;
    target.btnConfirm = null;

    // Detaching the listeners drops the views' references to handlers that call into the target.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
