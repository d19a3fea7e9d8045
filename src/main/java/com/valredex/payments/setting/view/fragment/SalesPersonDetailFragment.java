/*
 * Edits an existing salesperson or creates a new one: the form is filled from a parcelable
 * argument, validated into salesPersonTobeSaved, then handed to the activity-shared view model as
 * an add or an update. Typing a pin code, or a detected address, schedules a delayed area lookup
 * through mHandler that fills city and state. Address detection runs as a chain: detectLocations,
 * a permission check on API 23+, checkLocationSettings, onResult, startLocationUpdates,
 * onLocationChanged, startIntentService, and finally AddressResultReceiver filling the address
 * fields. onCreateView must build the Google API client and the location requests before onStart
 * connects the client; onStop disconnects it. LiveData from the view model drives the loading
 * dialog, error toasts and closing the page.
 */
package com.valredex.payments.setting.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.Country;
import com.valredex.payments.register.model.FetchAddressIntentService;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.setting.view_model.SettingActivitySharedViewModel;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.MasterDataService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment is its own Play services connection listener, location settings callback, location
 * listener and country dialog callback, so the location chain and country selection all report
 * back to the methods below.
 */
public class SalesPersonDetailFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener, DialogCountry.IDialogCallback {
    /**
     * Request code for the system dialog that asks the user to change location settings; the
     * dialog is started on the activity in onResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * The only message code mHandler uses; pending messages with this code are removed before each
     * send, so at most one pin lookup is waiting at a time.
     */
    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static String TAG = "SalesPersonSetting";
    /**
     * Request code passed to the Play services resolution started in onConnectionFailed.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    @BindView(R.id.edt_first_name)
    EditText edtFirstName;
    @BindView(R.id.edt_last_name)
    EditText edtLastName;
    @BindView(R.id.edt_address_line_1)
    EditText edtAddressLine1;
    @BindView(R.id.edt_address_line_2)
    EditText edtAddressLine2;
    @BindView(R.id.edt_email_address)
    EditText edtEmailAddress;
    @BindView(R.id.edt_mobile_number)
    EditText edtMobileNumber;
    /**
     * The text holds the calling code shown to the user. The tag holds the region code, such as
     * "IN", which validation, the country dialog and the saved country code read.
     */
    @BindView(R.id.txt_calling_code)
    EditText txtCallingCode;
    /**
     * Acts as a toggle: once an address is found its text becomes "Cancel", and detectLocations
     * then clears the detected address instead of starting detection.
     */
    @BindView(R.id.txt_detect_locations)
    TextView txtDetectLocations;
    @BindView(R.id.txt_city)
    TextView txtCity;
    @BindView(R.id.txt_state)
    TextView txtState;
    @BindView(R.id.edt_pincode)
    EditText edtPinCode;
    @BindView(R.id.pb_pin_code_loading_indicator)
    ProgressBar pbPinCodeLoadingIndicator;
    @BindView(R.id.btn_salesperson_save)
    Button btnSalespersonSave;
    /**
     * Collects values from validation, the pin lookup and the detected address; this same instance
     * is passed to the view model on save.
     */
    private SalesPerson salesPersonTobeSaved = new SalesPerson();
    /**
     * Null means a new salesperson is being added; otherwise the record being edited, whose id is
     * copied onto the record that is sent.
     */
    private SalesPerson salesPersonOriginal;
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    protected LocationRequest mLocationRequest;
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    protected LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Location passed to the address service; replaced by each update delivered to
     * onLocationChanged.
     */
    private Location mLastLocation;
    /**
     * Region code of the country last picked in the country dialog.
     */
    private String flag;
    /**
     * True after a detected address fills the form; cleared when the user cancels the detected
     * address.
     */
    private boolean isLocationFromGPS = false;
    private ScanBarcodeDialog scanBarcodeDialog;
    /**
     * Created anew for each location update, so each address lookup reports to its own receiver.
     */
    private AddressResultReceiver mResultReceiver;
    /**
     * Obtained with the activity as scope, so it is shared with other fragments of the same
     * activity.
     */
    private SettingActivitySharedViewModel settingActivitySharedViewModel;
    /**
     * The most recently shown loading dialog; hideLoading can only dismiss this one.
     */
    private ProgressView progressView;

