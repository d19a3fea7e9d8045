/*
 * Sends an OTP request to the server and turns the reply into a listener callback. The type goes
 * into a JSON body, RequestBuilder adds the auth key, and UserService sends the request. The
 * asynchronous Retrofit callback then reports success, the server's own message, or a fixed text
 * for a parsing or network failure.
 */
package com.valredex.payments.customview.dialogs.verify_user.model;

import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OTPInteractor implements IOTPInteractor {

    @Override
    public void requestOTP(final IOTPListener otpListener, int type) {

        UserService userService = new UserService();

        JsonObject jsonObject = new JsonObject();
        // DialogVerifyUserPin treats type 1 as email and any other value as mobile; the value is
        // sent unchanged.
        jsonObject.addProperty("type", type);

        // The JSON text becomes the last request parameter, after the auth key.
        RequestBuilder request = new RequestBuilder().authKey().addLastParameter(jsonObject.toString());

        userService.requestOTP(request.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for a non-2xx reply, so this line throws and the
                    // catch below reports it as a parsing failure.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // Only a success value of exactly 1 counts as sent. Any other value forwards
                    // the server's message field, and a missing field also ends in the catch.
                    if (jsonObject.getInt("success") == 1) {
                        otpListener.otpSentSuccessfully();
                    } else {
                        otpListener.failedToSendOTP(jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    otpListener.failedToSendOTP("Parsing Issue");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP reply arrives at all, for example with no connection or on
                // a timeout.
                otpListener.failedToSendOTP("Network Issue");
            }
        });
    }
}
