/*
 * Connects a PersonalInfoFragment to the views of its layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and attaches listeners that pass pin
 * code edits, clicks and focus changes to fragment methods. The View fields kept here exist only
 * so that unbind can later detach exactly those listeners. unbind must be called once, after the
 * binding is no longer needed. After it runs, the fragment's view fields are null and no listener
 * calls back into the fragment.
 */
package com.valredex.payments.register.view.fragments;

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

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and doubles as the flag that makes a second unbind fail.
   */
  private PersonalInfoFragment target;

  private View viewEdtPinCode;

  private TextWatcher viewEdtPinCodeTextWatcher;

  private View viewTxtDetectLocation;

  private View viewTxtDateOfBirth;

  private View viewImgCalender;

  private View viewRelativeLayout;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, and the
   * description string names the field or method that needed it in that error.
   */
  public PersonalInfoFragment_ViewBinding(final PersonalInfoFragment target, View source) {
    this.target = target;

    View view;
    target.edtAddressLine2 = Utils.findRequiredViewAsType(source, R.id.edtAddressLine2, "field 'edtAddressLine2'", EditText.class);
    target.edtAddressLine1 = Utils.findRequiredViewAsType(source, R.id.edtAddressLine1, "field 'edtAddressLine1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edtPinCode, "field 'edtPinCode' and method 'textChanged'");
    target.edtPinCode = Utils.castView(view, R.id.edtPinCode, "field 'edtPinCode'", EditText.class);
    viewEdtPinCode = view;
    // Only onTextChanged forwards, so the fragment sees every intermediate text of the pin code,
    // for example each of six digits typed one by one, rather than a single final value.
    viewEdtPinCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtPinCodeTextWatcher);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtMiddleName = Utils.findRequiredViewAsType(source, R.id.edtMiddleName, "field 'edtMiddleName'", EditText.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtDetectLocation, "field 'txtDetectLocation' and method 'detectLocation'");
    target.txtDetectLocation = Utils.castView(view, R.id.txtDetectLocation, "field 'txtDetectLocation'", TextView.class);
    viewTxtDetectLocation = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
    // main-thread post, so a quick double tap runs detectLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.detectLocation(v);
      }
    });
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", TextView.class);
    // The view with id txtDateOfBirth is stored in txtLabelDOB and cast to EditText, so the layout
    // must declare it as an EditText or castView throws.
    view = Utils.findRequiredView(source, R.id.txtDateOfBirth, "field 'txtLabelDOB' and method 'enterDateOfBirth'");
    target.txtLabelDOB = Utils.castView(view, R.id.txtDateOfBirth, "field 'txtLabelDOB'", EditText.class);
    viewTxtDateOfBirth = view;
    // hasFocus is not checked, so enterDateOfBirth runs both when the field gains focus and when
    // it loses it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.enterDateOfBirth();
      }
    });
    target.pbPinCodeLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.pbPinCodeLoadingIndicator, "field 'pbPinCodeLoadingIndicator'", ProgressBar.class);
    // imgCalender and relativeLayout have no matching fragment field; their views are kept here
    // only so unbind can clear their click listeners.
    view = Utils.findRequiredView(source, R.id.imgCalender, "method 'showDatePicker'");
    viewImgCalender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDatePicker(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout, "method 'hideKeyboard'");
    viewRelativeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, and then each listener is detached from its view; without the
    // detaching, the views would keep calling methods on a fragment whose fields are already null.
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

    ((TextView) viewEdtPinCode).removeTextChangedListener(viewEdtPinCodeTextWatcher);
    viewEdtPinCodeTextWatcher = null;
    viewEdtPinCode = null;
    // Setting the listener to null releases the anonymous listener, which holds the fragment as
    // target.
    viewTxtDetectLocation.setOnClickListener(null);
    viewTxtDetectLocation = null;
    viewTxtDateOfBirth.setOnFocusChangeListener(null);
    viewTxtDateOfBirth = null;
    viewImgCalender.setOnClickListener(null);
    viewImgCalender = null;
    viewRelativeLayout.setOnClickListener(null);
    viewRelativeLayout = null;
  }
}
