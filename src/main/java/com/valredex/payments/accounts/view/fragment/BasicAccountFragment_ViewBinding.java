/*
 * Connects the fragment's view fields to views found by id and routes clicks to fragment methods.
 * The country and calling code views get both a field and a click handler, and the parent layout
 * gets only a click handler that hides the keyboard. `unbind` reverses every assignment so the
 * views and the fragment stop referencing each other.
 */
package com.valredex.payments.accounts.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class BasicAccountFragment_ViewBinding implements Unbinder {
  /**
   * Null after `unbind`, which marks the bindings as cleared.
   */
  private BasicAccountFragment target;

  /**
   * Clicked views are kept so `unbind` can remove their listeners.
   */
  private View txtCountryView;

  private View txtCallingCodeView;

  private View parentLayoutView;

  public BasicAccountFragment_ViewBinding(final BasicAccountFragment target, View source) {
    this.target = target;

    View view;
    // A missing view throws, and the description names the field and method for the error message.
    view = Utils.findRequiredView(source, R.id.txtCountry, "field 'txtCountry' and method 'selectCountry'");
    target.txtCountry = Utils.castView(view, R.id.txtCountry, "field 'txtCountry'", TextView.class);
    txtCountryView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectCountry();
      }
    });
    target.txtEmailAddress = Utils.findRequiredViewAsType(source, R.id.txtEmailAddress, "field 'txtEmailAddress'", TextView.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtCallingCode, "field 'txtCallingCode' and method 'selectCountryCallingCode'");
    target.txtCallingCode = Utils.castView(view, R.id.txtCallingCode, "field 'txtCallingCode'", TextView.class);
    txtCallingCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectCountryCallingCode();
      }
    });
    // The parent layout has no field; it exists here only for its click handler.
    view = Utils.findRequiredView(source, R.id.parentLayout, "method 'hideKeyboard'");
    parentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hideKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    BasicAccountFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCountry = null;
    target.txtEmailAddress = null;
    target.edtMobileNumber = null;
    target.txtCallingCode = null;

    // Removing the listeners stops the views from holding the fragment through these handlers.
    txtCountryView.setOnClickListener(null);
    txtCountryView = null;
    txtCallingCodeView.setOnClickListener(null);
    txtCallingCodeView = null;
    parentLayoutView.setOnClickListener(null);
    parentLayoutView = null;
  }
}
