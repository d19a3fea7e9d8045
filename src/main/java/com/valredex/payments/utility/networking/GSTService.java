/*
 * Wraps the merchant GST, invoice and invoice-settings requests as one asynchronous method per
 * server call. Each wrapper takes an opaque params string and adds the client id read from the
 * application singleton at call time. It gets a Call from the GSTEndpoint proxy and enqueues it,
 * returning at once while the callback later receives the response or failure. Most calls hand the
 * callback a raw ResponseBody, but getSettingDetails and createSettings deliver an InvoiceSetting
 * built by the shared converter. Several resource paths are reused with different verbs: GET to
 * list, POST to create and PUT to change, so the verb declared in the endpoint decides the action.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.gst.model.data.InvoiceSetting;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class GSTService {
    /**
     * Created by the field initializer on every construction, before the empty constructor body
     * runs; it is the only state this wrapper holds.
     */
    private GSTEndpoint apiEndpoint =
            ServiceGeneratorUtil.createService(GSTEndpoint.class);

    public GSTService() {

    }

    /**
     * Posts to otp-request, and authenticate below posts to get-token. This class keeps no OTP or
     * token between the two calls, so the caller must put any value from the first response into
     * params of the next.
     */
    public void requestOTP(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.requestOTP(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void authenticate(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.authenticate(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * A GET on merchant/gst, the same path that addGSTAccount posts to, so only the verb separates
     * listing from adding.
     */
    public void getLinkedGSTAccounts(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getLinkedGSTAccount(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Outward maps to the sale invoice path and inward to the purchase path. For each, upload
     * posts and update puts to that same path.
     */
    public void uploadOutwardInvoice(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.uploadOutwardInvoice(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void updateOutwardInvoice(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateOutwardInvoice(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Mirrors uploadOutwardInvoice on the purchase path; the params payload is passed through
     * unchanged in either case.
     */
    public void uploadInwardInvoice(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.uploadInwardInvoice(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void updateInwardInvoice(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateInwardInvoice(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Posts to organization-gst, a different path from addGSTAccount, which posts to merchant/gst
     * itself.
     */
    public void linkGSTAccount(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.linkGSTAccount(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void addGSTAccount(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.addGSTAccount(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Separate from CustomerService.addCustomer: this one posts to the GST customer path, and
     * fetchCustomerList reads the same path with GET.
     */
    public void addCustomer(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.addCustomer(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void addSupplier(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.addSupplier(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * List fetches are GETs, so params is percent-encoded into the URL; a large params string
     * gives a long URL, whereas the form calls carry it in the body.
     */
    public void fetchCustomerList(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchCustomerList(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void fetchSupplierList(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchSupplierList(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void fetchOutwardInvoiceList(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchOutwardInvoiceList(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void fetchInwardInvoiceList(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchInwardInvoiceList(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Summary requests add /summary to the sale or purchase invoice path and return the raw body.
     */
    public void fetchOutwardSummaryDetails(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchOutwardSummaryDetails(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }
    public void fetchInwardSummaryDetails(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchInwardSummaryDetails(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Typed result: the shared converter turns the body into an InvoiceSetting before the callback
     * sees it. If the body cannot be converted, Retrofit calls onFailure instead of onResponse.
     */
    public void getSettingDetails(String params, Callback<InvoiceSetting> callback) {
        Call<InvoiceSetting> call = apiEndpoint.getSettingDetails(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Update returns raw bytes while createSettings returns a typed InvoiceSetting, so callers
     * handle the two responses differently even though both write settings.
     */
    public void updateSettings(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateSettings(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void createSettings(String params, Callback<InvoiceSetting> callback) {
        Call<InvoiceSetting> call = apiEndpoint.createSettings(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * A GET on the sale invoice prepare path; getPurchaseInvoiceNumber does the same on the
     * purchase path.
     */
    public void getSaleInvoiceNumber(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getSaleInvoiceNumber(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void getPurchaseInvoiceNumber(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getPurchaseInvoiceNumber(params,
                ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }
    public interface GSTEndpoint {

        @FormUrlEncoded
        @POST("merchant/gst/otp-request")
        Call<ResponseBody> requestOTP(@Field("requestParams") String requestParams,
                                      @Field("clientId") String clientId
        );

        @FormUrlEncoded
        @POST("merchant/gst/get-token")
        Call<ResponseBody> authenticate(@Field("requestParams") String requestParams,
                                        @Field("clientId") String clientId
        );

        /**
         * Same path as addGSTAccount: GET lists the linked accounts and POST adds one.
         */
        @GET("merchant/gst")
        Call<ResponseBody> getLinkedGSTAccount(
                @Query("requestParams") String requestParams,
                @Query("clientId") String clientId
        );

        /**
         * Upload (POST) and update (PUT) share this path, so changing the verb changes the server
         * action.
         */
        @FormUrlEncoded
        @POST("merchant/gst/invoice/sale")
        Call<ResponseBody> uploadOutwardInvoice(
                @Field("requestParams") String requestParams,
                @Field("clientId") String clientId
        );

        @FormUrlEncoded
        @PUT("merchant/gst/invoice/sale")
        Call<ResponseBody> updateOutwardInvoice(
                @Field("requestParams") String requestParams,
                @Field("clientId") String clientId
        );

        @FormUrlEncoded
        @POST("merchant/gst/invoice/purchase")
        Call<ResponseBody> uploadInwardInvoice(
                @Field("requestParams") String requestParams,
                @Field("clientId") String clientId
        );

        @FormUrlEncoded
        @PUT("merchant/gst/invoice/purchase")
        Call<ResponseBody> updateInwardInvoice(
                @Field("requestParams") String requestParams,
                @Field("clientId") String clientId
        );

        /**
         * The organization-gst segment separates linking from the plain merchant/gst add below.
         */
        @FormUrlEncoded
        @POST("merchant/gst/organization-gst")
        Call<ResponseBody> linkGSTAccount(@Field("requestParams") String requestParams,
                                      @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("merchant/gst")
        Call<ResponseBody> addGSTAccount(@Field("requestParams") String requestParams,
                                          @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("merchant/gst/customer")
        Call<ResponseBody> addCustomer(@Field("requestParams") String requestParams,
                                         @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("merchant/gst/supplier")
        Call<ResponseBody> addSupplier(@Field("requestParams") String requestParams,
                                       @Field("clientId") String clientId);

        /**
         * Customers and suppliers each have one path shared by a POST that adds and a GET that
         * lists.
         */
        @GET("merchant/gst/customer")
        Call<ResponseBody> fetchCustomerList(@Query("requestParams") String requestParams,
                                       @Query("clientId") String clientId);

        @GET("merchant/gst/supplier")
        Call<ResponseBody> fetchSupplierList(@Query("requestParams") String requestParams,
                                       @Query("clientId") String clientId);

        @GET("merchant/gst/invoice/sale")
        Call<ResponseBody> fetchOutwardInvoiceList(@Query("requestParams") String requestParams,
                                             @Query("clientId") String clientId);

        @GET("merchant/gst/invoice/purchase")
        Call<ResponseBody> fetchInwardInvoiceList(@Query("requestParams") String requestParams,
                                                   @Query("clientId") String clientId);

        /**
         * The summary paths sit one segment below the matching invoice list paths.
         */
        @GET("merchant/gst/invoice/sale/summary")
        Call<ResponseBody> fetchOutwardSummaryDetails(@Query("requestParams") String requestParams,
                                                  @Query("clientId") String clientId);

        @GET("merchant/gst/invoice/purchase/summary")
        Call<ResponseBody> fetchInwardSummaryDetails(@Query("requestParams") String requestParams,
                                                   @Query("clientId") String clientId);

        /**
         * Settings live under merchant/invoice rather than merchant/gst. At this one path GET
         * reads, PUT updates and POST creates.
         */
        @GET("merchant/invoice/settings")
        Call<InvoiceSetting> getSettingDetails(@Query("requestParams") String requestParams,
                                     @Query("clientId") String clientId);

        @FormUrlEncoded
        @PUT("merchant/invoice/settings")
        Call<ResponseBody> updateSettings(@Field("requestParams") String requestParams,
                                          @Field("clientId") String clientId);

        /**
         * The declared return type is what makes the POST response arrive converted rather than
         * raw.
         */
        @FormUrlEncoded
        @POST("merchant/invoice/settings")
        Call<InvoiceSetting> createSettings(@Field("requestParams") String requestParams,
                                                @Field("clientId") String clientId);

        /**
         * The prepare paths are read with GET, so nothing is posted in the body.
         */
        @GET("merchant/gst/invoice/sale/prepare")
        Call<ResponseBody> getSaleInvoiceNumber(@Query("requestParams") String requestParams,
                                               @Query("clientId") String clientId);

        @GET("merchant/gst/invoice/purchase/prepare")
        Call<ResponseBody> getPurchaseInvoiceNumber(@Query("requestParams") String requestParams,
                                                @Query("clientId") String clientId);
    }
}
