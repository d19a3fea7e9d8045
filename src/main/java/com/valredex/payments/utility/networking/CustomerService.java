/*
 * Wraps customer-related HTTP requests as one asynchronous method per server call. Each method
 * takes an opaque params string and a Retrofit callback, and reads the client id from the
 * application singleton at call time. It gets a Call from the CustomerEndpoint proxy and enqueues
 * it, so it returns at once and the outcome reaches only the callback. The endpoint interface
 * decides whether the two values travel as URL query parameters (GET) or as a form-encoded body
 * (POST and PUT). The only state kept is the endpoint proxy, so one instance can serve any number
 * of calls.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.CustomerResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class CustomerService {
    /**
     * The field initializer runs before the empty constructor body on every new CustomerService,
     * so each instance asks ServiceGeneratorUtil for its endpoint instead of holding a shared one
     * here.
     */
    private CustomerEndpoint apiEndpoint =
            ServiceGeneratorUtil.createService(CustomerEndpoint.class);

    public CustomerService() {

    }

    /**
     * Sends params and the client id as form fields with PUT to customer; the callback receives
     * the raw ResponseBody unparsed.
     */
    public void createCustomer(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.createCustomer(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * The only call here with a typed result: the shared service's converter turns the body into
     * CustomerResponse. As a GET, params goes into the URL, so params "x" gives
     * customer?requestParams=x&clientId= followed by the current id.
     */
    public void getCustomers(String params, Callback<CustomerResponse> callback) {
        Call<CustomerResponse> userList = apiEndpoint
                .getCustomer(params, ValredexApplication.getInstance().getClientId());
        userList.enqueue(callback);
    }

    /**
     * Validate and add are form POSTs under customer/, unlike create and update, which use PUT.
     */
    public void validateCustomer(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.validateCustomer(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void addCustomer(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.addCustomer(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void updateCustomer(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateCustomer(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * The settled and unsettled lists differ only in path; both are GETs, so params is
     * percent-encoded into the query string.
     */
    public void getUnsettledTransactions(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getUnsettledTransactions(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void getSettledTransactions(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getSettledTransactions(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Posts to customer/validateotp with the same two form fields as the other POSTs.
     */
    public void requestOTP(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.requestOTP(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Uses a payment path rather than a customer one, but sends the same requestParams and
     * clientId form pair.
     */
    public void redeemLoyaltyPoints(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.redeemLoyaltyPoints(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Each method maps to one server path relative to the shared base URL, and none has a leading
     * slash, so each path is appended to the base URL's own path. Retrofit leaves out any field or
     * query whose value is null, so a null params or client id drops that parameter from the
     * request.
     */
    public interface CustomerEndpoint {

        @FormUrlEncoded
        @PUT("customer")
        Call<ResponseBody> createCustomer(@Field("requestParams") String requestParams,
                                          @Field("clientId") String clientId);

        @GET("customer")
        Call<CustomerResponse> getCustomer(@Query("requestParams") String requestParams,
                                           @Query("clientId") String clientId);

        @FormUrlEncoded
        @POST("customer/validate")
        Call<ResponseBody> validateCustomer(@Field("requestParams") String requestParams,
                                            @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("customer/add")
        Call<ResponseBody> addCustomer(@Field("requestParams") String requestParams,
                                       @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("customer/update")
        Call<ResponseBody> updateCustomer(@Field("requestParams") String requestParams,
                                          @Field("clientId") String clientId);

        @GET("customer/unsettledtransactions")
        Call<ResponseBody> getUnsettledTransactions(@Query("requestParams") String requestParams,
                                                    @Query("clientId") String clientId
        );

        @GET("customer/settledtransactions")
        Call<ResponseBody> getSettledTransactions(@Query("requestParams") String requestParams,
                                                  @Query("clientId") String clientId
        );

        @FormUrlEncoded
        @POST("customer/validateotp")
        Call<ResponseBody> requestOTP(@Field("requestParams") String requestParams,
                                      @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/points/redemption")
        Call<ResponseBody> redeemLoyaltyPoints(@Field("requestParams") String requestParams,
                                      @Field("clientId") String clientId);
    }
}
