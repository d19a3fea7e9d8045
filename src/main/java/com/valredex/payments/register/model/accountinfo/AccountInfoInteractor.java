/*
 * Drives the account step of merchant sign-up. It loads the industry tree and business types for
 * the form, checks the entered details locally, and asks the server whether the email or mobile is
 * already taken. If neither is, it registers the account and stores the returned user, merchant
 * and store settings on the device. Every server call is asynchronous through Retrofit callbacks,
 * and results reach the presenter or the OnAccountInfoVerified listener from those callbacks
 * rather than as return values. validateAccountInfoData stores the name, password and country code
 * in fields that checkIfUserExists later reuses, and checkIfUserExists stores the OTP type that
 * verifyPin sends, so these calls depend on running in that order on one instance.
 */
package com.valredex.payments.register.model.accountinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.database.preferences.SecurePreference;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.register.model.businessInfo.BussinessType;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.MasterDataService;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.networking.LoginResponse;
import pos.valredex.com.user_merchant.DatabaseHelper;
import pos.valredex.com.user_merchant.Industry;
import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.MerchantDataSource;
import pos.valredex.com.user_merchant.Store;
import pos.valredex.com.user_merchant.UserDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps form values between calls, so the instance carries state from one sign-up step to the
 * next; a fresh instance starts with empty strings and an OTP type of 0.
 */
class AccountInfoInteractor implements IAccountInfoInteractor {

    /**
     * OTP type chosen in checkIfUserExists; verifyPin sends it and registerUser reports it on
     * success, so it stays 0 if checkIfUserExists has not run.
     */
    private int otpType;
    /**
     * Password, names and country code are copied in by validateAccountInfoData before any check
     * runs, and checkIfUserExists builds its registration payload from them.
     */
    private String password = "";
    private String firstName = "";
    private String lastName = "";
    private String countryCode = "";
    /**
     * Also written by validateAccountInfoData on every call, whether or not validation passes.
     */
    private String companyName = "";
    private String referralCode = "";

