/*
 * Wraps the held-transaction calls of the server: save, update, delete and fetch all target the
 * same "holdtransactions" path and differ only in HTTP verb. Each public method adds the
 * application's client id to the caller's prebuilt request string and enqueues the call, so
 * results arrive asynchronously on the given callback.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class SaveTransactionService {

    /**
     * Built through ServiceGeneratorUtil, so every call passes through TokenInterceptor, which may
     * renew the auth key inside requestParams before the request is sent.
     */
    private SaveTransactionEndpoint apiEndpoint = ServiceGeneratorUtil.createService(SaveTransactionEndpoint.class);


    public void saveTransaction(String requestParams, Callback<ResponseBody> callback) {
        apiEndpoint.saveTransaction(requestParams, ValredexApplication.getInstance().getClientId()).enqueue(callback);
    }

    public void deleteSavedTransaction(String requestParams, Callback<ResponseBody> callback) {
        apiEndpoint.deleteSavedTransaction(requestParams, ValredexApplication.getInstance().getClientId()).enqueue(callback);
    }

    public void fetchSavedTransaction(String requestParams, Callback<ResponseBody> callback) {
        apiEndpoint.fetchSavedTransaction(requestParams, ValredexApplication.getInstance().getClientId()).enqueue(callback);
    }

    public void updateSavedTransaction(String requestParams, Callback<ResponseBody> callback) {
        apiEndpoint.updateSavedTransaction(requestParams, ValredexApplication.getInstance().getClientId()).enqueue(callback);
    }

    public interface SaveTransactionEndpoint {

        @FormUrlEncoded
        @POST("holdtransactions")
        Call<ResponseBody> saveTransaction(@Field("requestParams") String request, @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("holdtransactions")
        Call<ResponseBody> updateSavedTransaction(@Field("requestParams") String request, @Field("clientId") String clientId);

        /**
         * Retrofit's plain DELETE annotation carries no body, so the generic HTTP annotation with
         * hasBody set is used to send the form fields.
         */
        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "holdtransactions", hasBody = true)
        Call<ResponseBody> deleteSavedTransaction(@Field("requestParams") String request, @Field("clientId") String clientId);

        /**
         * A GET has no form body, so the same two values travel as query parameters instead.
         */
        @GET("holdtransactions")
        Call<ResponseBody> fetchSavedTransaction(@Query("requestParams") String request, @Query("clientId") String clientId);
    }
}
