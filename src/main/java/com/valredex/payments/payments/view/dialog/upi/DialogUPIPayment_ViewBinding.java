/*
 * Binds the dialog layout's views to the fields of a DialogUPIPayment and sends clicks on the
 * date, time, collect-now, collect-later, confirm and close views to its methods. All lookups
 * happen in the constructor, so the fields are set before the dialog reads them in onCreateView.
 * unbind undoes this by nulling those fields and detaching every click listener. It can run once
 * only.
 */
package com.valredex.payments.payments.view.dialog.upi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogUPIPayment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind call is detected and rejected.
   */
  private DialogUPIPayment target;

  /**
   * These six click views are held only so unbind can detach their listeners later.
   */
  private View txtDateClickView;
  private View txtCollectNowClickView;
  private View txtCollectLaterClickView;
  private View txtTimeClickView;
  private View btnConfirmClickView;
  private View imgCloseClickView;

  /**
   * Each lookup is required: if the layout lacks an id, binding fails here. The message names the
   * field or method that needed the view.
   */
  public DialogUPIPayment_ViewBinding(DialogUPIPayment target, View source) {
    this.target = target;

    target.txtPendingAmount = Utils.findRequiredViewAsType(source, R.id.txtPendingAmount, "field 'txtPendingAmount'", TextView.class);
    // One local is reused for every view that is both a field and a click target. It is cast only
    // after the untyped lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.txtDate, "field 'txtDate' and method 'getCollectRequestDate'");
    target.txtDate = Utils.castView(view, R.id.txtDate, "field 'txtDate'", TextView.class);
    txtDateClickView = view;
    // A debouncing listener drops rapid repeat clicks, so one tap opens a single date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCollectRequestDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCollectNow, "field 'txtCollectNow' and method 'collectNowRequest'");
    target.txtCollectNow = Utils.castView(view, R.id.txtCollectNow, "field 'txtCollectNow'", TextView.class);
    txtCollectNowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectNowRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCollectLater, "field 'txtCollectLater' and method 'collectLaterRequest'");
    target.txtCollectLater = Utils.castView(view, R.id.txtCollectLater, "field 'txtCollectLater'", TextView.class);
    txtCollectLaterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectLaterRequest();
      }
    });
    target.txtDateLabel = Utils.findRequiredViewAsType(source, R.id.txtDateLabel, "field 'txtDateLabel'", TextView.class);
    target.txtTimeLabel = Utils.findRequiredViewAsType(source, R.id.txtTimeLabel, "field 'txtTimeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtTime, "field 'txtTime' and method 'getCollectTime'");
    target.txtTime = Utils.castView(view, R.id.txtTime, "field 'txtTime'", TextView.class);
    txtTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCollectTime();
      }
    });
    target.edtRemark = Utils.findRequiredViewAsType(source, R.id.edtRemark, "field 'edtRemark'", EditText.class);
    target.edtVirtualAddress = Utils.findRequiredViewAsType(source, R.id.edtVirtualAddress, "field 'edtVirtualAddress'", EditText.class);
    // Tapping confirm sends the form straight to the presenter. The dialog's
    // checkIfCompletePaymentReady only enables or disables the button.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onAddPaymentClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPaymentClicked();
      }
    });
    // imgClose has no field on the dialog, so it is bound only for its click. The description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUPIPayment target = this.target;
    // A repeated unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a failure later in this method still leaves the binding
    // marked as released.
    this.target = null;

    // Clearing the view fields lets a dialog whose instance outlives its view let go of the old
    // view tree.
    target.txtPendingAmount = null;
    target.txtDate = null;
    target.txtCollectNow = null;
    target.txtCollectLater = null;
    target.txtDateLabel = null;
    target.txtTimeLabel = null;
    target.txtTime = null;
    target.edtRemark = null;
    target.edtVirtualAddress = null;
    target.btnConfirm = null;

    // Each listener captures the dialog. Removing it stops a detached view from calling back into
    // the target.
    txtDateClickView.setOnClickListener(null);
    txtDateClickView = null;
    txtCollectNowClickView.setOnClickListener(null);
    txtCollectNowClickView = null;
    txtCollectLaterClickView.setOnClickListener(null);
    txtCollectLaterClickView = null;
    txtTimeClickView.setOnClickListener(null);
    txtTimeClickView = null;
    btnConfirmClickView.setOnClickListener(null);
    btnConfirmClickView = null;
    imgCloseClickView.setOnClickListener(null);
    imgCloseClickView = null;
  }
}
