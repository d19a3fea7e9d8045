/*
 * Connects SalesPersonDetailFragment's form fields to its layout and routes user actions to the
 * fragment. Taps on the calling-code field, the detect-location text and the save button each call
 * a fragment method with the tapped view, and every text change in the pin-code field is passed to
 * textChanged. Besides the click views, it keeps the text watcher it created, because removing a
 * watcher from a TextView needs the same instance. unbind clears the thirteen bound fields and
 * detaches all four listeners, and it may run only once.
 */
package com.valredex.payments.setting.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SalesPersonDetailFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected and rejected.
   */
  private SalesPersonDetailFragment target;

  private View txtCallingCodeView;

  private View edtPinCodeView;

  /**
   * Held so that unbind can pass this exact instance to removeTextChangedListener.
   */
  private TextWatcher edtPinCodeTextWatcher;

  private View txtDetectLocationView;

  private View btnSalespersonSaveView;

  public SalesPersonDetailFragment_ViewBinding(final SalesPersonDetailFragment target, View source
  ) {
    this.target = target;

    View view;
    target.edtEmailAddress = Utils.findRequiredViewAsType(source, R.id.edtEmailAddress, "field 'edtEmailAddress'", EditText.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    // The calling code is an EditText that also has a click handler, so a tap on it calls
    // selectCountryCallingCode with that view.
    view = Utils.findRequiredView(source, R.id.txtCallingCode, "field 'txtCallingCode' and method 'selectCountryCallingCode'");
    target.txtCallingCode = Utils.castView(view, R.id.txtCallingCode, "field 'txtCallingCode'", EditText.class);
    txtCallingCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountryCallingCode(p0);
      }
    });
    target.pbPinCodeLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.pbPinCodeLoadingIndicator, "field 'pbPinCodeLoadingIndicator'", ProgressBar.class);
    target.edtAddressLine2 = Utils.findRequiredViewAsType(source, R.id.edtAddressLine2, "field 'edtAddressLine2'", EditText.class);
    target.edtAddressLine1 = Utils.findRequiredViewAsType(source, R.id.edtAddressLine1, "field 'edtAddressLine1'", EditText.class);
    // The description names the textChanged method, so a missing pin-code id reports both the
    // field and its listener.
    view = Utils.findRequiredView(source, R.id.edtPinCode, "field 'edtPinCode' and method 'textChanged'");
    target.edtPinCode = Utils.castView(view, R.id.edtPinCode, "field 'edtPinCode'", EditText.class);
    edtPinCodeView = view;
    // Only onTextChanged forwards anything, passing the field's current text, so textChanged is
    // called once for each edit; the other two callbacks are empty.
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
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
    // The layout id txtDetectLocation binds to the field txtDetectLocations.
    view = Utils.findRequiredView(source, R.id.txtDetectLocation, "field 'txtDetectLocations' and method 'detectLocations'");
    target.txtDetectLocations = Utils.castView(view, R.id.txtDetectLocation, "field 'txtDetectLocations'", TextView.class);
    txtDetectLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectLocations(p0);
      }
    });
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSalespersonSave, "field 'btnSalespersonSave' and method 'onSaveSalesPerson'");
    target.btnSalespersonSave = Utils.castView(view, R.id.btnSalespersonSave, "field 'btnSalespersonSave'", Button.class);
    btnSalespersonSaveView = view;
    // Debounced, so rapid repeated taps on save do not each call onSaveSalesPerson.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSalesPerson(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SalesPersonDetailFragment target = this.target;
    // A second call finds the target already cleared and throws instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmailAddress = null;
    target.edtMobileNumber = null;
    target.txtCallingCode = null;
    target.pbPinCodeLoadingIndicator = null;
    target.edtAddressLine2 = null;
    target.edtAddressLine1 = null;
    target.edtPinCode = null;
    target.edtLastName = null;
    target.edtFirstName = null;
    target.txtCity = null;
    target.txtDetectLocations = null;
    target.txtState = null;
    target.btnSalespersonSave = null;

    // Listeners are detached from the views kept by this object, because the fragment's fields
    // were nulled just above.
    txtCallingCodeView.setOnClickListener(null);
    txtCallingCodeView = null;
    ((TextView) edtPinCodeView).removeTextChangedListener(edtPinCodeTextWatcher);
    // The watcher has already been removed from the pin-code field by this point; clearing the
    // reference earlier would leave removeTextChangedListener with no instance to match.
    edtPinCodeTextWatcher = null;
    edtPinCodeView = null;
    txtDetectLocationView.setOnClickListener(null);
    txtDetectLocationView = null;
    btnSalespersonSaveView.setOnClickListener(null);
    btnSalespersonSaveView = null;
  }
}
