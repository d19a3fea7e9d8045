/*
 * Collects the merchant's personal details and takes the state and city ids from the PIN code
 * rather than from user picks. onCreateView loads the states for India and rewires the activity's
 * shared Next button to send every field plus both ids to the presenter. Six PIN digits trigger an
 * area lookup, whose reply picks the state name from the loaded list and starts the city load.
 * Location detection goes through FetchAddressIntentService and writes its postal code into the
 * PIN field, which runs the same lookup. Once the presenter confirms, the account is synced and
 * the task restarts on the main screen.
 */
package com.valredex.payments.register.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.DateOfBirthEditText;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.register.model.FetchAddressIntentService;
import com.valredex.payments.register.model.FragmentCallback;
import com.valredex.payments.register.model.personalInfo.IPersonalView;
import com.valredex.payments.register.model.personalInfo.PersonalInfoPresenter;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;

/**
 * Last registration step: name, date of birth and address. The PIN code fills in state and city;
 * "detect location" fills in the address from the device location. Saving it syncs the new
 * account and opens the main screen.
 */
public class PersonalInfoFragment extends Fragment implements IPersonalView,
        DatePickerFragment.IDialogDatePickerCallback {

    /**
     * ISO country code whose states are loaded. The state names shown come only from that list.
     */
    private static final String COUNTRY_ALPHA_CODE = "IN";

    EditText edtAddressLine2;
    EditText edtAddressLine1;
    EditText edtPinCode;
    EditText edtLastName;
    EditText edtMiddleName;
    EditText edtFirstName;
    TextView txtCity;
    TextView txtDetectLocation;
    TextView txtState;
    EditText txtLabelDOB;
    ProgressBar pbPinCodeLoadingIndicator;

    private PersonalInfoPresenter presenter;
    private FragmentCallback mFragmentCallback;
    /**
     * Starts empty, so an area reply that arrives before onStatesLoaded finds no name and leaves
     * txtState unchanged.
     */
    private ArrayList<State> states = new ArrayList<>();
    /**
     * Both ids are 0 until an area lookup answers. These ids, not the visible state and city text,
     * are what verifyPersonalInfo receives.
     */
    private int selectedStateId;
    private int selectedCityId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement FragmentCallback, so
        // that contract is checked as soon as the fragment attaches.
        mFragmentCallback = (FragmentCallback) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_information, container, false);
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Register Personal Information Screen");
        mFragmentCallback.updateHeader(getString(R.string.personal_info), getString(R.string.tell_about_yourself), true);
        presenter = new PersonalInfoPresenter(this);
        presenter.loadStates(COUNTRY_ALPHA_CODE);

        // The Next button belongs to the activity layout, not this fragment's view, so it is found
        // there and relabelled. setOnClickListener replaces whatever listener an earlier step set.
        Button btnNext = ButterKnife.findById(getActivity(), R.id.btnNext);
        btnNext.setText(R.string.finish);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.verifyPersonalInfo(edtFirstName.getText().toString(), edtMiddleName.getText().toString(),
                        edtLastName.getText().toString(), txtLabelDOB.getText().toString(), edtPinCode.getText().toString(),
                        selectedCityId, selectedStateId, edtAddressLine1.getText().toString(), edtAddressLine2.getText().toString());
            }
        });
        return view;
    }

    public void textChanged(CharSequence text) {
        // A PIN code has six digits; the area lookup gives the state and city.
        if (text.length() == 6) {
            pbPinCodeLoadingIndicator.setVisibility(View.VISIBLE);
            presenter.fetchDataForArea(text.toString());
        }
    }

    public void enterDateOfBirth() {
        if (txtLabelDOB.hasFocus()) {
            new DateOfBirthEditText(txtLabelDOB);
        }
    }

    public void showDatePicker(View view) {
        hideKeyboard();
        Calendar c = Calendar.getInstance();
        // The reference date is today minus 18 years. The picker opens on it when the field is
        // empty, and otherwise on the date parsed from the field.
        c.add(Calendar.YEAR, -18);
        DialogFragment dialogFragment = DatePickerFragment.newInstance(null, c.getTime(),
                TextUtils.isEmpty(txtLabelDOB.getText()) ? c.getTime() : Utility.convertStringToDate(txtLabelDOB.getText().toString()));
        // The target fragment is how the picker reaches handleDatePickerCallback on this fragment.
        dialogFragment.setTargetFragment(this, 12);
        dialogFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Looks up the address of the location the app last received.
     */
    public void detectLocation(View view) {
        hideKeyboard();
        // Stays disabled until AddressResultReceiver answers, which blocks a second request while
        // one is running.
        txtDetectLocation.setEnabled(false);
        Intent intent = new Intent();
        // Both keys must equal the strings the service reads. The receiver's Handler is made on
        // the calling thread, so onReceiveResult runs on that thread.
        intent.putExtra("com.valredex.payments.register.view.fragments.AddressResultReceiver", new AddressResultReceiver(new Handler()));
        // A null location makes the service answer 0, which shows the unable-to-fetch toast.
        intent.putExtra("LOCATION_DATA_EXTRA", ValredexApplication.getLocation());
        FetchAddressIntentService.startSync(getActivity(), intent);
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() is null when no view has focus. The resulting exception is caught
            // and printed, and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleDatePickerCallback(String date) {
        txtLabelDOB.setText(date);
    }

    @Override
    public void onStatesLoaded(ArrayList<State> stateArrayList) {
        // Replaces the list wholesale; onAreaDataFetched searches it by id.
        states = stateArrayList;
    }

    @Override
    public void onAreaDataFetched(int stateId, int cityId) {
        // Hides the spinner that textChanged showed. onError hides it too, so the spinner clears
        // on either outcome.
        pbPinCodeLoadingIndicator.setVisibility(View.GONE);
        selectedStateId = stateId;
        selectedCityId = cityId;
        // Linear search by id. With no match, txtState keeps its old text while selectedStateId
        // has already changed.
        for (State state : states) {
            if (state.getStateId() == stateId) {
                txtState.setText(state.getStateName());
            }
        }
        // The city name is resolved later, in onCitiesLoaded, against the selectedCityId stored
        // above.
        presenter.loadCity(stateId);
    }

    @Override
    public void onCitiesLoaded(ArrayList<City> cityArrayList) {
        // When no city matches, txtCity is left unchanged.
        for (City city : cityArrayList) {
            if (city.getCityId() == selectedCityId) {
                txtCity.setText(city.getCityName());
            }
        }
    }

    @Override
    public void personalInfoVerified() {
        // These steps run before the main screen opens, so it starts with an empty cart and a last
        // sync time of 0.
        SyncOptionService.startSync(getActivity());
        CartContract.clearAll();
        UserSettings.getInstance().setLastSyncTime(0L);
        Intent intent = new Intent(getActivity(), MerchantMainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the registration activities from the back stack, so
        // Back on the main screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onError(String error) {
        pbPinCodeLoadingIndicator.setVisibility(View.GONE);
        Utility.showToast(getActivity(), error);
    }

    /**
     * Receives the address from FetchAddressIntentService.
     */
    class AddressResultReceiver extends ResultReceiver {

        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Re-enabled first, on success and failure alike.
            txtDetectLocation.setEnabled(true);
            // Any code other than 1, including 0 for a null location or a Geocoder failure, shows
            // the toast.
            if (resultCode == 1) {
                txtCity.setText(resultData.getString("city"));
                txtState.setText(resultData.getString("state"));
                edtAddressLine1.setText(resultData.getString("add"));
                // The PIN code lookup sets the state and city ids.
                edtPinCode.setText(resultData.getString("postalCode"));
            } else {
                Utility.showToast(getActivity(), getString(R.string.unable_to_fetch_location));
            }
        }
    }
}