    /**
     * Debounces pin code lookups. Each message carries the pin text in msg.obj; senders remove the
     * pending message and post a new one 750 ms later, so only a pause in input starts a request.
     */
    private final Handler mHandler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            try {
                // look up city and state for the entered pin code
                pbPinCodeLoadingIndicator.setVisibility(View.VISIBLE);
                // The pin text becomes the last request parameter. Retrofit delivers these
                // callbacks on the Android main thread, so the views can be touched directly.
                new MasterDataService().fetchAreaData(new RequestBuilder().addLastParameter(msg.obj.toString()).build(), new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The indicator is hidden before parsing, so it also goes away when
                            // the body cannot be parsed.
                            pbPinCodeLoadingIndicator.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Only success == 1 fills the fields, reading both names from
                            // response.Areas. Any other value, a missing key or a parse error
                            // leaves city and state unchanged, and the exception is swallowed.
                            if (jsonObject.getInt("success") == 1) {
                                String state = jsonObject.getJSONObject("response").getJSONObject("Areas").getString("stateName");
                                // Each name goes both to its view and to the record, because
                                // validation does not read the city and state views.
                                txtState.setText(String.valueOf(state));
                                salesPersonTobeSaved.setStateName(state);
                                String city = jsonObject.getJSONObject("response").getJSONObject("Areas").getString("cityName");
                                txtCity.setText(city);
                                salesPersonTobeSaved.setCityName(city);
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            // A failed call only hides the indicator and shows a toast; city and
                            // state keep their earlier values.
                            pbPinCodeLoadingIndicator.setVisibility(View.GONE);
                            Utility.showToast(getActivity(), "Network Issue");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.settingActivitySharedViewModel = ViewModelProviders.of(getActivity()).get(SettingActivitySharedViewModel.class);
        View view = inflater.inflate(R.layout.fragment_sales_person_detail, container, false);
        // Binding must happen before any bound view is used, including in loadSalesPersonInfo
        // below.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Hides the save button while a view using this listener has focus and shows it again once
        // focus leaves.
        this.onFocusChangeListener = ((v, hasFocus) -> {
            if (hasFocus) {
                btnSalespersonSave.setVisibility(View.GONE);
            } else {
                btnSalespersonSave.setVisibility(View.VISIBLE);
            }
        });
        // The default tag is replaced right away by the current country, so the tag always holds a
        // region code before validation reads it; loadSalesPersonInfo below may replace it with the
        // salesperson's country.
        txtCallingCode.setTag("IN");
        // The current country sets text, tag and flag. The flag drawable name is built from the
        // lowercase code, so "IN" looks up "flag_in". No dropdown arrow is added here, unlike when
        // a country is picked or loaded.
        com.valredex.payments.model.Country country = Utility.getCurrentCountry(ValredexApplication.getInstance());
        txtCallingCode.setText(country.getCallingCode());
        txtCallingCode.setTag(country.getCode());
        txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, 0, 0);
        if (bundle != null) {
            // Arguments missing, or no parcelable under "sale person", keep salesPersonOriginal
            // null and the page in add mode.
            this.salesPersonOriginal = bundle.getParcelable("sale person");
            if (this.salesPersonOriginal != null) {
                loadSalesPersonInfo(this.salesPersonOriginal);
            }

        }

        // Order matters: buildLocationSettingsRequest adds mLocationRequest, so
        // createLocationRequest has to run first, and onStart connects the client built here.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();

        observeDisplayLoading();
        observeErrorMessage();
        // A new MutableLiveData starts with no value. It is assigned before observeCloseDetailPage
        // subscribes.
        settingActivitySharedViewModel.closeDetailPageMutableLiveData = new MutableLiveData<>();
        observeCloseDetailPage();
        return view;
    }

    /*
     *Convert DP to PX
     */
    private int dp2px(int dp) {
        // Scales by screen density and truncates; for example 16 dp at density 2.0 gives 32 px,
        // and at 1.5 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    public void displayLoading() {
        // Each call builds a new dialog and replaces the reference, so two shows in a row leave
        // the first one out of hideLoading's reach. It cannot be cancelled by the user.
        progressView = ProgressView.create(this.getActivity())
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

    /**
     * Validation runs first and writes the form into salesPersonTobeSaved; only then is
     * connectivity checked. Offline, a dialog is shown and nothing is sent.
     */
    public void onSaveSalesPerson(View view) {

        if (isSalespersonInfoValid()) {
            if (Utility.isConnectingToInternet(this.getContext())) {
                saveSalepersonToServer(this.salesPersonTobeSaved);
            } else
                showNoInternet();
        }
    }

    private void saveSalepersonToServer(SalesPerson salesPersonTobeSaved) {
        // No original means add. For an update the original's id is copied so the view model
        // receives both the new values and the record being replaced.
        if (this.salesPersonOriginal == null) {
            this.settingActivitySharedViewModel.addSalePersonToServer(salesPersonTobeSaved);
        } else {
            salesPersonTobeSaved.setSalespersonId(this.salesPersonOriginal.getSalespersonId());
            this.settingActivitySharedViewModel.updateSalePersonToServer(salesPersonTobeSaved, this.salesPersonOriginal);
        }
    }


    /**
     * Checks only the first and last name, without showing messages, and stores each one that is
     * not empty.
     */
    private boolean isValidated() {
        String firstName = edtFirstName.getText().toString().trim();
        if (firstName.trim().isEmpty()) {
            return false;
        } else {
            salesPersonTobeSaved.setFirstName(firstName);
        }
        String lastName = edtLastName.getText().toString().trim();
        if (lastName.trim().isEmpty()) {
            return false;
        } else {
            salesPersonTobeSaved.setLastName(lastName);
        }
        return true;
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. Fields checked
     * before the failure have already been written to salesPersonTobeSaved.
     */
    private boolean isSalespersonInfoValid() {
        String firstName = edtFirstName.getText().toString().trim();
        if (firstName.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_first_name));
            return false;
        } else {
            salesPersonTobeSaved.setFirstName(firstName);
        }

        String lastName = edtLastName.getText().toString().trim();
        if (lastName.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_last_name));
            return false;
        } else {
            salesPersonTobeSaved.setLastName(lastName);
        }
        // The email is not trimmed. Empty is allowed and is stored as an empty string.
        String email = edtEmailAddress.getText().toString();
        if (!email.isEmpty() && !Utility.isValidEmail(email)) {
            onError(ValredexApplication.getInstance().getString(R.string.valid_email));
            return false;
        } else {
            salesPersonTobeSaved.setEmail(email);
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // An empty number fails. So does a region for which the phone library has no example
        // number, since the length check below needs one.
        if (edtMobileNumber.getText().toString().isEmpty() || phoneUtil.getExampleNumber(txtCallingCode.getTag().toString()) == null) {
            onError(ValredexApplication.getInstance().getString(R.string.invalid_mobile_number));
            return false;
        }


        // The length the number must have is the digit count of the region's example national
        // number, floor(log10(n)) + 1. For example n = 9123456789 gives log10 of about 9.96, so 10
        // digits; an entry of 9 or 11 characters is rejected.
        int digitCount = (int) (Math.log10(phoneUtil.getExampleNumber(txtCallingCode.getTag().toString()).getNationalNumber()) + 1);
        if (edtMobileNumber.getText().toString().length() != digitCount) {
            onError(ValredexApplication.getInstance().getString(R.string.invalid_mobile_number));
            return false;
        } else {
            // Stored as the calling code text followed by the digits with no separator, and the
            // region code from the tag is stored as the country code.
            salesPersonTobeSaved.setMobileNumber(txtCallingCode.getText().toString().trim() + edtMobileNumber.getText().toString().trim());
            if (txtCallingCode.getTag().toString() != null) {
                salesPersonTobeSaved.setCountryCode(txtCallingCode.getTag().toString());
            }
        }
        // Optional fields are set only when not empty, so an empty field leaves whatever value the
        // record already holds.
        if (!edtPinCode.getText().toString().isEmpty()) {
            salesPersonTobeSaved.setPincode(edtPinCode.getText().toString().trim());
        }
        if (!edtAddressLine1.getText().toString().isEmpty()) {
            salesPersonTobeSaved.setUserAddress1(edtAddressLine1.getText().toString().trim());
        }
        if (!edtAddressLine2.getText().toString().isEmpty()) {
            salesPersonTobeSaved.setUserAddress2(edtAddressLine2.getText().toString().trim());
        }

        return true;
    }

