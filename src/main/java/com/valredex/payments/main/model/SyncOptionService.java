/*
 * Runs background sync jobs for a payment app. Each static starter queues an intent under one job
 * id, and onHandleWork switches on the intent's action to run its sync routines. Uploads read
 * local rows with status 0, send them with the logged-in merchant's auth key, and store them again
 * with status 1 once the server replies with success equal to 1. Downloads write server data into
 * local data sources, into the SharedPreferences files options, printer and BharatQRStatus, and
 * into the UserSettings singleton, and post EventBus events for other code. The settings download
 * also fetches a logo image and writes a 120 by 120 grayscale PNG copy of it for printing.
 */
package com.valredex.payments.main.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.database.notification.NotificationDataSource;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.NotificationData;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.devices.DevicesResponse;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.settings.SettingOptions;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.model.settings.SettingResponse;
import com.valredex.payments.utility.DeviceUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.MasterDataService;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.SettingsService;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.MerchantDataSource;
import pos.valredex.com.user_merchant.User;
import pos.valredex.com.user_merchant.UserDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * JobIntentService calls onHandleWork on a background thread and handles queued intents one after
 * another, so the routines below can block on network calls without freezing the UI.
 */
public class SyncOptionService extends JobIntentService {
    /**
     * onHandleWork matches on these values, so each value must be unique. ACTION_SYNC_DEVICES and
     * ACTION_ONESIGNAL_TAGS hold values that differ from their constant names, so any intent built
     * by hand must use the values.
     */
    private static final String ACTION_FETCH_TAX = "ACTION_FETCH_TAX";
    private static final String ACTION_SYNC_DEVICES = "SYNC_DEVICES";
    private static final String ACTION_SYNC_ALL = "ACTION_SYNC_ALL";
    private static final String ACTION_SYNC_MERCHANT_DETAILS = "ACTION_SYNC_MERCHANT_DETAILS";
    private static final String ACTION_SYNC_USER_DETAILS = "ACTION_SYNC_USER_DETAILS";
    private static final String ACTION_UPDATE_SETTINGS = "ACTION_UPDATE_SETTINGS";
    private static final String ACTION_FETCH_SETTINGS = "ACTION_FETCH_SETTINGS";
    private static final String ACTION_ONESIGNAL_TAGS = "SYNC_TAGS";
    private static final String ACTION_FETCH_PERMISSION = "ACTION_FETCH_PERMISSION";
    private static final String ACTION_NOTIFICATION = "ACTION_NOTIFICATION";
    /**
     * JobIntentService expects the same job id for all work queued to one service class, so every
     * starter below passes this value.
     */
    static final int DOWNLOAD_JOB_ID = 1000;
    private static final String TAG = "SyncOptionService";


    /**
     * Queues a device sync. onHandleWork then runs fetchDevices and, when any of the five option
     * lists is missing from the options preferences, fetchOptions as well.
     */
    public static void startDeviceSync(Context context) {
        Intent intent = new Intent(context, SyncOptionService.class);
        intent.setAction(ACTION_SYNC_DEVICES);
        enqueueWork(context, SyncOptionService.class, DOWNLOAD_JOB_ID, intent);
    }

    /**
     * Queues the notification download, which pages through the server list inside
     * getNotifications and then posts RefreshNotification.
     */
    public static void startNotification(Context context) {
        Intent intent = new Intent(context, SyncOptionService.class);
        intent.setAction(ACTION_NOTIFICATION);
        enqueueWork(context, SyncOptionService.class, DOWNLOAD_JOB_ID, intent);
    }

    /**
     * Queues the job that sends the current user, merchant and store ids as OneSignal tags.
     */
    public static void sendTags(Context context) {
        Intent intent = new Intent(context, SyncOptionService.class);
        intent.setAction(ACTION_ONESIGNAL_TAGS);
        enqueueWork(context, SyncOptionService.class, DOWNLOAD_JOB_ID, intent);

    }


    /**
     * Queues the full upload: user details, merchant details and then locally changed settings, in
     * that order.
     */
    public static void startSync(Context context) {
        Intent intent = new Intent(context, SyncOptionService.class);
        intent.setAction(ACTION_SYNC_ALL);
        enqueueWork(context, SyncOptionService.class, DOWNLOAD_JOB_ID, intent);

    }

    /**
     * Queues the upload of the locally changed merchant row only.
     */
    public static void startMerchantSync(Context context) {
        Intent intent = new Intent(context, SyncOptionService.class);
        intent.setAction(ACTION_SYNC_MERCHANT_DETAILS);
        enqueueWork(context, SyncOptionService.class, DOWNLOAD_JOB_ID, intent);

    }

    /**
     * Queues a download of the server settings, which fills local storage, preferences and
     * UserSettings.
     */
    public static void fetchSettings(Context context) {
        Intent intent = new Intent(context, SyncOptionService.class);
        intent.setAction(ACTION_FETCH_SETTINGS);
        enqueueWork(context, SyncOptionService.class, DOWNLOAD_JOB_ID, intent);
    }

    /**
     * Queues the upload of setting rows that have not yet been confirmed by the server.
     */
    public static void updateSettings(Context context) {
        Intent intent = new Intent(context, SyncOptionService.class);
        intent.setAction(ACTION_UPDATE_SETTINGS);
        enqueueWork(context, SyncOptionService.class, DOWNLOAD_JOB_ID, intent);
    }


    /**
     * Queues the upload of the locally changed user row only.
     */
    public static void startUserSync(Context context) {
        Intent intent = new Intent(context, SyncOptionService.class);
        intent.setAction(ACTION_SYNC_USER_DETAILS);
        enqueueWork(context, SyncOptionService.class, DOWNLOAD_JOB_ID, intent);

    }

