/*
 * Wraps the payment lifecycle requests, plus receipts, history, QR activation, EMI options and a
 * status check, as one asynchronous method each. Every method except getStatus takes an opaque
 * params string and adds the client id from the application singleton at call time. It gets a Call
 * from the PaymentsEndpoint proxy and enqueues it. getStatus instead sends five named fields plus
 * the client id. Callbacks receive a raw ResponseBody, except getHistoryList, which receives a
 * PaymentListResponse built by the shared converter. No transaction state is kept between calls,
 * so anything that links the steps of one payment has to travel in params.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.history.PaymentListResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PaymentService {

    /**
     * Set up by the field initializer before the empty constructor body runs, and used by every
     * wrapper method below.
     */
    private PaymentsEndpoint apiEndpoint =
            ServiceGeneratorUtil.createService(PaymentsEndpoint.class);

    public PaymentService() {

    }
    /**
     * Each lifecycle step here is an independent request. The class does not make initiate come
     * before process, authenticate or finalize, so the calling code decides the order.
     */
    public void initialisePayment(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.initialisePayment(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void processPayment(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.processTransaction(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * A GET on receipt; sendReceipt below posts to the same path, so only the verb separates
     * fetching from sending.
     */
    public void getReceiptForPaymentID(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getReceipt(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Posts to payment/offlinetransactions with the same params/clientId pair as every other
     * lifecycle call.
     */
    public void syncTransaction(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.syncTransaction(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void cancelTransaction(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.cancelTransaction(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void updateTransaction(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateTransaction(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Overloads rather than overrides Object.finalize(), because its parameters differ, so the
     * garbage collector never calls it; it is an ordinary request to payment/finalize.
     */
    public void finalize(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.finalizeTransaction(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void authenticateTransaction(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.authenticateTransaction(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void voidPayment(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.voidPayment(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Typed result: the shared converter produces a PaymentListResponse, and a body that cannot be
     * converted reaches onFailure instead of onResponse.
     */
    public void getHistoryList(String params, Callback<PaymentListResponse> callback) {
        Call<PaymentListResponse> historyList = apiEndpoint
                .getHistoryList(params, ValredexApplication.getInstance().getClientId());
        historyList.enqueue(callback);
    }

    public void sendReceipt(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.sendReceipt(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Posts to an admission path rather than a payment one, with the same two form fields.
     */
    public void activateBharatQR(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.activateBharatQR(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void requestEmiOptions(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.requestEmiOptions(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }


    /**
     * Unlike RennetixService.getStatus, this sends all five values plus the client id to
     * "live/checkStatus" on the shared base URL.
     */
    public void getStatus(String userName, String billNumber, String transactionId, String merchantId, String checkSum, Callback<ResponseBody> callback) {
        // The arguments map onto the endpoint's form fields by position. Swapping billNumber and
        // transactionId, both Strings, still compiles but sends each value under the other's name.
        Call<ResponseBody> call = apiEndpoint.getStatus(userName,
                billNumber, transactionId, merchantId, checkSum, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Every method except getStatus takes exactly requestParams and clientId. Paths have no
     * leading slash, so each is appended to the shared base URL path.
     */
    public interface PaymentsEndpoint {

        @FormUrlEncoded
        @POST("payment/initiate")
        Call<ResponseBody> initialisePayment(@Field("requestParams") String requestParams,
                                             @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/process")
        Call<ResponseBody> processTransaction(@Field("requestParams") String requestParams,
                                             @Field("clientId") String clientId);

        /**
         * The only GET in this interface, so requestParams and clientId go into the query string
         * instead of a form body.
         */
        @GET("receipt")
        Call<ResponseBody> getReceipt(@Query("requestParams") String requestParams,
                      @Query("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/offlinetransactions")
        Call<ResponseBody> syncTransaction(@Field("requestParams") String requestParams,
                                              @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/cancel")
        Call<ResponseBody> cancelTransaction(@Field("requestParams") String requestParams,
                                           @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/update")
        Call<ResponseBody> updateTransaction(@Field("requestParams") String requestParams,
                                             @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/finalize")
        Call<ResponseBody> finalizeTransaction(@Field("requestParams") String requestParams,
                                             @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/authenticate")
        Call<ResponseBody> authenticateTransaction(@Field("requestParams") String requestParams,
                                             @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/void")
        Call<ResponseBody> voidPayment(@Field("requestParams") String requestParams,
                                             @Field("clientId") String clientId);


        /**
         * History is fetched with a POST, so params travels in the body rather than the URL.
         */
        @FormUrlEncoded
        @POST("payment/list")
        Call<PaymentListResponse> getHistoryList(@Field("requestParams") String requestParams,
                                               @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("receipt")
        Call<ResponseBody> sendReceipt(@Field("requestParams") String requestParams,
                                       @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("admission/payments/bharatqr")
        Call<ResponseBody> activateBharatQR(@Field("requestParams") String requestParams,
                                       @Field("clientId") String clientId);


        /**
         * The path segments are fixed in the annotation, and nothing in params changes them.
         */
        @FormUrlEncoded
        @POST("payment/actions/35/bankInfo")
        Call<ResponseBody> requestEmiOptions(@Field("requestParams") String requestParams,
                                            @Field("clientId") String clientId);

        /**
         * The Java parameter checkSum is sent under the lowercase form name checksum, the same
         * field name the Rennetix endpoint uses.
         */
        @FormUrlEncoded
        @POST("live/checkStatus")
        Call<ResponseBody> getStatus(@Field("userName") String userName,
                                  @Field("billNumber") String billNumber,
                                  @Field("transactionId") String transactionId,
                                  @Field("merchantId") String merchantId,
                                  @Field("checksum") String checksum,
                                  @Field("clientId") String clientId
        );
    }
}