    public void showNoInternet() {
        showError("You don't have internet connection", "Network issue");
    }

    public void showError(String msg, String title) {
        // The dialog is shown with the fragment manager under the tag "dialogError".
        DialogError dialogError = DialogError.newInstance(msg, title, false);
        dialogError.show(getFragmentManager(), "dialogError");
    }

    public void onError(String msg) {
        Utility.showToast(getActivity(), msg);
    }


    /**
     * Hands control to the base fragment's callback.
     */
    @Override
    public void saveSettings() {
        getCallBack().callBack();
    }

    /**
     * Reads the country list as a JSON array and looks for the entry whose "code" without "+"
     * equals countryCode. The match fills calling code text, tag, flag with dropdown arrow and the
     * national number. The stored number is parsed with no default region, so it has to be in
     * international form with a leading "+". Any exception, such as a parse failure or bad JSON,
     * is printed and the fields keep what onCreateView set.
     */
    private void setMobileNumber(String mobileNumber, String countryCode) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            String array = Utility.readFileAsString();
            JSONArray jsonArray = new JSONArray(array);
            Phonenumber.PhoneNumber defaultNumber = phoneUtil.parse(mobileNumber, "");
            for (int i = 0; i < jsonArray.length(); i++) {
                int countryCodes = defaultNumber.getCountryCode();
                String code = jsonArray.getJSONObject(i).getString("code").replace("+", "");
                // countryCode is a region code such as "IN", so a match ends the loop at the first
                // entry with that code.
                if (code.equals(String.valueOf(countryCode))) {
                    Logger.v("TAG", "1 " + countryCodes);
                    txtCallingCode.setText(jsonArray.getJSONObject(i).getString("dial_code"));
                    Logger.v("TAG", "2");
                    txtCallingCode.setTag(jsonArray.getJSONObject(i).getString("code"));
                    Logger.v("TAG", "3");
                    txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + jsonArray.getJSONObject(i).getString("code").toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
                    // The national number is a long, so it is written without leading zeros.
                    edtMobileNumber.setText(String.valueOf(defaultNumber.getNationalNumber()));
                    break;
                }
            }
        } catch (Exception e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
    }

    /**
     * Only one country dialog is shown at a time. The current region code is passed to the new
     * dialog, and this fragment is set as its target with the calling-code request code.
     */
    public void selectCountryCallingCode(View view) {
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            DialogCountry dialogCountry;
            dialogCountry = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY_CALLING_CODE, txtCallingCode.getTag().toString().trim());
            dialogCountry.setTargetFragment(this, DialogCountry.SELECT_COUNTRY_CALLING_CODE);
            dialogCountry.show(getFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }
    }

    public void detectLocations(View view) {
        try {
            // Hides the keyboard. With no focused view the lookup throws, and the exception is
            // swallowed so detection still proceeds.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {

        }

        // When the toggle shows cancel, the detected address is cleared, the city, state and pin
        // fields are editable again and the GPS flag is reset. Otherwise detection starts.
        if (txtDetectLocations.getText().equals(getString(R.string.cancel))) {
            txtDetectLocations.setText(getString(R.string.detect_address));
            txtDetectLocations.setEnabled(true);
            txtCity.setEnabled(true);
            txtCity.setText("");
            txtState.setEnabled(true);
            txtState.setText("");
            edtPinCode.setText("");
            edtAddressLine1.setText("");
            edtAddressLine2.setText("");
            edtPinCode.setEnabled(true);
            isLocationFromGPS = false;
        } else {
            // From API 23 the location permission is checked at run time before the settings
            // check; below that the settings are checked directly.
            if (Build.VERSION.SDK_INT >= 23) {
                checkPermission();
            } else {
                checkLocationSettings();
            }
        }
    }

    protected void checkLocationSettings() {
        // The check is asynchronous; the answer arrives in onResult.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // The client is built once per view; onStart connects it and onStop disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets up the location request with high accuracy priority.
     */
    protected void createLocationRequest() {
        // Only the priority is set; intervals keep the LocationRequest defaults.
        mLocationRequest = new LocationRequest();

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    /**
     * Uses a {@link LocationSettingsRequest.Builder} to build
     * a {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    public void checkPermission() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request code 1 is not checked in onRequestPermissionsResult, which handles any
            // result the same way.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);

        } else {
            checkLocationSettings();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first entry is read because one permission is requested. An empty array, as
        // when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            checkLocationSettings();

        } else {
            Toast.makeText(getActivity(), getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        // Gets the best and most recent location currently available,
        // which may be null in rare cases when a location is not available.
        Logger.v(getClass().getSimpleName(), "onConnected()");
        // Reading the last location needs the permission; without it mLastLocation keeps its
        // earlier value.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            Logger.v(getClass().getSimpleName(), "Location()");

        }

    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Each update starts a new address lookup. Updates keep coming until a receiver gets an
        // address and removes them, so several lookups can be in flight.
        mLastLocation = location;
        startIntentService();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        txtDetectLocations.setEnabled(true);
        Utility.showToast(getActivity(), getString(R.string.unable_to_fetch_location));
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        txtDetectLocations.setEnabled(true);
        Logger.v(getClass().getSimpleName(), "onConnectionFailed()");
        // With a resolution, Play services shows its own activity and reports to the activity with
        // code 9000. Without one, the user gets a toast and the error code is logged.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
                /*
                 * Thrown if Google Play services canceled the original PendingIntent
                 */
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            // If no resolution is available, tell the user and log the error code.
            Utility.showToast(getActivity(), getString(R.string.unable_to_fetch_location));
            Logger.e("Error", "Location services connection failed with code "
                    + result.getErrorCode());
        }

    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Only these three status codes are handled; any other status does nothing.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied. The client can initialize location
                // requests here.
                Log.i("Personal Fragment", "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                Log.i("Personal Fragment", "Location settings are not satisfied. " +
                        "Show the user a dialog toupgrade location settings ");

                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("Personal Fragment", "PendingIntent unable to execute request.");
                }
                break;
            // Nothing is done in this case, so the user gets no message.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                Log.i("Personal Fragment", "Location settings are inadequate, and cannot be " +
                        "fixed here. Dialog not created.");
                break;
        }
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    protected void startIntentService() {
        // Create an intent for passing to the intent service to fetch the address.
        mResultReceiver = new AddressResultReceiver(new Handler());
        Intent intent = new Intent();
        // The receiver and the location are passed under these two string keys; they must be the
        // keys the service looks up.
        intent.putExtra("com.valredex.payments.register.view.fragments.AddressResultReceiver", mResultReceiver);
        intent.putExtra("LOCATION_DATA_EXTRA", mLastLocation);
        FetchAddressIntentService.startSync(getActivity(), intent);
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // On API 23+ updates are requested only while the permission is still granted; otherwise
        // nothing happens and the user is not told. Below 23 no check is made.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // The final argument to {@code requestLocationUpdates()} is a LocationListener
                // (http://developer.android.com/reference/com/google/android/gms/location/LocationListener.html).
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient,
                        mLocationRequest,
                        this
                ).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {

                    }
                });
            }
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient,
                    mLocationRequest,
                    this
            ).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {

                }
            });
        }
    }

    /**
     * Non-static inner class, so it writes straight to this fragment's views and record.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService and fills in the address fields.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Any result code re-enables the toggle; other codes leave the form unchanged.
            txtDetectLocations.setEnabled(true);
            // 1 means an address was found
            if (resultCode == 1) {
                // Stops further updates so no more address lookups start.
                removeLocationUpdate();
                txtDetectLocations.setText("Cancel");
                isLocationFromGPS = true;
                txtCity.setEnabled(false);
                txtDetectLocations.setEnabled(true);
                txtState.setEnabled(false);
                edtPinCode.setEnabled(false);
                txtCity.setText(resultData.getString("city"));
                txtState.setText(resultData.getString("state"));
                edtPinCode.setText(resultData.getString("postalCode"));
                salesPersonTobeSaved.setCityName(txtCity.getText().toString());
                salesPersonTobeSaved.setStateName(txtState.getText().toString());

                // Schedules the same delayed pin lookup used for typing. On success it replaces
                // the city and state set here with the server's names.
                mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, edtPinCode.getText().toString().trim()), 750);

                // Without a postal code the pin field stays editable so the user can enter one.
                if (TextUtils.isEmpty(resultData.getString("postalCode"))) {
                    edtPinCode.setEnabled(true);
                }
                String strAddress = resultData.getString("add");
                // With more than three comma-separated parts, the first three joined form line 1
                // and the rest form line 2, keeping the commas. With three parts or fewer the whole
                // address goes to line 1.
                String[] split = strAddress.split(",");
                String build1 = "";
                String build2 = "";
                if (split.length > 3) {
                    for (int j = 0; j <= 2; j++) {
                        build1 += (j > 0 ? "," : "") + split[j];
                    }
                    for (int k = 3; k < split.length; k++) {
                        build2 += (k > 3 ? "," : "") + split[k];
                    }
                } else {
                    build1 = strAddress;
                }
                edtAddressLine1.setText(build1);
                edtAddressLine2.setText(build2);

            }
        }
    }

    private void removeLocationUpdate() {
        // Stops updates to this listener; any exception is swallowed and the result callback is
        // empty.
        try {
            PendingResult<Status> pen = LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
            pen.setResultCallback(new ResultCallback<Status>() {

                @Override
                public void onResult(@NonNull Status status) {

                }
            });
        } catch (Exception e) {

        }
    }

    private boolean isCountryVisible() {
        // True only when a fragment with the country dialog tag exists and is visible.
        Fragment prev = getFragmentManager().findFragmentByTag("dialogCountry");
        if (prev != null && prev.isVisible()) {
            return true;
        }
        return false;
    }

    @Override
    public void handleDialogCallback(Country country, int requestCode) {
        // For SELECT_COUNTRY the field shows the country name; for any other request code it shows
        // the calling code. Either way the tag gets the region code and the flag gets the dropdown
        // arrow.
        if (requestCode == DialogCountry.SELECT_COUNTRY) {
            txtCallingCode.setText(country.getName());
            txtCallingCode.setTag(country.getCode());
            txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        } else {
            txtCallingCode.setText(country.getCallingCode());
            txtCallingCode.setTag(country.getCode());
            txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        }
        flag = country.getCode();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The client is disconnected and then updates are removed. Any exception from these calls
        // is swallowed, so stopping always completes.
        try {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
            PendingResult<Status> pen = LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
            pen.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting on every start leads to onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    /**
     * Copies only the non-null fields into the views. City and state go only to their views, so
     * salesPersonTobeSaved gets them only from a pin lookup or a detected address. A missing
     * country code is set to "IN" on the passed record itself before the phone is shown.
     */
    private void loadSalesPersonInfo(SalesPerson salesPerson) {
        if (salesPerson.getFirstName() != null) {
            this.edtFirstName.setText(salesPerson.getFirstName());
        }
        if (salesPerson.getLastName() != null) {
            this.edtLastName.setText(salesPerson.getLastName());
        }
        if (salesPerson.getPincode() != null) {
            this.edtPinCode.setText(salesPerson.getPincode());
        }
        if (salesPerson.getUserAddress1() != null) {
            this.edtAddressLine1.setText(salesPerson.getUserAddress1());
        }
        if (salesPerson.getUserAddress2() != null) {
            this.edtAddressLine2.setText(salesPerson.getUserAddress2());
        }

        if (salesPerson.getCityName() != null) {
            this.txtCity.setText(salesPerson.getCityName());
        }
        if (salesPerson.getStateName() != null) {
            this.txtState.setText(salesPerson.getStateName());
        }
        if (salesPerson.getEmail() != null) {
            this.edtEmailAddress.setText(salesPerson.getEmail());
        }
        String phone = salesPerson.getMobileNumber();
        if (salesPerson.getCountryCode() == null) {
            //Setting a default country code to salesperson if the countrycode is null
            salesPerson.setCountryCode("IN");
        }
        this.setMobileNumber(phone, salesPerson.getCountryCode());
    }

    private void observeErrorMessage() {
        this.settingActivitySharedViewModel.
                observeErrorMessage().observe(this, message -> {
            if (message != null) {
                this.onError(message);
                // Cleared once shown, so a screen that observes it later does not show it again.
                this.settingActivitySharedViewModel.errorMessageMutableLiveData.setValue(null);
            }
        });
    }

    private void observeDisplayLoading() {
        // True shows a new loading dialog and false dismisses the current one.
        this.settingActivitySharedViewModel.observeDisplayLoading().observe(this, isDisplay -> {
            if (isDisplay) {
                displayLoading();
            } else {
                hideLoading();
            }
        });
    }

    private void observeCloseDetailPage() {
        // A true value runs the base fragment's callback, the same one saveSettings uses.
        this.settingActivitySharedViewModel.observeCloseDetailPage().observe(this, shouldClose -> {
            if (shouldClose){
                this.getCallBack().callBack();
            }
        });
    }

    public void textChanged(CharSequence text) {


        // Lookups start only after more than four characters. Typing a six-digit pin reschedules
        // at the fifth and sixth characters, and one request goes out 750 ms after the last one.
        // Shorter text does not cancel a lookup that is already waiting.
        if (text.length() > 4) {
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), 750);
        }

    }


}