    /**
     * A null intent is ignored. An action that matches no case falls through the switch and does
     * nothing.
     */
    @Override
    protected void onHandleWork(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            switch (action) {
                case ACTION_NOTIFICATION:
                    getNotifications();

                    break;
                case ACTION_SYNC_DEVICES:
                    fetchDevices();

                    // saveMap writes these keys into the same options file. Once all five lists
                    // are stored, later device syncs skip the options request.
                    SharedPreferences sharedPreferences =
                            getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);

                    if (!sharedPreferences.contains("yearlyRevenue")
                            || !sharedPreferences.contains("COMPANYPROOF")
                            || !sharedPreferences.contains("ADDRESSPROOF")
                            || !sharedPreferences.contains("BANKPROOF")
                            || !sharedPreferences.contains("IDPROOF")) {
                        // The country code is passed through to the request body unchanged, as the
                        // countryCode property.
                        fetchOptions(new LoggedInMerchant().getAuthKey(), "IN");
                    }
                    break;

                case ACTION_ONESIGNAL_TAGS:
                    syncTags();

                    break;

                case ACTION_FETCH_TAX:
                    getTaxes();
                    break;
                case ACTION_FETCH_PERMISSION:
                    getPermission();
                    break;
                // Each of the three routines reads its own local rows, so one having nothing to
                // send does not stop the others.
                case ACTION_SYNC_ALL:
                    syncUserDetails();
                    syncMerchantDetails();
                    updateSettings();
                    break;
                case ACTION_SYNC_MERCHANT_DETAILS:
                    syncMerchantDetails();
                    break;
                case ACTION_SYNC_USER_DETAILS:
                    syncUserDetails();
                    break;
                case ACTION_UPDATE_SETTINGS:
                    updateSettings();
                    break;
                case ACTION_FETCH_SETTINGS:

                    fetchSettings();
                    break;
            }
        }
    }


    /**
     * If any put throws, the tags added before the failure are still sent, because sendTags runs
     * after the try block.
     */
    private void syncTags() {

        JSONObject param = new JSONObject();

        LoggedInMerchant merchant = new LoggedInMerchant();

        try {
            param.put("userId", merchant.getUserId());
            param.put("merchantId", merchant.getMerchantId());
            param.put("storeLocationId", merchant.getStoreId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OneSignal.sendTags(param);

    }


    /**
     * Makes a blocking request for the user's permissions. It walks RoleDetails for the entry
     * named merchant_panel and then that entry's subTypes for the one named tax, and stores that
     * entry's string value in UserSettings. If several entries match, the last one wins. Any
     * failure, including a null body or a missing key, is printed and leaves the stored permission
     * unchanged.
     */
    private void getPermission() {
        try {
            RequestBuilder builder = new RequestBuilder();
            // This method takes its auth key from ValredexApplication's user, not from
            // LoggedInMerchant as the other requests do.
            builder.addLastParameter(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            // Call.execute blocks until the reply arrives. This is allowed here because the method
            // runs on the service's background thread.
            UserService.UserEndpoint service = ServiceGenerator.createService(UserService.UserEndpoint.class);

            Call<ResponseBody> getPermissionCall = service.getUserPermission(builder.build(), ValredexApplication.getInstance().getClientId());

            Response<ResponseBody> response = getPermissionCall.execute();

            // A null body makes this line throw, and the catch below absorbs it, so nothing is
            // stored.
            JSONObject rootObject = new JSONObject(response.body().string());

            // Only a reply whose success field equals 1 is read further. Any other value ends the
            // method without a change.
            if (rootObject.getInt("success") == 1) {
                JSONObject responseData = rootObject.getJSONObject("response");

                JSONArray roleDetails = responseData.getJSONArray("RoleDetails");

                for (int i = 0; i < roleDetails.length(); i++) {
                    if (roleDetails.getJSONObject(i).getString("name").equals("merchant_panel")) {
                        JSONArray subTypes = roleDetails.getJSONObject(i).getJSONArray("subTypes");

                        for (int j = 0; j < subTypes.length(); j++) {
                            if (subTypes.getJSONObject(j).getString("name").equals("tax")) {
                                UserSettings.getInstance().setUserTaxPermission(subTypes.getJSONObject(j).getString("value"));
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a blocking request for the merchant's taxes and saves each entry through TaxDataSource
     * under the merchant id. Any exception, including a missing field in one entry, ends the loop
     * silently, and entries saved before it stay saved.
     */
    private void getTaxes() {
        try {
            LoggedInMerchant merchant = new LoggedInMerchant();
            TaxDataSource taxDataSource = TaxDataSource.getInstance(this);
            JsonObject param = new JsonObject();
            param.addProperty("merchantId", merchant.getMerchantId());
            // The body carries merchantId and userId. The auth key goes in as the first builder
            // parameter and the JSON as the last.
            param.addProperty("userId", merchant.getUserId());

            RequestBuilder builder = new RequestBuilder();
            builder.addParameter(merchant.getAuthKey());
            builder.addLastParameter(param.toString());

            UserService.UserEndpoint service = ServiceGenerator.createService(UserService.UserEndpoint.class);

            // The client id from the application instance is sent beside the built request, as in
            // the other blocking calls of this class.
            Call<ResponseBody> fetchTaxCall = service.fetchTax(builder.build(), ValredexApplication.getInstance().getClientId());
            Response<ResponseBody> taxResponse = fetchTaxCall.execute();

            JSONObject taxObject = new JSONObject(taxResponse.body().string());

            if (taxObject.getInt("success") == 1) {
                JSONObject responseObject = taxObject.getJSONObject("response");
                JSONArray taxDetails = responseObject.getJSONArray("Tax");

                //Tax response
                for (int i = 0; i < taxDetails.length(); i++) {
                    JSONObject object = taxDetails.getJSONObject(i);
                    Tax tax = new Tax();
                    // getInt, getDouble and getString throw on a missing key. That throw aborts
                    // the whole loop, not just this entry.
                    tax.setTaxId(object.getInt("taxId"));
                    tax.setTaxValue(object.getDouble("taxValue"));
                    tax.setTaxType(object.getString("taxType"));
                    tax.setTaxMode(object.getString("taxMode"));
                    tax.setTaxName(object.getString("taxDisplayName"));
                    tax.setTaxScope(object.getString("taxScope"));
                    tax.setTaxServiceIncluded(object.getInt("taxServiceIncluded"));
                    tax.setTaxRuleApplyFor(object.getString("taxRuleApplyFor"));
                    // Every tax taken from the server is stored with status 1.
                    tax.setStatus(1);

                    taxDataSource.saveTax(tax, merchant.getMerchantId());
                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * Syncs user details
     */
    private void syncUserDetails() {
        // Uploads the logged-in user's local row when it is marked status 0. After a successful
        // reply, the row is saved again with status 1. A failed or unsuccessful reply leaves the
        // row at 0, so the next sync sends it again.
        UserDataSource userDataSource = UserDataSource.getInstance(this);

        int userId = new LoggedInMerchant().getUserId();

        // The where clause is built from the integer user id. For example, user 42 gives "user_id
        // = 42 AND status = 0". The observable delivers the matching User, or null, to the action
        // below.
        userDataSource.getUser("user_id = " + userId + " AND status = " + 0)
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(final User user) {
                        // A missing row or a row without a username sends nothing.
                        if (user != null && user.getUsername() != null) {
                            // Only profile and address fields are sent. The user id travels with
                            // the auth key, not in this body.
                            JsonObject param = new JsonObject();
                            param.addProperty("userMobileNumber", user.getUserMobileNumber());
                            param.addProperty("userCountryCode", user.getCountryCode());
                            param.addProperty("userFirstName", user.getUserFirstName());
                            param.addProperty("userMiddleName", user.getUserMiddleName());
                            param.addProperty("userLastName", user.getUserLastName());
                            param.addProperty("dateOfBirth", user.getDateOfBirth());
                            param.addProperty("userCityId", user.getCityId());
                            param.addProperty("pincode", user.getPINCode());
                            param.addProperty("userStateId", user.getStateId());
                            param.addProperty("userAddress1", user.getUserAddress1());
                            param.addProperty("userAddress2", user.getUserAddress2());

                            UserService userService = new UserService();
                            RequestBuilder requestBuilder = new RequestBuilder();
                            requestBuilder.addParameter(new LoggedInMerchant().getAuthKey());
                            requestBuilder.addLastParameter(param.toString());

                            // The reply is read in the callback. onFailure does nothing, so a
                            // network failure simply leaves the row for a later sync.
                            userService.updateProfile(requestBuilder.build(), new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // Reading the body throws on a null body, and the empty
                                        // catch then skips the save.
                                        JSONObject rootObject = new JSONObject(response.body().string());

                                        if (rootObject.getInt("success") == 1) {
                                            UserDataSource userDataSource = UserDataSource.getInstance(ValredexApplication.getInstance());
                                            // Saving with status 1 marks the row as confirmed, so
                                            // the status 0 query above no longer picks it up.
                                            userDataSource.saveUser(user, 1);
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Syncs the merchant details
     */
    private void syncMerchantDetails() {
        // Uploads the logged-in merchant's local row when merchant_status is 0. It follows the
        // same pattern as syncUserDetails: it sends the profile fields and, on a successful reply,
        // saves the row again with status 1.
        MerchantDataSource merchantDataSource = MerchantDataSource.getInstance(this);

        int merchantId = new LoggedInMerchant().getMerchantId();

        // For example, merchant 7 gives "merchant_id = 7 AND merchant_status = 0".
        merchantDataSource.getMerchant("merchant_id = " + merchantId + " AND merchant_status = " + 0)
                .subscribe(new Action1<Merchant>() {

                    @Override
                    public void call(final Merchant merchant) {
                        // A merchant id of 0 is treated as no merchant, and nothing is sent.
                        if (merchant != null && merchant.getMerchantId() != 0) {
                            JsonObject paramsJsonObject = new JsonObject();


                            // Both ids start at 0 and stay 0 when parsing fails. For example, "12"
                            // becomes 12, while null or "abc" throws inside the try and leaves 0.
                            int industryId = 0;
                            int categoryId = 0;
                            try {
                                industryId = Integer.parseInt(merchant.getIndustryId());
                            } catch (Exception e) {

                            }

                            try {
                                categoryId = Integer.parseInt(merchant.getCategoryId());
                            } catch (Exception e) {

                            }

                            paramsJsonObject.addProperty("merchantCompanyName", merchant.getMerchantCompanyName());
                            paramsJsonObject.addProperty("businessTypeId", merchant.getBusinessTypeId());
                            paramsJsonObject.addProperty("merchantPANCode", merchant.getMerchantPANCode());
                            paramsJsonObject.addProperty("merchantYearlyRevenue", merchant.getMerchantYearlyRevenue());
                            // The parsed numeric industry id is sent together with the raw
                            // Industry and Category values from the row.
                            paramsJsonObject.addProperty("industryId", industryId);
                            paramsJsonObject.addProperty("Industry", merchant.getIndustry());
                            paramsJsonObject.addProperty("Category", merchant.getCategory());


                            UserService userService = new UserService();
                            RequestBuilder requestBuilder = new RequestBuilder();
                            requestBuilder.addParameter(new LoggedInMerchant().getAuthKey());
                            requestBuilder.addLastParameter(paramsJsonObject.toString());

                            // The same profile endpoint as the user upload receives the merchant
                            // fields.
                            userService.updateProfile(requestBuilder.build(), new Callback<ResponseBody>() {

                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        JSONObject fullObject = new JSONObject(response.body().string());

                                        if (fullObject.getInt("success") == 1) {
                                            MerchantDataSource merchantDataSource = MerchantDataSource.getInstance(ValredexApplication.getInstance());
                                            // Status 1 removes the row from the next
                                            // merchant_status 0 query.
                                            merchantDataSource.saveMerchant(merchant, 1);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Updates the app settings
     */
    private void updateSettings() {
        // Uploads every local setting row with status 0 for the current merchant and user as one
        // request. After a successful reply, it marks that merchant's and user's rows as status 1.
        final LoggedInMerchant merchant = new LoggedInMerchant();
        final UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(this);
        // For example, merchant 5 and user 9 give "status = 0 AND merchant_id=5 AND user_id = 9".
        String whereCondition = "status = 0 AND merchant_id=" + merchant.getMerchantId() + " AND user_id = " + merchant.getUserId() ;
        final Gson gson = new Gson();
        userSettingDataSource.getSettings(whereCondition)
                .subscribe(new Action1<List<SettingOptionsParam>>() {
                    @Override
                    public void call(List<SettingOptionsParam> settingOptionsParams) {
                        // An empty or null list sends nothing.
                        if (settingOptionsParams != null && settingOptionsParams.size() > 0) {
                            JsonObject paramsJsonObject = new JsonObject();

                            // Each row becomes one property named after its setting. If two rows
                            // share a name, the later addProperty replaces the earlier value.
                            for (SettingOptionsParam eachSettingOption : settingOptionsParams) {
                                paramsJsonObject.addProperty(eachSettingOption.getSettingParamName(), eachSettingOption.getValue());
                            }

                            JSONObject settingParamJson = new JSONObject();

                            try {
                                settingParamJson.put("merchantId", merchant.getMerchantId());
                                settingParamJson.put("userId", merchant.getUserId());
                                // The Gson object is turned into text and parsed again, so it can
                                // be nested as an org.json object under settingoptionsparams. If a
                                // put fails, the request is still sent with whatever was added
                                // before.
                                settingParamJson.put("settingoptionsparams", new JSONObject(paramsJsonObject.toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            UserService userService = new UserService();
                            RequestBuilder requestBuilder = new RequestBuilder();
                            requestBuilder.addParameter(merchant.getAuthKey());
                            requestBuilder.addLastParameter(settingParamJson.toString());
                            userService.updateSettings(requestBuilder.build(), new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                    try {
                                        JSONObject fullObject = new JSONObject(response.body().string());
                                        if (fullObject.getInt("success") == 1) {
                                            //saving status=1

                                            ContentValues contentValues = new ContentValues();
                                            // The update covers every row of this merchant and
                                            // user, not only the rows read above, because the
                                            // where clause has no status or name filter.
                                            contentValues.put("status", 1);
                                            Log.e("SyncRequestBuilder", "Request|updateSettings");
                                            // These lines log only the where clause and the
                                            // values, serialized with Gson. They do not affect the
                                            // update.
                                            Log.e("Sync", "    " + gson.toJson("merchant_id= ? and user_id = ?"));
                                            Log.e("Sync", "    " + gson.toJson(contentValues));
                                            userSettingDataSource.updateSettings(contentValues,"merchant_id= ? and user_id = ?", merchant.getMerchantId()+"",merchant.getUserId()+"");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    // This is the error handler for the settings query. It logs the failure and
                    // nothing is uploaded.
                    @Override
                    public void call(Throwable throwable) {
                        // Log.d throws on a null message, so a missing message is logged as "null".
                        Log.d("", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fetches the latest settings from server
     */
    private void fetchSettings() {
        // Downloads all settings for the merchant and user. Each setting row is saved locally with
        // status 1, and certain names are also copied into UserSettings and preferences, or
        // trigger EventBus posts.
        final LoggedInMerchant merchant = new LoggedInMerchant();

        JsonObject requestJsonObject = new JsonObject();
        requestJsonObject.addProperty("merchantId", merchant.getMerchantId());
        requestJsonObject.addProperty("userId", merchant.getUserId());

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addParameter(merchant.getAuthKey());
        requestBuilder.addLastParameter(requestJsonObject.toString());
        SettingsService settingsService = new SettingsService();
        Gson gson = new Gson();

        requestBuilder.build();
        // The start time is used only to log how many milliseconds pass before the
        // OneClickCashPayment setting is handled.
        final Date startT = new Date();
        settingsService.fetchSettings(requestBuilder.build(), new Callback<SettingResponse>() {
            @Override
            public void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {
                UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(SyncOptionService.this);

                // A reply with no body or no response list ends the callback without touching
                // stored settings.
                if (response.body() == null || response.body().getResponse() == null) {
                    return;
                }

                for (SettingOptions eachOption : response.body().getResponse()) {
                    // Options whose parameter list is null are skipped.
                    if (eachOption.getSettingoptionsparams() != null) {
                        for (SettingOptionsParam eachSettingParam : eachOption.getSettingoptionsparams()) {
                            // "EMILOAD" is posted every time this key arrives. "EMIDIALOG" is
                            // posted only when the value is exactly "0". A null value posts only
                            // "EMILOAD".
                            if (eachSettingParam.getSettingParamName().equals("emiPaymentOptionEnabled")) {
                                EventBus.getDefault().post("EMILOAD");
                                Log.e("check ", "respomnse");
                                if ("0".equals(eachSettingParam.getValue()))
                                    EventBus.getDefault().post("EMIDIALOG");
                            }

                            // IS_SECURITY_REQUIRED is posted only when the raw value is exactly
                            // "0". Any other value, including null, posts nothing.
                            if (eachSettingParam.getSettingParamName().equals("isSecurityQuestionRequired")) {
                                if ("0".equals(eachSettingParam.getValue()))
                                    EventBus.getDefault().post("IS_SECURITY_REQUIRED");

                            }

                            // CASHATPOSLOAD is posted whenever this name arrives, whatever its
                            // value.
                            if (eachSettingParam.getSettingParamName().equals("cashatposOptionEnabled")) {
                                EventBus.getDefault().post("CASHATPOSLOAD");
                            }

                            // The name is matched ignoring case. The log shows the default value,
                            // but the raw server value is what gets stored, before any default is
                            // substituted, so an empty value is stored as empty.
                            if (eachSettingParam.getSettingParamName().equalsIgnoreCase("bharatQrPaymentStatus")) {
                                Log.v("bharatQrPaymentStatus", "BharatQRStatus : "+eachSettingParam.getSettingDefaultValue());
                                SharedPreferences sharedPreferences = getSharedPreferences("BharatQRStatus", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("bharatQrPaymentStatus", eachSettingParam.getValue()).apply();
                            }

                            // Every key checked above this point sees the raw value. Every key
                            // checked below it, and the stored row, see the default when the server
                            // value is empty.
                            if (TextUtils.isEmpty(eachSettingParam.getValue())) {
                                eachSettingParam.setValue(eachSettingParam.getSettingDefaultValue());
                            }
                            // The row is saved with the default in place of an empty server value,
                            // as the readers of the stored settings expect a value.
                            userSettingDataSource.saveSettings(eachSettingParam, 1, merchant.getMerchantId(), merchant.getUserId());


                            // The event is posted after saveSettings has been called for this row.
                            // The log line reports the elapsed milliseconds since the request
                            // started.
                            if (eachSettingParam.getSettingParamName().equals("OneClickCashPayment")) {

                                Log.e("SyncRequest22", "   cash settings" + (new Date().getTime() - startT.getTime()));
                                EventBus.getDefault().post(new SyncEvent("OneClickCashPayment"));
                            }

                            // This check sees the value after the default has been substituted, so
                            // an empty logo value that has a non-empty default still starts a
                            // download.
                            if (eachSettingParam.getSettingParamName().equals("business_logo")
                                    && !TextUtils.isEmpty(eachSettingParam.getValue())) {
                                // Download the logo on a background thread and store a grayscale copy for printing
                                HandlerThread handlerThread = new HandlerThread("HANDLER_THREAD_NAME");
                                handlerThread.start();
                                Handler handler1 = new Handler(handlerThread.getLooper());
                                // The URL is copied into a final local so that the Runnable can
                                // read it on the handler thread.
                                final String url = eachSettingParam.getValue();
                                handler1.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap theBitmap = null;
                                        try {
                                            // Picasso's get() loads the image synchronously on the
                                            // calling thread. IO errors leave the bitmap null, and
                                            // any other error is logged and rethrown on that
                                            // thread.
                                            theBitmap = Picasso.with(SyncOptionService.this).load(url).get();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (Throwable e) {
                                            Log.e("LOGO", "NULL");
                                            throw e;
                                        }
                                        // A null bitmap writes nothing, so any logo file saved
                                        // earlier stays in place.
                                        if (theBitmap != null) {
                                            Log.e("LOGO", "NOT NULL");
                                            saveImageGrayScale(theBitmap, "printing_logo.png");
                                        } else {
                                            Log.e("LOGO", "NULL");
                                        }
                                    }
                                });

                            } else if (eachSettingParam.getSettingParamName().equals("business_name")) {
                                // The business name is stored as given for the printer
                                // preferences, including the default when the server value was
                                // empty.
                                SharedPreferences sharedPreferences = getSharedPreferences("printer", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("business_name", eachSettingParam.getValue()).apply();
                            } else if (eachSettingParam.getSettingParamName().equals("show_logo")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("printer", Context.MODE_PRIVATE);
                                // disable_logo becomes true only when the value is exactly
                                // "False". "false", "True", null and everything else store false.
                                sharedPreferences.edit().putBoolean("disable_logo", (eachSettingParam.getValue() != null && eachSettingParam.getValue().equals("False"))).apply();
                            } else if (eachSettingParam.getSettingParamName().equals("show_location")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("printer", Context.MODE_PRIVATE);
                                // show_location is stored true only when the value is exactly
                                // "False". Any other value, or null, stores false.
                                sharedPreferences.edit().putBoolean("show_location", (eachSettingParam.getValue() != null && eachSettingParam.getValue().equals("False"))).apply();
                            } else if (eachSettingParam.getSettingParamName().equals("serviceCharges")) {
                                try {
                                    // For example, "2.5" sets 2.5. null or text that is not a
                                    // number throws, and the catch sets 0.
                                    double serviceCharges = Double.parseDouble(eachSettingParam.getValue());
                                    UserSettings.getInstance().setServiceCharges(serviceCharges);
                                } catch (Exception e) {
                                    UserSettings.getInstance().setServiceCharges(0);
                                }
                            } else if (eachSettingParam.getSettingParamName().equals("OfflineTransactions")) {
                                // Only the exact string "True" enables offline transactions.
                                // "true" or "1" leave them disabled.
                                boolean offlineTransactionEnabled = "True".equals(eachSettingParam.getValue());
                                UserSettings.getInstance().setOfflineTransactionEnabled(offlineTransactionEnabled);
                            } else if (eachSettingParam.getSettingParamName().equals("deliveryCharges")) {
                                // The charge starts at 0 and stays 0 when parsing fails. For
                                // example, "40" gives 40.0, and "abc" gives 0.
                                double deliveryCharges = 0;

                                try {
                                    deliveryCharges = Double.parseDouble(eachSettingParam.getValue());
                                } catch (Exception e) {
                                }

                                UserSettings.getInstance().setDeliveryCharges(deliveryCharges);
                            } else if (eachSettingParam.getSettingParamName().equals("RoundOff")) {
                                // RoundOff, and the flags below that compare to "1", are enabled
                                // only by the exact string "1".
                                boolean roundOffEnabled = "1".equals(eachSettingParam.getValue());
                                UserSettings.getInstance().setRoundOffEnabled(roundOffEnabled);
                            } else if (eachSettingParam.getSettingParamName().equals("TaxSelection")) {
                                // Tax is enabled only when the value is exactly "Manual". Any
                                // other value disables it.
                                boolean taxEnabled = "Manual".equals(eachSettingParam.getValue());
                                UserSettings.getInstance().setTaxEnabled(taxEnabled);
                            } else if (eachSettingParam.getSettingParamName().equals("customField")) {
                                boolean customFieldOptionEnabled = "1".equals(eachSettingParam.getValue());
                                UserSettings.getInstance().setCustomFieldsOptionEnabled(customFieldOptionEnabled);
                            } else if (eachSettingParam.getSettingParamName().equals("customField1")) {
                                UserSettings.getInstance().setCustomField1(eachSettingParam.getValue());
                            }
                            // The else-if chain above ends at customField1. customField3 to
                            // customField6 are separate checks, and customField7 starts a new
                            // chain that runs through billingAllowed. Each name matches at most
                            // one branch.
                            if (eachSettingParam.getSettingParamName().equals("customField3")) {
                                UserSettings.getInstance().setCustomField3(eachSettingParam.getValue());
                            }
                            if (eachSettingParam.getSettingParamName().equals("customField4")) {
                                UserSettings.getInstance().setCustomField4(eachSettingParam.getValue());
                            }
                            if (eachSettingParam.getSettingParamName().equals("customField5")) {
                                UserSettings.getInstance().setCustomField5(eachSettingParam.getValue());
                            }
                            if (eachSettingParam.getSettingParamName().equals("customField6")) {
                                UserSettings.getInstance().setCustomField6(eachSettingParam.getValue());
                            }
                            if (eachSettingParam.getSettingParamName().equals("customField7")) {
                                UserSettings.getInstance().setCustomField7(eachSettingParam.getValue());
                            } else if (eachSettingParam.getSettingParamName().equals("customField2")) {
                                UserSettings.getInstance().setCustomField2(eachSettingParam.getValue());
                            } else if (eachSettingParam.getSettingParamName().equals("EnableSound")) {
                                boolean customFieldOptionEnabled = "1".equals(eachSettingParam.getValue());
                                UserSettings.getInstance().setSoundEnabled(customFieldOptionEnabled);
                            } else if (eachSettingParam.getSettingParamName().equals("EnableCamera")) {
                                boolean customFieldOptionEnabled = "1".equals(eachSettingParam.getValue());
                                // EnableCamera is handed to scanBarcodeThroughCamera as a boolean,
                                // true only for "1".
                                UserSettings.getInstance().scanBarcodeThroughCamera(customFieldOptionEnabled);
                            } else if (eachSettingParam.getSettingParamName().equals("terms_condition")) {
                                // terms_condition, return_policy and custom_text are stored as
                                // plain strings in the printer preferences, under the same keys as
                                // the setting names.
                                SharedPreferences sharedPreferences = getSharedPreferences("printer", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("terms_condition", eachSettingParam.getValue()).apply();
                            } else if (eachSettingParam.getSettingParamName().equals("return_policy")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("printer", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("return_policy", eachSettingParam.getValue()).apply();
                            } else if (eachSettingParam.getSettingParamName().equals("custom_text")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("printer", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("custom_text", eachSettingParam.getValue()).apply();
                            } else if (eachSettingParam.getSettingParamName().equals("custom_invoiceEnabled")) {
                                boolean cinvoiceEnabled = "1".equals(eachSettingParam.getValue());
                                UserSettings.getInstance().setcustomInvoiceEnabled(cinvoiceEnabled);
                            } else if (eachSettingParam.getSettingParamName().equals("saveTransactionViaMobNo")) {
                                boolean saveTransViaMobNo = "1".equals(eachSettingParam.getValue());
                                UserSettings.getInstance().setSaveTransactionViaMobileNo(saveTransViaMobNo);
                            } else if (eachSettingParam.getSettingParamName().equals("billingAllowed")) {
                                boolean billingAllowed = "1".equals(eachSettingParam.getValue());
                                UserSettings.getInstance().setBillingAllowed(billingAllowed);
                            }

                        }
                    }
                }


            }

            // On a network failure nothing is changed, and the settings stored earlier remain in
            // effect.
            @Override
            public void onFailure(Call<SettingResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Requests the option lists for a country and stores five of them in the options preferences
     * through saveJsonArrayToHashMap. They are stored in this order: yearlyRevenue, IDPROOF,
     * BANKPROOF, COMPANYPROOF, ADDRESSPROOF. A missing array throws and stops the rest. For
     * example, if BANKPROOF is absent, only the first two are stored, and the next device sync
     * requests the options again.
     */
    private void fetchOptions(String authKey, String countryCode) {
        MasterDataService service = new MasterDataService();

        JsonObject param = new JsonObject();
        param.addProperty("countryCode", countryCode);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addParameter(authKey); // the required parameter
        requestBuilder.addLastParameter(param.toString()); // the final parameter to params

        service.fetchOptions(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body or a body that is not valid JSON throws here. The catch prints
                    // the error, and nothing is stored.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    if (jsonObject.getInt("success") == 1) {

                        // Storing
                        JSONObject responseObject = jsonObject.getJSONObject("response");
                        JSONObject options = responseObject.getJSONObject("Options"); // Options

                        // Yearly revenue
                        JSONArray yearlyRevenueArray = options.getJSONArray("yearlyRevenue");
                        saveJsonArrayToHashMap(yearlyRevenueArray, "yearlyRevenue");

                        // ID PROOF
                        JSONArray idProof = options.getJSONArray("IDPROOF");
                        saveJsonArrayToHashMap(idProof, "IDPROOF");


                        // BANK PROOF
                        JSONArray bankProof = options.getJSONArray("BANKPROOF");
                        saveJsonArrayToHashMap(bankProof, "BANKPROOF");

                        // COMPANY PROOF
                        JSONArray companyProof = options.getJSONArray("COMPANYPROOF");
                        saveJsonArrayToHashMap(companyProof, "COMPANYPROOF");

                        // Address PROOF
                        JSONArray addressProof = options.getJSONArray("ADDRESSPROOF");
                        saveJsonArrayToHashMap(addressProof, "ADDRESSPROOF");


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Turns an array of objects with name and value strings into a map and stores it under the
     * given key. For example, [{name:A,value:1},{name:A,value:2}] stores {"A":"2"}, since a later
     * duplicate replaces an earlier one. An element without name or value is skipped. An empty
     * array stores "{}", which still counts as present for the check in onHandleWork.
     */
    private void saveJsonArrayToHashMap(JSONArray jsonArray, String fileName) {
        HashMap<String, String> dataMap = new HashMap<>();

        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                dataMap.put(jsonArray.getJSONObject(j).getString("name"), jsonArray.getJSONObject(j).getString("value"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        saveMap(dataMap, fileName);
    }

    /**
     * Writes the map as JSON text into the options preferences under fileName. This is the same
     * file and keys that onHandleWork checks before calling fetchOptions.
     */
    private void saveMap(Map<String, String> inputMap, String fileName) {
        SharedPreferences pSharedPref = getApplicationContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            // The removal is applied first and the new string is applied after it, so the key ends
            // up holding the new JSON text.
            editor.remove(fileName).apply();
            editor.putString(fileName, jsonString);
            editor.apply();
        }
    }

    /**
     * Downloads the merchant's card readers and rewrites their stored active flags. The reader
     * that was active before stays active. If no reader was active, the first reader returned
     * becomes active.
     */
    private void fetchDevices() {
        final LoggedInMerchant merchant = new LoggedInMerchant();
        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("merchantId", merchant.getMerchantId());

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addParameter(merchant.getAuthKey());
        requestBuilder.addLastParameter(paramsJsonObject.toString());

        SettingsService settingsService = new SettingsService();
        settingsService.fetchDevices(requestBuilder.build(), new Callback<DevicesResponse>() {
            @Override
            public void onResponse(Call<DevicesResponse> call, Response<DevicesResponse> response) {

                try {

                    if (response.body().getSuccess() == 1) {


                        if (response.body().getResponse().getCardReaders() != null &&
                                response.body().getResponse().getCardReaders().size() > 0) {

                            MerchantDeviceDataSource eachDeviceDataSource = MerchantDeviceDataSource.getInstance(SyncOptionService.this);
                            // The previously active id is read before the flags are cleared below.
                            // The code treats 0 as "no active device".
                            int activeDeviceId = eachDeviceDataSource.getActiveDeviceIDForMerchantId(merchant.getMerchantId());
                            Logger.v("TAG", " ACTIVE DEVICE :" + activeDeviceId);

                            // All stored active flags are cleared first, so only the readers saved
                            // with 1 in the loop end up active.
                            eachDeviceDataSource.removeAllActiveDevice();
                            int counter = 0;


                            for (CardReader eachDeviceDetail : response.body().getResponse().getCardReaders()) {

                                // For example, with no active device and readers 3 and 8, reader 3
                                // is saved active and reader 8 inactive. With active device 8 and
                                // readers 3 and 8, reader 3 is saved inactive and reader 8 active.
                                if (counter == 0 && activeDeviceId == 0) {
                                    Logger.v("TAG", " Device found " + activeDeviceId);
                                    eachDeviceDataSource.saveDevices(eachDeviceDetail, 1);
                                } else {

                                    if (activeDeviceId == eachDeviceDetail.getDeviceId()) {
                                        eachDeviceDataSource.saveDevices(eachDeviceDetail, 1);
                                    } else {
                                        eachDeviceDataSource.saveDevices(eachDeviceDetail, 0);
                                    }
                                }

                                counter++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DevicesResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Creates the package data directory if needed and writes a grayscale, resized PNG of the
     * bitmap under imgName. Errors in writing are printed. The stream is closed in a separate try,
     * so it is closed even after a failed write.
     */
    public void saveImageGrayScale(Bitmap sourceImage, String imgName) {
        File f = new File("data/data/" + DeviceUtils.getPackageName(this) + "/");
        if (!f.exists()) {
            f.mkdirs();
        }
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream("data/data/" + DeviceUtils.getPackageName(this) + "/" + imgName);
            Bitmap bitmap = convertColorIntoBlackAndWhiteImage(sourceImage);

            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);

            Logger.v("Bitmap", "Image converted " + bitmap);
            Logger.v("Bitmap", "data/data/" + DeviceUtils.getPackageName(this) + "/" + imgName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (outStream != null) {
                outStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts any color Image to gray scale.
     *
     * @param sourceBitmap: Bitmap Image that has to converted to gray scale
     * @return Gray scaled Image
     */
    private Bitmap convertColorIntoBlackAndWhiteImage(Bitmap sourceBitmap) {
        // A saturation of 0 maps every pixel to its gray level, keeping its alpha.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        // Canvas needs a mutable bitmap, so the source is copied as mutable ARGB_8888, and the
        // source itself is left unchanged.
        Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(resultBitmap);
        // The copy is drawn onto itself through the grayscale filter, which turns the copy gray in
        // place.
        canvas.drawBitmap(resultBitmap, 0, 0, paint);

        //Resize the source image for printer image;
        int height = sourceBitmap.getHeight();
        int width = sourceBitmap.getWidth();

        // Both axes are scaled to 120 pixels independently, so the aspect ratio is not kept. For
        // example, a 480 by 240 source gives scales of 0.25 and 0.5, and the output is 120 by 120.
        float scaleWidth = 120.0F / width;
        float scaleHeight = 120.0F / height;
// CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
// RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        //Resized the source image
        Bitmap rdimages = Bitmap.createBitmap(resultBitmap, 0, 0, width, height, matrix, false);
        return rdimages;
    }

    /**
     * Makes blocking requests for the merchant's notifications. Each successful page clears the
     * stored notifications and saves the ones received. The loop repeats while the server's total
     * is larger than the count received so far. At the end it posts RefreshNotification, unless an
     * exception stopped it first.
     */
    public void getNotifications() {
        try {

            int fetchedCount;
            int totalCount = 0;
            LoggedInMerchant merchant = new LoggedInMerchant();

            // Both counts start at 0. If the first reply's success is not 1, neither count
            // changes, and the condition 0 > 0 ends the loop after one request.
            fetchedCount = 0;

            // For example, a total of 25 and a first page of 10 leave fetchedCount at 10, so 25 >
            // 10 repeats the request. The loop stops once fetchedCount reaches 25 or more.
            do {
                NotificationDataSource notificationDataSource = NotificationDataSource.getInstance(ValredexApplication.getInstance());
                RequestBuilder requestBuilder = new RequestBuilder();
                requestBuilder.addLastParameter(merchant.getAuthKey());

                UserService.UserEndpoint service = ServiceGenerator.createService(UserService.UserEndpoint.class);

                Call<ResponseBody> fetchNotificationCall = service.getNotification(requestBuilder.build(), ValredexApplication.getInstance().getClientId());
                Response<ResponseBody> notificationResponse = fetchNotificationCall.execute();

                JSONObject fullObject = new JSONObject(notificationResponse.body().string());

                if (fullObject.getInt("success") == 1) {
                    // The table is cleared on every successful reply, before that reply's
                    // notifications are saved.
                    notificationDataSource.deleteAllNotifications();
                    Log.e("Check", " getNotifications success");
                    JSONArray allNotifications = fullObject.getJSONObject("response").getJSONArray("Notifications");

                    // The server's total decides whether another request is made, and fetchedCount
                    // adds up the array lengths received.
                    totalCount = fullObject.getJSONObject("response").getInt("total");

                    fetchedCount += allNotifications.length();

                    NotificationData notification;
                    JSONObject notificationObject;
                    for (int i = 0; i < allNotifications.length(); i++) {
                        notificationObject = allNotifications.getJSONObject(i);
                        notification = new NotificationData();
                        notification.setNotificationId(notificationObject.getString("notificationId"));
                        notification.setTitle(notificationObject.getString("title"));
                        // A backslash followed by a newline character in the body is replaced by
                        // the platform line separator.
                        notification.setBody(notificationObject.getString("body").replace("\\\n", System.getProperty("line.separator")));
                        notification.setType(notificationObject.getString("type"));
                        notification.setReceivers(notificationObject.getString("receivers"));
                        notification.setDate(notificationObject.getString("date"));
                        notification.setTime(notificationObject.getString("time"));
                        notification.setIsScheduled(notificationObject.getString("isScheduled"));
                        notification.setStatus(notificationObject.getString("status"));
                        notification.setCreatedUserId(notificationObject.getString("createdUserId"));
                        notification.setUpdatedUserId(notificationObject.getString("updatedUserId"));
                        notification.setCreated_at(notificationObject.getString("created_at"));
                        notification.setUpdated_at(notificationObject.getString("updated_at"));

                        // Each notification is saved under the merchant id. A missing field
                        // throws, and that ends the whole download before the refresh event.
                        notificationDataSource.saveNotification(notification, merchant.getMerchantId());
                    }
                    Logger.v("TAG", "Product synced");
                }

            } while (totalCount > fetchedCount);

            // The refresh event is posted only after the loop has finished without an exception.
            EventBus.getDefault().post("RefreshNotification");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
