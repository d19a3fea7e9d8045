/*
 * Shows the invoice settings as a list plus a custom-invoice switch, and sends user edits to an
 * InvoiceSettingsPresenter created in onCreateView. The presenter is asked to fetch the settings,
 * and its answers come back through the IInvoiceSettingsView methods, which refill or patch
 * settingDetailsList and refresh the adapter. Row edits arrive from InvoiceSettingsAdapter through
 * updateSettings and go to the presenter's updateGSTSettings. Switch flips go through
 * onCheckedChanged to updateSettings with "1" or "0". setSwitch and SettingsUpdationFailed detach
 * the change listener before setting the switch, so those changes from code are not sent back as
 * user edits.
 */
package com.valredex.payments.setting.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;
import com.valredex.payments.gst.view.adapters.InvoiceSettingsAdapter;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.setting.model.invoice_settings.IInvoiceSettingsView;
import com.valredex.payments.setting.model.invoice_settings.InvoiceSettingsPresenter;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSettingsFragment extends BaseFragment implements IInvoiceSettingsView, InvoiceSettingsAdapter.ISettingsCallback,
        DialogError.IDialogOKCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned by InvoiceSettingsFragment_ViewBinding during ButterKnife.bind, so both stay null
     * until onCreateView binds them and must not be private for that class to set them.
     */
    RecyclerView rcSettingList;
    Switch switchCustomInvoice;

    /**
     * Handed to the adapter in initList and afterwards changed only in place (clear, addAll, set),
     * so the field always keeps the instance the adapter was given.
     */
    private List<InvoiceSettingsDTO> settingDetailsList = new ArrayList<>();
    private InvoiceSettingsAdapter adapter;
    private ProgressView progressDialog;
    private InvoiceSettingsPresenter presenter;
    private DialogError dialogError;

    public InvoiceSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoice_settings, container, false);
        // Binding must come first, because initList and setSwitch use rcSettingList and
        // switchCustomInvoice, which are null until bind assigns them.
        ButterKnife.bind(this, rootView);
        ValredexApplication.getInstance().trackScreenView("Invoice Settings Screen");
        // The adapter exists before the presenter is created and asked to fetch, so
        // onSettingsLoadedSuccessfully has an adapter to notify even if results come back at once.
        initList();
        presenter = new InvoiceSettingsPresenter(this);
        presenter.fetchInvoiceSettings();
        setSwitch();
        return rootView;
    }

    private void setSwitch() {
        // The listener is detached while the stored UserSettings value is applied, so setting the
        // initial state does not reach onCheckedChanged and send an update to the presenter.
        switchCustomInvoice.setOnCheckedChangeListener(null);
        switchCustomInvoice.setChecked(UserSettings.getInstance().getCustomInvoiceEnabled());
        switchCustomInvoice.setOnCheckedChangeListener(this);
    }

    private void initList() {
        rcSettingList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new InvoiceSettingsAdapter(settingDetailsList, this, getActivity());
        rcSettingList.setAdapter(adapter);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void saveSettings() {
        // Nothing is written here; row edits go to the presenter through updateSettings, so this
        // only signals the host through the BaseFragment callback.
        getCallBack().callBack();
    }

    @Override
    public void onSettingsLoadedSuccessfully(List<InvoiceSettingsDTO> settingsList) {
        // Replaces the whole contents; an empty settingsList leaves the screen with an empty list.
        settingDetailsList.clear();
        settingDetailsList.addAll(settingsList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String responseText) {
        Utility.showToast(getActivity(), responseText);
    }

    @Override
    public void settingsUpdatedSuccessfully(InvoiceSettingsDTO invoiceSettingsItem) {
        Utility.showToast(getActivity(), "Settings updated successfully");
        // Replaces only the first row whose display name matches the updated item, ignoring case;
        // position counts the rows checked so far. Example: with rows A, B, C and an update for
        // "b", position stops at 1 and B is replaced. With no match the list is unchanged, but the
        // adapter is still refreshed.
        int position = 0;
        for (InvoiceSettingsDTO item : settingDetailsList) {
            if (item.getSettingDisplayName().equalsIgnoreCase(invoiceSettingsItem.getSettingDisplayName())) {
                settingDetailsList.set(position, invoiceSettingsItem);
                break;
            }

            position++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateSettings(InvoiceSettingsDTO invoiceSettingsItem) {
        updateInvoiceSettings(invoiceSettingsItem);
    }

    @Override
    public void showValidationError(int errorType) {
        // Codes 0 and 1 are prefix errors; any other value, not just 2, shows the series-format
        // message.
        if (errorType == 0) {
            dialogError = DialogError.newInstance("Prefix cannot be empty.", "Validation Error", false);
        } else if (errorType == 1) {
            dialogError = DialogError.newInstance("Prefix can only include alphabets, numbers, dash (-) and backslash (/)", "Validation Error", false);
        } else {
            dialogError = DialogError.newInstance("Series Format cannot be empty.", "Validation Error", false);
        }
        dialogError.show(getFragmentManager(), "dialogError");
    }

    private void updateInvoiceSettings(InvoiceSettingsDTO invoiceSettingsItem) {
        presenter.updateGSTSettings(invoiceSettingsItem);
    }

    @Override
    public void displayLoading() {
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference makes repeat calls do nothing, and the next displayLoading
            // builds a new view.
            progressDialog = null;
        }
    }

    /**
     * Left empty, so confirming a validation dialog triggers no further action from this fragment.
     */
    @Override
    public void handleDialogOKCallback() {

    }

    @Override
    public void setCustomInvoiceSwitch(boolean isSelected) {
        switchCustomInvoice.setChecked(isSelected);
    }

    @Override
    public void onSettingsUpdatedSuccessfully() {
        // Uses the application instance rather than getActivity(), so the toast does not depend on
        // the fragment still having an activity.
        Utility.showToast(ValredexApplication.getInstance(), "Settings updated successfully");
    }

    @Override
    public void SettingsUpdationFailed(String msg, boolean status) {
        // Rolls the switch back to status with the listener detached, so the rollback does not
        // start another update request.
        switchCustomInvoice.setOnCheckedChangeListener(null);
        switchCustomInvoice.setChecked(status);
        switchCustomInvoice.setOnCheckedChangeListener(this);
        Utility.showToast(ValredexApplication.getInstance(), msg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch state is sent as the string "1" or "0" under the custom_invoiceEnabled key.
        if (isChecked) {
            presenter.updateSettings("custom_invoiceEnabled", "1");
        } else {
            presenter.updateSettings("custom_invoiceEnabled", "0");
        }
    }
}
