/*
 * Checks a mobile number against its region's expected length, sends the user's mobile number and
 * country code to the profile-update service, and mirrors the result into the local user store and
 * the application's current user. It also loads user details, from memory when someone is signed
 * in, or else from the database off the UI thread. Results always go back through the
 * OnBasicAccountInfoSaved listener.
 */
package com.valredex.payments.accounts.model.accountinfo;

import android.app.Activity;
import android.os.Process;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import pos.valredex.com.user_merchant.User;
import pos.valredex.com.user_merchant.UserDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BasicAccountInfoInteractor implements IBasicAccountInfoInteractor {


    @Override
    public void validateAccountInfoData(final OnBasicAccountInfoSaved listener, final User user, String mobileNumber, String countryCode) {
        // getExampleNumber treats countryCode as a region code, and the digit count of that
        // region's example national number becomes the required length. For example, 2015550123
        // gives log10 of about 9.3, plus 1, cast to 10.
        PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().getExampleNumber(countryCode);
        int mNumberLength = (int) (Math.log10(phoneNumber.getNationalNumber()) + 1);

        // mobileNumber is used only for this length check; the request itself sends the number and
        // country code already on user.
        if (mobileNumber.length() == mNumberLength) {
            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("userMobileNumber", user.getUserMobileNumber());
            requestJson.addProperty("userCountryCode", user.getCountryCode());

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addLastParameter(requestJson.toString());

            UserService userService = new UserService();

            userService.updateProfile(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        JSONObject responseBody = new JSONObject(response.body()
                                .string());

                        // A success of 1 stores the number and code locally with status 0; any
                        // other value passes the server's message to the listener.
                        int success = responseBody.getInt("success");
                        if (success == 1) {
                            UserDataSource.getInstance(ValredexApplication.getInstance())
                                    .updateUser(new User.Builder().mobileNumber(user.getUserMobileNumber()).countryCode(user.getCountryCode()).status(0).build(),
                                            user.getId(), user.getMerchantId());
                            listener.onVerificationSuccess(true);

                        } else {

                            listener.onVerificationFailed(responseBody.getString("message"));
                        }
                    } catch (Exception e) {
                        // An unreadable or missing body, such as on a non-2xx reply, takes the
                        // same local update and success path as success 1.
                        UserDataSource.getInstance(ValredexApplication.getInstance())
                                .updateUser(new User.Builder().mobileNumber(user.getUserMobileNumber()).countryCode(user.getCountryCode()).status(0).build(),
                                        user.getId(), user.getMerchantId());
                        listener.onVerificationSuccess(true);
                    }
                    // Runs after every onResponse outcome, including a server refusal.
                    ValredexApplication.getInstance().setUser(user);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the user is saved locally with 0 and the listener still
                    // hears success.
                    UserDataSource.getInstance(ValredexApplication.getInstance())
                            .saveUser(user, 0);
                    listener.onVerificationSuccess(true);
                }
            });

        } else {
            listener.onVerificationFailed(ValredexApplication.getInstance()
                    .getString(R.string.invalid_mobile_number));
        }

    }

    @Override
    public void readUserDetails(final OnBasicAccountInfoSaved listener, final int userId, final Activity activity) {

        // A signed-in user is handed back synchronously on the caller's thread. Otherwise the
        // lookup runs on a new background-priority thread and the database result is delivered
        // through activity.runOnUiThread.
        if(ValredexApplication.getInstance().getSignedInUser() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserDataSource instance = UserDataSource.getInstance(activity);
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    final User user = instance.getUsersFrom("user_id = " + userId);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.userLoaded(user);
                        }
                    });
                }
            }).start();
        }else{
            listener.userLoaded( ValredexApplication.getInstance().getSignedInUser());
        }
    }
}
