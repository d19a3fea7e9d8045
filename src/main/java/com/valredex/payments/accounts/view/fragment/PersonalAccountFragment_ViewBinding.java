/*
 * Connects PersonalAccountFragment's annotated fields and handlers to its inflated layout. The
 * constructor looks up each view by id, assigns it to the matching fragment field, and attaches
 * listeners to the relevant views. The PIN code text watcher calls textChanged, the detect link
 * calls detectLocation, the background calls hideKeyboard, the calendar icon calls showDatePicker,
 * and the date-of-birth focus listener calls enterDateOfBirth. The views that received listeners
 * are kept so unbind can detach them; unbind also nulls the fragment's view fields.
 */
package com.valredex.payments.accounts.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class PersonalAccountFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is set to null by unbind, and that null is how a second unbind is
   * detected.
   */
  private PersonalAccountFragment target;

  private View edtPinCodeView;
  private TextWatcher edtPinCodeTextWatcher;
  private View txtDetectLocationView;
  private View txtDateOfBirthView;
  private View relativeLayoutView;
  private View imgCalenderView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the constructor
   * throw, and the description string names the field or method involved.
   */
  @UiThread
  public PersonalAccountFragment_ViewBinding(final PersonalAccountFragment target,
      View source) {
    this.target = target;

    View view;
    target.edtAddressLine2 = Utils.findRequiredViewAsType(source, R.id.edtAddressLine2, "field 'edtAddressLine2'", EditText.class);
    target.edtAddressLine1 = Utils.findRequiredViewAsType(source, R.id.edtAddressLine1, "field 'edtAddressLine1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edtPinCode, "field 'edtPinCode' and method 'textChanged'");
    target.edtPinCode = Utils.castView(view, R.id.edtPinCode, "field 'edtPinCode'", EditText.class);
    edtPinCodeView = view;
    // Only onTextChanged forwards anything, passing the new text. textChanged therefore runs on
    // every edit, including setText calls made from code.
    edtPinCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPinCodeTextWatcher);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtMiddleName = Utils.findRequiredViewAsType(source, R.id.edtMiddleName, "field 'edtMiddleName'", EditText.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtDetectLocation, "field 'txtDetectLocation' and method 'detectLocation'");
    target.txtDetectLocation = Utils.castView(view, R.id.txtDetectLocation, "field 'txtDetectLocation'", TextView.class);
    txtDetectLocationView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap starts detection or
    // cancels it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectLocation(p0);
      }
    });
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtDateOfBirth, "field 'txtLabelDOB' and method 'enterDateOfBirth'");
    target.txtLabelDOB = Utils.castView(view, R.id.txtDateOfBirth, "field 'txtLabelDOB'", EditText.class);
    txtDateOfBirthView = view;
    // Only the focus flag is forwarded; the view argument is dropped.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.enterDateOfBirth(p1);
      }
    });
    target.pbPinCodeLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.pbPinCodeLoadingIndicator, "field 'pbPinCodeLoadingIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout, "method 'hideKeyboard'");
    relativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCalender, "method 'showDatePicker'");
    imgCalenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtAddressLine2 = null;
    target.edtAddressLine1 = null;
    target.edtPinCode = null;
    target.edtLastName = null;
    target.edtMiddleName = null;
    target.edtFirstName = null;
    target.txtCity = null;
    target.txtDetectLocation = null;
    target.txtState = null;
    target.txtLabelDOB = null;
    target.pbPinCodeLoadingIndicator = null;

    ((TextView) edtPinCodeView).removeTextChangedListener(edtPinCodeTextWatcher);
    edtPinCodeTextWatcher = null;
    edtPinCodeView = null;
    txtDetectLocationView.setOnClickListener(null);
    txtDetectLocationView = null;
    txtDateOfBirthView.setOnFocusChangeListener(null);
    txtDateOfBirthView = null;
    relativeLayoutView.setOnClickListener(null);
    relativeLayoutView = null;
    imgCalenderView.setOnClickListener(null);
    imgCalenderView = null;
  }
}
