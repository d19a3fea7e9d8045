/*
 * Connects an AccountInfoFragment to its inflated layout. The constructor looks up each required
 * view in source, stores the typed ones in the fragment's fields and attaches click listeners that
 * forward to the fragment's handler methods. Views that carry a listener are also kept in private
 * fields so that unbind can detach those listeners later. unbind may run only once per instance; a
 * second call throws IllegalStateException.
 */
package com.valredex.payments.register.view.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextView;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private AccountInfoFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other View fields below
   * serve the same purpose.
   */
  private View txtCallingCodeView;

  private View txtIndustryView;

  private View txtBussinessTypeView;

  private View txtSelectedCountryView;

  private View relativeLayoutView;

  private View imgShowPasswordView;

  public AccountInfoFragment_ViewBinding(final AccountInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent from
    // source, so a layout missing any bound id fails here rather than later through a null field.
    view = Utils.findRequiredView(source, R.id.txtCallingCode, "field 'txtCallingCode' and method 'selectCountryCallingCode'");
    // castView throws if the found view is not a TextView; the same view object serves as both the
    // field and the click source.
    target.txtCallingCode = Utils.castView(view, R.id.txtCallingCode, "field 'txtCallingCode'", TextView.class);
    txtCallingCodeView = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // it after the previous one, so a burst of taps calls selectCountryCallingCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountryCallingCode();
      }
    });
    // These fields are only looked up and type-checked; no listener is attached, so unbind has
    // nothing to detach for them.
    target.edtEmailAddress = Utils.findRequiredViewAsType(source, R.id.edtEmailAddress, "field 'edtEmailAddress'", EditText.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.edtCompanyName = Utils.findRequiredViewAsType(source, R.id.edtCompanyName, "field 'edtCompanyName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.edtRefferalCode = Utils.findRequiredViewAsType(source, R.id.edtRefferalCode, "field 'edtRefferalCode'", EditText.class);
    target.txtAgreementConsent = Utils.findRequiredViewAsType(source, R.id.txtAgreementConsent, "field 'txtAgreementConsent'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.txtIndustry, "field 'txtIndustry' and method 'selectIndurty'");
    target.txtIndustry = Utils.castView(view, R.id.txtIndustry, "field 'txtIndustry'", CustomTextView.class);
    txtIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectIndurty();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBussinessType, "field 'txtBussinessType' and method 'selectBussinesstype'");
    target.txtBussinessType = Utils.castView(view, R.id.txtBussinessType, "field 'txtBussinessType'", CustomTextView.class);
    txtBussinessTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBussinesstype();
      }
    });
    // This view and the ones below have a click handler but no fragment field, so only the
    // binding's own View field keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.txtSelectedCountry, "method 'selectCountry'");
    txtSelectedCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout, "method 'hideKeyboard'");
    relativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShowPassword, "method 'togglePasswordVisibility'");
    imgShowPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageView so togglePasswordVisibility receives the
        // icon that was tapped; it throws if the view has another type.
        target.togglePasswordVisibility(Utils.castParam(p0, "doClick", 0, "togglePasswordVisibility", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the binding already reports
    // itself as unbound while the rest of the method clears the fragment.
    AccountInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it from holding views of a layout that is being torn
    // down.
    target.txtCallingCode = null;
    target.edtEmailAddress = null;
    target.edtMobileNumber = null;
    target.edtPassword = null;
    target.edtCompanyName = null;
    target.edtLastName = null;
    target.edtFirstName = null;
    target.edtRefferalCode = null;
    target.txtAgreementConsent = null;
    target.txtIndustry = null;
    target.txtBussinessType = null;

    // The anonymous listeners capture target, so they are removed before the references are
    // dropped; otherwise the views would keep the fragment reachable.
    txtCallingCodeView.setOnClickListener(null);
    txtCallingCodeView = null;
    txtIndustryView.setOnClickListener(null);
    txtIndustryView = null;
    txtBussinessTypeView.setOnClickListener(null);
    txtBussinessTypeView = null;
    txtSelectedCountryView.setOnClickListener(null);
    txtSelectedCountryView = null;
    relativeLayoutView.setOnClickListener(null);
    relativeLayoutView = null;
    imgShowPasswordView.setOnClickListener(null);
    imgShowPasswordView = null;
  }
}
