/*
 * Checks the email and password locally, then builds a JSON login request and sends it through
 * UserService, reporting the outcome to an OnLoginFinishedListener. A local validation failure
 * calls onError before any request is built. On an accepted reply the Retrofit callback copies
 * merchant, user and store data into the application object, shared preferences, secure storage
 * and the local data sources, then calls onSuccess. A reply carrying the alert pop-up flag skips
 * all of that storing and calls only ShowAlertPopUp.
 */
package com.valredex.payments.login.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.preferences.SecurePreference;
import com.valredex.payments.gst.utility.CreateInvoiceSetting;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.DeviceUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.UserService;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.networking.LoginResponse;
import pos.valredex.com.user_merchant.MerchantDataSource;
import pos.valredex.com.user_merchant.Store;
import pos.valredex.com.user_merchant.UserDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginInteractor implements ILoginInteractor {

    private String TAG = this.getClass().getSimpleName();

    @Override
    public void validateCredentials(final OnLoginFinishedListener listener, String email, String password) {

        // Email format is checked first, so a malformed address never reaches the network; the
        // error code is empty because there is no server code to pass on.
        if (!Utility.isValidEmail(email)) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.valid_email),"");
            return;
        }

        // Because of trim(), a password of only spaces counts as empty; a null password would
        // throw here, outside the try block, rather than be reported through the listener.
        if (password.trim().isEmpty()) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.valid_pwd),"");
            return;
        }

        try {

            // The "Login" tracking started here is completed in the success branch of the
            // callback, and LoginActivity.loginSuccess completes it as well.
            AnalyticsUtil.getInstance().startTracking("Login");

            UserService service = new UserService();
            RequestBuilder requestParams = new RequestBuilder();
            // The body carries the credentials plus device fields, each read through DeviceUtils
            // from the application context.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", email);
            jsonObject.put("password", password);
            jsonObject.put("imei", DeviceUtils.getTelephonyDeviceId(ValredexApplication.getInstance()));
            jsonObject.put("version", DeviceUtils.getAppVersion(ValredexApplication.getInstance()));
            jsonObject.put("os", "android " + DeviceUtils.getVersionRelease(ValredexApplication.getInstance()));
            jsonObject.put("device", DeviceUtils.getDeviceManufacturerName(ValredexApplication.getInstance()) + " " + DeviceUtils.getDeviceModelName(ValredexApplication.getInstance()));
            // sourceId is a fixed value sent with every login, and the extra array lists
            // "merchant" and "store", the two objects the success branch reads from the reply.
            jsonObject.put("sourceId", 2);
            jsonObject.put("extra", new JSONArray(Arrays.asList("merchant","store")));

            //Send location in login-request

            jsonObject.put("location", ValredexApplication.getLocation().getLatitude() + "," +
                    ValredexApplication.getLocation().getLongitude());

            // The serialized JSON is handed to RequestBuilder as its final parameter, and the
            // output of build() is what the service call receives.
            requestParams.addLastParameter(jsonObject.toString());

            // The outcome reaches the listener only through this Callback's onResponse or
            // onFailure.
            service.loginWithParameter(requestParams.build(), new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // isSuccessful is true only for HTTP 2xx; any other status falls through to
                    // the generic err_login message.
                    if (response.isSuccessful()) {

                        // A 2xx reply can still be a rejection: success == 0 forwards the server's
                        // message and error code, which LoginActivity uses to choose between the
                        // update prompt and a plain dialog.
                        if (response.body().getSuccess() == 0) {

                            listener.onError(response.body().getMessage(), response.body().getErrorCode());

                        } else {

                            // When showAlertPopup is 1 the login is not completed: nothing is
                            // stored, tracking is not completed and onSuccess is not called.
                            if(response.body().getShowAlertPopup() == 1){
                                listener.ShowAlertPopUp();
                            }
                            else {
                                // The reply's merchant and user become the application's current
                                // session objects.
                                ValredexApplication.getInstance().setMerchant(response.body().getMerchant());
                                ValredexApplication.getInstance().setUser(response.body().getResponse());
                                if(response.body().getStore() != null) {

                                    // gstin is first reset to empty so that a value from an
                                    // earlier store cannot survive when this store has no gstin
                                    // detail.
                                    SharedPreferences sharedPreferences = ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);
                                    sharedPreferences.edit().putString("gstin", "").apply();
                                    // Integer flags become booleans: only 1 enables, so 0 or any
                                    // other value disables.
                                    UserSettings.getInstance().setNegativeInventoryAllowed(response.body().getStore().getNegativeInventory() == 1);
                                    UserSettings.getInstance().setInventoryEnabled(response.body().getStore().getInventoryTracking() == 1);
                                    if(response.body().getStore().getDetails() != null) {
                                        // Each detail named "gstin" overwrites the preference, so
                                        // if several exist the last one wins.
                                        for (Store.Detail detail : response.body().getStore().getDetails()) {
                                            if(detail.getParamName().equals("gstin"))
                                                sharedPreferences.edit().putString("gstin",detail.getParamValue()).apply();
                                        }
                                    }

                                    // The literal is the receiver, so a null flag disables invoice
                                    // settings without throwing; only the exact string "1" enables
                                    // them.
                                    UserSettings.getInstance().setInvoiceSettingEnabled("1".equals(response.body().getStore().getIs_InvoiceSettingEnabled()));
                                }
                                new SecurePreference().edit().putString("password", password).putString("username", email).apply();

                                Logger.v("Login", "Start Time In Millis "+ System.currentTimeMillis());
                                // The merchant is dereferenced here, so an accepted reply must
                                // include one; its industry id is saved with the user's ids and
                                // the reply's two alert flags.
                                LoggedInMerchant.saveAuthKeyToPreference(response.body().getResponse().getAuthKey(),
                                        response.body().getResponse().getId(), response.body().getResponse().getMerchantId(),
                                        response.body().getResponse().getCountryCode(), response.body().getResponse().getStorelocationId(),
                                        response.body().getResponse().getUserRoleId(), response.body().getVerifyAlert(),response.body().getShowAlertPopup(),
                                        response.body().getMerchant().getIndustryId());
                                Logger.v("Login", "End Time In Millis "+ System.currentTimeMillis());
                                // Merchant and user are also written to the local data sources,
                                // after the preferences above.
                                MerchantDataSource.getInstance(ValredexApplication.getInstance()).saveMerchant(response.body().getMerchant(), 1);
                                UserDataSource.getInstance(ValredexApplication.getInstance()).saveUser(response.body().getResponse(), 1);

                            // Only an explicit "0", in any case, triggers CreateInvoiceSetting.
                            // For example, "0" creates the setting, while "1", null or a missing
                            // store skip it.
                            if (response.body().getStore() != null && response.body().getStore().getIs_InvoiceSettingEnabled() != null && response.body().getStore().getIs_InvoiceSettingEnabled().equalsIgnoreCase("0")) {
                                CreateInvoiceSetting.createInvoiceSetting(null);
                            }

                            // Tracking is completed before the listener hears of success.
                            AnalyticsUtil.getInstance().completeTracking("Login");
                            listener.onSuccess();
                            }

                        }
                    } else {
                        // A non-2xx status shows no server message, and the empty error code sends
                        // LoginActivity to its plain dialog.
                        listener.onError(ValredexApplication.getInstance().getString(R.string.err_login),"");
                    }

                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Retrofit calls onFailure for transport problems such as no connection or a
                    // timeout, and these map to the network error message.
                    listener.onError(ValredexApplication.getInstance().getString(R.string.err_network),"");
                    t.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request, including a null location from
            // ValredexApplication.getLocation(), is reported as a network error.
            listener.onError(ValredexApplication.getInstance().getString(R.string.err_network),"");

        }

    }


}
