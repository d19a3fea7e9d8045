/*
 * Loads four setting rows for the signed-in merchant and user from the local settings store and
 * shows them as two switches, a two-option tax mode and a radio group. getSettings fills the
 * widgets and records the loaded tax mode and save option. eventOccurred and changeVisibility
 * track toggled view ids in listOfIds, and saveSettings compares that list and the current values
 * with what was loaded. Taxes are listed from the local tax table and edited through
 * DialogEditTax, with this fragment as target and confirmTax updating the list. Deletes go to the
 * server first and then to the local tax table. One loading overlay is shared by the settings
 * load, the tax delete and the save.
 */
package com.valredex.payments.setting.view.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTouch;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.tax.view.DialogEditTax;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.setting.view.adapter.TaxListSettingAdapter;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Screen for offline transactions (setting 29), round-off (30), tax mode (31) and how transactions
 * are saved, by mobile number or bill number (154). Edits are only written to the local settings
 * table when saveSettings runs, and only if listOfIds or the tax and save-transaction values show a change.
 */
public class TransactionSettingFragment extends BaseFragment implements DialogEditTax.IDialogEditTaxCallback {
    @BindView(R.id.listView)
    ListView taxListView;
    @BindView(R.id.txtManualTax)
    View txtManualTax;
    @BindView(R.id.btnAddTax)
    View btnAddTax;
    @BindView(R.id.switchEnableTransaction)
    SwitchCompat switchEnableTransaction;
    @BindView(R.id.switchEnableRoundOff)
    SwitchCompat switchEnableRoundOff;
    @BindView(R.id.pbIndicator)
    ProgressBar pbIndicator;
    @BindView(R.id.txtSelectedTaxDetail)
    TextView txtSelectedTaxDetail;
    @BindView(R.id.rdGrpSaveTransaction)
    RadioGroup rdGrpSaveTransaction;
    @BindView(R.id.rdBtnMobileNo)
    RadioButton rdBtnMobileNo;
    @BindView(R.id.rdBtnBillNo)
    RadioButton rdBtnBillNo;
    /**
     * Holds whichever tax-mode option is highlighted; changeVisibility and getSettings move the
     * blue border off it and then point it at the newly chosen view.
     */
    @BindView(R.id.txtNoTax)
    View lastSelectedView;
    /**
     * The overlay currently in use; displayLoading replaces it on each call, and hideLoading
     * dismisses it only while it is showing.
     */
    private ProgressView progressView;
    private static String TAG = "TransactionSetting";
    /**
     * Built over the same taxes list instance, so any change to taxes appears in the list once
     * notifyDataSetChanged runs.
     */
    private TaxListSettingAdapter adapter;
    /**
     * Tax mode for setting 31 as held on screen: copied from the loaded row, then set to "Disable"
     * or "Manual" by changeVisibility and written unchanged by saveSettings.
     */
    private String taxValue = "";
    /**
     * View ids whose on-screen state was changed: a click or toggle adds the id if it is absent
     * and removes it if present.
     */
    private ArrayList<Integer> listOfIds = new ArrayList<>();
    /**
     * Filled by loadTaxes only while empty, then edited in place by confirmTax and by a successful
     * delete.
     */
    private List<Tax> taxes = new ArrayList<>();
    private boolean isSaveTransactionViaMobileNo=true;
    /**
     * If no row for setting 31 is loaded, both this and taxValue stay "", so they compare equal in
     * saveSettings.
     */
    private String loadedTaxValue = "";
    /**
     * Defaults to true to match isSaveTransactionViaMobileNo, so a missing setting 154 row is not
     * seen as a change.
     */
    private boolean loadedSaveTransactionViaMobileNo = true;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_transaction, container, false);
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Transaction Setting Screen");
        // The overlay opened here is closed in getSettings' success callback.
        displayLoading();
        getSettings();
        // The adapter's row callback sends a delete request for a position to removeTax.
        adapter = new TaxListSettingAdapter(getActivity(), taxes, new TaxListSettingAdapter.AdapterCallback() {
            @Override
            public void removeTaxAtPosition(int position) {
                removeTax(position);
            }
        });
        taxListView.setAdapter(adapter);
        // Updates both the field and UserSettings as soon as a button is checked, before any save.
        // It also runs when getSettings checks a button that was not already checked.
        rdGrpSaveTransaction.setOnCheckedChangeListener((radioGroup, i) ->
        {
            switch (i) {
                case R.id.rdBtnMobileNo:
                    isSaveTransactionViaMobileNo = true;
                    UserSettings.getInstance().setSaveTransactionViaMobileNo(isSaveTransactionViaMobileNo);
                    break;
                case R.id.rdBtnBillNo:
                    isSaveTransactionViaMobileNo = false;
                    UserSettings.getInstance().setSaveTransactionViaMobileNo(isSaveTransactionViaMobileNo);
                    break;
            }
        });
        return view;
    }

    @OnCheckedChanged({R.id.switchEnableTransaction, R.id.switchEnableRoundOff})
    public void eventOccurred(CompoundButton view, boolean isChecked) {
        // Example: for a switch loaded off and not yet in the list, turning it on adds its id
        // (size 1), and turning it back off removes it (size 0).
        if (listOfIds.indexOf(view.getId()) == -1) {
            listOfIds.add(view.getId());

        } else {
            // Integer.valueOf makes this remove the object rather than the element at index
            // getId().
            listOfIds.remove(Integer.valueOf(view.getId()));
        }
    }

    @OnTouch(R.id.listView)
    public boolean touchListView(View view, MotionEvent event) {
        // Stops the parent container from taking over the gesture, so the list scrolls itself;
        // returning false leaves normal list handling of the event in place.
        view.getParent()
                .requestDisallowInterceptTouchEvent(true);
        return false;
    }

    void selectSaveTransactionOption(boolean isSaveTransactionViaMobileNo) {
        // The field is set before the button is checked; the group listener then stores the same
        // value in UserSettings.
        this.isSaveTransactionViaMobileNo = isSaveTransactionViaMobileNo;
        if (isSaveTransactionViaMobileNo)
            rdBtnMobileNo.setChecked(true);
        else
            rdBtnBillNo.setChecked(true);
    }

    @Override
    public void confirmTax(Tax tax, int pos) {
        // Position -1 comes from openAddTaxDialog and means a new tax, which is appended; any
        // other position is an edit of that row.
        if (pos == -1) {
            taxes.add(tax);
            adapter.notifyDataSetChanged();
            // The list height is recalculated only when a row is added, since an edit does not
            // change the row count.
            Utility.setListViewHeightBasedOnChildren(taxListView, 4);
        }else {
            // Removing and reinserting at the same index replaces the tax while keeping its place
            // in the list.
            taxes.remove(pos);
            taxes.add(pos, tax);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeTax(int pos) {
        // A tax with status 2 is refused here, before any dialog opens.
        if (taxes.get(pos).getStatus() == 2) {
            Utility.showToast(getActivity(), "Tax is yet not synced. Please try Later");
            return;
        }
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance("Are you sure you want delete " + taxes.get(pos).getTaxName() + " ?\n", "No", "Yes");
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int status) {
                // The permission is checked only after the user answers; a value of "1" denies the
                // delete whatever button was pressed.
                if(UserSettings.getInstance().getUserTaxPermission().equalsIgnoreCase("1")){
                    Utility.showToast(getActivity(),"Permission Denied");
                    return;
                }
                // Only status 1 sends the delete; any other status closes the dialog with no
                // change.
                switch (status) {
                    case 1:
                        displayLoading();
                        UserService userService = new UserService();
                        JsonObject taxObject = new JsonObject();
                        // The request body carries the tax id and the merchant id; RequestBuilder
                        // adds the auth key before it.
                        taxObject.addProperty("taxId", taxes.get(pos).getTaxId());
                        taxObject.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
                        RequestBuilder requestBuilder = new RequestBuilder();
                        requestBuilder.authKey();
                        requestBuilder.addLastParameter(taxObject.toString());
                        userService.deleteTax(requestBuilder.build(), new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // For an unsuccessful HTTP response Retrofit gives a null
                                    // body, which fails here and falls to the catch block with the
                                    // failure toast.
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    if (jsonObject.getInt("success") == 1) {
                                        Utility.showToast(getActivity(), taxes.get(pos).getTaxName() + " deleted successfully");
                                        //call for delete the tax from local db
                                        TaxDataSource.getInstance(getActivity()).deleteTax(taxes.get(pos).getTaxId());
                                        // The local row is deleted using taxes.get(pos) before
                                        // this removal, so the removal must stay after it or the
                                        // wrong tax would be read.
                                        taxes.remove(pos);
                                        Utility.setListViewHeightBasedOnChildren(taxListView, 4);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Utility.showToast(getActivity(), jsonObject.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utility.showToast(getActivity(), "Failed to delete tax");
                                }
                                // Placed after the try and catch, so the overlay closes on
                                // success, on a refusal from the server and on a parse error
                                // alike.
                                hideLoading();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                hideLoading();
                                Utility.showToast(getActivity(), "Failed to delete tax");
                            }
                        });
                        break;
                }

            }
        });
        dialogFragmentConfirm.show(getFragmentManager(), "");
    }

    @OnClick(R.id.btnAddTax)
    public void openAddTaxDialog() {
        // Adding is allowed only when the user's role id is not 2 and the tax permission is not
        // "1".
        if(ValredexApplication.getInstance().getSignedInUser().getUserRoleId()!= 2 && !UserSettings.getInstance().getUserTaxPermission().equalsIgnoreCase("1")) {
            // A blank Tax with position -1 makes confirmTax append the result.
            DialogEditTax editTax = DialogEditTax.newInstance(new Tax(), -1, "Global");
            // Request code 1 with this fragment as target, the same as for editing an existing
            // row.
            editTax.setTargetFragment(TransactionSettingFragment.this, 1);
            editTax.show(getFragmentManager(), "dialogEditTax");
        }
        else{
            Utility.showToast(getActivity(),"Permission Denied");
        }
    }

    @OnClick({R.id.txtNoTax, R.id.txtManualTax})
    public void changeVisibility(View clickedView) {
        // This uses the same parity bookkeeping as the switches; saveSettings also compares taxValue
        // with the loaded value, so a changed tax mode is still saved.
        if (listOfIds.indexOf(clickedView.getId()) == -1) {
            listOfIds.add(clickedView.getId());

        } else {
            listOfIds.remove(Integer.valueOf(clickedView.getId()));
        }
        // lastSelectedView starts as txtNoTax, set by the view binding.
        lastSelectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordered_sharp_edgeview));
        clickedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordered_sharp_edge_blue));
        lastSelectedView = clickedView;
        // "Disable" hides the list and the add button. The other option sets "Manual" and shows
        // the progress bar until loadTaxes makes the list visible.
        if (clickedView.getId() == R.id.txtNoTax) {
            txtSelectedTaxDetail.setText("Tax will not be calculated for every sale, to enable Tax change the option.");
            taxListView.setVisibility(View.GONE);
            btnAddTax.setVisibility(View.GONE);
            taxValue = "Disable";
        } else {
            pbIndicator.setVisibility(View.VISIBLE);
            txtSelectedTaxDetail.setText(R.string.configure_taxes);
            // loadTaxes may return before its query finishes, so taxValue is already "Manual"
            // while the list is still loading.
            loadTaxes();
            taxValue = "Manual";
        }
    }

    private void loadTaxes() {
        // Once taxes has rows they are reused, so switching back to manual mode does not query
        // again.
        if (taxes != null && taxes.size() > 0) {
            pbIndicator.setVisibility(View.GONE);
            taxListView.setVisibility(View.VISIBLE);
            btnAddTax.setVisibility(View.VISIBLE);
        } else {
            // Rows are filtered by the signed-in merchant id, appended to taxes on the main thread
            // and shown; the adapter must already be set for the refresh that follows.
            TaxDataSource.getInstance(getActivity())
                    .getTaxes("merchant_id = " + ValredexApplication.getInstance().getSignedInUser().getMerchantId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Tax>>() {
                @Override
                public void call(List<Tax> taxList) {
                    taxes.addAll(taxList);
                    pbIndicator.setVisibility(View.GONE);
                    taxListView.setVisibility(View.VISIBLE);
                    btnAddTax.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    // The list height is recalculated after the rows arrive, passing 4 to
                    // Utility.setListViewHeightBasedOnChildren.
                    Utility.setListViewHeightBasedOnChildren(taxListView, 4);
                }
            });
        }
    }

    @OnItemClick(R.id.listView)
    void onItemSelected(int position) {
        // Same "1" permission check as delete, but with no role check, unlike openAddTaxDialog.
        if(UserSettings.getInstance().getUserTaxPermission().equalsIgnoreCase("1")){
            Utility.showToast(getActivity(),"Permission Denied");
            return;
        }
        // Passing the row position makes confirmTax replace that row in place.
        DialogEditTax editTax = DialogEditTax.newInstance(taxes.get(position), position, "Global");
        editTax.setTargetFragment(TransactionSettingFragment.this, 1);
        editTax.show(getFragmentManager(), "dialogEditTax");
    }

    private void getSettings() {
        // Reads settings 29, 30, 31 and 154 for the signed-in merchant and user, handing the
        // results back on the main thread.
        UserSettingDataSource.getInstance(getActivity())
                .getSettings("(setting_id = 29 OR setting_id = 31 OR setting_id = 154 OR setting_id = 30) AND merchant_id="+
                        ValredexApplication.getInstance().getSignedInUser().getMerchantId()
                        + " AND user_id = "+ ValredexApplication.getInstance().getSignedInUser().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SettingOptionsParam>>() {
                    @Override
                    public void call(List<SettingOptionsParam> result) {
                        Gson gson = new Gson();
                        // The overlay closes as soon as results arrive, even when the result is
                        // empty.
                        hideLoading();
                        if (result != null && result.size() > 0) {

                            for (SettingOptionsParam settingDetail : result) {
                                // isEdit decides whether each control can be changed; for setting
                                // 31 both tax options follow it.
                                if(settingDetail.getSettingParamId() == 29){
                                    switchEnableTransaction.setEnabled(settingDetail.isEdit());
                                }
                                else if (settingDetail.getSettingParamId() == 30){
                                    switchEnableRoundOff.setEnabled(settingDetail.isEdit());
                                }
                                if (settingDetail.getSettingParamId() == 31) {
                                    txtManualTax.setEnabled(settingDetail.isEdit());
                                    lastSelectedView.setEnabled(settingDetail.isEdit());
                                    // The loaded tax mode is kept twice: taxValue changes with the
                                    // screen, and loadedTaxValue stays as the baseline for
                                    // saveSettings.
                                    taxValue = settingDetail.getValue();
                                    loadedTaxValue = taxValue;
                                    // Only the exact value "Disable" hides the tax list; any other
                                    // value is shown as manual mode.
                                    if (taxValue.equals("Disable")) {
                                        txtSelectedTaxDetail.setText("Tax will not be calculated for every sale, to enable Tax change the option.");
                                        taxListView.setVisibility(View.GONE);
                                        btnAddTax.setVisibility(View.GONE);
                                    } else {
                                        pbIndicator.setVisibility(View.VISIBLE);
                                        txtSelectedTaxDetail.setText(R.string.configure_taxes);
                                        loadTaxes();
                                        // Moves the highlight from the current option, which is
                                        // still txtNoTax at this point, to txtManualTax.
                                        lastSelectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordered_sharp_edgeview));
                                        txtManualTax.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordered_sharp_edge_blue));
                                        lastSelectedView = txtManualTax;
                                    }
                                }
                                // Empty values are skipped, so those widgets keep their layout
                                // defaults.
                                if (!TextUtils.isEmpty(settingDetail.getValue())) {
                                    if (settingDetail.getSettingParamId() == 29) {
                                        // Matching is exact and case-sensitive: setting 29 is on
                                        // only for "True", and settings 30 and 154 only for "1".
                                        switchEnableTransaction.setChecked(settingDetail.getValue().equals("True"));
                                        if (settingDetail.getValue().equals("True")) {
                                            listOfIds.add(switchEnableTransaction.getId());
                                        }
                                    }
                                    else if(settingDetail.getSettingParamId() == 30){
                                        switchEnableRoundOff.setChecked(settingDetail.getValue().equals("1"));
                                        if (settingDetail.getValue().equals("1")) {
                                            listOfIds.add(switchEnableRoundOff.getId());
                                        }
                                    }
                                    else if (settingDetail.getSettingParamId() == 154){
                                        // Example: a value of "0" checks the bill number button
                                        // and makes loadedSaveTransactionViaMobileNo false.
                                        UserSettings.getInstance().setSaveTransactionViaMobileNo(settingDetail.getValue().equals("1"));
                                        selectSaveTransactionOption(settingDetail.getValue().equals("1"));
                                        // Read after selectSaveTransactionOption has set the
                                        // field, so it captures the loaded choice.
                                        loadedSaveTransactionViaMobileNo = isSaveTransactionViaMobileNo;
                                    }
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        // Load errors are only logged; the widgets keep their defaults.
                        Log.d("", String.valueOf(t.getMessage()));
                        t.printStackTrace();
                    }
                });
    }

    /**
     * An empty listOfIds, with the tax mode and save-transaction option equal to the loaded values,
     * means nothing differs from what was loaded, so nothing is written. Radio-group changes are
     * not tracked in listOfIds and are compared with the loaded value instead.
     */
    @Override
    public void saveSettings() {
        // Example: if nothing was touched, listOfIds is empty, taxValue equals loadedTaxValue and
        // the radio choice equals the loaded one, so the host callback runs and nothing is
        // written.
        if (listOfIds.size() == 0 && taxValue.equals(loadedTaxValue)
                && isSaveTransactionViaMobileNo == loadedSaveTransactionViaMobileNo) {
            getCallBack().callBack();
            return;
        }
        displayLoading();
        // All four settings are written every time, with status 0, on an io thread; hideLoading
        // and the callback then run on the main thread.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(ValredexApplication.getInstance());
                ContentValues values = new ContentValues();
                // Value formats match what getSettings parses: "True" or "False" for setting 29,
                // and "1" or "0" for settings 30 and 154.
                values.put("setting_value", switchEnableTransaction.isChecked() ? "True" : "False");
                values.put("status", 0);
                userSettingDataSource.updateSettings(values, "setting_id= ? and merchant_id= ? and user_id = ?",
                        "29", "" + ValredexApplication.getInstance().getSignedInUser().getMerchantId(),""+ ValredexApplication.getInstance().getSignedInUser().getId());


                ContentValues roundOffValues = new ContentValues();
                roundOffValues.put("setting_value", switchEnableRoundOff.isChecked() ? "1" : "0");
                roundOffValues.put("status", 0);
                userSettingDataSource.updateSettings(roundOffValues, "setting_id= ? and merchant_id= ? and user_id = ?",
                        "30", "" + ValredexApplication.getInstance().getSignedInUser().getMerchantId(),""+ ValredexApplication.getInstance().getSignedInUser().getId());

                ContentValues taxModeValues = new ContentValues();
                // The tax mode is written as held on screen, "Disable", "Manual" or an unchanged
                // loaded value.
                taxModeValues.put("setting_value", taxValue);
                taxModeValues.put("status", 0);
                userSettingDataSource.updateSettings(taxModeValues, "setting_id= ? and merchant_id= ? and user_id = ?",
                        "31", "" + ValredexApplication.getInstance().getSignedInUser().getMerchantId(),""+ ValredexApplication.getInstance().getSignedInUser().getId());

                ContentValues saveTransactionValues = new ContentValues();
                saveTransactionValues.put("setting_value", isSaveTransactionViaMobileNo?"1":"0");
                saveTransactionValues.put("status", 0);
                userSettingDataSource.updateSettings(saveTransactionValues, "setting_id= ? and merchant_id= ? and user_id = ?",
                        "154", "" + ValredexApplication.getInstance().getSignedInUser().getMerchantId(),""+ ValredexApplication.getInstance().getSignedInUser().getId());

                // Net effect: tax is enabled only when taxValue is "Manual". For example,
                // "Disable" gives false, "Manual" gives true and any other loaded value gives
                // false.
                if(taxValue.equals("Disable"))
                    UserSettings.getInstance().setTaxEnabled(!taxValue.equals("Disable"));
                else
                    UserSettings.getInstance().setTaxEnabled(taxValue.equals("Manual"));

                // The in-memory UserSettings copies are updated after the four rows are written,
                // still on the io thread.
                UserSettings.getInstance().setRoundOffEnabled(switchEnableRoundOff.isChecked());
                UserSettings.getInstance().setOfflineTransactionEnabled(switchEnableTransaction.isChecked());

                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                hideLoading();
                // SyncOptionService.updateSettings runs only after all four writes succeed, and
                // the host callback then closes the flow.
                SyncOptionService.updateSettings(ValredexApplication.getInstance());
                getCallBack().callBack();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // A failed write leaves the screen open and says so.
                hideLoading();
                Utility.showToast(getActivity(), getString(R.string.error));
            }
        });
    }

    public void displayLoading() {
        // Each call creates a new non-cancellable overlay with the background dimmed by half, so
        // the user cannot dismiss it while work runs.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f).setCancellable(false);
        progressView.show();
    }

    public void hideLoading() {
        // The null check covers a call made before displayLoading has ever run.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }


}
