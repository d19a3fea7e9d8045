/*
 * Connects the DialogCustomer layout to the dialog's fields and handlers. The constructor looks up
 * each view by id, stores it in the dialog's fields and attaches click and focus listeners that
 * call the dialog's methods, and unbind reverses this. Views that carry listeners are also kept in
 * this object's own fields so that unbind can detach them.
 */
package com.valredex.payments.main.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.AutoCompleteEditText;

public class DialogCustomer_ViewBinding implements Unbinder {
  private DialogCustomer target;

  private View txtDateOfBirthView;
  private View txtCountryCallingCodeView;
  private View btnCreateCustomerView;
  private View imgCalenderView;
  private View txtClearALLView;

  @UiThread
  public DialogCustomer_ViewBinding(final DialogCustomer target, View source) {
    this.target = target;

    View view;
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", AutoCompleteEditText.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", AutoCompleteEditText.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.edtOTP = Utils.findRequiredViewAsType(source, R.id.edtOTP, "field 'edtOTP'", EditText.class);
    target.edtMiddleName = Utils.findRequiredViewAsType(source, R.id.edtMiddleName, "field 'edtMiddleName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtDateOfBirth, "field 'txtDateOfBirth' and method 'enterDateOfBirth'");
    target.txtDateOfBirth = Utils.castView(view, R.id.txtDateOfBirth, "field 'txtDateOfBirth'", EditText.class);
    txtDateOfBirthView = view;
    // The focus listener calls enterDateOfBirth both when the field gains focus and when it loses
    // it, since the focus flag is not passed on.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.enterDateOfBirth();
      }
    });
    target.dateOfBirth = Utils.findRequiredViewAsType(source, R.id.dateOfBirth, "field 'dateOfBirth'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txtCountryCallingCode, "field 'txtCountryCallingCode' and method 'selectCountryCallingCode'");
    target.txtCountryCallingCode = Utils.castView(view, R.id.txtCountryCallingCode, "field 'txtCountryCallingCode'", TextView.class);
    txtCountryCallingCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountryCallingCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreateCustomer, "field 'btnCreateCustomer' and method 'createCustomer'");
    target.btnCreateCustomer = Utils.castView(view, R.id.btnCreateCustomer, "field 'btnCreateCustomer'", Button.class);
    btnCreateCustomerView = view;
    // The create button is routed to createCustomer, which either creates or validates depending
    // on the dialog's state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCustomer();
      }
    });
    target.llNameLayout = Utils.findRequiredView(source, R.id.llNameLayout, "field 'llNameLayout'");
    target.llOTPLayout = Utils.findRequiredView(source, R.id.llOTPLayout, "field 'llOTPLayout'");
    target.llCustomerLayout = Utils.findRequiredView(source, R.id.llcustomerLayout, "field 'llCustomerLayout'");
    // The calendar icon and the clear-all text are bound only for their clicks and have no field
    // in the dialog.
    view = Utils.findRequiredView(source, R.id.imgCalender, "method 'showDatePicker'");
    imgCalenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtClearALL, "method 'clearAll'");
    txtClearALLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCustomer target = this.target;
    // A second call to unbind fails instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's view fields drops its references to the view hierarchy it was bound
    // to.
    target.edtEmail = null;
    target.edtMobileNumber = null;
    target.edtFirstName = null;
    target.edtOTP = null;
    target.edtMiddleName = null;
    target.edtLastName = null;
    target.txtDateOfBirth = null;
    target.dateOfBirth = null;
    target.txtCountryCallingCode = null;
    target.btnCreateCustomer = null;
    target.llNameLayout = null;
    target.llOTPLayout = null;
    target.llCustomerLayout = null;

    // Listeners are removed from the stored views so they no longer call back into the dialog.
    txtDateOfBirthView.setOnFocusChangeListener(null);
    txtDateOfBirthView = null;
    txtCountryCallingCodeView.setOnClickListener(null);
    txtCountryCallingCodeView = null;
    btnCreateCustomerView.setOnClickListener(null);
    btnCreateCustomerView = null;
    imgCalenderView.setOnClickListener(null);
    imgCalenderView = null;
    txtClearALLView.setOnClickListener(null);
    txtClearALLView = null;
  }
}
