/*
 * Checks a bill's payment status with an external gateway. The constructor builds a dedicated
 * OkHttp client and a Retrofit instance with Gson conversion, and getStatus enqueues a form POST
 * on that instance. Each RennetixService owns its own client setup, so creating one per request
 * repeats that work each time.
 */
package com.valredex.payments.utility.networking;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Talks straight to the Rennetix gateway through its own Retrofit instance, not the shared
 * generator, so none of the shared client's settings apply here.
 */
public class RennetixService {
    private RennetixEndpoint endpoint;

    public RennetixService() {
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl("https://rennetix.in/mpos/ws/")
                        .addConverterFactory(GsonConverterFactory.create());

        // With Level.NONE the logging interceptor records nothing; raising the level here turns on
        // logging for this client alone.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        OkHttpClient.Builder intercept = new OkHttpClient.Builder();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        intercept.addInterceptor(loggingInterceptor);
        // Write, read and connect timeouts are 120 seconds each, so a stalled gateway can hold a
        // call that long per phase before the callback's onFailure runs.
        intercept.writeTimeout(120, TimeUnit.SECONDS);
        intercept.readTimeout(120, TimeUnit.SECONDS);
        intercept.connectTimeout(120, TimeUnit.SECONDS);
        OkHttpClient client = intercept.build();
        Retrofit retrofit = builder.client(client).build();
        endpoint = retrofit.create(RennetixEndpoint.class);
    }

    public void getStatus(String userName, String billNumber, String transactionId, String merchantId, String checkSum, Callback<ResponseBody> callback) {
        // The form carries billNumber, merchantId and checkSum, and the callback gets the raw body
        // to parse itself.
        Call<ResponseBody> call = endpoint.getStatus(billNumber, merchantId, checkSum);
        call.enqueue(callback);
    }

    public interface RennetixEndpoint {
        /**
         * No leading slash, so checkStatus is appended after the base URL's trailing ws/ segment;
         * without that trailing slash Retrofit would refuse to build.
         */
        @FormUrlEncoded
        @POST("checkStatus")
        Call<ResponseBody> getStatus(@Field("billNumber") String billNumber,
                                     @Field("merchantId") String merchantId,
                                     @Field("checksum") String checksum
        );
    }
}
