/*
 * Connects DialogAddCustomer's @BindView fields and @OnClick methods to views in the inflated
 * dialog_add_customer layout, and undoes that link in unbind. ButterKnife.bind creates this object
 * from DialogAddCustomer.onCreateView. The constructor looks up each id in the source view and
 * assigns typed views to the target's fields. For the four clickable ids it also keeps its own
 * reference so unbind can later remove the listener. unbind may be called once; a second call
 * throws.
 */
package com.valredex.payments.customview.dialogs.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PinView;

public class DialogAddCustomer_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, and its null value marks the binding as already cleared.
   */
  private DialogAddCustomer target;

  /**
   * Kept only so unbind can detach the click listener set on it; the other three view fields serve
   * the same purpose.
   */
  private View txtCallingCodeView;

  private View txtRequestOTPView;

  private View btnDoneView;

  private View imgCloseView;

  @UiThread
  public DialogAddCustomer_ViewBinding(DialogAddCustomer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    // txtCallingCode is both a bound field and a click target, so the view is found once, cast for
    // the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.txtCallingCode, "field 'txtCallingCode' and method 'selectCountryCallingCode'");
    target.txtCallingCode = Utils.castView(view, R.id.txtCallingCode, "field 'txtCallingCode'", TextView.class);
    txtCallingCodeView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so one tap
    // opens one country picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCountryCallingCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRequestOTP, "field 'txtRequestOTP' and method 'requestOTP'");
    target.txtRequestOTP = Utils.castView(view, R.id.txtRequestOTP, "field 'txtRequestOTP'", TextView.class);
    txtRequestOTPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestOTP();
      }
    });
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.txtEmailAddress = Utils.findRequiredViewAsType(source, R.id.txtEmailAddress, "field 'txtEmailAddress'", EditText.class);
    target.edtPinView = Utils.findRequiredViewAsType(source, R.id.edtPinView, "field 'edtPinView'", PinView.class);
    target.imgOTPValidationIndicator = Utils.findRequiredViewAsType(source, R.id.imgOTPValidationIndicator, "field 'imgOTPValidationIndicator'", ImageView.class);
    // btnDone and imgClose have no fields on the target; only their click handlers are wired.
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'addCustomer'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // closeDialog takes the clicked view, so it is passed through here; the other three
        // handlers take no arguments.
        target.closeDialog(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAddCustomer target = this.target;
    // Reading and then clearing target first makes a second unbind fail fast with
    // IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtMobileNumber = null;
    target.txtCallingCode = null;
    target.txtRequestOTP = null;
    target.edtLastName = null;
    target.edtFirstName = null;
    target.txtEmailAddress = null;
    target.edtPinView = null;
    target.imgOTPValidationIndicator = null;

    // Removing the listeners stops the views from holding handlers that call into the target.
    txtCallingCodeView.setOnClickListener(null);
    txtCallingCodeView = null;
    txtRequestOTPView.setOnClickListener(null);
    txtRequestOTPView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
