/*
 * Runs a five-step merchant onboarding form inside one fragment: merchant details, KYC document
 * uploads, business details, bank details and a QR scan for the payment address. Each step is a
 * layout in tabsDetailUIs, and changeTab shows one at a time. The validators copy each accepted
 * field into the shared onBoardMerchant model, which is then handed to
 * OnBoardNewMerchantInteractor. The interactor's replies come back through this fragment's
 * callbacks, such as registrationSuccessful, bussinessInfoUpdated, financialInfoUpdated and
 * vpaInfoUpdated, which advance the tab or end the flow. Side flows also fill fields: a debounced
 * pin-code lookup through mHandler, GPS location turned into an address, Base64 image uploads, and
 * a camera scanner. The location client connects in onStart and disconnects in onStop, and the
 * scanner camera runs between onResume and onPause.
 */
package com.valredex.payments.accounts.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.model.UploadDocumentModel;
import com.valredex.payments.accounts.model.onboardnewmerchant.IonBoardMerchant;
import com.valredex.payments.accounts.model.onboardnewmerchant.OnBoardNewMerchantInteractor;
import com.valredex.payments.accounts.model.personalinfo.IPersonalAccountInfoView;
import com.valredex.payments.accounts.model.personalinfo.PersonalAccountPresenter;
import com.valredex.payments.accounts.view.adapter.OnBoardTabAdapter;
import com.valredex.payments.customview.CustomButton;
import com.valredex.payments.customview.CustomEditText;
import com.valredex.payments.customview.CustomTextViewSemiBold;
import com.valredex.payments.customview.DateOfBirthEditText;
import com.valredex.payments.customview.PinView;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.customview.dialogs.verify_user.model.IOTPView;
import com.valredex.payments.customview.dialogs.verify_user.view.DialogConfirmVerificationMethod;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.OnboardMerchant.OnBoardMerchantModel;
import com.valredex.payments.model.Country;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.register.model.FetchAddressIntentService;
import com.valredex.payments.register.model.accountinfo.OnAccountInfoVerified;
import com.valredex.payments.register.model.businessInfo.BussinessType;
import com.valredex.payments.register.view.adapter.BussinessTypeAdapter;
import com.valredex.payments.register.view.adapter.IndustyCategoryAdapter;
import com.valredex.payments.register.view.adapter.IndustyHeaderAdapter;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.TimeUtil;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.MasterDataService;
import com.valredex.payments.utility.networking.UserService;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.user_merchant.City;
import pos.valredex.com.user_merchant.Industry;
import pos.valredex.com.user_merchant.State;
import pos.valredex.com.user_merchant.User;
import pos.valredex.com.utility.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnBoarNewMerchantFragment extends BaseFragment implements IPersonalAccountInfoView, DialogSelection.IDialogSelectionCallback, DatePickerFragment.IDialogDatePickerCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener, ZXingScannerView.ResultHandler, IOTPView, OnAccountInfoVerified, DialogConfirmVerificationMethod.IDialogConfirmVerificationMethod, IonBoardMerchant, DialogCountry.IDialogCallback {

    /**
     * Request code passed to startResolutionForResult when the location client connection fails
     * with a resolvable error.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Assigned only by userLoaded; saveSettings writes the personal fields back into this object
     * before handing it to the presenter.
     */
    private User user;
    private PersonalAccountPresenter presenter;
    /**
     * True while the address fields hold a GPS-derived address. AddressResultReceiver sets it, and
     * both the Cancel branch of detectLocation and onAreaDataFetched clear it.
     */
    private boolean isLocationFromGPS = false;
    /**
     * Seeded from the last known location in onConnected and replaced on every onLocationChanged;
     * startIntentService sends whatever it holds to the address service.
     */
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private AddressResultReceiver mResultReceiver;
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Zero means nothing chosen. handleCallbackForCityOrState and userLoaded set these ids, and
     * onStateLoaded and onCityLoaded match them against the loaded lists to find display names.
     */
    private int selectedStateId = 0;
    private int selectedCityId = 0;
    private ArrayList<State> states = new ArrayList<>();
    private ArrayList<City> cities = new ArrayList<>();
    /**
     * REQUEST_CHECK_SETTINGS tags the location-settings resolution. The five document codes each
     * route a picker result in onActivityResult to one documentMainType and, after upload, to one
     * preview button.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    protected static final int REQUEST_ID_DOC = 41;
    protected static final int REQUEST_BANK_DOC = 42;
    protected static final int REQUEST_COMPANY_DOC = 43;
    protected static final int REQUEST_ADDRESS_DOC = 44;
    protected static final int REQUEST_OTHER_DOC = 45;

    /**
     * The single loading spinner; displayLoading dismisses any shown instance before creating a
     * new one, so at most one is visible.
     */
    private ProgressView progressView;
    /**
     * List index equals tab index: 0 merchant info, 1 KYC upload, 2 business info, 3 financial
     * info, 4 scan. createTabsUIsList fills it before any tab change reads it.
     */
    private ArrayList<View> tabsDetailUIs = new ArrayList<>();

    /**
     * Read from the fragment arguments. registrationSuccessful sets it to false, which changes the
     * branch taken by btnMerchnatInfoNext and by the two onVerificationSuccess overloads.
     */
    private boolean isNewMerchant = true;
    /**
     * When true, onCreateView swaps onBoardMerchant for a fresh model that keeps only the
     * merchant, store location and role ids.
     */
    private boolean isUser = false;
    private OnBoardTabAdapter onBoardTabAdapter;
    private OnBoardMerchantModel onBoardMerchant;
    private OnBoardNewMerchantInteractor onBoardNewMerchantInteractor;
    /**
     * Holds the parsed response of the most recent successful upload of any document type, not
     * only the identity proof.
     */
    private UploadDocumentModel uploadDocumentModelIDPROof;
    private int previousSelected = -1;
    private int selected = 0;


    @BindView(R.id.et_account_number)
    EditText edtAccountNumber;

    @BindView(R.id.edtAddressLine1)
    EditText edtAddressLine1;

    @BindView(R.id.edtAddressLine2)
    EditText edtAddressLine2;

    @BindView(R.id.edtCountry)
    EditText edtCountry;

    @BindView(R.id.edtPinCode)
    EditText edtPinCode;

    @BindView(R.id.edt_mobile_number)
    EditText edtMobileNumber;

    @BindView(R.id.tv_first_name)
    EditText edtFirstName;

    @BindView(R.id.tv_last_name)
    EditText edtLastName;

    @BindView(R.id.et_email)
    EditText edtEmailAddress;

    @BindView(R.id.et_business_mobile)
    CustomEditText txtCallingCode;

    @BindView(R.id.edtLegalName)
    EditText edtLegalName;

    @BindView(R.id.text_view_date_of_birth)
    EditText txtLabelDOB;

    @BindView(R.id.et_business_name)
    EditText edtBusinessName;

    @BindView(R.id.editMerchantType)
    EditText editMerchantType;

    @BindView(R.id.spinnerMerchantType)
    EditText edtMerchantType;

    @BindView(R.id.text_view_detect_current_location)
    TextView txtDetectLocation;

    @BindView(R.id.text_view_city)
    TextView txtCity;

    @BindView(R.id.text_view_state)
    TextView txtState;
    @BindView(R.id.recycler_onboard_new_merchant_tabs)
    RecyclerView recycler_onboard_new_merchant_tabs;

    @BindView(R.id.scannerView)
    ZXingScannerView scannerView;

    @BindView(R.id.imgCompanyDocUpload)
    ImageView imgCompanyDocUpload;

    @BindView(R.id.imgCompanyDocUploadShow)
    ImageView imgCompanyDocUploadShow;

    @BindView(R.id.imgIdentityUpload)
    ImageView imgIdentityUpload;

    @BindView(R.id.imgIdentityUploadShow)
    ImageView imgIdentityUploadShow;

    @BindView(R.id.imgBankDocUpload)
    ImageView imgBankDocUpload;

    @BindView(R.id.imgBankDocUploadShow)
    ImageView imgBankDocUploadShow;

    @BindView(R.id.imgAddrDocUpload)
    ImageView imgAddrDocUpload;

    @BindView(R.id.imgAddrDocUploadShow)
    ImageView imgAddrDocUploadShow;

    @BindView(R.id.imgOtherDocUpload)
    ImageView imgOtherDocUpload;

    @BindView(R.id.imgOtherDocUploadShow)
    ImageView imgOtherDocUploadShow;

    @BindView(R.id.ll_select_industry_type)
    LinearLayout llSelectIndustryType;

    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;

    @BindView(R.id.ll_upload_kyc)
    LinearLayout llUploadKyc;
    @BindView(R.id.ll_bussiness_info)
    LinearLayout llBussinessInfo;
    @BindView(R.id.ll_financial_info)
    LinearLayout llFinancialInfo;

    @BindView(R.id.rl_merchant_info)
    RelativeLayout rlMerchantInfo;
    @BindView(R.id.rl_bussiness_info)
    RelativeLayout rlBussinessInfo;
    @BindView(R.id.rl_financial_info)
    RelativeLayout rlFinancialInfo;
    @BindView(R.id.rl_upload_kyc)
    RelativeLayout rlUploadKyc;
    @BindView(R.id.rl_scan)
    RelativeLayout rlScan;

    @BindView(R.id.edtVirtualPaymentsAddress)
    CustomEditText txtVirtualAddress;

    @BindView(R.id.et_business_type_name)
    CustomEditText txtType;

    @BindView(R.id.et_industry_type)
    CustomEditText txtIndustryType;

    @BindView(R.id.edtBankName)
    EditText edtBankName;
    @BindView(R.id.edtBranch)
    EditText edtBranch;
    @BindView(R.id.edtAccountName)
    EditText edtAccountName;
    @BindView(R.id.edtIFSCCode)
    EditText edtIFSCCode;

    @BindView(R.id.edtGSTIN)
    EditText edtGSTIN;
    @BindView(R.id.btnUserInfoNext)
    CustomButton btnUserInfoNext;
    @BindView(R.id.btnMerchantInfoNext)
    CustomButton btnMerchantInfoNext;
    @BindView(R.id.btnUploasKycNext)
    CustomButton btnUploasKycNext;
    @BindView(R.id.btnBussinessInfoNext)
    CustomButton btnBussinessInfoNext;
    @BindView(R.id.btnFinancialInfoNext)
    CustomButton btnFinancialInfoNext;

    @BindView(R.id.edtPanNumber)
    EditText edtPanNumber;

    /**
     * dialogOtp, btnResendOTP, txtTimer and img_verify are bound inside showOtpDialog, so code
     * that uses them must run after that dialog has been built.
     */
    private Dialog dialogOtp;
    /**
     * Set by setTimerForResendOTP; the close and resend buttons cancel it so the tick callbacks
     * stop updating a dismissed dialog.
     */
    CountDownTimer countDownTimer;
    CustomButton btnResendOTP;
    TextView txtTimer;
    private DialogConfirmVerificationMethod dialogConfirmVerificationMethod;
    private ScanBarcodeDialog scanBarcodeDialog;
    private ImageView img_verify;

    @BindView(R.id.pbPinCodeLoadingIndicator)
    ProgressBar pbPinCodeLoadingIndicator;

    /**
     * The Message.what used by the pin-code debounce; removeMessages with this code drops a lookup
     * that is still waiting to run.
     */
    private static final int MESSAGE_TEXT_CHANGED = 100;
    /**
     * Keyed by the localized document title. onCreateView puts all five entries; uploadDocuments
     * and getDocuments fill in their links, and showDoCImageDialog reads them. A lookup with any
     * other key returns null.
     */
    private HashMap<String, DocLinkName> docLinkNameHashMap = new HashMap<>();

    /**
     * Wrapper class for Document Name and Link
     */
    class DocLinkName {
        /**
         * Both values start empty; doclink stays empty until an upload response or getDocuments
         * supplies a link for that title.
         */
        private String docName = "";
        private String doclink = "";

        public DocLinkName() {
        }

        DocLinkName(String docName) {
            this.docName = docName;
        }

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public String getDoclink() {
            return doclink;
        }

        public void setDoclink(String doclink) {
            this.doclink = doclink;
        }
    }


    // Looks up state, city and country for the pin code carried in the message
    private final Handler mHandler = new Handler() {
        // msg.obj is the pin-code text given to sendMessageDelayed, either from textChanged or
        // from AddressResultReceiver, and its toString becomes the last request parameter.
        @Override
        public void handleMessage(Message msg) {
            try {
                // Shown before the request goes out and hidden again in both callbacks, so the
                // spinner clears whether the lookup succeeds or fails.
                pbPinCodeLoadingIndicator.setVisibility(View.VISIBLE);
                new MasterDataService().fetchAreaData(new RequestBuilder()
                                .addLastParameter(msg.obj.toString())
                                .build(),
                        new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    pbPinCodeLoadingIndicator.setVisibility(View.GONE);
                                    // Only a success value of 1 fills state, city and country from
                                    // response.Areas. Any other value, or any parse error
                                    // swallowed below, leaves the fields unchanged.
                                    JSONObject responseBodyJSONObject = new JSONObject(response.body().string());
                                    if (responseBodyJSONObject.getInt("success") == 1) {
                                        // State and city go both to the labels and to the model;
                                        // the country name is only shown in edtCountry and is not
                                        // stored on onBoardMerchant.
                                        String stateName = responseBodyJSONObject.getJSONObject("response").getJSONObject("Areas").getString("stateName");
                                        txtState.setText(String.valueOf(stateName));
                                        onBoardMerchant.setStateName(stateName);
                                        String cityName = responseBodyJSONObject.getJSONObject("response").getJSONObject("Areas").getString("cityName");
                                        txtCity.setText(cityName);
                                        onBoardMerchant.setCityName(cityName);
                                        edtCountry.setText(responseBodyJSONObject.getJSONObject("response").getJSONObject("Areas").getString("countryName"));
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                try {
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

    /**
     * Five characters is the minimum for a lookup. For example, "5600" is four characters and
     * schedules nothing, while "56001" schedules a lookup. Typing a sixth digit within 750 ms
     * replaces that message, so only the six-digit text is sent.
     */
    public void textChanged(CharSequence s) {

        // debounce: only the last change within 750 ms triggers a lookup
        if (s.length() > 4) {
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, s), 750);
        }

    }

    /**
     * The steps below run in a required order: views are bound before any field is touched, and
     * the tabs list is built before the adapter can trigger changeTab. The Google client is
     * created here but only connected later in onStart.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboard_new_merchant, container, false);
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Personal Information Screen");
        // The arguments must carry the "onBoardMerchant" parcelable, because nearly every method
        // reads this model without a null check.
        onBoardMerchant = getArguments().getParcelable("onBoardMerchant");
        isNewMerchant = getArguments().getBoolean("isNewMerchant");
        isUser = getArguments().getBoolean("isUser");
        // Existing merchants skip the industry and business-type selectors, which leaves those
        // interactor selections unset.
        if (!isNewMerchant) {
            llSelectIndustryType.setVisibility(View.GONE);
            llSelectType.setVisibility(View.GONE);
        }

        // A fresh model drops every other field, so loadMerchantInfo then shows whatever a new
        // OnBoardMerchantModel holds instead of the passed-in details.
        if (isUser) {
            OnBoardMerchantModel merchantModel = new OnBoardMerchantModel();
            merchantModel.setMerchantId(onBoardMerchant.getMerchantId());
            merchantModel.setStoreLocationId(onBoardMerchant.getStoreLocationId());
            merchantModel.setRoleId(onBoardMerchant.getRoleId());
            onBoardMerchant = merchantModel;
        }

        // Each key and its docName come from the same string resource, so one title both finds the
        // entry and labels the preview dialog.
        docLinkNameHashMap.put(getString(R.string.identity_document), new DocLinkName(getString(R.string.identity_document)));
        docLinkNameHashMap.put(getString(R.string.bank_document), new DocLinkName(getString(R.string.bank_document)));
        docLinkNameHashMap.put(getString(R.string.company_document), new DocLinkName(getString(R.string.company_document)));
        docLinkNameHashMap.put(getString(R.string.address_document), new DocLinkName(getString(R.string.address_document)));
        docLinkNameHashMap.put(getString(R.string.other_document), new DocLinkName(getString(R.string.other_document)));

        // Both lists are requested now so they are ready when a selector is tapped;
        // spinnerIndustryType and spinnerType request them again if they are still empty.
        onBoardNewMerchantInteractor = new OnBoardNewMerchantInteractor(new UserService(), isUser);
        onBoardNewMerchantInteractor.fetchBussinessType();
        onBoardNewMerchantInteractor.fetchIndustries();
        createTabsUIsList();
        onBoardTabAdapter = new OnBoardTabAdapter(getContext(), new OnBoardTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, int previousSelected) {
                // Moving back to an earlier tab is always allowed. Moving forward starts the Next
                // flow of the tab being left, and that flow advances one tab itself when it
                // succeeds, so no step is skipped.
                if (index < previousSelected || isSelectedTabValidated(previousSelected)) {
                    onBoardTabAdapter.setPreviousSelected(previousSelected);
                    onBoardTabAdapter.setSelected(index);
                    changeTab(index, previousSelected);
                }
            }
        });
        // A horizontal list of step headers; OnBoardTabAdapter tracks the selected and previous
        // indices that moveToNexttab and changeTab read.
        recycler_onboard_new_merchant_tabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler_onboard_new_merchant_tabs.setAdapter(onBoardTabAdapter);
        txtCallingCode.setTag("IN");
        Country country = Utility.getCurrentCountry(ValredexApplication.getInstance());
        txtCallingCode.setText(country.getCallingCode());
        txtCallingCode.setTag(country.getCode());
        // The flag drawable is resolved by name: code "IN" becomes "flag_in". Locale.ENGLISH keeps
        // the lowercasing the same on devices whose locale has special case rules.
        txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, 0, 0);

        addMerchantTypeSpinner();
        loadMerchantInfo();

        // createLocationRequest must run before buildLocationSettingsRequest, because the settings
        // request embeds mLocationRequest.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        return view;
    }

    /**
     * Copies the model into the form. setMobileNumber splits the stored full number into the
     * calling-code field and the national digits.
     */
    private void loadMerchantInfo() {
        edtFirstName.setText(onBoardMerchant.getUserFirstName());
        edtLastName.setText(onBoardMerchant.getUserLastName());
        edtPinCode.setText(onBoardMerchant.getPincode());
        txtLabelDOB.setText(onBoardMerchant.getDateOfBirth());
        edtAddressLine1.setText(onBoardMerchant.getUserAddress1());
        edtAddressLine2.setText(onBoardMerchant.getUserAddress2());
        edtEmailAddress.setText(onBoardMerchant.getUsername());
        setMobileNumber(onBoardMerchant.getUserMobileNumber(), onBoardMerchant.getCountryCode());
        edtBusinessName.setText(onBoardMerchant.getCompanyName());
        edtPanNumber.setText(onBoardMerchant.getUserPanNumber());

        edtBankName.setText(onBoardMerchant.getUserBankName());
        edtBranch.setText(onBoardMerchant.getUserBranchAddress());
        edtAccountName.setText(onBoardMerchant.getUserAccountName());
        edtAccountNumber.setText(onBoardMerchant.getUserAccountNumber());
        edtIFSCCode.setText(onBoardMerchant.getUserIFSCCode());
    }

    /**
     * Parsing with an empty region means libphonenumber accepts only numbers that start with a
     * plus and a country code. Any parse or JSON failure is printed, and the calling-code field
     * keeps the values set in onCreateView.
     */
    private void setMobileNumber(String mobileNumber, String countryCode) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // The country list is a JSON array whose entries have "code" and "dial_code"; the
            // entry whose code, with any plus removed, equals the countryCode argument is the one
            // chosen.
            String countryDetails = Utility.readFileAsString();
            JSONArray jsonArray = new JSONArray(countryDetails);
            Phonenumber.PhoneNumber phone = phoneUtil.parse(mobileNumber, "");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Used only in the log line; the match is made on the countryCode argument, not on
                // the parsed number's country code.
                int countryCodes = phone.getCountryCode();
                if (jsonArray.getJSONObject(i).getString("code").replace("+", "").equals(String.valueOf(countryCode))) {
                    Logger.v("TAG", "1 " + countryCodes);
                    txtCallingCode.setText(jsonArray.getJSONObject(i).getString("dial_code"));
                    Logger.v("TAG", "2");
                    txtCallingCode.setTag(jsonArray.getJSONObject(i).getString("code"));
                    Logger.v("TAG", "3");
                    txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + jsonArray.getJSONObject(i).getString("code").toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
                    // getNationalNumber drops the country prefix, so the mobile field holds only
                    // the digits that isUserInfoValid later counts.
                    edtMobileNumber.setText(String.valueOf(phone.getNationalNumber()));
                    // Stops at the first matching entry; if no entry matches, the mobile field is
                    // left empty.
                    return;
                }
            }
        } catch (Exception e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
    }

    /**
     * The scanner camera runs whenever the fragment is resumed, whichever tab is showing, and
     * handleResult receives every decoded code.
     */
    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here releases the camera whenever the fragment leaves the foreground; onResume
        // starts it again.
        scannerView.stopCamera();
    }

    private void addMerchantTypeSpinner() {
        if (isNewMerchant) {
            edtMerchantType.setText("New Merchant");
        } else {
            edtMerchantType.setText("Existing Merchant");
        }
    }

    /**
     * For tabs 0 to 3 it runs the matching Next handler, which may validate, call the server and
     * advance one tab (tab 1's uploads are not checked), then returns false so the click handler
     * does not also switch tabs.
     */
    private boolean isSelectedTabValidated(int previousSelected) {
        // The Next handlers do not read their View argument, so passing null is enough. Tab 4 and
        // -1 fall through and do nothing.
        switch (previousSelected) {
            case 0:
                btnMerchnatInfoNext(null);
                break;
            case 1:
                onbtnUploasKycNext(null);
                break;
            case 2:
                onbtnBussinessInfoNext(null);
                break;
            case 3:
                onbtnFinancialInfoNext(null);
        }
        return false;
    }

    /**
     * Either index may be -1 to mean no tab. Otherwise both must be 0 to 4 to index tabsDetailUIs.
     * notifyItemChanged redraws both headers so the highlight moves.
     */
    private void changeTab(int index, int previousSelected) {
        if (previousSelected != -1) {
            onBoardTabAdapter.notifyItemChanged(previousSelected);
            tabsDetailUIs.get(previousSelected).setVisibility(View.GONE);
        }
        if (index != -1) {
            onBoardTabAdapter.notifyItemChanged(index);
            tabsDetailUIs.get(index).setVisibility(View.VISIBLE);
            // Entering the KYC tab asks the server for the merchant's documents every time, so the
            // preview buttons show existing uploads.
            if (index == 1) {
                getDocuments();
            }
        }
    }

    /**
     * Stops a second country dialog from being stacked when the calling-code field is tapped twice
     * quickly.
     */
    private boolean isCountryVisible() {
        Fragment countryFragment = getFragmentManager().findFragmentByTag("dialogCountry");
        return (countryFragment != null && countryFragment.isVisible());
    }

    @Override
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null when no view has focus; the resulting exception is
            // caught and printed, and the keyboard is left as it is.
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current region tag so the dialog knows the present choice. The pick comes back
     * through handleDialogCallback with request code SELECT_COUNTRY_CALLING_CODE.
     */
    public void selectCountryCallingCode(View view) {
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            DialogCountry dialogCountry = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY_CALLING_CODE, txtCallingCode.getTag().toString().trim());
            dialogCountry.setTargetFragment(this, DialogCountry.SELECT_COUNTRY_CALLING_CODE);
            dialogCountry.show(getFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }
    }

    /**
     * A blank IFSC field does nothing. onBankDetailsFetchedFromIFSC later reads bank name and
     * branch back from onBoardMerchant, the same object passed here.
     */
    public void VerifyIfsc(View view) {
        String IFSC = edtIFSCCode.getText().toString().trim();
        if (IFSC.isEmpty()) {
            return;
        }
        if (Utility.isConnectingToInternet(getActivity())) {
            onBoardNewMerchantInteractor.verifyIFSC(this, IFSC, onBoardMerchant);
        } else {
            showNoInternet();
        }
    }

    /**
     * Requires userLoaded to have run first, since user is set only there; the six personal fields
     * are copied verbatim without validation.
     */
    @Override
    public void saveSettings() {
        user.setUserFirstName(edtFirstName.getText().toString());
        user.setUserLastName(edtLastName.getText().toString());
        user.setDateOfBirth(txtLabelDOB.getText().toString());
        user.setPINCode(edtPinCode.getText().toString());
        user.setUserAddress1(edtAddressLine1.getText().toString());
        user.setUserAddress2(edtAddressLine2.getText().toString());
        presenter.updateUserDetails(user);
    }

    /**
     * Attaches DateOfBirthEditText to the field only when it gains focus.
     */
    public void enterDateOfBirth(boolean hasFocus) {
        if (hasFocus) {
            new DateOfBirthEditText(txtLabelDOB);
        }
    }

    /**
     * Hides the keyboard first so the date picker is not covered. Failures only print, because
     * getCurrentFocus may be null.
     */
    @OnClick(R.id.text_view_date_of_birth)
    public void showDatePicker(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogFragment datePickerFragment = null;
        Calendar c = Calendar.getInstance();
        // The date 18 years before today is always the second argument. The third is that same
        // date when the field is empty, or the date parsed from the field's current text.
        c.add(Calendar.YEAR, -18);

        if (txtLabelDOB.getText().toString().equals("")) {
            datePickerFragment = DatePickerFragment.newInstance(null, c.getTime(), c.getTime());
        } else {
            datePickerFragment = DatePickerFragment.newInstance(null, c.getTime(),
                    Utility.convertStringToDate(txtLabelDOB.getText().toString()));
        }
        // Target request code 12 routes the chosen date back to handleDatePickerCallback, which
        // writes it into txtLabelDOB.
        datePickerFragment.setTargetFragment(this, 12);
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Builds a fresh dialog on every tap. If the industry list has not arrived yet, it only
     * requests the list again and shows nothing, so the user must tap again.
     */
    @OnClick(R.id.et_industry_type)
    public void spinnerIndustryType(View view) {
        ArrayList<Industry> industryList = onBoardNewMerchantInteractor.getIndustryList();
        if (industryList.size() > 0) {
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.industry_category_dialog);
            RecyclerView industryRecyclerView = dialog.findViewById(R.id.recylerview_industry_header);
            // The adapter gets the full list plus the level-0 headings; a chosen industry is
            // stored on the interactor and shown in the field.
            IndustyHeaderAdapter industyHeaderAdapter = new IndustyHeaderAdapter(getContext(), industryList, setIndustryHeaderList(industryList), new IndustyCategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Industry industry) {
                    txtIndustryType.setText(industry.getIndustryName());
                    onBoardNewMerchantInteractor.setSelectedIndustry(industry);
                    dialog.dismiss();
                }
            });
            industryRecyclerView.setAdapter(industyHeaderAdapter);
            industryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            industryRecyclerView.setNestedScrollingEnabled(true);
            ImageView img_close = dialog.findViewById(R.id.img_close);
            TextView txt_header = dialog.findViewById(R.id.txt_header);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon hides the dialog, while a selection dismisses it; both leave
                    // the earlier selection in place when nothing new is picked.
                    dialog.hide();
                }
            });
            dialog.show();
        } else {
            onBoardNewMerchantInteractor.fetchIndustries();
        }
    }

    /**
     * Keeps only level-0 industries as headings and removes newlines from their names. Because it
     * edits the shared Industry objects, later calls find names already cleaned.
     */
    ArrayList<Industry> setIndustryHeaderList(ArrayList<Industry> industryList) {
        ArrayList<Industry> industryListHeading = new ArrayList<>();
        for (Industry industry : industryList) {
            if (industry.getIndustryLevel() == 0) {
                industry.setIndustryName(industry.getIndustryName().replace("\n", ""));
                industryListHeading.add(industry);
            }
        }
        return industryListHeading;
    }

    /**
     * Same pattern as spinnerIndustryType: an empty business-type list triggers a refetch instead
     * of a dialog.
     */
    @OnClick(R.id.et_business_type_name)
    public void spinnerType(View view) {
        ArrayList<BussinessType> bussinesstypeList = onBoardNewMerchantInteractor.getBussinesstypeList();
        if (bussinesstypeList.size() > 0) {
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.industry_category_dialog);
            ImageView img_close = dialog.findViewById(R.id.img_close);
            TextView txt_header = dialog.findViewById(R.id.txt_header);
            txt_header.setText(getString(R.string.select_type));
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.hide();
                }
            });
            RecyclerView busines_type = dialog.findViewById(R.id.recylerview_industry_header);
            busines_type.setPadding(0, 0, 0, 0);
            BussinessTypeAdapter bussinessTypeAdapter = new BussinessTypeAdapter(bussinesstypeList, new BussinessTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BussinessType bussinessType) {
                    txtType.setText(bussinessType.getBusinessTypeName());
                    // The chosen type is kept on the interactor, which btnMerchnatInfoNext passes
                    // to validateMerchantInfoData via getSelectedBussinessType.
                    onBoardNewMerchantInteractor.setSelectedBussinessType(bussinessType);
                    dialog.dismiss();
                }
            });
            busines_type.setAdapter(bussinessTypeAdapter);
            busines_type.setLayoutManager(new LinearLayoutManager(getContext()));
            busines_type.setNestedScrollingEnabled(true);
            dialog.show();
        } else {
            onBoardNewMerchantInteractor.fetchBussinessType();
        }
    }

    @Override
    public void handleDialogSelctionCallback(String selection, int requestCode, int selectedIndex) {

    }

    @Override
    public void handleCallbackForDevicePrinter(String device, int selectedIndex, int requestCode) {

    }

    @Override
    public void handleCallbackForBluetoothPrinter(String bluetoothName, String macAddress, int selectedIndex, int requestCode) {

    }

    /**
     * Each upload button opens the image picker with its own request code, and onActivityResult
     * maps that code to a documentMainType. Each Show button opens the preview under the matching
     * title key.
     */
    @OnClick(R.id.imgIdentityUpload)
    public void imgIdentityUpload(View view) {
        performFileSearch(REQUEST_ID_DOC);
    }

    @OnClick(R.id.imgIdentityUploadShow)
    public void imgIdentityUploadShow(View view) {
        showDoCImageDialog(getString(R.string.identity_document));
    }

    @OnClick(R.id.imgBankDocUpload)
    public void imgBankDocUpload(View view) {
        performFileSearch(REQUEST_BANK_DOC);
    }

    @OnClick(R.id.imgBankDocUploadShow)
    public void imgBankDocUploadShow(View view) {
        showDoCImageDialog(getString(R.string.bank_document));
    }

    @OnClick(R.id.imgCompanyDocUpload)
    public void imgCompanyDocUpload(View view) {
        performFileSearch(REQUEST_COMPANY_DOC);
    }

    @OnClick(R.id.imgCompanyDocUploadShow)
    public void imgCompanyDocUploadShow(View view) {
        showDoCImageDialog(getString(R.string.company_document));
    }

    @OnClick(R.id.imgAddrDocUpload)
    public void imgAddrDocUpload(View view) {
        performFileSearch(REQUEST_ADDRESS_DOC);
    }

    @OnClick(R.id.imgAddrDocUploadShow)
    public void imgAddrDocUploadShow(View view) {
        showDoCImageDialog(getString(R.string.address_document));
    }

    @OnClick(R.id.imgOtherDocUpload)
    public void imgOtherDocUpload(View view) {
        performFileSearch(REQUEST_OTHER_DOC);
    }

    @OnClick(R.id.imgOtherDocUploadShow)
    public void imgOtherDocUploadShow(View view) {
        showDoCImageDialog(getString(R.string.other_document));
    }

    /**
     * Also called by tab clicks and by the OTP resend button. After local validation, the second
     * condition sends either straight to the next tab or to a server check.
     */
    @OnClick(R.id.btnMerchantInfoNext)
    public void btnMerchnatInfoNext(View view) {

        if (isUserInfoValid()) {
            boolean isExisting = onBoardMerchant.getVerify() == 1;
            // Goes straight to the next tab when the merchant is neither new nor a user, or is
            // already verified. Example: isNewMerchant true, isUser false and verify 0 skip this
            // branch and validate on the server.
            if (!((isNewMerchant || isUser) && !isExisting)) {
                if (isUserInfoValid()) {
                    moveToNexttab();
                }
            } else if (Utility.isConnectingToInternet(getContext())) {

                // Reached only when verify is not 1, so this condition holds and the server
                // validation path runs. Its results come back through this fragment's verification
                // callbacks.
                if (onBoardMerchant.getVerify() != 1) {
                    displayLoading();
                    // Sends the email, names, national mobile digits, calling-code text, region
                    // tag and the industry and business type chosen earlier; either may still be
                    // unset if its selector was never used.
                    onBoardNewMerchantInteractor.validateMerchantInfoData(this, edtEmailAddress.getText().toString(), "", edtFirstName.getText().toString(), edtLastName.getText().toString(), edtMobileNumber.getText().toString(), txtCallingCode.getText().toString(), txtCallingCode.getTag().toString(), txtCallingCode.getTag().toString(), onBoardNewMerchantInteractor.getSelectedIndustry(), onBoardNewMerchantInteractor.getSelectedBussinessType(), isNewMerchant);

                } else {
                    onBoardNewMerchantInteractor.RegisterDriverSales(this, onBoardMerchant);

                }
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * Example: when tab 2 is selected, previous becomes 2 and selected becomes 3, so the business
     * layout is hidden and the financial layout is shown.
     */
    private void moveToNexttab() {
        onBoardTabAdapter.setPreviousSelected(onBoardTabAdapter.getSelected());
        onBoardTabAdapter.setSelected(onBoardTabAdapter.getSelected() + 1);
        changeTab(onBoardTabAdapter.getSelected(), onBoardTabAdapter.getPreviousSelected());
    }

    public void showNoInternet() {
        showError("You don't have internet connection", "Network issue");
    }

    /**
     * Each error dialog uses the tag "dialogError"; the boolean passed to newInstance is the same
     * false for every error shown from this fragment.
     */
    public void showError(String error, String title) {
        DialogError.newInstance(error, title, false).show(getFragmentManager(), "dialogError");
    }


    /**
     * Checks the fields in order and stops at the first failure with a toast. Each field that
     * passes is written into the model at once, so a later failure leaves earlier fields already
     * updated.
     */
    private boolean isUserInfoValid() {
        String first_name = edtFirstName.getText().toString().trim();
        if (first_name.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_first_name));
            return false;
        }
        onBoardMerchant.setUserFirstName(first_name);
        String last_name = edtLastName.getText().toString().trim();
        if (last_name.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_last_name));
            return false;
        }
        onBoardMerchant.setUserLastName(last_name);

        String email = edtEmailAddress.getText().toString();
        if (!Utility.isValidEmail(email)) {
            onError(ValredexApplication.getInstance().getString(R.string.valid_email));
            return false;
        }
        onBoardMerchant.setUsername(email);
        // The mobile number is checked and stored only when libphonenumber has an example number
        // for the region tag; otherwise the model keeps its previous mobile number.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        if (phoneUtil.getExampleNumber(txtCallingCode.getTag().toString()) != null) {
            // the example number's digit count is the expected mobile number length
            int numberOfDigits = (int) (1 + Math.log10(phoneUtil.getExampleNumber(txtCallingCode.getTag().toString()).getNationalNumber()));
            // Example: a ten-digit example number has log10 of 9.x, so 1 + 9.x truncates to 10 and
            // only a ten-digit entry passes. The stored value is the calling-code text with the
            // digits appended.
            if (edtMobileNumber.getText().toString().length() != numberOfDigits) {
                onError(ValredexApplication.getInstance().getString(R.string.invalid_mobile_number));
                return false;
            }
            onBoardMerchant.setUserMobileNumber(txtCallingCode.getText().toString().trim() + edtMobileNumber.getText().toString().trim());
        }


        // Any of the letters DD, MM or YYYY still in the text means the date mask was not filled
        // in completely.
        if (txtLabelDOB.getText().toString().isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.select_dob));
            return false;
        } else if (txtLabelDOB.getText().toString().contains("DD") || txtLabelDOB.getText().toString().contains("MM") || txtLabelDOB.getText().toString().contains("YYYY")) {
            onError(ValredexApplication.getInstance().getString(R.string.valid_date_of_birth));
            return false;
        }
        onBoardMerchant.setDateOfBirth(txtLabelDOB.getText().toString());

        // Only emptiness is checked here; the pin-code length limit applies only to the automatic
        // area lookup in textChanged.
        if (edtPinCode.getText().toString().isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_pincode));
            return false;
        }
        onBoardMerchant.setPincode(edtPinCode.getText().toString().trim());

        if (edtAddressLine1.getText().toString().isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_address));
            return false;
        }
        onBoardMerchant.setUserAddress1(edtAddressLine1.getText().toString().trim());
        return true;
    }


    /**
     * Advances one tab with no validation and no server call, using the same steps as
     * moveToNexttab.
     */
    @OnClick(R.id.btnUploasKycNext)
    public void onbtnUploasKycNext(View view) {
        onBoardTabAdapter.setPreviousSelected(onBoardTabAdapter.getSelected());
        onBoardTabAdapter.setSelected(onBoardTabAdapter.getSelected() + 1);
        changeTab(onBoardTabAdapter.getSelected(), onBoardTabAdapter.getPreviousSelected());
    }

    /**
     * Only the local checks decide whether the request is sent; the tab moves later, in
     * bussinessInfoUpdated.
     */
    @OnClick(R.id.btnBussinessInfoNext)
    public void onbtnBussinessInfoNext(View view) {
        if (isBussinessInfoValid()) {
            if (Utility.isConnectingToInternet(getActivity())) {
                onBoardNewMerchantInteractor.updateBusinessInfo(this, onBoardMerchant);
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * Checks company name, PAN, merchant type and legal name in order and stores each as it
     * passes. GSTIN is optional, and a blank field leaves the model's previous GST number
     * unchanged.
     */
    private boolean isBussinessInfoValid() {
        String companyName = edtBusinessName.getText().toString().trim();
        if (companyName.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_company_name));
            return false;
        }
        onBoardMerchant.setCompanyName(companyName);

        String panNumber = edtPanNumber.getText().toString().trim();

        // An empty PAN and a badly formatted one give different messages; the format rule lives in
        // Utility.isValidPanNumber.
        if (TextUtils.isEmpty(panNumber)) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_pan_number));
            return false;

        } else if (!TextUtils.isEmpty(panNumber) && !Utility.isValidPanNumber(panNumber)) {

            onError(ValredexApplication.getInstance().getString(R.string.invalid_pan_number));
            return false;
        }
        onBoardMerchant.setUserPanNumber(panNumber);

        String merchantType = editMerchantType.getText().toString().trim();
        if (merchantType.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_marchant_type));
            return false;
        }
        onBoardMerchant.setMerchantType(merchantType);

        String legalName = edtLegalName.getText().toString().trim();
        if (legalName.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_legal_name));
            return false;
        }
        onBoardMerchant.setMerchantLegalName(legalName);

        if (!edtGSTIN.getText().toString().trim().isEmpty())
            onBoardMerchant.setGstNumber(edtGSTIN.getText().toString().trim());
        return true;
    }

    /**
     * Moves from the business tab to the financial tab.
     */
    public void bussinessInfoUpdated() {
        moveToNexttab();
    }


    /**
     * The final step sends only the scanned or typed payment address; success is reported through
     * vpaInfoUpdated.
     */
    @OnClick(R.id.btnOnboardMerchant)
    public void btnOnboardMerchant(View view) {
        if (isScaninfoValid()) {
            if (Utility.isConnectingToInternet(getActivity())) {
                onBoardNewMerchantInteractor.updateVPAInfo(this, onBoardMerchant);
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * Shows the non-cancellable completion dialog instead of changing tab.
     */
    public void vpaInfoUpdated() {
        merchantOnboardDoneDialog();
    }

    /**
     * Builds a new full-width OTP dialog each time it is called and starts the 90-second resend
     * lock. Any six-character entry is sent to verifyPin, whose success arrives in onPinVerified.
     */
    @Override
    public void showOtpDialog(String message) {
        dialogOtp = new Dialog(getContext());
        dialogOtp.setContentView(R.layout.dialog_verify_merchant_pin);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialogOtp.getWindow();
        dialogOtp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        btnResendOTP = dialogOtp.findViewById(R.id.btnResendOTP);
        txtTimer = dialogOtp.findViewById(R.id.txtTimer);
        img_verify = dialogOtp.findViewById(R.id.img_verify);
        CustomTextViewSemiBold textView = (CustomTextViewSemiBold) dialogOtp.findViewById(R.id.txtEmail);
        // Shows the mobile number that isUserInfoValid stored on the model, that is, the calling
        // code with the national digits.
        textView.setText(onBoardMerchant.getUserMobileNumber());
        PinView edtPinView = dialogOtp.findViewById(R.id.edtPinView);
        edtPinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change that leaves exactly six characters, so deleting a digit
                // and typing it again sends another verification.
                if (s.length() == 6) {
                    onBoardNewMerchantInteractor.verifyPin(OnBoarNewMerchantFragment.this, s.toString(), onBoardMerchant);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ImageView imgClose = dialogOtp.findViewById(R.id.imgClose);

        try {
            // Starting the timer also binds countDownTimer, which the close and resend handlers
            // cancel.
            setTimerForResendOTP();
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Repeats the full Next flow: local validation plus the server check that led
                    // to this dialog. The old timer and dialog are then closed.
                    btnMerchnatInfoNext(null);
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    dialogOtp.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                dialogOtp.dismiss();
            }
        });
        dialogOtp.show();
    }

    /**
     * Counts down 90 * 1000 = 90000 ms in 1000 ms steps. Each tick shows the remaining time and
     * keeps resend disabled, and onFinish hides the timer and enables resend. Callers wrap it in
     * try because it needs the OTP dialog's views.
     */
    private void setTimerForResendOTP() throws Exception {
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millis) {

                txtTimer.setVisibility(View.VISIBLE);

                // TimeUtil formats the remaining milliseconds; for example, about 60000 ms remain
                // when thirty of the ninety seconds have passed.
                txtTimer.setText(TimeUtil.getMilliSecondsBreakdown((millis)));
                btnResendOTP.setEnabled(false);
                btnResendOTP.setClickable(false);
                btnResendOTP.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color_light));

            }

            @Override
            public void onFinish() {
                txtTimer.setVisibility(View.INVISIBLE);
                btnResendOTP.setEnabled(true);
                btnResendOTP.setClickable(true);
                btnResendOTP.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color_blue));

            }
        }.start();
    }

    /**
     * setCancellable(false) blocks back and outside taps, so the Done button, which finishes the
     * host activity, is the only way out.
     */
    private void merchantOnboardDoneDialog() {
        Dialog merchantOnboarded = new Dialog(getContext());
        merchantOnboarded.setContentView(R.layout.dialog_merchant_onboarded);
        merchantOnboarded.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = merchantOnboarded.getWindow();
        merchantOnboarded.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.9f;
        window.setAttributes(layoutParams);
        CustomButton btnOnBoarding = (CustomButton) merchantOnboarded.findViewById(R.id.btndone);
        btnOnBoarding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        merchantOnboarded.show();
    }



    private void showDoCImageDialog(String documentName) {


        // The title passed in must be one of the five keys added in onCreateView; a value from the
        // map supplies both the header text and the image link.
        DocLinkName docLinkName = docLinkNameHashMap.get(documentName);
        Dialog showDocImage = new Dialog(getContext());
        showDocImage.setContentView(R.layout.dialog_show_doc);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(showDocImage.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.9f;
        ImageView imgClose = showDocImage.findViewById(R.id.imgClose);
        ImageView img_doc = showDocImage.findViewById(R.id.img_doc);
        TextView txtHeading = showDocImage.findViewById(R.id.txtHeading);
        txtHeading.setText(docLinkName.getDocName());


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDocImage.dismiss();
            }
        });
        // Picasso shows the placeholder logo while the link loads. An entry with no upload yet
        // still holds an empty link.
        Picasso.with(getContext()).load(docLinkName.getDoclink()).placeholder(R.drawable.valredex_new_logo).into(img_doc);
        showDocImage.show();
    }


    /**
     * Takes the text after "pa=" up to the next "&" or the end of the text. Example:
     * "...?pa=abc&pn=x" puts "abc" into the payment address field. Text with no "pa=" leaves the
     * field unchanged.
     */
    public void onBarcodeCaptured(String barcode) {
        Log.d("barcode", barcode);
        int paStart = barcode.indexOf("pa=");
        if (paStart != -1) {
            String paPart = barcode.substring(paStart);
            int paEnd = paPart.indexOf("&");
            String vpa = paPart.substring(paPart.indexOf("=") + 1, paEnd != -1 ? paEnd : paPart.length());
            txtVirtualAddress.setText(vpa);
        }
        // The "tr=" value is cut out the same way but is not stored anywhere.
        int trStart = barcode.indexOf("tr=");
        if (trStart != -1) {
            String trPart = barcode.substring(trStart);
            int trEnd = trPart.indexOf("&");
            String tr = trPart.substring(trPart.indexOf("=") + 1, trEnd != -1 ? trEnd : trPart.length());

        }

    }

    /**
     * Only emptiness is checked; the trimmed payment address is stored on the model for
     * updateVPAInfo.
     */
    private boolean isScaninfoValid() {
        String virtualAddress = txtVirtualAddress.getText().toString().trim();
        if (virtualAddress.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.virtual_payment_address));
            return false;
        }
        onBoardMerchant.setVirtualAddress(virtualAddress);
        return true;
    }

    /**
     * Same shape as the business step: local checks first, and the tab moves only when
     * financialInfoUpdated is called.
     */
    @OnClick(R.id.btnFinancialInfoNext)
    public void onbtnFinancialInfoNext(View view) {
        if (isFinancialInfoValid()) {
            if (Utility.isConnectingToInternet(getContext())) {
                onBoardNewMerchantInteractor.updateFinancialInfo(this, onBoardMerchant);
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * All five bank fields are required and only checked for emptiness; each trimmed value is
     * stored on the model as it passes.
     */
    private boolean isFinancialInfoValid() {

        String bankName = edtBankName.getText().toString().trim();
        if (bankName.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_bank_name));
            return false;
        }
        onBoardMerchant.setUserBankName(bankName);

        String branch = edtBranch.getText().toString().trim();
        if (edtBranch.getText().toString().trim().isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_branch_name));
            return false;
        }
        onBoardMerchant.setUserBranchAddress(branch);


        String accountName = edtAccountName.getText().toString().trim();
        if (accountName.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_account_name));

            return false;
        }

        onBoardMerchant.setUserAccountName(accountName);
        String accountNumber = edtAccountNumber.getText().toString().trim();
        if (accountNumber.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_account_number));
            return false;
        }

        onBoardMerchant.setUserAccountNumber(accountNumber);
        String ifscCode = edtIFSCCode.getText().toString().trim();
        if (ifscCode.isEmpty()) {
            onError(ValredexApplication.getInstance().getString(R.string.enter_ifsc_code));

            return false;
        }

        onBoardMerchant.setUserIFSCCode(ifscCode);
        return true;
    }

    /**
     * Moves from the financial tab to the scan tab.
     */
    public void financialInfoUpdated() {
        moveToNexttab();
    }


    @Override
    public void displayLoading() {
        // Dismissing any spinner already shown prevents stacked progress views when loading starts
        // twice, as it does in getDocuments.
        hideLoading();
        progressView = ProgressView.create(getActivity()).setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1)).setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Safe to call when nothing is showing; many failure callbacks call it without knowing
        // whether a spinner was started.
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }

    @Override
    public void handleDatePickerCallback(String selectedDate) {
        txtLabelDOB.setText(selectedDate);
    }

    /**
     * Type 1 means a city was chosen. Any other type is treated as a state, which clears the city
     * because a city belongs to a state.
     */
    @Override
    public void handleCallbackForCityOrState(String value, int id, int type) {
        if (type == 1) {
            txtCity.setText(value);
            selectedCityId = id;
        } else {
            txtCity.setText("");
            selectedCityId = 0;
            txtState.setText(value);
            selectedStateId = id;
        }
    }

    /**
     * Fills the personal fields and remembers the state and city ids so onStateLoaded and
     * onCityLoaded can show their names.
     */
    @Override
    public void userLoaded(User user) {

        this.user = user;
        edtFirstName.setText(user.getUserFirstName());
        edtLastName.setText(user.getUserLastName());
        edtPinCode.setText(user.getPINCode());
        txtLabelDOB.setText(user.getDateOfBirth());
        edtAddressLine1.setText(user.getUserAddress1());
        edtAddressLine2.setText(user.getUserAddress2());
        selectedCityId = user.getCityId();
        selectedStateId = user.getStateId();
    }

    /**
     * When no state matches selectedStateId, the label keeps its text. The city list is then
     * requested for that state id, so states always load before cities.
     */
    @Override
    public void onStateLoaded(ArrayList<State> states) {
        this.states = states;
        for (State state : states) {
            if (state.getStateId() == selectedStateId) {
                txtState.setText(state.getStateName());
                break;
            }
        }
        // With selectedStateId still 0, this asks for the cities of state id 0.
        presenter.loadCity(selectedStateId);
    }

    @Override
    public void onCityLoaded(ArrayList<City> cities) {
        this.cities = cities;
        for (City city : cities) {
            if (city.getCityId() == selectedCityId) {
                txtCity.setText(city.getCityName());
                break;
            }
        }
    }

    /**
     * Only clears the GPS flag; the state and city ids it receives are not used here.
     */
    @Override
    public void onAreaDataFetched(int stateId, int cityId) {
        isLocationFromGPS = false;
    }

    @Override
    public void onError(String message) {
        Utility.showToast(getActivity(), message);
    }

    /**
     * Works as a toggle. When the button reads the cancel text, set after a GPS address was
     * filled, the address fields are cleared and unlocked; otherwise a location lookup starts.
     */
    @OnClick(R.id.text_view_detect_current_location)
    public void detectLocation(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
        if (txtDetectLocation.getText().equals(getString(R.string.cancel))) {
            txtDetectLocation.setText(getString(R.string.detect_address));
            txtDetectLocation.setEnabled(true);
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
            // Disabled until the lookup finishes or fails, so repeated taps cannot start
            // overlapping requests; each failure path enables it again.
            txtDetectLocation.setEnabled(false);
            // Runtime location permission exists only from Android M onward; older versions go
            // straight to the settings check.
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
        // Any exception from disconnecting or removing updates is ignored, so stopping the
        // fragment never throws from here.
        try {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {

                }
            });
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connection results arrive in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    /**
     * On M and later, updates start only if fine location is granted; otherwise nothing happens.
     * Fixes are delivered to onLocationChanged.
     */
    protected void startLocationUpdates() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
            }
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {

                }
            });
        }
    }

    /**
     * The answer arrives in onResult(LocationSettingsResult), since this fragment is the callback.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
        result.setResultCallback(this);
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    /**
     * Only the priority is set; interval and other values keep the LocationRequest defaults.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Request code 1; onRequestPermissionsResult ignores the code and reads only the first grant
     * result.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            checkLocationSettings();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so the first grant result decides. An empty array
        // counts as denial and re-enables the detect button.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings();
        } else {
            txtDetectLocation.setEnabled(true);
            Toast.makeText(getActivity(), getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * SUCCESS starts updates, RESOLUTION_REQUIRED shows the system dialog with
     * REQUEST_CHECK_SETTINGS, and SETTINGS_CHANGE_UNAVAILABLE re-enables the button. Any other
     * status code falls through and leaves the button disabled.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("Personal Fragment", "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("Personal Fragment", "Location settings are not satisfied. Show the user a dialog toupgrade location settings ");
                try {
                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("Personal Fragment", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("Personal Fragment", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                txtDetectLocation.setEnabled(true);
                break;
        }
    }


    /**
     * Creates a fresh receiver for each fix. The Handler binds its callbacks to the looper of the
     * thread that calls this method.
     */
    protected void startIntentService() {
        mResultReceiver = new AddressResultReceiver(new Handler());
        Intent intent = new Intent();
        intent.putExtra("com.valredex.payments.register.view.fragments.AddressResultReceiver", mResultReceiver);
        // The receiver and the location travel as intent extras under these keys, which
        // FetchAddressIntentService reads.
        intent.putExtra("LOCATION_DATA_EXTRA", mLastLocation);
        FetchAddressIntentService.startSync(getActivity(), intent);
    }

    /**
     * The order added here defines the tab indices used by changeTab, moveToNexttab and
     * isSelectedTabValidated.
     */
    void createTabsUIsList() {
        tabsDetailUIs.add(rlMerchantInfo);
        tabsDetailUIs.add(rlUploadKyc);
        tabsDetailUIs.add(rlBussinessInfo);
        tabsDetailUIs.add(rlFinancialInfo);
        tabsDetailUIs.add(rlScan);
    }

    class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * The button is enabled for every result code. Only code 1 fills the form, so other codes
         * leave location updates running and the fields untouched.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            txtDetectLocation.setEnabled(true);
            if (resultCode == 1) {
                // Stopping updates after the first good address keeps later fixes from overwriting
                // fields that are now locked.
                removeLocationUpdate();
                txtDetectLocation.setText("Cancel");
                isLocationFromGPS = true;
                txtCity.setEnabled(false);
                txtDetectLocation.setEnabled(true);
                txtState.setEnabled(false);
                edtPinCode.setEnabled(false);

                txtCity.setText(resultData.getString("city"));
                txtState.setText(resultData.getString("state"));
                edtPinCode.setText(resultData.getString("postalCode"));
                onBoardMerchant.setCityName(txtCity.getText().toString());
                onBoardMerchant.setStateName(txtState.getText().toString());

                // Sends the geocoded postal code through the same debounced lookup as typing,
                // which also fills the country field.
                mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, edtPinCode.getText().toString().trim()), 750);

                // With no postal code from the geocoder, the pin field is unlocked again so it can
                // be typed by hand.
                if (TextUtils.isEmpty(resultData.getString("postalCode")))
                    edtPinCode.setEnabled(true);
                String address = resultData.getString("add");
                String address1 = "";
                String address2 = "";
                // first three comma-separated parts go to line 1, the rest to line 2; a shorter
                // address goes wholly to line 1
                if (address.split(",").length > 3) {
                    for (int i = 0; i <= 2; i++) {
                        address1 = address1 + (i > 0 ? "," : "") + address.split(",")[i];
                    }
                    for (int i = 3; i < address.split(",").length; i++) {
                        address2 = address2 + (i > 3 ? "," : "") + address.split(",")[i];
                    }
                } else {
                    address1 = address;
                }
                edtAddressLine1.setText(address1);
                edtAddressLine2.setText(address2);
            }
        }
    }


    /**
     * Failures are ignored because this may run when the client is not connected or no updates
     * were requested.
     */
    private void removeLocationUpdate() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                }
            });
        } catch (Exception ignored) {

        }
    }


    /**
     * Each fix starts a geocoding request until a successful result calls removeLocationUpdate.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        startIntentService();
    }

    /**
     * Location-settings results restart updates or re-enable the detect button. Each document code
     * loads the picked image and uploads it under its documentMainType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        Log.i("Personal Fragment", "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        Log.i("Personal Fragment", "User chose not to make required location settings changes.");
                        txtDetectLocation.setEnabled(true);
                        break;
                }
                break;
            case REQUEST_ID_DOC:
                try {
                    // A cancelled picker gives null data, so getData throws here; the catch prints
                    // it and nothing is uploaded.
                    Uri uri = data.getData();
                    // MediaStore loads the full-size image into memory; uploadDocuments then
                    // compresses it and recycles the bitmap.
                    Bitmap bitmap = MediaStore.Images.Media
                            .getBitmap(getContext()
                                    .getContentResolver(), uri);
                    uploadDocuments(bitmap, "IDPROOF", REQUEST_ID_DOC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_BANK_DOC:
                try {
                    Uri uri = data.getData();
                    Bitmap bitmapBank = MediaStore.Images.Media
                            .getBitmap(getContext()
                                    .getContentResolver(), uri);
                    uploadDocuments(bitmapBank, "BANKPROOF", REQUEST_BANK_DOC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_COMPANY_DOC:
                try {
                    Uri uri = data.getData();
                    Bitmap bitmapCompany = MediaStore.Images.Media
                            .getBitmap(getContext()
                                    .getContentResolver(), uri);
                    uploadDocuments(bitmapCompany, "COMPANYPROOF", REQUEST_COMPANY_DOC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_ADDRESS_DOC:
                try {
                    Uri uri = data.getData();
                    Bitmap bitmapAddress = MediaStore.Images.Media
                            .getBitmap(getContext()
                                    .getContentResolver(), uri);
                    uploadDocuments(bitmapAddress, "ADDRESSPROOF", REQUEST_ADDRESS_DOC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_OTHER_DOC:
                try {
                    Uri uri = data.getData();
                    Bitmap bitmapOther = MediaStore.Images.Media
                            .getBitmap(getContext()
                                    .getContentResolver(), uri);
                    uploadDocuments(bitmapOther, "OTHER", REQUEST_OTHER_DOC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns the DATA column of the first row for the URI, or an empty string on any failure; the
     * finally block always closes the cursor.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Copies the stream in 1024-byte chunks and closes both streams in finally, even when the copy
     * fails part way.
     */
    void writeFile(InputStream in, File file) {
        OutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // For a non-empty buffer, read blocks until at least one byte is read or returns -1 at
            // end of stream, so the greater-than-zero test ends the loop only at the end.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ACTION_GET_CONTENT limited to image types. The chosen content URI comes back to
     * onActivityResult under the given request code.
     */
    public void performFileSearch(int REQUEST_CODE) {
        Intent intent = new Intent();
        // Filter to show only images, using the image MIME data type.
        intent.setType("image/*");

        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void handleResult(Result result) {

        try {
            Uri notifications = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getActivity(), notifications);

            // The notification sound marks each scan; any failure to play it is ignored so
            // scanning continues.
            r.play();
        } catch (Exception e) {
        }
        // Only QR codes are parsed for a payment address; other barcode formats just resume the
        // preview.
        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
            onBarcodeCaptured(result.getText());
        }
        // The scanner pauses after each result, so this call is needed before it can decode the
        // next code.
        scannerView.resumeCameraPreview(this);
        Log.e("", result.getText());
    }

    /**
     * Both overloads hide the spinner and show an error dialog; this one uses the fixed
     * validation-error title.
     */
    @Override
    public void onVerificationFailed(String message) {
        hideLoading();
        DialogError.newInstance(message, ValredexApplication.getInstance().getString(R.string.err_validation), false).show(getFragmentManager(), "dialogError");
    }

    public void onVerificationFailed(String heading, String errorMessage) {
        hideLoading();
        DialogError.newInstance(errorMessage, heading, false).show(getFragmentManager(), "dialogError");
    }

    @Override
    public void mobileNumberExists() {
        hideLoading();
        DialogError.newInstance(ValredexApplication.getInstance().getString(R.string.mobile_already_exist),
                ValredexApplication.getInstance().getString(R.string.err_validation), false).show(getFragmentManager(), "dialogError");
    }

    @Override
    public void emailAddressExists() {
        hideLoading();
        DialogError.newInstance(ValredexApplication.getInstance().getString(R.string.email_already_exist),
                ValredexApplication.getInstance().getString(R.string.err_validation), false).show(getFragmentManager(), "dialogError");
    }


    @Override
    public void verificationMode(int mode, String email, String mobileNumber, String callingCode, boolean isMobile) {


    }

    /**
     * Registers when the fragment is for a user or a new merchant. Example: isNewMerchant true and
     * isUser false registers here but not in the boolean overload below.
     */
    @Override
    public void onVerificationSuccess(int mode) {
        hideLoading();
        if (isUser || isNewMerchant) {
            onBoardNewMerchantInteractor.RegisterDriverSales(this, onBoardMerchant);
        }
    }

    /**
     * The opposite test to the int overload for users who are not new: it registers for existing
     * merchants or for users.
     */
    @Override
    public void onVerificationSuccess(boolean isMobile) {
        if (!isNewMerchant || isUser) {
            onBoardNewMerchantInteractor.RegisterDriverSales(this, onBoardMerchant);
        }
    }

    /**
     * Hiding and then showing the spinner keeps one spinner up while the verified registration
     * request runs after the OTP dialog closes.
     */
    @Override
    public void onPinVerified() {
        hideLoading();
        if (img_verify != null)
            img_verify.setImageResource(R.drawable.check_user_selected);
        displayLoading();
        if (dialogOtp != null)
            dialogOtp.dismiss();
        onBoardNewMerchantInteractor.RegisterDriverVertifiedSales(this, onBoardMerchant);
        Toast.makeText(getContext(), "Pin Verified", Toast.LENGTH_SHORT).show();
    }

    /**
     * A rejected IFSC clears the bank name and branch. An accepted one copies them back from the
     * model, which the verification request was given.
     */
    public void onBankDetailsFetchedFromIFSC(boolean isIFSCValid) {
        if (!isIFSCValid) {
            edtBankName.setText("");
            edtBranch.setText("");
        } else {
            edtBankName.setText(onBoardMerchant.getUserBankName());
            edtBranch.setText(onBoardMerchant.getUserBranchAddress());

        }

    }


    /**
     * Opens the method chooser with the email, national mobile digits, calling-code text and
     * region tag; the choice comes back through the IDialogConfirmVerificationMethod callbacks.
     */
    @Override
    public void selectVerificationMethod() {
        hideLoading();
        dialogConfirmVerificationMethod = DialogConfirmVerificationMethod.newInstance(edtEmailAddress.getText().toString(),
                edtMobileNumber.getText().toString(), txtCallingCode.getText().toString(), txtCallingCode.getTag().toString(), true, true, false);
        dialogConfirmVerificationMethod.setTargetFragment(this, 1);
        dialogConfirmVerificationMethod.show(getFragmentManager(), "dialogConfirmVerificationMethod");
    }

    /**
     * Restarts the 90-second resend lock after a new code is sent; this relies on the OTP dialog
     * views already existing.
     */
    @Override
    public void otpSentSuccessfully() {
        try {
            setTimerForResendOTP();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides the spinner; the message is not shown.
     */
    @Override
    public void failedToSendOTP(String message) {
        hideLoading();
    }

    /**
     * With isNewMerchant now false, a later tap on the first tab's Next goes straight to the next
     * tab for non-user merchants, because btnMerchnatInfoNext skips the server check.
     */
    @Override
    public void registrationSuccessful() {
        isNewMerchant = false;

        hideLoading();
        Toast.makeText(getContext(), "Registration Successful", Toast.LENGTH_SHORT).show();

        moveToNexttab();

    }

    /**
     * The region code of the last country picked in the country dialog; it is only written here.
     */
    private String flag;

    /**
     * SELECT_COUNTRY shows the country name, and any other request code shows the calling code.
     * Both set the region tag and a flag with a dropdown arrow.
     */
    @Override
    public void handleDialogCallback(Country country, int requestCode) {
        if (requestCode == DialogCountry.SELECT_COUNTRY) {
            txtCallingCode.setText(country.getName());
            txtCallingCode.setTag(country.getCode());
            txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        } else {
            txtCallingCode.setText(country.getCallingCode());
            txtCallingCode.setTag(country.getCode());
            txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        }
        this.flag = country.getCode();
    }



    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.v(getClass().getSimpleName(), "onConnected()");
        // The last known location may be null. It is read only when fine location is already
        // granted, and it is replaced by the next onLocationChanged.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            Logger.v(getClass().getSimpleName(), "Location()");
        }
    }

    /**
     * Re-enables the detect button and reports that the location could not be fetched.
     */
    @Override
    public void onConnectionSuspended(int i) {
        txtDetectLocation.setEnabled(true);
        Utility.showToast(getActivity(), getString(R.string.unable_to_fetch_location));
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        txtDetectLocation.setEnabled(true);
        Logger.v(getClass().getSimpleName(), "onConnectionFailed()");
        // A resolvable failure opens the system resolution screen; otherwise a toast is shown and
        // the error code is logged.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showToast(getActivity(), getString(R.string.unable_to_fetch_location));
            Logger.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    /**
     * Compresses the image, Base64-encodes it into a JSON body with merchant and user ids, and
     * posts it. On success it stores the returned link under the title for requestType and shows
     * that title's preview button.
     */
    private void uploadDocuments(Bitmap bitmap, String documentMainType, int requestType) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG quality 70 trades size for detail; the full image is held in memory as bytes
            // before encoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] byteArray = stream.toByteArray();
            // The bitmap is unusable after this call, so nothing later in the method reads it.
            bitmap.recycle();
            LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
            UserService userService = new UserService();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("merchantId", onBoardMerchant.getMerchantId());
            jsonObject.addProperty("userId", onBoardMerchant.getUserId());
            jsonObject.addProperty("documentMainType", documentMainType);
            jsonObject.addProperty("documentSubType", "panCard");
            // Base64 grows the data by about a third: 300000 JPEG bytes become 400000 characters
            // in "files". documentSubType is "panCard" for every document type.
            jsonObject.addProperty("files", new String(Base64.encode(byteArray)));
            RequestBuilder requestBuilder = new RequestBuilder();
            // The auth key is added before the JSON, which goes in as the last parameter.
            requestBuilder.authKey();
            requestBuilder.addLastParameter(jsonObject.toString());

            // Connectivity is checked only after compression, so an offline tap still spends that
            // work before showing the no-internet dialog.
            if (Utility.isConnectingToInternet(getContext())) {
                displayLoading();
                userService.uploadDocument(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideLoading();
                        try {
                            JSONObject responseBodyJSONObject = new JSONObject(response.body().string());

                            // A success value other than 1 shows the server's message as a toast;
                            // parse errors are only printed.
                            if (responseBodyJSONObject.getInt("success") == 1) {
                                uploadDocumentModelIDPROof = new Gson().fromJson(responseBodyJSONObject.getJSONObject("response").toString(), UploadDocumentModel.class);
                                // requestType selects both the title key whose link is set and the
                                // preview button made visible.
                                switch (requestType) {
                                    case REQUEST_ID_DOC:
                                        docLinkNameHashMap.get(getString(R.string.identity_document)).setDoclink(uploadDocumentModelIDPROof.getDocumentLink());
                                        imgIdentityUploadShow.setVisibility(View.VISIBLE);
                                        break;
                                    case REQUEST_BANK_DOC:
                                        docLinkNameHashMap.get(getString(R.string.bank_document)).setDoclink(uploadDocumentModelIDPROof.getDocumentLink());
                                        imgBankDocUploadShow.setVisibility(View.VISIBLE);
                                        break;
                                    case REQUEST_COMPANY_DOC:
                                        docLinkNameHashMap.get(getString(R.string.company_document)).setDoclink(uploadDocumentModelIDPROof.getDocumentLink());
                                        imgCompanyDocUploadShow.setVisibility(View.VISIBLE);
                                        break;
                                    case REQUEST_ADDRESS_DOC:
                                        docLinkNameHashMap.get(getString(R.string.address_document)).setDoclink(uploadDocumentModelIDPROof.getDocumentLink());
                                        imgAddrDocUploadShow.setVisibility(View.VISIBLE);
                                        break;
                                    case REQUEST_OTHER_DOC:
                                        docLinkNameHashMap.get(getString(R.string.other_document)).setDoclink(uploadDocumentModelIDPROof.getDocumentLink());
                                        imgOtherDocUploadShow.setVisibility(View.VISIBLE);
                                        break;
                                }
                            } else {
                                onError(responseBodyJSONObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideLoading();
                        Log.e("Result", t.getMessage());
                    }
                });
            } else {
                hideLoading();
                showNoInternet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches all of the merchant's documents, fills the title map and preview buttons, and
     * appends the parsed documents to the model's document list.
     */
    private void getDocuments() {
        try {
            // Called twice before the request; displayLoading first dismisses any shown spinner,
            // so only one remains.
            displayLoading();
            LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
            UserService userService = new UserService();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("merchantId", onBoardMerchant.getMerchantId());
            jsonObject.addProperty("userId", onBoardMerchant.getUserId());
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addLastParameter(jsonObject.toString());

            displayLoading();
            userService.getDocuments(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideLoading();
                    try {
                        JSONObject responseBodyJSONObject = new JSONObject(response.body().string());

                        if (responseBodyJSONObject.getInt("success") == 1) {
                            // The documents are read from response.MerchantDocuments.
                            JSONArray jsonArray = responseBodyJSONObject.getJSONObject("response").getJSONArray("MerchantDocuments");
                            ArrayList<UploadDocumentModel> uploadDocumentModelArrayList = new ArrayList<>();
                            // Reuses the model's existing list when there is one, so documents
                            // fetched here are appended after those already held.
                            if (onBoardMerchant.getDocuments() == null) {
                                onBoardMerchant.setDocuments(uploadDocumentModelArrayList);
                            } else {
                                uploadDocumentModelArrayList = onBoardMerchant.getDocuments();
                            }
                            if (jsonArray != null) {
                                for (int position = 0; position < jsonArray.length(); position++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                                    UploadDocumentModel uploadDocumentModel = new Gson().fromJson(jsonObject.toString(), UploadDocumentModel.class);
                                    int type = -1;
                                    // Maps the type string to index 0 to 4 in the same order as
                                    // the document request codes. An unknown string keeps -1,
                                    // which skips every view update below.
                                    switch (uploadDocumentModel.getDocumentMainType()) {
                                        case "IDPROOF":
                                            type = 0;
                                            break;
                                        case "BANKPROOF":
                                            type = 1;
                                            break;
                                        case "COMPANYPROOF":
                                            type = 2;
                                            break;
                                        case "ADDRESSPROOF":
                                            type = 3;
                                            break;
                                        case "OTHER":
                                            type = 4;

                                    }
                                    switch (type) {
                                        case 0:
                                            docLinkNameHashMap.get(getString(R.string.identity_document)).setDoclink(uploadDocumentModel.getDocumentLink());
                                            imgIdentityUploadShow.setVisibility(View.VISIBLE);
                                            break;
                                        case 1:
                                            docLinkNameHashMap.get(getString(R.string.bank_document)).setDoclink(uploadDocumentModel.getDocumentLink());
                                            imgBankDocUploadShow.setVisibility(View.VISIBLE);
                                            break;
                                        case 2:
                                            docLinkNameHashMap.get(getString(R.string.company_document)).setDoclink(uploadDocumentModel.getDocumentLink());
                                            imgCompanyDocUploadShow.setVisibility(View.VISIBLE);
                                            break;
                                        case 3:
                                            docLinkNameHashMap.get(getString(R.string.address_document)).setDoclink(uploadDocumentModel.getDocumentLink());
                                            imgAddrDocUploadShow.setVisibility(View.VISIBLE);
                                            break;
                                        case 4:
                                            docLinkNameHashMap.get(getString(R.string.other_document)).setDoclink(uploadDocumentModel.getDocumentLink());
                                            imgOtherDocUploadShow.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    // Every parsed document is added, including those whose type
                                    // matched no index.
                                    uploadDocumentModelArrayList.add(uploadDocumentModel);

                                }
                            }

                        } else {
                            // A success value other than 1 shows the server's message as a toast.
                            onError(responseBodyJSONObject.getString("message"));
                        }
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoading();
                    Log.e("Result", t.getMessage());
                }
            });

        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();

        }
    }

}
