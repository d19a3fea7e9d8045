/*
 * Binds the widgets of one inflated layout to the view fields of an OnBoarNewMerchantFragment and
 * routes their text, focus and click events to that fragment's handler methods. The constructor
 * looks up each required view under the given source root, checks its type and stores it in the
 * matching target field. For each view that gets a listener, it also keeps a private reference
 * here, so teardown can detach that listener later. unbind reverses the work: it nulls every
 * target field, removes each listener it attached and drops its own references. It may run only
 * once per binding, and only after the constructor has finished.
 */
package com.valredex.payments.accounts.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomButton;
import com.valredex.payments.customview.CustomEditText;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Holds the fragment plus one View reference per listener-bearing widget. The binding therefore
 * owns exactly the listeners it installed and can remove them without looking anything up again.
 */
public class OnBoarNewMerchantFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null. unbind uses that null as its
   * marker that the bindings are already cleared.
   */
  private OnBoarNewMerchantFragment target;

  /**
   * Kept together with the watcher below because removing a TextWatcher needs the same view and
   * the same watcher instance that were used to add it.
   */
  private View edtPinCodeView;
  /**
   * Held as a field, not just created inline, because removeTextChangedListener matches by
   * instance; a new watcher passed at unbind time would remove nothing.
   */
  private TextWatcher edtPinCodeTextWatcher;
  /**
   * Each of these fields holds the widget that received a click or focus listener, so unbind can
   * clear that listener. Views that are only assigned to target fields get no such field here.
   */
  private View txtIndustryTypeView;
  private View txtTypeView;
  private View txtDetectLocationView;
  private View txtDateOfBirthView;
  private View btnMerchnatInfoNextView;
  private View btnUploasKycNextView;
  private View btnBussinessInfoNextView;
  private View btnOnboardMerchantView;
  private View btnFinancialInfoNextView;
  private View imgIdentityUploadView;
  private View imgBankDocUploadView;
  private View imgCompanyDocUploadView;
  private View imgAddrDocUploadView;
  private View imgOtherDocUploadView;
  private View txtCallingCodeView;
  private View imgIdentityUploadShowView;
  private View imgBankDocUploadShowView;
  private View imgCompanyDocUploadShowView;
  private View imgAddrDocUploadShowView;
  private View imgOtherDocUploadShowView;
  private View relativeLayoutView;
  private View txtVerifyIfscView;
  private View imgCalenderView;

  /**
   * Runs every lookup in sequence against source. The first id that is missing or has the wrong
   * widget type throws an IllegalStateException whose message includes the quoted description. Any
   * fields and listeners set before that point stay in place, and unbind can never be called for
   * such a binding.
   */
  public OnBoarNewMerchantFragment_ViewBinding(final OnBoarNewMerchantFragment target, View source) {
    this.target = target;

    // Reused scratch variable for the views that need both a typed field and a listener. Each such
    // block must finish with this value before the next lookup overwrites it.
    View view;
    target.edtMerchantType = Utils.findRequiredViewAsType(source, R.id.edtMerchantType, "field 'edtMerchantType'", EditText.class);
    target.edtAddressLine2 = Utils.findRequiredViewAsType(source, R.id.edtAddressLine2, "field 'edtAddressLine2'", EditText.class);
    target.edtAddressLine1 = Utils.findRequiredViewAsType(source, R.id.edtAddressLine1, "field 'edtAddressLine1'", EditText.class);
    // The description names both the field and the handler, so a missing pinCode view reports both
    // in its error message.
    view = Utils.findRequiredView(source, R.id.edtPinCode, "field 'edtPinCode' and method 'textChanged'");
    // castView checks the already-found view against EditText and fails with the same style of
    // message if the layout declares another widget type.
    target.edtPinCode = Utils.castView(view, R.id.edtPinCode, "field 'edtPinCode'", EditText.class);
    edtPinCodeView = view;
    // Only onTextChanged forwards anything. It passes just the current text to target.textChanged,
    // so the handler runs on every edit, including programmatic setText calls, and never sees the
    // start, before or count values.
    edtPinCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // target is the constructor parameter captured by the anonymous class, so this call does
        // not go through this.target. Because it keeps the fragment the watcher was built for,
        // removing the watcher in unbind is what actually stops these calls.
        target.textChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPinCodeTextWatcher);
    target.edtCountry = Utils.findRequiredViewAsType(source, R.id.edtCountry, "field 'edtCountry'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.llSelectIndustryType = Utils.findRequiredViewAsType(source, R.id.llSelectIndustryType, "field 'llSelectIndustryType'", LinearLayout.class);
    // Same pattern as the pin code view, but with a click listener: look up with a combined
    // field-and-method description, cast to CustomEditText, remember the view, then attach the
    // handler.
    view = Utils.findRequiredView(source, R.id.txtIndustryType, "field 'txtIndustryType' and method 'spinnerIndustryType'");
    target.txtIndustryType = Utils.castView(view, R.id.txtIndustryType, "field 'txtIndustryType'", CustomEditText.class);
    txtIndustryTypeView = view;
    // The library's DebouncingOnClickListener drops a click that arrives before the previously
    // accepted click has been re-enabled on the main thread. That guard is shared by all such
    // listeners, so two rapid taps on different widgets in this screen can still collapse into
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.spinnerIndustryType(p0);
      }
    });
    target.llSelectType = Utils.findRequiredViewAsType(source, R.id.llSelectType, "field 'llSelectType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtType, "field 'txtType' and method 'spinnerType'");
    target.txtType = Utils.castView(view, R.id.txtType, "field 'txtType'", CustomEditText.class);
    txtTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.spinnerType(p0);
      }
    });
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    // City and state are plain TextViews bound without listeners, so they need no teardown beyond
    // nulling the target field.
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtDetectLocation, "field 'txtDetectLocation' and method 'detectLocation'");
    target.txtDetectLocation = Utils.castView(view, R.id.txtDetectLocation, "field 'txtDetectLocation'", TextView.class);
    txtDetectLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectLocation(p0);
      }
    });
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", TextView.class);
    // The layout id is txtDateOfBirth, but the fragment field it fills is txtLabelDOB. Both the id
    // and the field name must stay as written for the lookup and the assignment to line up.
    view = Utils.findRequiredView(source, R.id.txtDateOfBirth, "field 'txtLabelDOB' and method 'enterDateOfBirth'");
    target.txtLabelDOB = Utils.castView(view, R.id.txtDateOfBirth, "field 'txtLabelDOB'", EditText.class);
    txtDateOfBirthView = view;
    // A focus listener rather than a click listener. Android calls it on both gaining and losing
    // focus, so enterDateOfBirth receives true and later false for the same field and must handle
    // each case.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the hasFocus flag is forwarded; the view argument is dropped because the handler
        // takes just the boolean.
        target.enterDateOfBirth(p1);
      }
    });
    // These containers, indicators and the tab list are bound as typed fields with no listeners.
    // None of them gets a private view reference, and unbind only nulls their target fields.
    target.pbPinCodeLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.pbPinCodeLoadingIndicator, "field 'pbPinCodeLoadingIndicator'", ProgressBar.class);
    target.recycler_onboard_new_merchant_tabs = Utils.findRequiredViewAsType(source, R.id.recycler_onboard_new_merchant_tabs, "field 'recycler_onboard_new_merchant_tabs'", RecyclerView.class);
    target.rlMerchantInfo = Utils.findRequiredViewAsType(source, R.id.rlMerchantInfo, "field 'rlMerchantInfo'", RelativeLayout.class);
    target.rlUploadKyc = Utils.findRequiredViewAsType(source, R.id.rlUploadKyc, "field 'rlUploadKyc'", RelativeLayout.class);
    target.llUploadKyc = Utils.findRequiredViewAsType(source, R.id.llUploadKyc, "field 'llUploadKyc'", LinearLayout.class);
    target.rlBussinessInfo = Utils.findRequiredViewAsType(source, R.id.rlBussinessInfo, "field 'rlBussinessInfo'", RelativeLayout.class);
    target.llBussinessInfo = Utils.findRequiredViewAsType(source, R.id.llBussinessInfo, "field 'llBussinessInfo'", LinearLayout.class);
    target.rlScan = Utils.findRequiredViewAsType(source, R.id.rlScan, "field 'rlScan'", RelativeLayout.class);
    target.rlFinancialInfo = Utils.findRequiredViewAsType(source, R.id.rlFinancialInfo, "field 'rlFinancialInfo'", RelativeLayout.class);
    target.llFinancialInfo = Utils.findRequiredViewAsType(source, R.id.llFinancialInfo, "field 'llFinancialInfo'", LinearLayout.class);
    // The field btnUserInfoNext is filled from id btnMerchnatInfoNext, and its clicks go to
    // btnMerchnatInfoNext. The field name and the id differ, so renaming one without the other
    // breaks either the lookup or the description text.
    view = Utils.findRequiredView(source, R.id.btnMerchnatInfoNext, "field 'btnUserInfoNext' and method 'btnMerchnatInfoNext'");
    target.btnUserInfoNext = Utils.castView(view, R.id.btnMerchnatInfoNext, "field 'btnUserInfoNext'", CustomButton.class);
    btnMerchnatInfoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMerchnatInfoNext(p0);
      }
    });
    // The per-step next buttons (upload KYC, business info, financial info) each forward the
    // clicked view to their own onbtn handler. Each stores its view for listener removal in
    // unbind.
    view = Utils.findRequiredView(source, R.id.btnUploasKycNext, "field 'btnUploasKycNext' and method 'onbtnUploasKycNext'");
    target.btnUploasKycNext = Utils.castView(view, R.id.btnUploasKycNext, "field 'btnUploasKycNext'", CustomButton.class);
    btnUploasKycNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onbtnUploasKycNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBussinessInfoNext, "field 'btnBussinessInfoNext' and method 'onbtnBussinessInfoNext'");
    target.btnBussinessInfoNext = Utils.castView(view, R.id.btnBussinessInfoNext, "field 'btnBussinessInfoNext'", CustomButton.class);
    btnBussinessInfoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onbtnBussinessInfoNext(p0);
      }
    });
    // Id btnOnboardMerchant fills the field named btnMerchantInfoNext and calls
    // btnOnboardMerchant. Note that the field name here matches none of the id, the handler or the
    // field at 133.
    view = Utils.findRequiredView(source, R.id.btnOnboardMerchant, "field 'btnMerchantInfoNext' and method 'btnOnboardMerchant'");
    target.btnMerchantInfoNext = Utils.castView(view, R.id.btnOnboardMerchant, "field 'btnMerchantInfoNext'", CustomButton.class);
    btnOnboardMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnboardMerchant(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFinancialInfoNext, "field 'btnFinancialInfoNext' and method 'onbtnFinancialInfoNext'");
    target.btnFinancialInfoNext = Utils.castView(view, R.id.btnFinancialInfoNext, "field 'btnFinancialInfoNext'", CustomButton.class);
    btnFinancialInfoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onbtnFinancialInfoNext(p0);
      }
    });
    // Each of the five upload images forwards its click to the fragment method of the same name.
    // The clicked view is passed through, so a shared handler could tell them apart.
    view = Utils.findRequiredView(source, R.id.imgIdentityUpload, "field 'imgIdentityUpload' and method 'imgIdentityUpload'");
    target.imgIdentityUpload = Utils.castView(view, R.id.imgIdentityUpload, "field 'imgIdentityUpload'", ImageView.class);
    imgIdentityUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgIdentityUpload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBankDocUpload, "field 'imgBankDocUpload' and method 'imgBankDocUpload'");
    target.imgBankDocUpload = Utils.castView(view, R.id.imgBankDocUpload, "field 'imgBankDocUpload'", ImageView.class);
    imgBankDocUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBankDocUpload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCompanyDocUpload, "field 'imgCompanyDocUpload' and method 'imgCompanyDocUpload'");
    target.imgCompanyDocUpload = Utils.castView(view, R.id.imgCompanyDocUpload, "field 'imgCompanyDocUpload'", ImageView.class);
    imgCompanyDocUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCompanyDocUpload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddrDocUpload, "field 'imgAddrDocUpload' and method 'imgAddrDocUpload'");
    target.imgAddrDocUpload = Utils.castView(view, R.id.imgAddrDocUpload, "field 'imgAddrDocUpload'", ImageView.class);
    imgAddrDocUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgAddrDocUpload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgOtherDocUpload, "field 'imgOtherDocUpload' and method 'imgOtherDocUpload'");
    target.imgOtherDocUpload = Utils.castView(view, R.id.imgOtherDocUpload, "field 'imgOtherDocUpload'", ImageView.class);
    imgOtherDocUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgOtherDocUpload(p0);
      }
    });
    // The calling-code field is a CustomEditText that reacts to clicks rather than typing, sending
    // the tap to selectCountryCallingCode.
    view = Utils.findRequiredView(source, R.id.txtCallingCode, "field 'txtCallingCode' and method 'selectCountryCallingCode'");
    target.txtCallingCode = Utils.castView(view, R.id.txtCallingCode, "field 'txtCallingCode'", CustomEditText.class);
    txtCallingCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountryCallingCode(p0);
      }
    });
    target.edtEmailAddress = Utils.findRequiredViewAsType(source, R.id.edtEmailAddress, "field 'edtEmailAddress'", EditText.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    // The five "Show" images mirror the upload images one for one. Each has its own handler and
    // its own stored view, so both groups must be kept in step when documents are added or
    // removed.
    view = Utils.findRequiredView(source, R.id.imgIdentityUploadShow, "field 'imgIdentityUploadShow' and method 'imgIdentityUploadShow'");
    target.imgIdentityUploadShow = Utils.castView(view, R.id.imgIdentityUploadShow, "field 'imgIdentityUploadShow'", ImageView.class);
    imgIdentityUploadShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgIdentityUploadShow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBankDocUploadShow, "field 'imgBankDocUploadShow' and method 'imgBankDocUploadShow'");
    target.imgBankDocUploadShow = Utils.castView(view, R.id.imgBankDocUploadShow, "field 'imgBankDocUploadShow'", ImageView.class);
    imgBankDocUploadShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBankDocUploadShow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCompanyDocUploadShow, "field 'imgCompanyDocUploadShow' and method 'imgCompanyDocUploadShow'");
    target.imgCompanyDocUploadShow = Utils.castView(view, R.id.imgCompanyDocUploadShow, "field 'imgCompanyDocUploadShow'", ImageView.class);
    imgCompanyDocUploadShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCompanyDocUploadShow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddrDocUploadShow, "field 'imgAddrDocUploadShow' and method 'imgAddrDocUploadShow'");
    target.imgAddrDocUploadShow = Utils.castView(view, R.id.imgAddrDocUploadShow, "field 'imgAddrDocUploadShow'", ImageView.class);
    imgAddrDocUploadShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgAddrDocUploadShow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgOtherDocUploadShow, "field 'imgOtherDocUploadShow' and method 'imgOtherDocUploadShow'");
    target.imgOtherDocUploadShow = Utils.castView(view, R.id.imgOtherDocUploadShow, "field 'imgOtherDocUploadShow'", ImageView.class);
    imgOtherDocUploadShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgOtherDocUploadShow(p0);
      }
    });
    // The business, tax, bank and scanner views are plain typed bindings. scannerView is cast to
    // the barcode scanner library's ZXingScannerView, so the layout must declare that class for
    // this id.
    target.edtBusinessName = Utils.findRequiredViewAsType(source, R.id.edtBusinessName, "field 'edtBusinessName'", EditText.class);
    target.edtPanNumber = Utils.findRequiredViewAsType(source, R.id.edtPanNumber, "field 'edtPanNumber'", EditText.class);
    target.editMerchantType = Utils.findRequiredViewAsType(source, R.id.editMerchantType, "field 'editMerchantType'", EditText.class);
    target.edtLegalName = Utils.findRequiredViewAsType(source, R.id.edtLegalName, "field 'edtLegalName'", EditText.class);
    target.edtGSTIN = Utils.findRequiredViewAsType(source, R.id.edtGSTIN, "field 'edtGSTIN'", EditText.class);
    target.txtVirtualAddress = Utils.findRequiredViewAsType(source, R.id.txtVirtualAddress, "field 'txtVirtualAddress'", CustomEditText.class);
    target.edtBankName = Utils.findRequiredViewAsType(source, R.id.edtBankName, "field 'edtBankName'", EditText.class);
    target.edtBranch = Utils.findRequiredViewAsType(source, R.id.edtBranch, "field 'edtBranch'", EditText.class);
    target.edtAccountName = Utils.findRequiredViewAsType(source, R.id.edtAccountName, "field 'edtAccountName'", EditText.class);
    target.edtAccountNumber = Utils.findRequiredViewAsType(source, R.id.edtAccountNumber, "field 'edtAccountNumber'", EditText.class);
    target.edtIFSCCode = Utils.findRequiredViewAsType(source, R.id.edtIFSCCode, "field 'edtIFSCCode'", EditText.class);
    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scannerView, "field 'scannerView'", ZXingScannerView.class);
    // Bound for its handler only, with no fragment field. hideKeyboard takes no arguments, so the
    // clicked view is discarded.
    view = Utils.findRequiredView(source, R.id.relativeLayout, "method 'hideKeyboard'");
    relativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
    // Also handler-only. VerifyIfsc receives the tapped view even though the fragment keeps no
    // field for it.
    view = Utils.findRequiredView(source, R.id.txtVerifyIfsc, "method 'VerifyIfsc'");
    txtVerifyIfscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.VerifyIfsc(p0);
      }
    });
    // The calendar icon opens the date picker through showDatePicker, separate from the
    // focus-driven enterDateOfBirth on the date field.
    view = Utils.findRequiredView(source, R.id.imgCalender, "method 'showDatePicker'");
    imgCalenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker(p0);
      }
    });
  }

  /**
   * Must be called once, after a constructor that completed. The fragment's fields are nulled
   * first, then the listeners are detached from the views saved during construction.
   */
  @Override
  public void unbind() {
    // Read into a local before clearing this.target, so the nulling below still reaches the
    // fragment after the marker is set.
    OnBoarNewMerchantFragment target = this.target;
    // A second unbind on the same binding fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared early, so even if a later step threw, a retry would be rejected rather than repeated
    // halfway.
    this.target = null;

    // Every field the constructor assigned is reset to null, including those without listeners.
    // After this, fragment code that reads these fields gets null instead of a stale view.
    target.edtMerchantType = null;
    target.edtAddressLine2 = null;
    target.edtAddressLine1 = null;
    target.edtPinCode = null;
    target.edtCountry = null;
    target.edtLastName = null;
    target.llSelectIndustryType = null;
    target.txtIndustryType = null;
    target.llSelectType = null;
    target.txtType = null;
    target.edtFirstName = null;
    target.txtCity = null;
    target.txtDetectLocation = null;
    target.txtState = null;
    target.txtLabelDOB = null;
    target.pbPinCodeLoadingIndicator = null;
    target.recycler_onboard_new_merchant_tabs = null;
    target.rlMerchantInfo = null;
    target.rlUploadKyc = null;
    target.llUploadKyc = null;
    target.rlBussinessInfo = null;
    target.llBussinessInfo = null;
    target.rlScan = null;
    target.rlFinancialInfo = null;
    target.llFinancialInfo = null;
    target.btnUserInfoNext = null;
    target.btnUploasKycNext = null;
    target.btnBussinessInfoNext = null;
    target.btnMerchantInfoNext = null;
    target.btnFinancialInfoNext = null;
    target.imgIdentityUpload = null;
    target.imgBankDocUpload = null;
    target.imgCompanyDocUpload = null;
    target.imgAddrDocUpload = null;
    target.imgOtherDocUpload = null;
    target.txtCallingCode = null;
    target.edtEmailAddress = null;
    target.edtMobileNumber = null;
    target.imgIdentityUploadShow = null;
    target.imgBankDocUploadShow = null;
    target.imgCompanyDocUploadShow = null;
    target.imgAddrDocUploadShow = null;
    target.imgOtherDocUploadShow = null;
    target.edtBusinessName = null;
    target.edtPanNumber = null;
    target.editMerchantType = null;
    target.edtLegalName = null;
    target.edtGSTIN = null;
    target.txtVirtualAddress = null;
    target.edtBankName = null;
    target.edtBranch = null;
    target.edtAccountName = null;
    target.edtAccountNumber = null;
    target.edtIFSCCode = null;
    target.scannerView = null;

    ((TextView) edtPinCodeView).removeTextChangedListener(edtPinCodeTextWatcher);
    edtPinCodeTextWatcher = null;
    edtPinCodeView = null;
    // Setting the click listener to null detaches the debouncing forwarder, so a tap on a view
    // that is still visible no longer reaches a fragment whose fields are already null.
    txtIndustryTypeView.setOnClickListener(null);
    txtIndustryTypeView = null;
    txtTypeView.setOnClickListener(null);
    txtTypeView = null;
    txtDetectLocationView.setOnClickListener(null);
    txtDetectLocationView = null;
    // The date field had a focus listener, not a click listener, so it is cleared with
    // setOnFocusChangeListener instead.
    txtDateOfBirthView.setOnFocusChangeListener(null);
    txtDateOfBirthView = null;
    btnMerchnatInfoNextView.setOnClickListener(null);
    btnMerchnatInfoNextView = null;
    btnUploasKycNextView.setOnClickListener(null);
    btnUploasKycNextView = null;
    btnBussinessInfoNextView.setOnClickListener(null);
    btnBussinessInfoNextView = null;
    btnOnboardMerchantView.setOnClickListener(null);
    btnOnboardMerchantView = null;
    btnFinancialInfoNextView.setOnClickListener(null);
    btnFinancialInfoNextView = null;
    imgIdentityUploadView.setOnClickListener(null);
    imgIdentityUploadView = null;
    imgBankDocUploadView.setOnClickListener(null);
    imgBankDocUploadView = null;
    imgCompanyDocUploadView.setOnClickListener(null);
    imgCompanyDocUploadView = null;
    imgAddrDocUploadView.setOnClickListener(null);
    imgAddrDocUploadView = null;
    imgOtherDocUploadView.setOnClickListener(null);
    imgOtherDocUploadView = null;
    txtCallingCodeView.setOnClickListener(null);
    txtCallingCodeView = null;
    imgIdentityUploadShowView.setOnClickListener(null);
    imgIdentityUploadShowView = null;
    imgBankDocUploadShowView.setOnClickListener(null);
    imgBankDocUploadShowView = null;
    imgCompanyDocUploadShowView.setOnClickListener(null);
    imgCompanyDocUploadShowView = null;
    imgAddrDocUploadShowView.setOnClickListener(null);
    imgAddrDocUploadShowView = null;
    imgOtherDocUploadShowView.setOnClickListener(null);
    imgOtherDocUploadShowView = null;
    // The three handler-only views come last, matching their order in the constructor. Any view
    // added to the constructor with a listener needs a matching pair of lines here.
    relativeLayoutView.setOnClickListener(null);
    relativeLayoutView = null;
    txtVerifyIfscView.setOnClickListener(null);
    txtVerifyIfscView = null;
    imgCalenderView.setOnClickListener(null);
    imgCalenderView = null;
  }
}
