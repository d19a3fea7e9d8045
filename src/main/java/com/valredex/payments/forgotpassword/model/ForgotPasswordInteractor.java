/*
 * Implements the three forgot-password network calls through UserService and reports each outcome
 * to the caller's listener as an error message or an empty success. Local checks run first and
 * report string resources without any network call; otherwise a JSON object is built, wrapped by
 * RequestBuilder and sent with Retrofit callbacks. The expected order is requestOTP, then
 * verifyOtp, then changePassword: verifyOtp stores the server's auth_key in the shared token
 * field, which the mobile branch of changePassword sends back.
 */
package com.valredex.payments.forgotpassword.model;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pos.valredex.com.networking.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordInteractor implements IForgotPasswordInteractor {

    /**
     * Used by every request; requestOTP and changePassword catch a failure to send as
     * error_occurred, while verifyOtp has no such catch.
     */
    UserService mUserService;

    public ForgotPasswordInteractor(UserService userService) {
        this.mUserService = userService;
    }

    /**
     * Empty until verifyOtp succeeds and kept per instance, so changePassword must run on the same
     * interactor that verified the OTP.
     */
    String token = "";

    @Override
    public void requestOTP(OnRequestFinishedListener listener, String mobileNumber, String countryCode,String email) {

        // Either a mobile number or an email is required, and a non-empty email must also pass
        // Utility.isValidEmail. Both arguments must be non-null.
        if (mobileNumber.isEmpty() && email.isEmpty()) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.err_number_email));
        } else if (!email.isEmpty() && !Utility.isValidEmail(email)) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.valid_email));
        } else if (mobileNumber.isEmpty() && !Utility.isValidEmail(email)) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.invalid_mobile_number));
        } else {
            try {

                JsonObject jsonObject = new JsonObject();

                // A mobile number wins over an email when both are given; the country code is
                // joined without a separator, so countryCode "44" and mobileNumber "7000" send
                // "447000".
                if (!mobileNumber.isEmpty()) {
                    jsonObject.addProperty("mobile", countryCode + mobileNumber);
                } else {
                    jsonObject.addProperty("email", email);
                }

                // changePassword posts to this same forgotPassword endpoint; only the JSON fields
                // differ.
                mUserService.forgotPassword(new RequestBuilder().addLastParameter(jsonObject.toString()).build(), new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        try {
                            GeneralResponse responseObject = response.body();
                            // For an unsuccessful HTTP response Retrofit returns a null body, so
                            // getSuccess throws and the catch below reports the generic error.
                            if (responseObject.getSuccess() == 1) {
                                listener.onSuccess("");
                            } else {
                                listener.onError(responseObject.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onError(ValredexApplication.getInstance().getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        t.printStackTrace();
                        listener.onError(ValredexApplication.getInstance().getString(R.string.err_network));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(ValredexApplication.getInstance().getString(R.string.error_occurred));
            }
        }
    }

    @Override
    public void changePassword(final OnRequestFinishedListener listener, String mobileNumber, String email, String otpText, String password, String confirmPassword, String countryCode) {

        // Checks run in order and stop at the first failure: a non-null OTP must be exactly 6
        // characters (null skips this check), the password needs at least 7 characters and must
        // pass Utility.isValidPassword, and the confirmation must equal it exactly. For example
        // "12345" fails the first check before the password is looked at.
        if (otpText != null && otpText.length() != 6) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.err_otp_length));
        } else if (password.length() < 7 || !Utility.isValidPassword(password)) {
            //validation error
            listener.onError(ValredexApplication.getInstance().getString(R.string.password_validation_text));
        } else if (!confirmPassword.equals(password)) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.err_mismatch));
        } else {
            try {
                JsonObject jsonObject = new JsonObject();
                // Only the mobile branch adds the token saved by verifyOtp; the email branch sends
                // just the email, the OTP and the new password.
                if (!mobileNumber.isEmpty()) {
                    jsonObject.addProperty("mobile", countryCode + mobileNumber);
                    jsonObject.addProperty("otp", otpText);
                    jsonObject.addProperty("newpassword", password);
                    jsonObject.addProperty("token", token);

                } else {
                    jsonObject.addProperty("email", email);
                    jsonObject.addProperty("otp", otpText);
                    jsonObject.addProperty("newpassword", password);
                }

                mUserService.forgotPassword(new RequestBuilder().addLastParameter(jsonObject.toString()).build(), new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        GeneralResponse responseObject = response.body();
                        // Here a null body is tested directly instead of relying on a caught
                        // exception.
                        if (responseObject == null) {
                            listener.onError(ValredexApplication.getInstance().getString(R.string.error));
                        } else if (responseObject.getSuccess() == 1) {
                            listener.onSuccess("");
                        } else {
                            listener.onError(responseObject.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        listener.onError(ValredexApplication.getInstance().getString(R.string.err_network));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(ValredexApplication.getInstance().getString(R.string.error_occurred));
            }

        }
    }

    @Override
    public void verifyOtp(final OnRequestFinishedListener listener, String otpText, String mobileNumber,String email) {
        // No local validation runs before this request. The mobile branch sends the number without
        // the country code under positional keys "0", "1" and "2" plus "outside", while the email
        // branch uses named fields.
        JsonObject jsonObject = new JsonObject();
        if (!mobileNumber.isEmpty()) {
            jsonObject.addProperty("0", mobileNumber);
            jsonObject.addProperty("1", otpText);
            jsonObject.addProperty("2", 7);
            jsonObject.addProperty("outside", true);
        } else {
            jsonObject.addProperty("email", email);
            jsonObject.addProperty("otp", otpText);
        }

        mUserService.verifyOTP(new RequestBuilder().addLastParameter(jsonObject.toString()).build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        listener.onError(ValredexApplication.getInstance().getString(R.string.error));
                        return;
                    }
                    // string() reads the body; an IOException from it reports error3, and
                    // malformed JSON or a missing field reports error2.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    jsonObject.toString();
                    // A reply without "success" is treated as the generic error.
                    if (jsonObject.has("success")) {
                        if (jsonObject.getInt("success") == 1) {
                            JSONObject response1 = jsonObject.getJSONObject("response");
                            // The token is only replaced once response.auth_key has been read; if
                            // that lookup throws, the earlier token stays and error2 is reported.
                            token = response1.getString("auth_key");
                            listener.onSuccess("");
                        } else {
                            listener.onError(jsonObject.getString("message"));
                        }
                    } else {
                        listener.onError(ValredexApplication.getInstance().getString(R.string.error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(ValredexApplication.getInstance().getString(R.string.error2));
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(ValredexApplication.getInstance().getString(R.string.error3));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError(ValredexApplication.getInstance().getString(R.string.err_network));
            }
        });

    }


}
