/*
 * Fetches reference lists such as industries, business types, states, cities, areas and options.
 * Each method sends params and the client id, read from the application singleton at call time,
 * through the MasterDataEndpoint proxy and enqueues the call, so the callback gets the raw body.
 * Industries, business types and options are GETs with query parameters; states, cities and areas
 * are form-encoded POSTs.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MasterDataService {
    /**
     * No constructor is declared, so the default one runs this initializer for each instance,
     * asking ServiceGeneratorUtil for a new endpoint reference.
     */
    private MasterDataEndpoint apiEndpoint =
            ServiceGeneratorUtil.createService(MasterDataEndpoint.class);

    /**
     * The local Call is enqueued at once and not kept, so this method offers no way to cancel the
     * request.
     */
    public void fetchIndustries(String params, Callback<ResponseBody> callback) {

        Call<ResponseBody> fetchIndustries = apiEndpoint
                .fetchIndustries(params, ValredexApplication.getInstance().getClientId());
        fetchIndustries.enqueue(callback);
    }

    public void fetchBussinessType(String params, Callback<ResponseBody> callback) {

        Call<ResponseBody> call = apiEndpoint
                .fetchBusinesstypes(params, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Posts to state/index; fetchCities and fetchAreaData post to the city and area index paths in
     * the same way. These methods take nothing but params, so any filter must be carried inside
     * it.
     */
    public void fetchStates(String params, Callback<ResponseBody> callback) {

        Call<ResponseBody> call = apiEndpoint
                .fetchStates(params, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void fetchCities(String params, Callback<ResponseBody> callback) {

        Call<ResponseBody> call = apiEndpoint
                .fetchCities(params, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }
    public void fetchAreaData(String params, Callback<ResponseBody> callback) {

        Call<ResponseBody> call = apiEndpoint
                .fetchArea(params, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void fetchOptions(String params, Callback<ResponseBody> callback) {

        Call<ResponseBody> fetchOptions = apiEndpoint
                .fetchOptions(params, ValredexApplication.getInstance().getClientId());
        fetchOptions.enqueue(callback);
    }

    /**
     * Package-private, unlike the other endpoint interfaces here, so code outside this package
     * reaches these requests only through the wrapper methods.
     */
    interface MasterDataEndpoint {

        @GET("masterdata/industries")
        Call<ResponseBody> fetchIndustries(@Query("requestParams") String requestParams,
                                           @Query("clientId") String clientId
        );

        @GET("masterdata/businesstypes")
        Call<ResponseBody> fetchBusinesstypes(@Query("requestParams") String requestParams,
                                              @Query("clientId") String clientId
        );

        @FormUrlEncoded
        @POST("state/index")
        Call<ResponseBody> fetchStates(@Field("requestParams") String requestParams,
                                       @Field("clientId") String clientId
        );

        @FormUrlEncoded
        @POST("city/index")
        Call<ResponseBody> fetchCities(@Field("requestParams") String requestParams,
                                       @Field("clientId") String clientId
        );

        @FormUrlEncoded
        @POST("area/index")
        Call<ResponseBody> fetchArea(@Field("requestParams") String requestParams,
                                     @Field("clientId") String clientId
        );

        /**
         * Options is a GET, so params and the client id go into the query string.
         */
        @GET("options")
        Call<ResponseBody> fetchOptions(@Query("requestParams") String requestParams,
                                        @Query("clientId") String clientId
        );

    }
}
