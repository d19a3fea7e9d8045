/*
 * Shows and edits the signed-in user's personal details: name, date of birth, PIN code, address
 * lines, state and city. The fields are filled from the application's signed-in User when the view
 * is created. saveSettings copies them back into that same User object and passes it to the
 * presenter, and onVerificationSuccess then syncs and stores it. The state and city ids in
 * selectedStateId and selectedCityId can come from the selection dialog callback or from a delayed
 * PIN code lookup run by mHandler through MasterDataService. Location detection runs in order:
 * permission check, location settings check, location updates, then an address intent service
 * whose AddressResultReceiver fills in and locks the address fields. The GoogleApiClient is built
 * in onCreateView, connected in onStart and disconnected in onStop, so detection can only work
 * while the fragment is started.
 */
package com.valredex.payments.accounts.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.model.personalinfo.IPersonalAccountInfoView;
import com.valredex.payments.accounts.model.personalinfo.PersonalAccountPresenter;
import com.valredex.payments.customview.DateOfBirthEditText;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.register.model.FetchAddressIntentService;
import com.valredex.payments.setting.view.fragment.BaseFragment;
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

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.State;
import pos.valredex.com.user_merchant.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for showing personal information (name, date of birth, address)
 */

public class PersonalAccountFragment extends BaseFragment implements IPersonalAccountInfoView,
        DialogSelection.IDialogSelectionCallback, DatePickerFragment.IDialogDatePickerCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>, LocationListener {

    /**
     * What code for the delayed PIN code lookup messages. textChanged removes pending messages
     * with this code before posting a new one, so only the last edit inside the delay window sends
     * a request.
     */
    private static final int MESSAGE_TEXT_CHANGED = 100;

    @BindView(R.id.edtAddressLine2)
    EditText edtAddressLine2;
    @BindView(R.id.edtAddressLine1)
    EditText edtAddressLine1;
    @BindView(R.id.edtPinCode)
    EditText edtPinCode;
    @BindView(R.id.edtLastName)
    EditText edtLastName;
    @BindView(R.id.edtMiddleName)
    EditText edtMiddleName;
    @BindView(R.id.edtFirstName)
    EditText edtFirstName;
    @BindView(R.id.txtCity)
    TextView txtCity;
    @BindView(R.id.txtDetectLocation)
    TextView txtDetectLocation;
    @BindView(R.id.txtState)
    TextView txtState;
    @BindView(R.id.txtDateOfBirth)
    EditText txtLabelDOB;
    /**
     * Spinner that is visible while a PIN code lookup is in flight. Both the response and failure
     * callbacks hide it.
     */
    @BindView(R.id.pbPinCodeLoadingIndicator) ProgressBar pbPinCodeLoadingIndicator;

    /**
     * Request code passed to startResolutionForResult for the location settings dialog.
     * onActivityResult matches on it to either continue or abort detection.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;

    private PersonalAccountPresenter presenter;

    private ProgressView progressView;
    /**
     * The same User instance received by userLoaded. saveSettings changes it in place, and
     * onVerificationSuccess stores it on the application.
     */
    private User user;

    /**
     * Set to true when the address fields were filled from a GPS address. It is reset to false
     * when the fill is cancelled or when onAreaDataFetched runs.
     */
    private boolean isLocationFromGPS = false;

    // Received location
    private Location mLastLocation;

    /**
     * Built in onCreateView, connected in onStart and disconnected in onStop. Every
     * FusedLocationApi and SettingsApi call below is made through this client.
     */
    private GoogleApiClient mGoogleApiClient;

    // Stores parameters for requests to the FusedLocationProviderApi.
    protected LocationRequest mLocationRequest;

    // Location setting request
    protected LocationSettingsRequest mLocationSettingsRequest;

    // Request code for resolving a failed connection to location services
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    // Result Receiver
    private AddressResultReceiver mResultReceiver;

    /**
     * Ids of the chosen state and city, where 0 means none is chosen. They are written by
     * userLoaded, the selection dialog callback and the PIN code lookup, and read by saveSettings
     * and the load callbacks. The GPS address path sets only the displayed names, not these ids.
     */
    private int selectedStateId = 0;
    private int selectedCityId = 0;

    /**
     * Hold the last lists passed to onStateLoaded and onCityLoaded, and stay empty until those
     * run.
     */
    private ArrayList<State> states = new ArrayList<>();
    private ArrayList<City> cities = new ArrayList<>();

    /**
     * The order of steps matters here. ButterKnife.bind must run before userLoaded, because
     * userLoaded writes into the bound views. createLocationRequest must run before
     * buildLocationSettingsRequest, because the settings request is built from mLocationRequest.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_information, container, false);
        ButterKnife.bind(this,view);
        ValredexApplication.getInstance().trackScreenView("Personal Information Screen");
        presenter = new PersonalAccountPresenter(this);
        // Initially checking the user loaded in valreDex Application
        userLoaded(ValredexApplication.getInstance().getSignedInUser());

        // Kick off the process of building a GoogleApiClient and requesting the LocationServices API.
        buildGoogleApiClient();

        // Create the LocationRequest object
        createLocationRequest();

        // Build the LocationSettingsRequest object
        buildLocationSettingsRequest();

        return view;
    }

    /**
     * This method hides the keyboard
     */
    @Override
    @OnClick(R.id.relativeLayout)
    public void hideKeyboard(){
        // getCurrentFocus returns null when no view has focus, and getActivity returns null once
        // the fragment is detached. The catch absorbs the resulting exception so a tap never
        // crashes.
        try{
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Debounce for the PIN code lookup. Each edit that leaves more than 4 characters cancels any
     * queued lookup and queues a new one 750 ms later. Shorter text queues nothing but also does
     * not cancel a lookup that is already queued.
     */
    @OnTextChanged(value = R.id.edtPinCode, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void textChanged(CharSequence text) {
        // Once at least 5 characters are entered, fetch and display the city and state name after a short delay
        if (text.length() > 4) {
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
            // Example: typing 5 then 6 digits within 750 ms queues at the fifth digit, then
            // cancels and re-queues at the sixth, so only one request is sent. The CharSequence
            // itself travels as msg.obj and is turned into a string when the message is handled.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), 750);
        }
    }

    /**
     * Each time the field gains focus, a new DateOfBirthEditText is constructed around it and the
     * instance is not kept. Any lasting effect therefore comes from what its constructor attaches
     * to the field.
     */
    @OnFocusChange(R.id.txtDateOfBirth)
    public void enterDateOfBirth(boolean hasFocus) {
        if (hasFocus) {
            new DateOfBirthEditText(txtLabelDOB);
        }
    }

    /**
     * Copies every field back into the held User, including the ids from whichever source last set
     * them, and hands that User to the presenter. user must not be null, which holds once
     * userLoaded has run in onCreateView with a non-null user.
     */
    @Override
    public void saveSettings() {
        user.setUserFirstName(edtFirstName.getText().toString());
        user.setUserMiddleName(edtMiddleName.getText().toString());
        user.setUserLastName(edtLastName.getText().toString());
        // The date of birth is stored as the field's raw text, in whatever form the picker or
        // typing left it.
        user.setDateOfBirth(txtLabelDOB.getText().toString());
        user.setPINCode(edtPinCode.getText().toString());
        user.setUserAddress1(edtAddressLine1.getText().toString());
        user.setUserAddress2(edtAddressLine2.getText().toString());
        user.setStateId(selectedStateId);
        user.setCityId(selectedCityId);
        presenter.updateUserDetails(user);
    }

    /**
     * This method shows Date picker dialog
     *
     * @param view
     */
    @OnClick(R.id.imgCalender)
    public void showDatePicker(View view) {
        // Hides the keyboard the same way hideKeyboard does before the dialog opens, absorbing the
        // null-focus case.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Calendar c = Calendar.getInstance();
        // c now holds today's date moved back 18 years. Both branches pass it as the second
        // argument to the picker.
        c.add(Calendar.YEAR, -18);
        DialogFragment dialogFragment;
        // In the else branch, the current field text is parsed by Utility.convertStringToDate and
        // passed as the third argument instead of c.
        if (txtLabelDOB.getText().equals("")) {
            dialogFragment = DatePickerFragment.newInstance(null, c.getTime(), c.getTime());
        } else {
            dialogFragment = DatePickerFragment.newInstance(null, c.getTime(),
                    Utility.convertStringToDate(txtLabelDOB.getText().toString()));
        }

        // Making this fragment the target lets the dialog reach it through
        // IDialogDatePickerCallback; handleDatePickerCallback receives the chosen date. 12 is the
        // request code sent along with it.
        dialogFragment.setTargetFragment(this, 12);
        dialogFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void displayLoading() {
        // Dismissing any earlier progress dialog first means a second call does not leave an
        // orphaned dialog on screen after progressView is overwritten.
        hideLoading();
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers calls made before displayLoading has ever run.
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }

    @Override
    public void handleDatePickerCallback(String date) {
        txtLabelDOB.setText(date);
    }

    @Override
    public void handleCallbackForCityOrState(String value, int position, int from) {
        // A from value of 1 means a city was picked, and any other value is treated as a state
        // pick. A state pick also clears the city name and id, because the old city may not belong
        // to the new state. Example: picking a state with position 7 sets selectedStateId to 7 and
        // selectedCityId to 0. position is stored directly as the id.
        if (from == 1) {
            txtCity.setText(value);
            selectedCityId = position;
        } else {
            txtCity.setText("");
            selectedCityId = 0;
            txtState.setText(value);
            selectedStateId = position;
        }
    }

    @Override
    public void handleDialogSelctionCallback(String value, int position, int from) {

    }

    @Override
    public void handleCallbackForDevicePrinter(String name, int value, int position) {

    }

    @Override
    public void handleCallbackForBluetoothPrinter(String name, String address,int value, int position) {

    }

    @Override
    public void onVerificationSuccess(boolean isVerified) {
        // Starts a background user sync, makes the edited user the application's user, shows a
        // confirmation toast and notifies the host through getCallBack().
        SyncOptionService.startUserSync(getActivity());
        ValredexApplication.getInstance().setUser(user);
        Utility.showToast(getActivity(),getActivity().getString(R.string.user_details_updated));
        getCallBack().callBack();
    }

    /**
     * Fills the text fields and records the ids, but leaves the state and city names empty.
     * onStateLoaded and onCityLoaded later resolve the names from these ids. A null user throws at
     * the first getter.
     */
    @Override
    public void userLoaded(User user) {
        this.user = user;
        edtFirstName.setText(user.getUserFirstName());
        edtMiddleName.setText(user.getUserMiddleName());
        edtLastName.setText(user.getUserLastName());
        edtPinCode.setText(user.getPINCode());
        txtLabelDOB.setText(user.getDateOfBirth());
        edtAddressLine1.setText(user.getUserAddress1());
        edtAddressLine2.setText(user.getUserAddress2());
        selectedCityId = user.getCityId();
        selectedStateId = user.getStateId();
    }

    @Override
    public void onStateLoaded(ArrayList<State> states) {
        this.states = states;
        for (State state : states) {
            if (state.getStateId() == selectedStateId) {
                txtState.setText(state.getStateName());
                break;
            }
        }
        presenter.loadCity(selectedStateId);
    }

    @Override
    public void onCityLoaded(ArrayList<City> cities) {
        // Shows the name of the city whose id equals selectedCityId, leaving the text unchanged
        // when no city matches.
        this.cities = cities;
        for (City city : cities) {
            if (city.getCityId() == selectedCityId) {
                txtCity.setText(city.getCityName());
                break;
            }
        }
    }

    @Override
    public void onAreaDataFetched(int stateId, int cityId) {
        isLocationFromGPS = false;
    }

    @Override
    public void onError(String error) {
        Utility.showToast(getActivity(), error);
    }

    /**
     * Runs the debounced PIN code lookup on the looper of the thread that constructs the fragment.
     * msg.obj carries the text queued by textChanged. When the response has success equal to 1,
     * the state and city names and ids are taken from response.Areas.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                pbPinCodeLoadingIndicator.setVisibility(View.VISIBLE);
                MasterDataService masterDataService = new MasterDataService();
                // The whole PIN code text becomes the request parameter through
                // RequestBuilder.addLastParameter. The two Retrofit callbacks below handle the
                // response and the failure.
                masterDataService.fetchAreaData(new RequestBuilder().addLastParameter(msg.obj.toString()).build(), new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The spinner is hidden before parsing, so it goes away even when
                            // parsing fails.
                            pbPinCodeLoadingIndicator.setVisibility(View.GONE);
                            // Retrofit returns a null body for responses that are not successful,
                            // and a missing key throws JSONException. Either way the empty catch
                            // leaves the state and city fields as they were.
                            JSONObject jsonObject =  new JSONObject(response.body().string());
                            if (jsonObject.getInt("success") == 1) {
                                txtState.setText(jsonObject.getJSONObject("response").getJSONObject("Areas").getString("stateName"));
                                txtCity.setText(jsonObject.getJSONObject("response").getJSONObject("Areas").getString("cityName"));
                                // These ids replace any chosen through the dialog, so the next
                                // saveSettings stores the looked-up state and city.
                                selectedStateId = jsonObject.getJSONObject("response").getJSONObject("Areas").getInt("stateId");
                                selectedCityId = jsonObject.getJSONObject("response").getJSONObject("Areas").getInt("cityId");
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // If unbind has already nulled the bound views, the spinner line throws
                        // and the catch absorbs it.
                        try{
                            pbPinCodeLoadingIndicator.setVisibility(View.GONE);
                            Utility.showToast(getActivity(),"Network Issue");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @OnClick(R.id.txtDetectLocation)
    public void detectLocation(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }

        // The link works as a toggle. While its text equals the cancel string, a tap undoes a GPS
        // fill by clearing and re-enabling the city, state and PIN code fields and clearing the
        // first address line. Any other text starts detection.
        if (txtDetectLocation.getText().equals(getString(R.string.cancel))) {
            txtDetectLocation.setText(getString(R.string.detect_address));
            txtDetectLocation.setEnabled(true);
            txtCity.setEnabled(true);
            txtCity.setText("");
            txtState.setEnabled(true);
            txtState.setText("");
            edtPinCode.setText("");
            edtAddressLine1.setText("");
            edtPinCode.setEnabled(true);
            isLocationFromGPS = false;
        } else {
            // The link is disabled to block repeated taps while detection runs. Each failure path
            // below, and every address result, enables it again.
            txtDetectLocation.setEnabled(false);
            // From API 23 (M), location permission is granted at runtime and must be checked
            // first. Earlier versions grant it at install time, so the settings check runs
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission();
            } else {
                checkLocationSettings();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location work ends when the fragment stops. Any exception from disconnecting or removing
        // updates is absorbed by the empty catch.
        try {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting is asynchronous: onConnected or onConnectionFailed reports the outcome later.
        mGoogleApiClient.connect();
    }

    // Trigger new location updates at interval
    protected void startLocationUpdates() {
        // On API 23 and above, updates are requested only while fine location permission is held;
        // otherwise the method does nothing. Updates go to onLocationChanged, and the request
        // Status is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The final argument to {@code requestLocationUpdates()} is a LocationListener
                // (http://developer.android.com/reference/com/google/android/gms/location/LocationListener.html).
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
            }
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                }
            });
        }
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        // Because this fragment implements ResultCallback<LocationSettingsResult>, the outcome
        // arrives in onResult.
        result.setResultCallback(this);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this fragment for both connection success and failure callbacks and requests
        // only the LocationServices API.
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
        mLocationRequest = new LocationRequest();
        // Only the priority is set, so the interval and the other request options keep the
        // LocationRequest defaults.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Relies on mLocationRequest already being created, which onCreateView ensures by calling
        // createLocationRequest first.
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    //Method to check whether permission granted or not
    public void checkPermission() {
        // When permission is missing it asks with request code 1, and the answer comes back to
        // onRequestPermissionsResult. When permission is already held it goes straight to the
        // settings check.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            checkLocationSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is read. An empty array,
        // which occurs when the request is interrupted, counts as a denial and re-enables the
        // link.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings();
        } else {
            txtDetectLocation.setEnabled(true);
            Toast.makeText(getActivity(), getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts an address lookup for mLastLocation and passes a fresh AddressResultReceiver. new
     * Handler() makes onReceiveResult run on the calling thread's looper, so the receiver can
     * touch the views.
     */
    protected void startIntentService() {
        // Create an intent for passing to the intent service responsible for fetching the address.
        mResultReceiver = new AddressResultReceiver(new Handler());
        Intent intent = new Intent();
        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.valredex.payments.register.view.fragments.AddressResultReceiver", mResultReceiver);
        // Pass the location data as an extra to the service.
        intent.putExtra("LOCATION_DATA_EXTRA", mLastLocation);
        // Each location update reaches this call, so lookups keep starting until a successful
        // result removes the updates.
        FetchAddressIntentService.startSync(getActivity(), intent);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.v(getClass().getSimpleName(), "onConnected()");
        // Caches the last known location when permission is held; that location may be null.
        // onLocationChanged later replaces it before any address lookup starts.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            Logger.v(getClass().getSimpleName(), "Location()");
        }
    }

    @Override
    public void onConnectionSuspended(int reason) {
        // Re-enables the link so the user can retry.
        txtDetectLocation.setEnabled(true);
        Utility.showToast(getActivity(), getString(R.string.unable_to_fetch_location));
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        txtDetectLocation.setEnabled(true);
        Logger.v(getClass().getSimpleName(), "onConnectionFailed()");
        // When Google Play services can resolve the failure, its resolution screen is started with
        // CONNECTION_FAILURE_RESOLUTION_REQUEST. Otherwise a toast is shown and the error code is
        // logged.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showToast(getActivity(), getString(R.string.unable_to_fetch_location));
            Logger.e("Error", "Location services connection failed with code " + result.getErrorCode());
        }
    }

    /**
     * Called after a successful address result so that no further location fixes start more
     * address lookups. Exceptions are absorbed.
     */
    private void removeLocationUpdate() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The callback invoked when
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} is called. Examines the
     * {@link com.google.android.gms.location.LocationSettingsResult} object and determines if
     * location settings are adequate. If they are not, begins the process of presenting a location
     * settings dialog to the user.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            // Settings are already adequate, so detection moves on to requesting updates.
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("Personal Fragment", "All location settings are satisfied.");
                startLocationUpdates();
                break;
            // Google Play services can fix the settings through a system dialog. The user's answer
            // comes back with REQUEST_CHECK_SETTINGS.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("Personal Fragment", "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");

                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("Personal Fragment", "PendingIntent unable to execute request.");
                }
                break;
            // The settings cannot be fixed from here, so detection ends and the link is enabled
            // again.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("Personal Fragment", "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                txtDetectLocation.setEnabled(true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings dialog's request code is handled. RESULT_OK continues with location
        // updates, and RESULT_CANCELED ends detection and re-enables the link.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i("Personal Fragment", "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i("Personal Fragment", "User chose not to make required location settings changes.");
                        txtDetectLocation.setEnabled(true);
                        break;
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        // Every fix replaces mLastLocation and starts an address lookup, until
        // AddressResultReceiver gets a success result and removes the updates.
        mLastLocation = loc;
        startIntentService();
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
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
            // Enabled on every result, so any result code other than 1 leaves the link clickable
            // with its detect text unchanged.
            txtDetectLocation.setEnabled(true);
            // On success, fill in the address sent from the intent service.
            if (resultCode == 1) {
                removeLocationUpdate();
                // detectLocation compares the link text with the cancel string to decide whether
                // the next tap undoes this fill.
                txtDetectLocation.setText("Cancel");
                isLocationFromGPS = true;
                txtCity.setEnabled(false);
                txtDetectLocation.setEnabled(true);
                txtState.setEnabled(false);
                edtPinCode.setEnabled(false);
                txtCity.setText(resultData.getString("city"));
                txtState.setText(resultData.getString("state"));
                // Setting the text fires the PIN code text watcher. A postal code longer than 4
                // characters therefore also queues the delayed PIN code lookup, which can then set
                // the state and city ids.
                edtPinCode.setText(resultData.getString("postalCode"));
                if (TextUtils.isEmpty(resultData.getString("postalCode"))) {
                    edtPinCode.setEnabled(true);
                }
                edtAddressLine1.setText(resultData.getString("add"));
            }
        }
    }
}
