/*
 * Runs the network side of a new-merchant onboarding screen. It checks form input, builds JSON
 * request bodies with RequestBuilder, sends them through UserService or MasterDataService, and
 * reports results either to listener callbacks or straight to the OnBoarNewMerchantFragment.
 * Registration happens in steps that all post to registerDriverSales. The first step fills
 * merchantId, userId, storeLocationId, verify and roleId into the shared OnBoardMerchantModel, and
 * each later step sends those identifiers back. Industry and business-type lists are fetched into
 * fields the screen reads, and the entries chosen from them are held here for the registration
 * calls. Three retry flags record that a step has already reached the server, so its next
 * submission carries retry 1.
 */
package com.valredex.payments.accounts.model.onboardnewmerchant;

import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.view.fragment.OnBoarNewMerchantFragment;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.forgotpassword.model.OnRequestFinishedListener;
import com.valredex.payments.main.model.OnboardMerchant.OnBoardMerchantModel;
import com.valredex.payments.register.model.accountinfo.OnAccountInfoVerified;
import com.valredex.payments.register.model.businessInfo.BussinessType;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.MasterDataService;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pos.valredex.com.networking.GeneralResponse;
import pos.valredex.com.user_merchant.DatabaseHelper;
import pos.valredex.com.user_merchant.Industry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnBoardNewMerchantInteractor {
    /**
     * Used for the OTP, user-check and registration calls. verifyIFSC and verifyPin build their
     * own UserService instead of using this one.
     */
    private UserService mUserService;
    /**
     * Starts empty and is replaced with the auth_key from each successful verifyOtp reply.
     */
    private String token = "";
    /**
     * Flattened industry, type and subtype list built by fetchIndustries. Each fetch replaces the
     * whole list rather than appending to it. It starts empty, so the screen can read it before
     * any fetch finishes.
     */
    private ArrayList<Industry> industryArrayList = new ArrayList<>();
    /**
     * Filled by fetchBussinessType only when its reply reports success. Otherwise it keeps its
     * previous contents, starting from an empty list.
     */
    private ArrayList<BussinessType> bussinessTypeArrayList = new ArrayList<>();
    /**
     * Chosen by the screen through setSelectedIndustry. When non-null, both registration calls
     * send its id as industryId; when null, the key is left out.
     */
    private Industry selectedIndustry;
    private BussinessType selectedBussinessType;
    /**
     * Becomes true after a VPA reply that does not report success, and nothing in this class sets
     * it back. From then on every VPA submission on this instance adds retry 1.
     */
    private boolean retryVPA = false;
    /**
     * Becomes true as soon as any HTTP reply to updateFinancialInfo arrives, whether or not that
     * reply reports success.
     */
    private boolean retryFinacialInfo = false;
    /**
     * Becomes true only after a successful business-info reply, so the first accepted submission
     * goes out without the retry key.
     */
    private boolean bussinessRetry = false;
    /**
     * When true, registration replies never overwrite the roleId held in the model, even when the
     * reply contains one.
     */
    private boolean isUser;

    public OnBoardNewMerchantInteractor(UserService mUserService,boolean isUser) {
        this.mUserService = mUserService;
        this.isUser = isUser;
    }

    /**
     * Sends an OTP request through the forgotPassword endpoint. The mobile number takes priority:
     * if both values are given, only the mobile is sent, but the email is still checked first. The
     * country code is joined to the number with no separator, so cCode "44" and mobileno "7700900"
     * become "447700900". All three strings must be non-null, because isEmpty is called on them
     * directly.
     */
    public void requestOTP(final OnRequestFinishedListener listener, String mobileno, String cCode, String email) {

        // Rejects the call when neither contact value is given, before any email check, so two
        // empty strings get the err_number_email message rather than an email error.
        if (mobileno.isEmpty() && email.isEmpty()) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.err_number_email));
            return;
        }

        // A non-empty email must be valid even when a mobile number is also present and will be
        // the one sent.
        if (!email.isEmpty()) {
            if (!Utility.isValidEmail(email)) {
                listener.onError(ValredexApplication.getInstance().getString(R.string.valid_email));
                return;
            }
        }

        if ((mobileno.isEmpty()) && (!Utility.isValidEmail(email))) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.invalid_mobile_number));
            return;
        }

        // The try block covers building the request body. Any exception thrown synchronously there
        // is reported as error_occurred, and no request is sent.
        try {
            JsonObject obj = new JsonObject();
            if (!mobileno.isEmpty()) {
                obj.addProperty("mobile", cCode + mobileno);
            } else {
                obj.addProperty("email", email);
            }
            String requestBody = new RequestBuilder().addLastParameter(obj.toString()).build();

            mUserService.forgotPassword(requestBody, new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    try {
                        // A null body throws here. The exception is caught below and reported as
                        // the generic error string, not as a network error.
                        if (response.body().getSuccess() == 1) {
                            listener.onSuccess("");
                        } else {
                            //get Response Message  and display
                            listener.onError(response.body().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError(ValredexApplication.getInstance().getString(R.string.error));
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    // Only transport failures reach this method. HTTP error statuses arrive in
                    // onResponse with a null body.
                    t.printStackTrace();
                    listener.onError(ValredexApplication.getInstance().getString(R.string.err_network));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(ValredexApplication.getInstance().getString(R.string.error_occurred));
        }
    }

    /**
     * Checks an OTP and, on success, stores the returned auth_key in token and calls
     * onVerificationSuccess(2). The two contact types use different body shapes. The mobile path
     * sends positional keys "0", "1" and "2" plus outside true, while the email path sends named
     * email and otp keys. mobileNo must be non-null, because isEmpty is called on it directly.
     */
    public void verifyOtp(final OnAccountInfoVerified listener, String otp, String mobileNo,String email) {
        JsonObject obj = new JsonObject();
        if (!mobileNo.isEmpty()){
            obj.addProperty("0", mobileNo);
            obj.addProperty("1", otp);
            obj.addProperty("2", 7);
            obj.addProperty("outside", true);
        }else {
            obj.addProperty("email", email);
            obj.addProperty("otp", otp);
        }

        String requestBody = new RequestBuilder().addLastParameter(obj.toString()).build();


        mUserService.verifyOTP(requestBody, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Checked before string() is called, so an HTTP error status, which has no
                    // body, is reported as the generic error rather than throwing.
                    if (response.body() == null) {
                        listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error));
                        return;
                    }
                    // string() consumes the body stream, so the text can be read only once per
                    // response.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    jsonObject.toString();
                    // Three failure results are possible: a reply without a success key gives the
                    // error string, a JSON parse problem gives error2, and a read failure gives
                    // error3.
                    if (jsonObject.has("success")) {
                        if (jsonObject.getInt("success") == 1) {
                            // A success reply without response or auth_key throws a JSONException,
                            // which is reported as error2, and token keeps its old value.
                            JSONObject result = jsonObject.getJSONObject("response");
                            token = result.getString("auth_key");
                            listener.onVerificationSuccess(2);
                        } else {
                            listener.onVerificationFailed(jsonObject.getString("message"));
                        }
                    } else {
                        listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error2));
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error3));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_network));
            }
        });
    }

    /**
     * Looks up bank details for a code and copies them into the model. The loading indicator is
     * shown first and hidden as soon as any reply or failure arrives, before parsing starts. A
     * failed lookup calls onBankDetailsFetchedFromIFSC(false), plus onVerificationFailed when the
     * server sent a message. A success reply without a response key produces no callback at all.
     */
    public void verifyIFSC(OnBoarNewMerchantFragment ionBoardMerchant, String ifscno, OnBoardMerchantModel onBoardMerchantModel) {
        ionBoardMerchant.displayLoading();
        UserService userService = new UserService();
        JsonObject obj = new JsonObject();
        obj.addProperty("bankIFSC",ifscno);

        // authKey() is added to this builder chain, unlike the OTP requests above, which are built
        // without it.
        String requestBody = new RequestBuilder().authKey().addLastParameter(obj.toString()).build();

        userService.getBankDetailsFromIFSC(requestBody, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ionBoardMerchant.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The has() check guards getInt, so a reply without success goes to the else
                    // branch instead of throwing.
                    if (jsonObject.has("success") && jsonObject.getInt("success") == 1) {
                            if(jsonObject.has("response")){
                                JSONObject responseObject = jsonObject.getJSONObject("response");
                                // A missing Bank array throws here. The catch below turns that
                                // into onBankDetailsFetchedFromIFSC(false).
                                JSONArray jsonArray = responseObject.getJSONArray("Bank");
                                for (int i = 0; i < jsonArray.length() ; i++) {
                                    JSONObject bank = jsonArray.getJSONObject(i);
                                    if(bank.has("bankName")){
                                        onBoardMerchantModel.setUserBankName(bank.getString("bankName"));
                                    }
                                    if(bank.has("bankAddress")){
                                        onBoardMerchantModel.setUserBranchAddress(bank.getString("bankAddress"));
                                    }
                                    // Called once for each entry in the array. With two entries
                                    // the fragment is told true twice, and the second entry's name
                                    // and address are the ones left in the model.
                                    ionBoardMerchant.onBankDetailsFetchedFromIFSC(true);
                                }
                            }

                    } else {
                        ionBoardMerchant.onBankDetailsFetchedFromIFSC(false);
                        ionBoardMerchant.onVerificationFailed(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                        ionBoardMerchant.onBankDetailsFetchedFromIFSC(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ionBoardMerchant.hideLoading();
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
            }
        });
    }

    /**
     * Sends a verification code for the merchant and user already recorded in the model.
     * merchantId and userId must hold numeric strings, which RegisterDriverSales fills from its
     * reply. parseInt throws on null or non-numeric text before any request is made.
     */
    public void verifyPin(OnBoarNewMerchantFragment ionBoardMerchant, String code, OnBoardMerchantModel onBoardMerchantModel) {
        ionBoardMerchant.displayLoading();
        UserService userService = new UserService();
        JsonObject obj = new JsonObject();

        obj.addProperty("merchantId", Integer.parseInt(onBoardMerchantModel.getMerchantId()));
        obj.addProperty("userId", Integer.parseInt(onBoardMerchantModel.getUserId()));
        obj.addProperty("type", 2);
        obj.addProperty("otpValue", code);
        // The numeric ids go out as JSON numbers here. The registration calls send the same ids as
        // strings.
        String requestBody = new RequestBuilder().authKey().addLastParameter(obj.toString()).build();

        userService.verifyUser(requestBody, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ionBoardMerchant.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // A reply without a success key makes getInt throw. That lands in the catch
                    // and is reported as error_occurred_while_registering.
                    if (jsonObject.getInt("success") == 1) {
                        ionBoardMerchant.onPinVerified();
                    } else {
                        ionBoardMerchant.onVerificationFailed(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error_occurred_while_registering));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ionBoardMerchant.hideLoading();
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
            }
        });
    }

    /**
     * Fetches the industry tree and flattens it into one list, depth-first. Each top-level
     * industry is followed by its IndustryType children, and each child by its IndustrySubType
     * children. Parent ids are 0 at the top, the industry's id for a type, and the type's id for a
     * subtype. For example, industry 10 with type 20 with subtype 30 becomes [10 (parent 0), 20
     * (parent 10), 30 (parent 20)]. The result is not sent to any listener. It is stored in
     * industryArrayList and written to the merchant database.
     */
    public void fetchIndustries() {
        try {
            MasterDataService service = new MasterDataService();
            String role = "";

            // The body is built from an empty role string and carries no auth key.
            String requestBody = new RequestBuilder().addLastParameter(role).build();

            service.fetchIndustries(requestBody, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The list is built locally and swapped in only after parsing finishes. A
                        // parse error part-way through leaves both the field and the database
                        // untouched.
                        ArrayList<Industry> localIndustryList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // When success is not 1, parsing is skipped. The empty local list still
                        // replaces the field and is still passed to the database call below.
                        if (jsonObject.getInt("success") == 1) {
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
                            JSONArray industryArray = jsonObjectResponse.getJSONArray("Industry");
                            for (int i = 0; i < industryArray.length(); i++) {
                                Log.v("TAG", "industryArray " + industryArray.length());
                                Industry industry = new Industry();
                                industry.setIndustryID(industryArray.getJSONObject(i).getInt("industryId"));
                                industry.setIndustryName(industryArray.getJSONObject(i).getString("industryName"));
                                industry.setIndustryUpdatedAt(industryArray.getJSONObject(i).getInt("updated_at"));
                                industry.setIndustryLevel(industryArray.getJSONObject(i).getInt("industryLevel"));
                                // Top-level entries get parent id 0. That is how they are told
                                // apart from types and subtypes in the flat list.
                                industry.setIndustryParentID(0);
                                Log.v("TAG", "INDUSTRY NAME :" + industry.getIndustryName());
                                localIndustryList.add(industry);
                                if (industryArray.getJSONObject(i).has("IndustryType")) {
                                    JSONArray industryTypeArray = industryArray.getJSONObject(i).getJSONArray("IndustryType");
                                    for (int typeIndex = 0; typeIndex < industryTypeArray.length(); typeIndex++) {
                                        Log.v("TAG", "industryTypeArray " + industryTypeArray.length());
                                        Industry industryType = new Industry();
                                        industryType.setIndustryID(industryTypeArray.getJSONObject(typeIndex).getInt("industryId"));
                                        industryType.setIndustryName(industryTypeArray.getJSONObject(typeIndex).getString("industryName"));
                                        industryType.setIndustryUpdatedAt(industryTypeArray.getJSONObject(typeIndex).getInt("updated_at"));
                                        industryType.setIndustryLevel(industryTypeArray.getJSONObject(typeIndex).getInt("industryLevel"));
                                        //get  id and store in parent id
                                        industryType.setIndustryParentID(industryArray.getJSONObject(i).getInt("industryId"));
                                        localIndustryList.add(industryType);
                                        if (industryTypeArray.getJSONObject(typeIndex).has("IndustrySubType")) {
                                            JSONArray industrySubTypeArray = industryTypeArray.getJSONObject(typeIndex).getJSONArray("IndustrySubType");
                                            for (int subTypeIndex = 0; subTypeIndex < industrySubTypeArray.length(); subTypeIndex++) {
                                                Log.v("TAG", "industrySubTypeArray   " + industrySubTypeArray.length());
                                                Industry industrySubType = new Industry();
                                                industrySubType.setIndustryID(industrySubTypeArray.getJSONObject(subTypeIndex).getInt("industryId"));
                                                industrySubType.setIndustryName(industrySubTypeArray.getJSONObject(subTypeIndex).getString("industryName"));
                                                industrySubType.setIndustryUpdatedAt(industrySubTypeArray.getJSONObject(subTypeIndex).getInt("updated_at"));
                                                industrySubType.setIndustryLevel(industrySubTypeArray.getJSONObject(subTypeIndex).getInt("industryLevel"));
                                                //get Industry type id as parent id for industry sub type
                                                industrySubType.setIndustryParentID(industryTypeArray.getJSONObject(typeIndex).getInt("industryId"));
                                                localIndustryList.add(industrySubType);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        setIndustryList(localIndustryList);

                        // The database is reached through the application singleton. The parsed
                        // list goes there on the callback's thread, right after the field is
                        // replaced.
                        DatabaseHelper merchantDBHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
                        merchantDBHelper.insertOrUpdateIndustries(localIndustryList, merchantDBHelper.getWritableDatabase());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches business types and maps them with Gson onto BussinessType objects by their JSON
     * field names. The field is replaced only when success is 1. Other replies, parse errors and
     * network failures all leave it unchanged. Unlike industries, the result is not written to the
     * database.
     */
    public void fetchBussinessType() {
        try {
            MasterDataService service = new MasterDataService();
            String role = "";

            String requestBody = new RequestBuilder().addLastParameter(role).build();

            service.fetchBussinessType(requestBody, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ArrayList<BussinessType> localBussinessTypeList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getInt("success") == 1) {
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
                            JSONArray bussinesstypeArray = jsonObjectResponse.getJSONArray("businessTypes");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic
                            // List<BussinessType> type, which erasure would otherwise lose. Gson
                            // builds an ArrayList for a List type, which is what lets the result
                            // be assigned to an ArrayList variable.
                            Type listType = new TypeToken<List< BussinessType>>(){}.getType();
                            localBussinessTypeList = gson.fromJson(bussinesstypeArray.toString(),listType);
                            setBussinesstypeList(localBussinessTypeList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes to that list
     * show up through getIndustryList.
     */
    public void setIndustryList(ArrayList<Industry> industryArrayList) {
        this.industryArrayList = industryArrayList;
    }

    public ArrayList<Industry> getIndustryList() {
        return industryArrayList;
    }

    /**
     * The value set here is read when RegisterDriverSales and RegisterDriverVertifiedSales build
     * their params.
     */
    public void setSelectedIndustry(Industry selectedIndustry) {
        this.selectedIndustry = selectedIndustry;
    }

    public Industry getSelectedIndustry() {
        return selectedIndustry;
    }

    public void setBussinesstypeList(ArrayList<BussinessType> bussinessTypeArrayList) {
        this.bussinessTypeArrayList = bussinessTypeArrayList;
    }

    public ArrayList<BussinessType> getBussinesstypeList() {
        return bussinessTypeArrayList;
    }

    /**
     * When non-null, its business type id is sent as businessTypeId by both registration calls.
     */
    public void setSelectedBussinessType(BussinessType selectedBussinessType) {
        this.selectedBussinessType = selectedBussinessType;
    }

    public BussinessType getSelectedBussinessType() {
        return selectedBussinessType;
    }

    /**
     * Checks the merchant form in a fixed order: first name, last name, email, mobile length,
     * industry, business type. It stops at the first failure and reports it through
     * onVerificationFailed. If every check passes, it asks checkUserQr whether the email or mobile
     * is already registered. The name strings must be non-null, because trim is called on them.
     * Names made only of spaces fail, since they are trimmed before the emptiness check.
     */
    public void validateMerchantInfoData(OnBoarNewMerchantFragment ionBoardMerchant, String mEmail, String mOtherInfo, String mFisrtName, String mLastName, String mMobileNumber, String mUserCode, String userIsoCode, String mRegionCode, Industry mIndustry, BussinessType mBussinesType, boolean isFetchIndustriesApiSuccess) {
        if (TextUtils.isEmpty(mFisrtName.trim())) {
            ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_first_name));
        } else if (TextUtils.isEmpty(mLastName.trim())) {
            ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_last_name));

        } else if (!Utility.isValidEmail(mEmail)) {
            ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.valid_email));
        } else {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            int nationalNumberLength = 0;
            // The expected length is the digit count of the region's example national number:
            // floor(log10(n)) + 1. For example, n = 2015550123 gives log10 of about 9.30, so the
            // length is 10. An unknown region returns no example, the length stays 0, and the
            // length check below is skipped.
            if(phoneUtil.getExampleNumber(userIsoCode)!=null){
                nationalNumberLength = (int)(Math.log10(phoneUtil.getExampleNumber(userIsoCode).getNationalNumber())+1);
            }

            // The raw string length is compared exactly, so spaces or dashes in the input count as
            // characters and make a correctly sized number fail.
            if(nationalNumberLength!=0 && mMobileNumber.length()!=nationalNumberLength){
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.invalid_mobile_number));
                return;
            }

            // Industry and business type are required only when the industry fetch succeeded. If
            // it failed, the screen had nothing to choose from.
            if(isFetchIndustriesApiSuccess && mIndustry == null){
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_industy));
            }else if(isFetchIndustriesApiSuccess && mBussinesType == null){
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_business_type));

            }else {
                JsonObject obj = new JsonObject();
                obj.addProperty("username", mEmail);
                // The country code is joined to the number with no separator, the same way
                // requestOTP builds the mobile value.
                obj.addProperty("mobile", mUserCode+mMobileNumber);
                String requestBody = new RequestBuilder().addLastParameter(obj.toString()).build();

                mUserService.checkUserQr(requestBody, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getInt("success") == 1) {
                                boolean shouldGotoNextStep = true;
                                // A contact blocks the next step only when it both exists and is
                                // verified; an existing but unverified one passes. Both the mobile
                                // and the email callbacks can fire for one reply. A missing
                                // response, mobile or username object throws, and the catch
                                // reports it as error_occurred_while_registering.
                                if(jsonObject.getJSONObject("response").getJSONObject("mobile").getBoolean("exists") && jsonObject.getJSONObject("response").getJSONObject("mobile").getBoolean("verified")){
                                    shouldGotoNextStep= false;
                                    ionBoardMerchant.mobileNumberExists();
                                }
                                if(jsonObject.getJSONObject("response").getJSONObject("username").getBoolean("exists") && jsonObject.getJSONObject("response").getJSONObject("username").getBoolean("verified")){
                                    shouldGotoNextStep= false;
                                    ionBoardMerchant.emailAddressExists();
                                }
                                if(shouldGotoNextStep){
                                    // Reached only when neither contact blocked, and reports the
                                    // same step value 2 that verifyOtp reports.
                                    ionBoardMerchant.onVerificationSuccess(2);
                                }

                            } else {
                                ionBoardMerchant.onVerificationFailed(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error_occurred_while_registering));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
                    }
                });
            }
        }
    }


    /**
     * First registration step. It sends the personal details from the model as params, along with
     * any selected industry and business type. On success, every identifier the server returns is
     * copied into the model so the later steps can send it back. If the model's verify value is
     * then 0, the OTP dialog is shown for the model's mobile number. A non-success reply without a
     * message, or a parse error, is only logged, and the fragment gets no callback after
     * hideLoading.
     */
    public void RegisterDriverSales(OnBoarNewMerchantFragment ionBoardMerchant, OnBoardMerchantModel onBoardMerchantModel) {
        ionBoardMerchant.displayLoading();
        JsonObject obj = new JsonObject();
        JsonObject params = new JsonObject();
        if(selectedBussinessType!=null) {
            params.addProperty("businessTypeId", selectedBussinessType.getBusinessTypeId());
        }
        if(selectedIndustry!=null) {
            params.addProperty("industryId", selectedIndustry.getIndustryID());
        }
        params.addProperty("userFirstName", onBoardMerchantModel.getUserFirstName());
        params.addProperty("userLastName", onBoardMerchantModel.getUserLastName());
        params.addProperty("username", onBoardMerchantModel.getUsername());
        params.addProperty("pincode", onBoardMerchantModel.getPincode());
        params.addProperty("userMobileNumber", onBoardMerchantModel.getUserMobileNumber());
        params.addProperty("stateName", onBoardMerchantModel.getStateName());
        params.addProperty("cityName", onBoardMerchantModel.getCityName());
        params.addProperty("userAddress1", onBoardMerchantModel.getUserAddress1());
        params.addProperty("userAddress2", onBoardMerchantModel.getUserAddress2());
        params.addProperty("dateOfBirth", onBoardMerchantModel.getDateOfBirth());
        obj.add("params", params);
        // A null string or -1 means "not yet assigned" for these top-level fields, and such fields
        // are left out. A model with none of them set sends only params.
        if (onBoardMerchantModel.getMerchantId() != null) {
            obj.addProperty("merchantId", onBoardMerchantModel.getMerchantId());

        }
        if(onBoardMerchantModel.getUserId()!=null){
            obj.addProperty("userId",onBoardMerchantModel.getUserId());
        }
        if(onBoardMerchantModel.getStoreLocationId()!=-1){
            obj.addProperty("storeLocationId",onBoardMerchantModel.getStoreLocationId());
        }
        // This step sends the model's verify value unchanged. The later steps replace it with 1.
        if(onBoardMerchantModel.getVerify()!=-1){
            obj.addProperty("verify",onBoardMerchantModel.getVerify());
        }
        if(onBoardMerchantModel.getRoleId()!=null){
            obj.addProperty("roleId",onBoardMerchantModel.getRoleId());
        }
        String requestBody = new RequestBuilder().authKey().addLastParameter(obj.toString()).build();

        mUserService.registerDriverSales(requestBody, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ionBoardMerchant.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("",""+jsonObject.toString());
                    // The has() check guards getInt, so a reply without success falls through to
                    // the message branch instead of throwing.
                    if (jsonObject.has("success") && jsonObject.getInt("success") == 1) {
                        JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
                        if(jsonObjectResponse.has("merchantId")){
                            // Integer ids from the server are stored as strings. verifyPin parses
                            // them back with parseInt.
                            onBoardMerchantModel.setMerchantId(String.valueOf(jsonObjectResponse.getInt("merchantId")));
                        }
                        if(jsonObjectResponse.has("userId")){
                            onBoardMerchantModel.setUserId(String.valueOf(jsonObjectResponse.getInt("userId")));
                        }
                        if(jsonObjectResponse.has("storeLocationId")){
                            onBoardMerchantModel.setStoreLocationId(jsonObjectResponse.getInt("storeLocationId"));
                        }
                        if(jsonObjectResponse.has("verify")){
                            onBoardMerchantModel.setVerify(jsonObjectResponse.getInt("verify"));
                        }
                        // When isUser is true, the model keeps the roleId it already had.
                        if(jsonObjectResponse.has("roleId") && !isUser){
                            onBoardMerchantModel.setRoleId(jsonObjectResponse.getString("roleId"));
                        }
                        // Read after the copy above. If the reply carried no verify key, the value
                        // already in the model decides whether the dialog appears.
                        if(onBoardMerchantModel.getVerify()==0) {
                            ionBoardMerchant.showOtpDialog(onBoardMerchantModel.getUserMobileNumber());
                        }
                    }else if(jsonObject.has("message")){
                        ionBoardMerchant.onVerificationFailed(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ionBoardMerchant.hideLoading();
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
                Log.e("error", t.getMessage());
            }
        });
    }

    /**
     * Sends the same registration body as RegisterDriverSales, except that verify is sent as 1.
     * Success is reported through registrationSuccessful, and only when the reply leaves the
     * model's verify at 1. The model is updated from the reply in the same way, with roleId again
     * skipped when isUser is true.
     */
    public void RegisterDriverVertifiedSales(OnBoarNewMerchantFragment ionBoardMerchant, OnBoardMerchantModel onBoardMerchantModel) {
        ionBoardMerchant.displayLoading();
        JsonObject obj = new JsonObject();
        JsonObject params = new JsonObject();
        if(selectedBussinessType!=null) {
            params.addProperty("businessTypeId", selectedBussinessType.getBusinessTypeId());
        }
        if(selectedIndustry!=null) {
            params.addProperty("industryId", selectedIndustry.getIndustryID());
        }
        params.addProperty("userFirstName", onBoardMerchantModel.getUserFirstName());
        params.addProperty("userLastName", onBoardMerchantModel.getUserLastName());
        params.addProperty("username", onBoardMerchantModel.getUsername());
        params.addProperty("pincode", onBoardMerchantModel.getPincode());
        params.addProperty("userMobileNumber", onBoardMerchantModel.getUserMobileNumber());
        params.addProperty("stateName", onBoardMerchantModel.getStateName());
        params.addProperty("cityName", onBoardMerchantModel.getCityName());
        params.addProperty("userAddress1", onBoardMerchantModel.getUserAddress1());
        params.addProperty("userAddress2", onBoardMerchantModel.getUserAddress2());
        params.addProperty("dateOfBirth", onBoardMerchantModel.getDateOfBirth());
        obj.add("params", params);
        if (onBoardMerchantModel.getMerchantId() != null) {
            obj.addProperty("merchantId", onBoardMerchantModel.getMerchantId());

        }
        if(onBoardMerchantModel.getUserId()!=null){
            obj.addProperty("userId",onBoardMerchantModel.getUserId());
        }
        if(onBoardMerchantModel.getStoreLocationId()!=-1){
            obj.addProperty("storeLocationId",onBoardMerchantModel.getStoreLocationId());
        }
        // The value sent is always 1, but the key is still left out while the model holds -1.
        if(onBoardMerchantModel.getVerify()!=-1){
            obj.addProperty("verify",1);
        }
        if(onBoardMerchantModel.getRoleId()!=null){
            obj.addProperty("roleId",onBoardMerchantModel.getRoleId());
        }
        String requestBody = new RequestBuilder().authKey().addLastParameter(obj.toString()).build();

        mUserService.registerDriverSales(requestBody, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ionBoardMerchant.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("success") && jsonObject.getInt("success") == 1) {
                        JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
                        if(jsonObjectResponse.has("merchantId")){
                            onBoardMerchantModel.setMerchantId(String.valueOf(jsonObjectResponse.getInt("merchantId")));
                        }
                        if(jsonObjectResponse.has("userId")){
                            onBoardMerchantModel.setUserId(String.valueOf(jsonObjectResponse.getInt("userId")));
                        }
                        if(jsonObjectResponse.has("storeLocationId")){
                            onBoardMerchantModel.setStoreLocationId(jsonObjectResponse.getInt("storeLocationId"));
                        }
                        if(jsonObjectResponse.has("roleId") && !isUser){
                            onBoardMerchantModel.setRoleId(jsonObjectResponse.getString("roleId"));
                        }
                        if(jsonObjectResponse.has("verify")){
                            onBoardMerchantModel.setVerify(jsonObjectResponse.getInt("verify"));
                        }
                        // If the reply carries no verify key, or a value other than 1, there is no
                        // success callback and no error either.
                        if(onBoardMerchantModel.getVerify()==1) {
                            // Company information submitted successfully, display message
                            ionBoardMerchant.registrationSuccessful();
                        }
                    }else if(jsonObject.has("message")){
                        ionBoardMerchant.onVerificationFailed(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ionBoardMerchant.hideLoading();
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
                Log.e("error", t.getMessage());
            }
        });
    }

    /**
     * Sends the business details for the merchant already identified in the model, passing the
     * same identifiers as the registration calls with verify set to 1. Once one submission
     * succeeds, every later call on this instance includes retry 1 in params. A non-success reply
     * without a message, or a parse error, gets no callback after hideLoading.
     */
    public void updateBusinessInfo(OnBoarNewMerchantFragment ionBoardMerchant, OnBoardMerchantModel onBoardMerchantModel) {
        ionBoardMerchant.displayLoading();
        JsonObject obj = new JsonObject();
        JsonObject params = new JsonObject();
        params.addProperty("companyName", onBoardMerchantModel.getCompanyName());
        params.addProperty("userPanNumber", onBoardMerchantModel.getUserPanNumber());
        params.addProperty("merchantType", onBoardMerchantModel.getMerchantType());
        params.addProperty("merchantLegalName", onBoardMerchantModel.getMerchantLegalName());
        params.addProperty("gstNumber", onBoardMerchantModel.getGstNumber());
        // Still false on the first submission and after earlier rejected ones, because only a
        // success reply sets it.
        if(bussinessRetry){
            params.addProperty("retry", 1);
        }
        obj.add("params", params);
        if (onBoardMerchantModel.getMerchantId() != null) {
            obj.addProperty("merchantId", onBoardMerchantModel.getMerchantId());

        }
        if(onBoardMerchantModel.getUserId()!=null){
            obj.addProperty("userId",onBoardMerchantModel.getUserId());
        }
        if(onBoardMerchantModel.getStoreLocationId()!=-1){
            obj.addProperty("storeLocationId",onBoardMerchantModel.getStoreLocationId());
        }
        if(onBoardMerchantModel.getVerify()!=-1){
            obj.addProperty("verify",1);
        }
        if(onBoardMerchantModel.getRoleId()!=null){
            obj.addProperty("roleId",onBoardMerchantModel.getRoleId());
        }
        String requestBody = new RequestBuilder().authKey().addLastParameter(obj.toString()).build();

        mUserService.registerDriverSales(requestBody, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ionBoardMerchant.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("success") && jsonObject.getInt("success") == 1) {
                        // Set before the fragment is notified, so any call the fragment makes from
                        // bussinessInfoUpdated already carries retry.
                        bussinessRetry = true;
                        ionBoardMerchant.bussinessInfoUpdated();
                    }else if(jsonObject.has("message")){
                        ionBoardMerchant.onVerificationFailed(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ionBoardMerchant.hideLoading();
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
                Log.e("error", t.getMessage());
            }
        });
    }

    /**
     * Sends the bank account details held in the model, passing the same identifiers as the other
     * steps with verify set to 1. Bank name and branch address may already hold values that
     * verifyIFSC copied from a lookup. Every submission after the first one that got any reply
     * includes retry 1.
     */
    public void updateFinancialInfo(OnBoarNewMerchantFragment ionBoardMerchant, OnBoardMerchantModel onBoardMerchantModel) {
        ionBoardMerchant.displayLoading();
        JsonObject obj = new JsonObject();
        JsonObject params = new JsonObject();
        params.addProperty("userBankName", onBoardMerchantModel.getUserBankName());
        params.addProperty("userAccountNumber", onBoardMerchantModel.getUserAccountNumber());
        params.addProperty("userAccountName", onBoardMerchantModel.getUserAccountName());
        params.addProperty("userBranchAddress", onBoardMerchantModel.getUserBranchAddress());
        params.addProperty("userIFSCCode", onBoardMerchantModel.getUserIFSCCode());
        if(retryFinacialInfo){
            params.addProperty("retry", 1);
        }
        obj.add("params", params);
        if (onBoardMerchantModel.getMerchantId() != null) {
            obj.addProperty("merchantId", onBoardMerchantModel.getMerchantId());

        }
        if(onBoardMerchantModel.getUserId()!=null){
            obj.addProperty("userId",onBoardMerchantModel.getUserId());
        }
        if(onBoardMerchantModel.getStoreLocationId()!=-1){
            obj.addProperty("storeLocationId",onBoardMerchantModel.getStoreLocationId());
        }
        if(onBoardMerchantModel.getVerify()!=-1){
            obj.addProperty("verify",1);
        }
        if(onBoardMerchantModel.getRoleId()!=null){
            obj.addProperty("roleId",onBoardMerchantModel.getRoleId());
        }
        String requestBody = new RequestBuilder().authKey().addLastParameter(obj.toString()).build();

        mUserService.registerDriverSales(requestBody, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ionBoardMerchant.hideLoading();
                // Set before the reply is parsed, so even a rejected or unreadable first
                // submission makes the next one a retry. Only a transport failure leaves the flag
                // unchanged.
                retryFinacialInfo = true;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("success") && jsonObject.getInt("success") == 1) {
                        ionBoardMerchant.financialInfoUpdated();
                    }else if(jsonObject.has("message")){
                        ionBoardMerchant.onVerificationFailed(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ionBoardMerchant.hideLoading();
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
                Log.e("error", t.getMessage());
            }
        });
    }

    /**
     * Sends the virtual address held in the model, passing the same identifiers as the other steps
     * with verify set to 1. The retry flag is set only by a non-success reply, so a first
     * submission that succeeds leaves later calls without retry.
     */
    public void updateVPAInfo(OnBoarNewMerchantFragment ionBoardMerchant, OnBoardMerchantModel onBoardMerchantModel) {
        ionBoardMerchant.displayLoading();
        JsonObject obj = new JsonObject();
        JsonObject params = new JsonObject();
        params.addProperty("virtualAddress", onBoardMerchantModel.getVirtualAddress());
        if(retryVPA){
            params.addProperty("retry", 1);
        }
        obj.add("params", params);
        if (onBoardMerchantModel.getMerchantId() != null) {
            obj.addProperty("merchantId", onBoardMerchantModel.getMerchantId());

        }
        if(onBoardMerchantModel.getUserId()!=null){
            obj.addProperty("userId",onBoardMerchantModel.getUserId());
        }
        if(onBoardMerchantModel.getStoreLocationId()!=-1){
            obj.addProperty("storeLocationId",onBoardMerchantModel.getStoreLocationId());
        }
        if(onBoardMerchantModel.getVerify()!=-1){
            obj.addProperty("verify",1);
        }
        if(onBoardMerchantModel.getRoleId()!=null){
            obj.addProperty("roleId",onBoardMerchantModel.getRoleId());
        }
        String requestBody = new RequestBuilder().authKey().addLastParameter(obj.toString()).build();

        mUserService.registerDriverSales(requestBody, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ionBoardMerchant.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // A parse error is caught below before either branch runs, so it neither calls
                    // back nor sets the retry flag.
                    if (jsonObject.has("success") && jsonObject.getInt("success") == 1) {
                        ionBoardMerchant.vpaInfoUpdated();
                    }else {
                        if(jsonObject.has("message")){
                            ionBoardMerchant.onVerificationFailed(jsonObject.getString("message"));
                        }
                        // Set even when the reply has no message and the fragment got no callback.
                        retryVPA = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ionBoardMerchant.hideLoading();
                ionBoardMerchant.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
                Log.e("error", t.getMessage());
            }
        });
    }
}