    /**
     * Requests the industry master data and flattens its three-level tree into one list, hands it
     * to the presenter, then writes it to the local database. Example: industry 5 holding type 12
     * holding subtype 40 yields [5 with parent 0, 12 with parent 5, 40 with parent 12] in
     * depth-first order, so each child follows its parent.
     */
    @Override
    public void fetchIndustries(final IAccountInfoPresenter listener) {

        // The outer try only covers building and enqueueing the request; exceptions from the
        // response arrive later on the callback and are handled in its own try.
        try {
            MasterDataService masterDataService = new MasterDataService();
            masterDataService.fetchIndustries(new RequestBuilder().addLastParameter("").build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ArrayList<Industry> industryArrayList = new ArrayList<>();

                        // With an HTTP error status Retrofit leaves body() null, so the exception
                        // lands in the catch below and neither the presenter nor the database is
                        // updated.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        // When success is not 1 the list stays empty, yet the presenter still
                        // receives it and the empty list is still passed to the database insert.
                        if (jsonObject.getInt("success") == 1) {
                            JSONObject responseObject = jsonObject.getJSONObject("response");

                            JSONArray industryArray = responseObject.getJSONArray("Industry");
                            for (int i = 0; i < industryArray.length(); i++) {

                                Log.v("TAG", "industryArray " + industryArray.length());
                                Industry industry = new Industry();
                                industry.setIndustryID(industryArray.getJSONObject(i).getInt("industryId"));
                                industry.setIndustryName(industryArray.getJSONObject(i).getString("industryName"));
                                industry.setIndustryUpdatedAt(industryArray.getJSONObject(i).getInt("updated_at"));
                                industry.setIndustryLevel(industryArray.getJSONObject(i).getInt("industryLevel"));
                                // Top-level industries carry parent 0; the loops below give each
                                // type and subtype the id of the entry one level up.
                                industry.setIndustryParentID(0);
                                Log.v("TAG", "INDUSTRY NAME :" + industry.getIndustryName());
                                industryArrayList.add(industry);

                                // IndustryType and IndustrySubType are optional, and has() guards
                                // them so a leaf entry does not throw. A missing industryId,
                                // industryName, updated_at or industryLevel does throw and aborts
                                // the whole parse.
                                if (industryArray.getJSONObject(i).has("IndustryType")) {

                                    JSONArray industryTypeArray = industryArray.getJSONObject(i).getJSONArray("IndustryType");
                                    for (int j = 0; j < industryTypeArray.length(); j++) {

                                        Log.v("TAG", "industryTypeArray " + industryTypeArray.length());
                                        Industry industryType = new Industry();
                                        industryType.setIndustryID(industryTypeArray.getJSONObject(j).getInt("industryId"));
                                        industryType.setIndustryName(industryTypeArray.getJSONObject(j).getString("industryName"));
                                        industryType.setIndustryUpdatedAt(industryTypeArray.getJSONObject(j).getInt("updated_at"));
                                        industryType.setIndustryLevel(industryTypeArray.getJSONObject(j).getInt("industryLevel"));
                                        // Re-reads the enclosing industry object to link this type
                                        // to its parent id.
                                        industryType.setIndustryParentID(industryArray.getJSONObject(i).getInt("industryId"));
                                        industryArrayList.add(industryType);

                                        if (industryTypeArray.getJSONObject(j).has("IndustrySubType")) {

                                            JSONArray industrySubTypeArray = industryTypeArray.getJSONObject(j).getJSONArray("IndustrySubType");
                                            for (int k = 0; k < industrySubTypeArray.length(); k++) {

                                                Log.v("TAG", "industrySubTypeArray   " + industrySubTypeArray.length());
                                                Industry industrySubType = new Industry();
                                                industrySubType.setIndustryID(industrySubTypeArray.getJSONObject(k).getInt("industryId"));
                                                industrySubType.setIndustryName(industrySubTypeArray.getJSONObject(k).getString("industryName"));
                                                industrySubType.setIndustryUpdatedAt(industrySubTypeArray.getJSONObject(k).getInt("updated_at"));
                                                industrySubType.setIndustryLevel(industrySubTypeArray.getJSONObject(k).getInt("industryLevel"));
                                                // Subtypes point at their type, not at the top-level
                                                // industry, so the hierarchy can be rebuilt from
                                                // parent ids.
                                                industrySubType.setIndustryParentID(industryTypeArray.getJSONObject(j).getInt("industryId"));

                                                industryArrayList.add(industrySubType);
                                            }

                                        }

                                    }

                                }


                            }

                        }
                        // The presenter is told before the database write, so a failure while
                        // saving still leaves the list with the presenter and is only logged.
                        listener.setIndustryList(industryArrayList);

                        //save industries to database
                        DatabaseHelper databaseHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        // insertOrUpdateIndustries receives the flattened list, parents before
                        // children, on the writable database.
                        databaseHelper.insertOrUpdateIndustries(industryArrayList, db);

                    } catch (Exception ex) {
                        ex.printStackTrace();

                        Log.v("TAG", "ERROR " + ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the sign-up form locally, reports the first failing rule through onVerificationFailed
     * and stops there. It then asks the server whether the email or full mobile number is already
     * registered and, if neither is, registers the account via registerUserNew. Rules run in this
     * order: first name, last name, email, mobile length, empty password, password shorter than 8,
     * password pattern, industry, business type.
     */
    @Override
    public void validateAccountInfoData(OnAccountInfoVerified listener, String emailId, String password,
                                        String firstName, String lastName, String mobileNumber, String isoMobileNumber,
                                        String ISOCountryCode, String countryCode, String companyName,
                                        String referralCode,Industry selectedIndustry,BussinessType selectedBussinesstype) {

        // Stored before validation, so even rejected input replaces the values that
        // checkIfUserExists later reads.
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.countryCode = countryCode;
        this.companyName = companyName;
        this.referralCode = referralCode;

        // Trimming makes a name of only spaces count as empty.
        if (TextUtils.isEmpty(firstName.trim())) {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_first_name));
            return;
        }

        if (TextUtils.isEmpty(lastName.trim())) {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_last_name));
            return;
        }

        if (!Utility.isValidEmail(emailId)) {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.valid_email));
            return;
        }

        com.google.i18n.phonenumbers.PhoneNumberUtil instance = PhoneNumberUtil.getInstance();

        // the expected length is the digit count of the region's example number
        int length = 0;
        // getExampleNumber returns null for an unknown region code, and the length check is then
        // skipped entirely, so any mobile length passes.
        if (instance.getExampleNumber(ISOCountryCode) != null) {
            // Digit count from log10: national number 2015550123 gives log10 about 9.30, plus 1 is
            // 10.30, truncated to 10. The national number is a long, so a leading zero is not
            // counted, and the entered number must match the count exactly, neither shorter nor
            // longer.
            length = (int) (Math.log10(instance.getExampleNumber(ISOCountryCode).getNationalNumber()) + 1);
            if (mobileNumber.length() != length) {
                listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.invalid_mobile_number));
                return;
            }
        }


        // An empty password gets its own message before the length and pattern rules run.
        if (TextUtils.isEmpty(password)) {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_password));
            return;
        }

        if (password.length() < 8) {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_password_length));
            return;
        }
        // Utility.isValidPassword applies the remaining pattern rule, reached only once the length
        // is at least 8.
        if (!Utility.isValidPassword(password)) {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.password_validation_text));
            return;
        }

        // Industry and business type are checked last, so a form with bad text fields reports
        // those first even if nothing is selected.
        if(selectedIndustry == null)
        {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_industy));
            return;

        }


        if(selectedBussinesstype == null)
        {
            listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_business_type));
            return;

        }


        UserService userService = new UserService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", emailId);
        // Prefix and local number are joined with no separator; the same joined value goes into
        // the registration payload, so the server sees one consistent mobile string.
        jsonObject.addProperty("mobile", isoMobileNumber + mobileNumber);
        userService.checkUser(new RequestBuilder().addLastParameter(jsonObject.toString()).build(),
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        try {
                            JSONObject responseJson = new JSONObject(response.body().string());
                            if (responseJson.getInt("success") == 1) {
                                boolean continueTonextPage = true;
                                // Both exists flags are checked independently, so a taken email
                                // and a taken mobile fire both listener methods, and either one
                                // skips registration.
                                if (responseJson.getJSONObject("response").getJSONObject("mobile").getBoolean("exists")) {
                                    listener.mobileNumberExists();
                                    continueTonextPage = false;
                                }

                                if (responseJson.getJSONObject("response").getJSONObject("username").getBoolean("exists")) {
                                    listener.emailAddressExists();
                                    continueTonextPage = false;
                                }

                                if (continueTonextPage) {
                                    // The entered credentials go to SecurePreference before
                                    // registration starts, so they are stored even if the
                                    // registration call then fails.
                                    new SecurePreference().edit().putString("password", password).putString("username", emailId).apply();
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("Username", emailId);
                                    jsonObject.addProperty("UserMobileNumber", isoMobileNumber + mobileNumber);
                                    // countryCode here is the method parameter, and the same value
                                    // is passed on as the isoCountryCode argument of
                                    // registerUserNew.
                                    jsonObject.addProperty("CountryCode", countryCode);
                                    jsonObject.addProperty("Password", password);
                                    jsonObject.addProperty("UserFirstName", firstName.trim());
                                    jsonObject.addProperty("UserLastName", lastName.trim());
                                    // Both selections were null-checked above, so these getters
                                    // are reached only with a chosen industry and business type.
                                    jsonObject.addProperty("BusinessTypeId", selectedBussinesstype.getBusinessTypeId());
                                    jsonObject.addProperty("IndustryId", selectedIndustry.getIndustryID());
                                    registerUserNew(jsonObject,listener,countryCode);


                                }

                            } else {
                                // A success value other than 1 surfaces the server's message text
                                // directly.
                                listener.onVerificationFailed(responseJson.getString("message"));
                            }

                        } catch (Exception ex) {
                            // Any parse error ends here with the generic registration error,
                            // including a null body or a missing response, mobile or username
                            // object.
                            listener.onVerificationFailed(ValredexApplication.
                                    getInstance().getString(R.string.error_occurred_while_registering));
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures, such as no connection, report the network_issue
                        // message.
                        t.printStackTrace();
                        listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));

                    }
                });

    }

    /**
     * Sends the registration payload to the registerUser endpoint. When success is 1 it saves the
     * returned user and merchant locally and in the application object, stores the auth key and
     * related ids, and reports onVerificationSuccess with the OTP type held in the field.
     */
    private void registerUser(JsonObject jsonObject,
                              final OnAccountInfoVerified listener,
                              final String isoCountryCode) {

        UserService userService = new UserService();
        AnalyticsUtil.getInstance().startTracking("Register Account Info");
            userService.registerUser(new RequestBuilder().addLastParameter(jsonObject.toString()).build(), new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    try {
                        // response.body() is null for an HTTP error status, so getSuccess throws
                        // and the catch reports the generic registration error.
                        if (response.body().getSuccess() == 1) {
                            UserDataSource.getInstance(ValredexApplication.getInstance()).saveUser(response.body().getResponse(), 1);
                            MerchantDataSource.getInstance(ValredexApplication.getInstance()).saveMerchant(response.body().getMerchant(), 1);
                            String authKey = response.body().getResponse().getAuthKey();
                            // Stores the auth key together with the user, merchant, country, store
                            // location and role ids, the two alert flags and the merchant's
                            // industry id; this runs before the listener is notified.
                            LoggedInMerchant.saveAuthKeyToPreference(response.body().getResponse().getAuthKey(),
                                    response.body().getResponse().getId(),
                                    response.body().getResponse().getMerchantId(),
                                    response.body().getResponse().getCountryCode(),
                                    response.body().getResponse().getStorelocationId(),
                                    response.body().getResponse().getUserRoleId(),
                                    response.body().getVerifyAlert(),
                                    response.body().getShowAlertPopup(),
                                    response.body().getMerchant().getIndustryId());
                            ValredexApplication.getInstance().setUser(response.body().getResponse());
                            ValredexApplication.getInstance().setMerchant(response.body().getMerchant());
                            AnalyticsUtil.getInstance().completeTracking("Register Account Info");
                            listener.onVerificationSuccess(otpType);
                        } else {
                            listener.onVerificationFailed(response.body().getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error_occurred_while_registering));

                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    t.printStackTrace();
                    listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_network));
                }
            });

    }


    /**
     * Registers through the registerUserNew endpoint and, on success, stores the same user,
     * merchant and auth data as registerUser. It then applies the returned store's inventory,
     * GSTIN and invoice settings and writes the business type back to the local merchant before
     * calling registrationSuccessful. Failures go to onVerificationFailed: the server message when
     * success is not 1, a generic registration error on an exception, and err_network on a
     * transport failure.
     */
    private void registerUserNew(JsonObject jsonObject,
                              final OnAccountInfoVerified listener,
                              final String isoCountryCode) {

        UserService userService = new UserService();
        AnalyticsUtil.getInstance().startTracking("Register Account Info");
        userService.registerUserNew(new RequestBuilder().addLastParameter(jsonObject.toString()).build(), new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                try {
                    // A null body on an HTTP error status throws here and is reported by the catch
                    // as a registration error.
                    if (response.body().getSuccess() == 1) {
                        // Both records are saved with flag 1 before the preference and application
                        // state are set.
                        UserDataSource.getInstance(ValredexApplication.getInstance()).saveUser(response.body().getResponse(), 1);
                        MerchantDataSource.getInstance(ValredexApplication.getInstance()).saveMerchant(response.body().getMerchant(), 1);
                        String authKey = response.body().getResponse().getAuthKey();
                        LoggedInMerchant.saveAuthKeyToPreference(response.body().getResponse().getAuthKey(),
                                response.body().getResponse().getId(),
                                response.body().getResponse().getMerchantId(),
                                response.body().getResponse().getCountryCode(),
                                response.body().getResponse().getStorelocationId(),
                                response.body().getResponse().getUserRoleId(),
                                response.body().getVerifyAlert(),
                                response.body().getShowAlertPopup(),
                                response.body().getMerchant().getIndustryId());
                        ValredexApplication.getInstance().setUser(response.body().getResponse());
                        ValredexApplication.getInstance().setMerchant(response.body().getMerchant());


                        // Copies the business type from the response onto the merchant object the
                        // application now holds.
                        ValredexApplication.getInstance().getMerchant().setBusinessTypeId(response.body().getMerchant().getBusinessTypeId());
                        //inventory
                        if(response.body().getStore()!=null)
                        {
                            SharedPreferences sharedPreferences =
                                    ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);
                            // GSTIN is cleared first so a value stored before does not remain when
                            // the new store has no gstin detail; if several details are named
                            // gstin, the last one wins.
                            sharedPreferences.edit().putString("gstin", "").apply();
                            // Numeric store flags count as enabled only when exactly 1; any other
                            // value, such as 0 or 2, turns the setting off.
                            UserSettings.getInstance().setNegativeInventoryAllowed(response.body().getStore().getNegativeInventory() == 1);
                            UserSettings.getInstance().setInventoryEnabled(response.body().getStore().getInventoryTracking() == 1);
                            if (response.body().getStore().getDetails() != null) {
                                for (Store.Detail detail : response.body().getStore().getDetails()) {
                                    // getParamName() must be non-null for every detail, since
                                    // equals is called on it.
                                    if (detail.getParamName().equals("gstin")) {
                                        sharedPreferences.edit().putString("gstin", detail.getParamValue()).apply();
                                    }
                                }
                            }
                            // The invoice setting arrives as a string; comparing from the literal
                            // "1" means a null value simply yields false.
                            UserSettings.getInstance().setInvoiceSettingEnabled("1".equals(response.body().getStore().getIs_InvoiceSettingEnabled()));

                        }
                        MerchantDataSource merchantDataSource = MerchantDataSource.getInstance(ValredexApplication.getInstance());
                        AnalyticsUtil.getInstance().startTracking("Register Business Info");
                        // Updates the local merchant row with the returned business type and
                        // status 0, keyed by the merchant id from LoggedInMerchant, and runs after
                        // the auth data above has been saved.
                        merchantDataSource.updateMerchant(new Merchant.Builder().
                                businessTypeId(response.body().getMerchant().getBusinessTypeId()).
                                status(0).build(),
                                new LoggedInMerchant().getMerchantId());
                        AnalyticsUtil.getInstance().completeTracking("Register Account Info");
                        // Success goes through registrationSuccessful here, whereas registerUser
                        // reports onVerificationSuccess with the OTP type.
                        listener.registrationSuccessful();
                    } else {
                        listener.onVerificationFailed(response.body().getMessage());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error_occurred_while_registering));

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                t.printStackTrace();
                listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.err_network));
            }
        });

    }



    /**
     * Sends the entered PIN with the stored OTP type on a request built with the auth key, and
     * reports onPinVerified when success is 1, otherwise the server message. A parse error or null
     * body gives the generic registration error, and a transport failure gives network_issue.
     */
    @Override
    public void verifyPin(final OnAccountInfoVerified listener, String pin) {

        UserService userService = new UserService();
        JsonObject jsonObject = new JsonObject();
        // otpType is the field, not a parameter, so a PIN checked before checkIfUserExists runs is
        // sent with type 0, and requestOTP's type argument does not change it.
        jsonObject.addProperty("type", otpType);
        jsonObject.addProperty("otpValue", pin);
        userService.verifyUser(new RequestBuilder().authKey().addLastParameter(jsonObject.toString()).build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        listener.onPinVerified();
                    } else {
                        listener.onVerificationFailed(jsonObject.getString("message"));
                    }
                } catch (Exception ex) {
                    listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.error_occurred_while_registering));
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
            }
        });
    }

    /**
     * Asks the server to send an OTP of the given type on a request carrying the auth key; every
     * outcome goes to otpSentSuccessfully or failedToSendOTP, never to the verification callbacks.
     */
    @Override
    public void requestOTP(final OnAccountInfoVerified listener, int type) {
        UserService userService = new UserService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        userService.requestOTP(new RequestBuilder().authKey().addLastParameter(
                jsonObject.toString()).build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        listener.otpSentSuccessfully();

                    } else {
                        listener.failedToSendOTP(jsonObject.getString("message"));
                    }
                } catch (Exception ex) {
                    // Unreadable responses use the parsing_issue message, unlike verifyPin, which
                    // reports a registration error.
                    listener.failedToSendOTP(ValredexApplication.getInstance().getString(R.string.parsing_issue));
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.failedToSendOTP(ValredexApplication.getInstance().getString(R.string.network_issue));

            }
        });
    }

    /**
     * Runs the same availability check and registration as the second half of
     * validateAccountInfoData, but without the local validation, and keeps the OTP type for later
     * use by verifyPin. Password, names and country code come from the fields written by the last
     * validateAccountInfoData call; without that call they are empty strings.
     */
    @Override
    public void checkIfUserExists(final OnAccountInfoVerified listener,
                                  final String emailId, final String mobileNumber,
                                  final String isoMobileNumber,
                                  int otpType,
                                  Industry selectedIndustry,
                                  BussinessType selectedBussinesstype) {
        // Saved before the request, so it is set even if the check or the registration fails.
        this.otpType = otpType;
        UserService userService = new UserService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", emailId);
        jsonObject.addProperty("mobile", isoMobileNumber + mobileNumber);
        userService.checkUser(new RequestBuilder().addLastParameter(jsonObject.toString()).build(),
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        try {
                            JSONObject responseJson = new JSONObject(response.body().string());
                            if (responseJson.getInt("success") == 1) {
                                boolean continueTonextPage = true;
                                // As in validateAccountInfoData, both flags are tested and either
                                // one blocks registration.
                                if (responseJson.getJSONObject("response").getJSONObject("mobile").getBoolean("exists")) {
                                    listener.mobileNumberExists();
                                    continueTonextPage = false;
                                }

                                if (responseJson.getJSONObject("response").getJSONObject("username").getBoolean("exists")) {
                                    listener.emailAddressExists();
                                    continueTonextPage = false;
                                }

                                if (continueTonextPage) {
                                    // password is the field stored by validateAccountInfoData, not
                                    // an argument of this method.
                                    new SecurePreference().edit().putString("password", password).putString("username", emailId).apply();
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("Username", emailId);
                                    jsonObject.addProperty("UserMobileNumber", isoMobileNumber + mobileNumber);
                                    jsonObject.addProperty("CountryCode", countryCode);
                                    jsonObject.addProperty("Password", password);
                                    jsonObject.addProperty("UserFirstName", firstName.trim());
                                    jsonObject.addProperty("UserLastName", lastName.trim());
                                    // These selections are not null-checked here; a null industry
                                    // or business type throws inside the try and is reported as
                                    // the generic registration error.
                                    jsonObject.addProperty("BusinessTypeId", selectedBussinesstype.getBusinessTypeId());
                                    jsonObject.addProperty("IndustryId", selectedIndustry.getIndustryID());
                                    registerUserNew(jsonObject,listener,countryCode);


                                }

                            } else {
                                listener.onVerificationFailed(responseJson.getString("message"));
                            }

                        } catch (Exception ex) {
                            listener.onVerificationFailed(ValredexApplication.
                                    getInstance().getString(R.string.error_occurred_while_registering));
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        listener.onVerificationFailed(ValredexApplication.getInstance().getString(R.string.network_issue));

                    }
                });

    }

    /**
     * Requests the business-type master data and passes it to the presenter only when success is
     * 1; any other success value, a parse error or a transport failure leaves the presenter
     * without a call.
     */
    @Override
    public void fetchBussinessType(IAccountInfoPresenter listener) {

        try {
            MasterDataService masterDataService = new MasterDataService();
            masterDataService.fetchBussinessType(new RequestBuilder().addLastParameter("").build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ArrayList<BussinessType> bussinessTypeArrayList  = new ArrayList<>();

                        JSONObject jsonObject = new JSONObject(response.body().string());

                        if (jsonObject.getInt("success") == 1) {
                            JSONObject responseObject = jsonObject.getJSONObject("response");

                            JSONArray businessTypeArray = responseObject.getJSONArray("businessTypes");

                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<BussinessType>>(){}.getType();
                            // Gson builds the list from the businessTypes array by matching JSON
                            // keys to BussinessType fields, replacing the empty list created
                            // above; an empty array gives an empty list, which is still passed on.
                            bussinessTypeArrayList = gson.fromJson(businessTypeArray.toString(), listType);
                            // Unlike the industries, business types are handed only to the
                            // presenter and are not written to the database.
                            listener.setBussinesstypeList(bussinessTypeArrayList);

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();

                        Log.v("TAG", "ERROR " + ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
