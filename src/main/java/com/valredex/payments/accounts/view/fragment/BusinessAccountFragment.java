/*
 * Shows and edits a merchant's business details: company name, PAN code, business type and yearly
 * revenue. On creation it binds the views, builds the presenter and fills the form from the
 * application's current merchant. Each picker opens a selection dialog, and the choice comes back
 * through handleDialogSelctionCallback with request code 1 for business type or 2 for revenue; the
 * picked id is kept in that text view's tag. saveSettings copies the form into the merchant and
 * asks the presenter to validate it, and the presenter answers through onVerificationFailed or
 * onVerificationSuccess.
 */
package com.valredex.payments.accounts.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.model.businessinfo.BusinessAccountPresenter;
import com.valredex.payments.accounts.model.businessinfo.IBusinessAccountView;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.utility.Utility;

import pos.valredex.com.user_merchant.Merchant;

public class BusinessAccountFragment extends BaseFragment implements IBusinessAccountView, DialogSelection.IDialogSelectionCallback {
    EditText edtBusinessName;
    EditText edtPanNumber;
    TextView txtBusinessType;
    TextView txtYearlyRevenue;
    private BusinessAccountPresenter businessAccountPresenter;
    private ProgressView progressView;
    /**
     * Set by OnMerchantDetailsLoaded and edited in place by saveSettings, so saveSettings must not
     * run before the form is loaded.
     */
    private Merchant merchant;

    public BusinessAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_business, container, false);
        ValredexApplication.getInstance().trackScreenView("Business Information Screen");
        // Binding must come before OnMerchantDetailsLoaded, because that method writes into the
        // bound text views.
        ButterKnife.bind(this, view);
        businessAccountPresenter = new BusinessAccountPresenter(this);
        OnMerchantDetailsLoaded(ValredexApplication.getInstance().getMerchant());
        return view;
    }

    @Override
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // getCurrentFocus returns null when no view has focus; the exception that follows is
            // caught and only printed, so the tap then does nothing.
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void selectYearlyRevenue() {
        // Request code 2 marks this as the revenue picker; handleDialogSelctionCallback treats
        // every code other than 1 as revenue.
        DialogSelection dialogSelection = DialogSelection.newInstance(Utility.yearlyRevenueOptions, 2);
        dialogSelection.setTargetFragment(this, 2);
        dialogSelection.show(getFragmentManager(), "selectYearlyRevenue");
    }

    public void selectBusinessType() {
        // Request code 1 sends the chosen name back to the business type branch of
        // handleDialogSelctionCallback.
        DialogSelection dialogSelection = DialogSelection.newInstance(Utility.getBusinessTypeOption(), 1);
        dialogSelection.setTargetFragment(this, 1);
        dialogSelection.show(getFragmentManager(), "selectBusinessType");
    }

    @Override
    public void handleCallbackForBluetoothPrinter(String printerName, String printerMACAddress, int printerNumber, int targetRequestCode) {

    }

    @Override
    public void handleCallbackForDevicePrinter(String printerAccountName, int printerNumber, int targetRequestCode) {

    }

    @Override
    public void handleCallbackForCityOrState(String val, int index, int targetRequestCode) {

    }



    @Override
    public void saveSettings() {
        merchant.setMerchantPANCode(edtPanNumber.getText().toString());
        merchant.setMerchantCompanyName(edtBusinessName.getText().toString());
        // The tags hold ids set on load or chosen in the pickers; a null tag leaves the merchant's
        // stored value as it is.
        if(txtBusinessType.getTag()!=null)
            merchant.setBusinessTypeId((int) txtBusinessType.getTag());

        if(txtYearlyRevenue.getTag()!=null)
            merchant.setMerchantYearlyRevenue((int) txtYearlyRevenue.getTag());
        // The edited merchant is stored in the application before validation, so it holds the new
        // values even when validation fails.
        ValredexApplication.getInstance().setMerchant(merchant);
        businessAccountPresenter.validatedBusinessInfo(merchant, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
    }

    @Override
    public void onVerificationFailed(String message) {
        Utility.showToast(getActivity(), message);
    }

    @Override
    public void onVerificationSuccess(boolean merchantUpdated) {
        // A merchant sync starts only when the presenter reports that the merchant changed; the
        // toast, the store and the screen callback run in every success case.
        if (merchantUpdated)
            SyncOptionService.startMerchantSync(getActivity());
        Utility.showToast(getActivity(), getString(R.string.user_details_updated));
        ValredexApplication.getInstance().setMerchant(merchant);
        getCallBack().callBack();
    }


    @Override
    public void OnMerchantDetailsLoaded(Merchant merchant) {
        hideLoading();
        this.merchant = merchant;
        // A PAN code shorter than 10 characters is treated as absent, and the field stays
        // editable. A code of 10 or more characters is shown and the field is locked.
        if (TextUtils.isEmpty(merchant.getMerchantPANCode()) || merchant.getMerchantPANCode().length() < 10) {
            edtPanNumber.setText("");
        } else {
            edtPanNumber.setText(merchant.getMerchantPANCode());
            edtPanNumber.setEnabled(false);
        }
        //Merchant Company name
        if (merchant.getMerchantCompanyName() != null && merchant.getMerchantCompanyName().length() > 0 && !merchant.getMerchantCompanyName().equals("")) {
            edtBusinessName.setText(merchant.getMerchantCompanyName());
        }

        // Only revenue values 1 to 10 are shown, and the value is used directly as an index into
        // the options list. For 0, or anything above 10, the text and tag stay unset, so
        // saveSettings keeps the stored value unless the user picks one.
        if (merchant.getMerchantYearlyRevenue() > 0 && merchant.getMerchantYearlyRevenue() < 11) {
            txtYearlyRevenue.setText(Utility.yearlyRevenueOptions.get(merchant.getMerchantYearlyRevenue()));
            txtYearlyRevenue.setTag(merchant.getMerchantYearlyRevenue());
        }

        // The business type text and tag are always set from the stored id, so saveSettings always
        // writes a business type back.
        txtBusinessType.setText(Utility.getBusinessTypeNameForId(merchant.getBusinessTypeId()));
        txtBusinessType.setTag(merchant.getBusinessTypeId());

    }

    @Override
    public void handleDialogSelctionCallback(String val, int index, int targetRequestCode) {

        // For business type the shown name is mapped back to its id. For revenue the list index
        // itself is stored, the same value OnMerchantDetailsLoaded uses to index the options list.
        if (targetRequestCode == 1) {
            txtBusinessType.setText(val);
            txtBusinessType.setTag(Utility.getBusinessTypeIdForName(val));
        } else {
            txtYearlyRevenue.setText(val);
            txtYearlyRevenue.setTag(index);
        }
    }

    @Override
    public void displayLoading() {
        // Each call creates a new non-cancellable spinner at half dimming; hideLoading dismisses
        // only the latest one.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Calling this before displayLoading does nothing, since progressView starts null.
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();

    }
}
