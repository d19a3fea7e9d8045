/*
 * Wraps the settings calls: general settings, the user's devices, and product attributes that are
 * read and updated on the "merchantclassification" path. Each public method appends the
 * application's client id to the caller's request string and enqueues the call. The typed or raw
 * response then reaches the callback asynchronously.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.devices.DevicesResponse;
import com.valredex.payments.model.settings.SettingResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class SettingsService {

    /**
     * Built through ServiceGeneratorUtil, so TokenInterceptor may renew the auth key inside
     * requestParams before each request.
     */
    private UserEndpoint apiEndpoint = ServiceGeneratorUtil.createService(UserEndpoint.class);

    public void fetchSettings(String requestParams, Callback<SettingResponse> responseCallback) {
        apiEndpoint.fetchSetting(requestParams, ValredexApplication.getInstance().getClientId()).enqueue(responseCallback);
    }

    public void fetchDevices(String requestParams, Callback<DevicesResponse> responseCallback) {
        apiEndpoint.fetchDevices(requestParams, ValredexApplication.getInstance().getClientId()).enqueue(responseCallback);
    }

    public void fetchProductAttributes(String requestParams, Callback<ResponseBody> responseCallback) {
        apiEndpoint.fetchProductAttributes(requestParams, ValredexApplication.getInstance().getClientId()).enqueue(responseCallback);
    }

    public void updateProductAttributes(String requestParams, Callback<ResponseBody> responseCallback) {
        apiEndpoint.updateProductAttributes(requestParams, ValredexApplication.getInstance().getClientId()).enqueue(responseCallback);
    }

    /**
     * Being nested, this is SettingsService.UserEndpoint, which is a different type from the
     * UserService.UserEndpoint used by ServiceGenerator.
     */
    public interface UserEndpoint {

        @FormUrlEncoded
        @POST("setting")
        Call<SettingResponse> fetchSetting(@Field("requestParams") String request, @Field("clientId") String clientId);

        /**
         * GET requests cannot carry form fields, so requestParams and clientId go in the query
         * string, which TokenInterceptor parses differently from form bodies.
         */
        @GET("user/devices")
        Call<DevicesResponse> fetchDevices(@Query("requestParams") String request, @Query("clientId") String clientId);

        @FormUrlEncoded
        @PUT("merchantclassification")
        Call<ResponseBody> updateProductAttributes(@Field("requestParams") String request, @Field("clientId") String clientId);

        @GET("merchantclassification")
        Call<ResponseBody> fetchProductAttributes(@Query("requestParams") String request, @Query("clientId") String clientId);

    }

}
