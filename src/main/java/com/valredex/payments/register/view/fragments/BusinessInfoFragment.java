/*
 * Shows the business information step of registration. On view creation it sets the activity
 * header, prefills company name, PAN, business type and yearly revenue from the application's
 * merchant, and takes over the activity's shared Next button. Business type and yearly revenue are
 * picked through DialogSelection dialogs that report back via handleDialogSelctionCallback. The
 * Yes/No toggles decide whether the PAN field is shown and verified. Next hands the current texts
 * and that flag to BusinessInfoPresenter; businessInfoVerified then advances through
 * FragmentCallback, and businessInfoVerificationFailed shows a toast.
 */
package com.valredex.payments.register.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogHelp;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.register.model.FragmentCallback;
import com.valredex.payments.register.model.businessInfo.BusinessInfoPresenter;
import com.valredex.payments.register.model.businessInfo.IBusinessInfoView;
import com.valredex.payments.utility.Utility;

public class BusinessInfoFragment extends Fragment implements IBusinessInfoView,
    DialogSelection.IDialogSelectionCallback {

  @BindView(R.id.txtLabelPAN) TextView txtLabelPAN;
  @BindView(R.id.txtYearlyRevenue) TextView txtYearlyRevenue;
  private BusinessInfoPresenter businessInfoPresenter;
  @BindView(R.id.txtYes) TextView txtYes;
  @BindView(R.id.txtNo) TextView txtNo;
  @BindView(R.id.edtPanNumber) EditText edtPanNumber;
  @BindView(R.id.txtBusinessType) TextView txtBusinessType;
  @BindView(R.id.edtCompanyName) EditText edtCompanyName;
  /**
   * Replaced by resource strings in onCreateView before being sent to the header.
   */
  private String headingText = "";
  private String descriptionText = "";
  /**
   * True while Yes is selected and false after No; it is passed to the presenter so the PAN is
   * checked only when the user chose to enter one.
   */
  private boolean verifyPanNumber = true;
  /**
   * The hosting activity, cast in onAttach; the cast throws ClassCastException if the activity
   * does not implement FragmentCallback. onAttach runs before onCreateView, so this is set when
   * the header is updated.
   */
  private FragmentCallback mFragmentCallback;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mFragmentCallback = (FragmentCallback) getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_bussiness_information, container, false);
    ButterKnife.bind(this, view);
    headingText = ValredexApplication.getInstance().getString(R.string.business_info);
    descriptionText = ValredexApplication.getInstance().getString(R.string.tell_about_business);
    mFragmentCallback.updateHeader(headingText, descriptionText, false);
    // btnNext is looked up in the activity, not in this fragment's layout, so it is shared with
    // other steps; this fragment resets its text and listener each time its view is created.
    Button btnNext = ButterKnife.findById(getActivity(), R.id.btnNext);
    // Company name is prefilled only when a merchant exists and its name is non-empty; otherwise
    // the field keeps whatever the layout gives it.
    if (ValredexApplication.getInstance().getMerchant() != null
        && ValredexApplication.getInstance().getMerchant().getMerchantCompanyName() != null
        && !TextUtils.isEmpty(ValredexApplication.getInstance().getMerchant().getMerchantCompanyName())) {
      edtCompanyName.setText(ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
    }
    businessInfoPresenter = new BusinessInfoPresenter(this);
    btnNext.setText(R.string.next);
    try{
      // Selecting Yes first empties the PAN field and sets verifyPanNumber, so the prefill below
      // starts from that state.
      enteringPanCardDetail();
      // A stored PAN is shown and locked only when Utility.isValidPanNumber accepts it; otherwise
      // the field is left empty and editable.
      if(!TextUtils.isEmpty(ValredexApplication.getInstance().getMerchant().getMerchantPANCode()) && Utility.isValidPanNumber(ValredexApplication.getInstance().getMerchant().getMerchantPANCode())){
        edtPanNumber.setText(ValredexApplication.getInstance().getMerchant().getMerchantPANCode());
        edtPanNumber.setEnabled(false);
      }else{
        edtPanNumber.setText("");
      }
      // An id of 0 is treated as not set; a yearly revenue of 0 is treated the same way below.
      if(ValredexApplication.getInstance().getMerchant().getBusinessTypeId() != 0){
        txtBusinessType.setText(Utility
            .getBusinessTypeNameForId(ValredexApplication.getInstance().getMerchant().getBusinessTypeId()));
      }
      if(ValredexApplication.getInstance().getMerchant().getMerchantYearlyRevenue() != 0){
        txtYearlyRevenue.setText(Utility.yearlyRevenueOptions
            .get(ValredexApplication.getInstance().getMerchant().getMerchantYearlyRevenue()));
      }
    }catch (Exception e){
      // Any exception here, including one from a null merchant, skips the remaining prefill steps,
      // but the view is still returned with Next wired up.
      e.printStackTrace();
    }
    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        moveToNextFragment();
      }
    });
    return view;
  }

  /**
   * If nothing has focus, getCurrentFocus returns null; the resulting exception is caught and the
   * keyboard state is left unchanged.
   */
  @OnClick(R.id.relativeLayout) public void hideKeyboard() {

    try {
      InputMethodManager inputManager =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void moveToNextFragment() {
    // Validation is left to the presenter. Business type and yearly revenue are passed as their
    // displayed text, not as the ids stored in their tags.
    businessInfoPresenter.validateBusinessInfoData(edtCompanyName.getText().toString(),
        txtBusinessType.getText().toString(), edtPanNumber.getText().toString(),
        txtYearlyRevenue.getText().toString(), verifyPanNumber);
  }

  @OnClick({ R.id.imgHelp, R.id.txtPan }) public void openHelpDialog() {

    // 5 selects the PAN card help page
    DialogHelp dialogHelp = DialogHelp.newInstance(5);
    dialogHelp.show(getFragmentManager(), "dialogHelp");
  }

  @OnClick(R.id.txtBusinessType) public void selectBusinessType(View view) {

    // 1 identifies the business type selection
    DialogSelection dialogSelection =
        DialogSelection.newInstance(Utility.getBusinessTypeOption(), 1);
    // Request code 1 matches the dialog number tested in handleDialogSelctionCallback.
    dialogSelection.setTargetFragment(this, 1);
    dialogSelection.show(getFragmentManager(), "selectBusinessType");
  }

  @OnClick(R.id.txtYearlyRevenue) public void selectYearlyRevenue(View view) {

    // 2 identifies the yearly revenue selection
    DialogSelection dialogSelection =
        DialogSelection.newInstance(Utility.yearlyRevenueOptions, 2);
    dialogSelection.setTargetFragment(this, 2);
    dialogSelection.show(getFragmentManager(), "selectYearlyRevenue");
  }

  /**
   * Marks Yes with a tick, shows the PAN label and field, empties the field and turns PAN
   * verification on; notEnteringPanCardDetail below mirrors this by hiding them and turning it
   * off.
   */
  @OnClick(R.id.txtYes) public void enteringPanCardDetail() {

    txtYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
    txtNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    txtLabelPAN.setVisibility(View.VISIBLE);
    edtPanNumber.setVisibility(View.VISIBLE);
    edtPanNumber.setText("");
    verifyPanNumber = true;
  }

  @OnClick(R.id.txtNo) public void notEnteringPanCardDetail() {

    txtNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
    txtYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    edtPanNumber.setVisibility(View.GONE);
    txtLabelPAN.setVisibility(View.GONE);
    edtPanNumber.setText("");
    verifyPanNumber = false;
  }

  /**
   * Dialog 1 is the business type picker, and any other value is taken as the yearly revenue
   * picker. The business type tag is looked up from the chosen name, while the revenue tag is the
   * id the dialog reports.
   */
  @Override public void handleDialogSelctionCallback(String value, int id, int dialog) {
    if (dialog == 1) {
      txtBusinessType.setText(value);
      txtBusinessType.setTag(Utility.getBusinessTypeIdForName(value));
    } else {
      txtYearlyRevenue.setText(value);
      txtYearlyRevenue.setTag(id);
    }
  }

  @Override public void businessInfoVerified() {
    mFragmentCallback.moveToNext();
  }

  @Override public void businessInfoVerificationFailed(String errorMessage) {
    Utility.showToast(getActivity(), errorMessage);
  }

  /**
   * These three handlers are empty; this fragment opens no city, state or printer dialogs, and
   * they exist only to satisfy the implemented interfaces.
   */
  @Override public void handleCallbackForCityOrState(String value, int code, int dialog) {

  }

  @Override
  public void handleCallbackForDevicePrinter(String macAddress, int connected, int status) {
  }

  @Override
  public void handleCallbackForBluetoothPrinter(String name, String macAddress, int paired_device_len, int index) {
  }
}
