/*
 * Shows a searchable list of sales people grouped under first-letter headers, with its data held
 * in a view model shared with the host activity. onCreateView wires the adapter, registers
 * LiveData observers and starts a server fetch when the device is online. The view model keeps the
 * full list and the current search result: textChanged filters the first into the second, and
 * refreshAdapter groups the second into a map for the header adapter. Loading, error, popup and
 * reload signals arrive as LiveData, and the error, popup and reload values are reset after they
 * are handled.
 */
package com.valredex.payments.setting.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.view.activity.AccountActivity;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.setting.view.adapter.HeaderSalesPersonAdapter;
import com.valredex.payments.setting.view.adapter.SalesPersonAdapter;
import com.valredex.payments.setting.view_model.SettingActivitySharedViewModel;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesPersonSettingFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView, so this is null before then and after unbind.
     */
    @BindView(R.id.recylerview_sales_person)
    RecyclerView recylerview_sales_person;
    @BindView(R.id.edtSearchSalesPerson)
    EditText edtSearchSalesPerson;
    private ProgressView progressView;
    private SettingActivitySharedViewModel settingActivitySharedViewModel;
    private static String TAG = "SalesPersonSetting";
    private HeaderSalesPersonAdapter headerSalesPersonAdapter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to the activity, so this fragment reads and writes the same sales-people lists
        // and flags as the activity's other screens.
        settingActivitySharedViewModel = ViewModelProviders.of(getActivity()).get(SettingActivitySharedViewModel.class);
        final View view = inflater.inflate(R.layout.fragment_setting_sales_person, container, false);
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Sales person Setting Screen");
        // Starts empty; the real grouping is built by refreshAdapter once the people list or
        // search text arrives.
        HashMap<Character, ArrayList<SalesPerson>> mapSalePeople = new HashMap<>();
        headerSalesPersonAdapter = new HeaderSalesPersonAdapter(getActivity(), mapSalePeople, settingActivitySharedViewModel, new SalesPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SalesPerson item) {
                Log.e("", item.getFirstName());
                // The host must be an AccountActivity; any exception from the cast or from opening
                // the detail is only logged, and the search text is then left as it was.
                try {
                    ((AccountActivity) getActivity()).openSalePersonDetail(item);
                    // Clearing the search after opening the detail means the full list shows when
                    // the user comes back.
                    edtSearchSalesPerson.setText("");
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                }
            }
        });
        recylerview_sales_person.setLayoutManager(new LinearLayoutManager(getContext()));
        recylerview_sales_person.setAdapter(headerSalesPersonAdapter);
        // Observers are registered before the fetch so the server response has a listener.
        onNewsalesPersonSaved();
        observeSalesPeople();
        getSalespersonFromServer();
        observeDisplayLoading();
        observeErrorMessage();
        observeShowEnbleSalesPersonPopUp();
        observereloadSalesPage();
        return view;
    }

    /**
     * Offline, only the error dialog shows and nothing is requested; the list stays empty until a
     * later reload.
     */
    private void getSalespersonFromServer() {
        if (Utility.isConnectingToInternet(getContext())) {
            settingActivitySharedViewModel.getSalesPeopleFromServer();
        } else {
            showNoInternet();
        }
    }

    public void showNoInternet() {
        showError("You don't have internet connection", "Network issue");
    }

    public void showError(String message, String errorType) {
        DialogError alertDialog = DialogError.newInstance(message, errorType, false);
        alertDialog.show(getFragmentManager(), "dialogError");
    }

    private void observeSalesPeople() {
        settingActivitySharedViewModel.observeSalePeople().observe(this, salesPeopleResponse -> {
            // A new response replaces the full list and also resets the search result to it,
            // whatever text is typed in the search field.
            settingActivitySharedViewModel.salesPeople = salesPeopleResponse;
            settingActivitySharedViewModel.setSalesPeopleSerachResult(salesPeopleResponse);
            refreshAdapter();
        });
    }

    private void onNewsalesPersonSaved() {
        settingActivitySharedViewModel.onNewSalesPersonAdded().observe(this, salesPerson -> {
            // The new person goes into the full list; clearing the search field right after, when
            // it held text, runs textChanged, which rebuilds the search result from that full
            // list.
            settingActivitySharedViewModel.salesPeople.add(salesPerson);
            refreshAdapter();
            edtSearchSalesPerson.getText().clear();
        });
    }

    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, this.getResources().getDisplayMetrics());
    }

    /**
     * Each call creates a new non-cancellable spinner with the background dimmed by half, and
     * hideLoading dismisses only the latest one.
     */
    public void displayLoading() {
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }


    public void refreshAdapter() {
        // Group the search results by the upper-cased first letter of the first name
        HashMap<Character, ArrayList<SalesPerson>> mapSalePeople = new HashMap<>();
        // Example: first names "  anna", "Bob" and "bea" give the keys 'A' and 'B', where 'B' maps
        // to [Bob, bea] in search-result order, because the name is trimmed and upper-cased before
        // its first char is taken.
        for (SalesPerson salesPerson : settingActivitySharedViewModel.getSalesPeopleSerachResult()) {
            ArrayList<SalesPerson> peopleArrayList;
            Character character = salesPerson.getFirstName().trim().toUpperCase().charAt(0);
            peopleArrayList = mapSalePeople.get(character);
            if (peopleArrayList == null) {
                peopleArrayList = new ArrayList<>();
                mapSalePeople.put(character, peopleArrayList);
            }
            peopleArrayList.add(salesPerson);
        }
        headerSalesPersonAdapter.refreshAdapter(mapSalePeople);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AccountActivity) getActivity()).showSalePersonIcon();
    }

    @Override
    public void saveSettings() {
        // Saving has no data of its own here; it only hands control to the callback supplied
        // through BaseFragment.
        getCallBack().callBack();
    }

    private void observeErrorMessage() {
        settingActivitySharedViewModel.observeErrorMessage().observe(this, errorMessage -> {
            if (errorMessage != null) {
                onError(errorMessage);
                // Cleared once shown, so a screen that observes it later does not show it again.
                settingActivitySharedViewModel.errorMessageMutableLiveData.setValue(null);
            }
        });
    }

    private void observeDisplayLoading() {
        settingActivitySharedViewModel.observeDisplayLoading().observe(this, aBoolean -> {
            if (aBoolean) {
                displayLoading();
            } else {
                hideLoading();
            }
        });
    }

    public void onError(String message) {
        Utility.showToast(getActivity(), message);
    }

    @OnTextChanged(R.id.edtSearchSalesPerson)
    public void textChanged(CharSequence s) {
        // A fresh list is installed first, so the filter never appends to an earlier result.
        settingActivitySharedViewModel.setSalesPeopleSerachResult(new ArrayList<>());
        if (s.toString().isEmpty()) {
            settingActivitySharedViewModel.getSalesPeopleSerachResult().addAll(settingActivitySharedViewModel.getSalesPeople());
        } else {
            for (SalesPerson saleperson : settingActivitySharedViewModel.getSalesPeople()) {
                // A case-insensitive substring match on first or last name, so "an" matches first
                // name "Anna" and last name "Dean".
                if (saleperson.getFirstName().toLowerCase().contains(s.toString().toLowerCase()) || saleperson.getLastName().toLowerCase().contains(s.toString().toLowerCase())) {
                    settingActivitySharedViewModel.getSalesPeopleSerachResult().add(saleperson);
                }
            }
        }
        refreshAdapter();


    }

    void showEnableSalesPersonSetting() {
        DialogOK dialogOk = DialogOK.newInstance(getString(R.string.enable_sales_person_setting), true);
        // Not cancelable, so the user can only leave through OK, which runs the same callback as
        // saveSettings.
        dialogOk.setCancelable(false);
        dialogOk.setCallback(new DialogOK.IDialogOKCallback() {
            @Override
            public void handleDialogOKCallback() {
                getCallBack().callBack();
            }
        });
        dialogOk.show(getActivity().getSupportFragmentManager(), "dialogOk");
    }

    void observeShowEnbleSalesPersonPopUp() {
        settingActivitySharedViewModel.observeShowEnbleSalesPersonPopUp().observe(this, aBoolean -> {
            if (aBoolean) {
                showEnableSalesPersonSetting();
                // Reset to false so the popup is not shown again when this observer sees the value
                // anew; postValue applies the reset later on the main thread.
                settingActivitySharedViewModel.showEnbleSalesPersonPopUpMutableLiveData.postValue(false);
            }
        });
    }

    void observereloadSalesPage() {
        settingActivitySharedViewModel.observereloadSalesPage().observe(this, aBoolean -> {
            if (aBoolean) {
                // Fetches again straight from the view model, with no connectivity check here,
                // then clears the flag so the reload runs once per request.
                settingActivitySharedViewModel.getSalesPeopleFromServer();
                settingActivitySharedViewModel.reloadSalesPageMutableLiveData.postValue(false);
            }
        });
    }
}
