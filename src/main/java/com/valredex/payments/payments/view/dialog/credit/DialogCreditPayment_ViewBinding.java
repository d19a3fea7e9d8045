/*
 * Wires DialogCreditPayment's annotated fields and click handlers to views found in the inflated
 * layout, and clears them again on unbind. Each lookup throws with the field's description if the
 * id is missing or the view has the wrong type. Clicks are routed to confirm and closeDialog
 * through DebouncingOnClickListener, which drops repeat clicks arriving in quick succession.
 */
package com.valredex.payments.payments.view.dialog.credit;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogCreditPayment_ViewBinding implements Unbinder {
  private DialogCreditPayment target;

  /**
   * The clicked views are kept so unbind can remove their listeners; imgClose has no field on the
   * target, only this reference.
   */
  private View btnChargeView;

  private View imgCloseView;

  @UiThread
  public DialogCreditPayment_ViewBinding(final DialogCreditPayment target, View source) {
    this.target = target;

    View view;
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
    target.txtCustomerMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtCustomerMobileNumber, "field 'txtCustomerMobileNumber'", TextView.class);
    target.txtCustomerEmail = Utils.findRequiredViewAsType(source, R.id.txtCustomerEmail, "field 'txtCustomerEmail'", TextView.class);
    target.txtCustomerAddress = Utils.findRequiredViewAsType(source, R.id.txtCustomerAddress, "field 'txtCustomerAddress'", TextView.class);
    target.txtCustomerCredit = Utils.findRequiredViewAsType(source, R.id.txtCustomerCredit, "field 'txtCustomerCredit'", TextView.class);
    target.txtCustomerCreditBal = Utils.findRequiredViewAsType(source, R.id.txtCustomerCreditbal, "field 'txtCustomerCreditBal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCharge, "field 'btnCharge' and method 'confirm'");
    target.btnCharge = Utils.castView(view, R.id.btnCharge, "field 'btnCharge'", Button.class);
    btnChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeDialog(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DialogCreditPayment target = this.target;
    // A second unbind throws, since the target is cleared on the first call. The fields are then
    // nulled so the fragment no longer holds destroyed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCustomerName = null;
    target.txtCustomerMobileNumber = null;
    target.txtCustomerEmail = null;
    target.txtCustomerAddress = null;
    target.txtCustomerCredit = null;
    target.txtCustomerCreditBal = null;
    target.btnCharge = null;

    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
