/*
 * Sends the app's user, merchant, product, tax, settings and salesperson requests to a backend
 * through Retrofit. Each public method of UserService takes a requestParams string the caller has
 * already built, plus a callback. It pairs that string with the client id read from
 * ValredexApplication at that moment, builds a fresh Call from the nested UserEndpoint interface
 * and enqueues it. The method therefore returns at once, and the outcome arrives only through the
 * callback. The only state is the endpoint proxy made in the constructor, which every method of
 * one instance shares.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;

import okhttp3.ResponseBody;

import pos.valredex.com.networking.GeneralResponse;
import pos.valredex.com.networking.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Thin asynchronous facade: every method returns void and keeps its Call local. The callback is
 * therefore the only place where success, HTTP error statuses and network failures can be seen or
 * handled.
 */
public class UserService {
    /**
     * Retrofit-generated implementation of UserEndpoint; it is assigned once in the constructor
     * and only read afterwards.
     */
    private UserEndpoint apiEndpoint;


    /**
     * Each new UserService calls ServiceGeneratorUtil.createService again to get its own endpoint,
     * so reusing one instance also reuses one proxy.
     */
    public UserService() {
        apiEndpoint = ServiceGeneratorUtil.createService(UserEndpoint.class);
    }

    /**
     * Posts the form fields requestParams and clientId to user/login. The body is converted into a
     * LoginResponse rather than handed back raw.
     */
    public void loginWithParameter(String requestParams, Callback<LoginResponse> callback) {
        // The client id is fetched from the application singleton on every request rather than
        // cached in a field, so a changed id is picked up by the next call. If getClientId returns
        // null, Retrofit leaves the clientId field out instead of sending an empty one.
        Call<LoginResponse> call = apiEndpoint.attemptLogin(requestParams, ValredexApplication.getInstance().getClientId());
        // A Retrofit Call can be enqueued only once, which is why every method builds a new Call
        // instead of keeping one. The callback fires after the network round trip, never before
        // this method returns.
        call.enqueue(callback);
    }
    /**
     * Unlike the other wrappers, the reply is converted into GeneralResponse.
     */
    public void forgotPassword(String requestParams, Callback<GeneralResponse> callback) {
        Call<GeneralResponse> call = apiEndpoint.forgotPassword(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Delivers the raw OkHttp ResponseBody, as do all later wrappers except the two registration
     * ones. The callback must read and parse the body itself, and the body stream can be consumed
     * only once.
     */
    public void checkUser(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.checkUser(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Same two fields as checkUser, posted to the separate user/checkqr path.
     */
    public void checkUserQr(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.checkUserQr(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Posts to user/register and parses the reply as LoginResponse, the same type login uses.
     */
    public void registerUser(String requestParams, Callback<LoginResponse> callback) {
        Call<LoginResponse> call = apiEndpoint.registerUser(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Posts to user/registeruser, a different path from registerUser, with the reply also parsed
     * as LoginResponse.
     */
    public void registerUserNew(String requestParams, Callback<LoginResponse> callback) {
        Call<LoginResponse> call = apiEndpoint.registerUserNew(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Posts to user/registerdriversales and returns the raw body.
     */
    public void registerDriverSales(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.registerDriverSales(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }


    /**
     * verifyUser and requestOTP share the path user/verify, and only the HTTP method tells them
     * apart: PUT here, POST in requestOTP. Changing either annotation would make the two requests
     * identical on the wire.
     */
    public void verifyUser(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.verifyUser(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void requestOTP(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.requestOTP(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a PUT to user/validateotp, a different path from the one requestOTP posts to.
     */
    public void verifyOTP(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.verifyOTP(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }


    /**
     * The wrapper and endpoint names differ here: updateProfile calls updateDetails, which sends a
     * PUT to user/profile.
     */
    public void updateProfile(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateDetails(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a PUT to user/changepassword with the same two form fields.
     */
    public void changePassword(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.changePassword(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }


    /**
     * Uploading and listing share user/doc: this wrapper POSTs a form body, while getDocuments
     * uses GET.
     */
    public void uploadDocument(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.uploadDocument(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Because this is a GET, both requestParams and clientId travel in the URL query string rather
     * than in a body.
     */
    public void getDocuments(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getDocuments(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a POST to merchant/product. The same path also takes PUT for update, DELETE for
     * removal and GET in fetchProduct.
     */
    public void createProduct(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.createProduct(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a POST to merchant/category.
     */
    public void createCategory(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.createCategory(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a GET to user/manufacturers with the values passed as query parameters.
     */
    public void fetchManufacturers(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchManufacturers(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a GET to user/distributors with the values passed as query parameters.
     */
    public void fetchDistributors(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchDistributors(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * fetchTaxes calls the endpoint named fetchTax, which sends a GET to the tax path.
     */
    public void fetchTaxes(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.fetchTax(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a PUT to merchant/product with a form body.
     */
    public void updateProduct(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateProduct(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void deleteProduct(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.deleteProduct(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * The tax path is shared by four verbs: GET for fetchTax, PUT here, POST through addTax and
     * DELETE through deleteTax.
     */
    public void updateTax(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateTax(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * addTax calls the endpoint named createTax, which POSTs to the tax path.
     */
    public void addTax(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.createTax(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a PUT to the setting path, which is singular.
     */
    public void updateSettings(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateSettings(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Assigning and removing product taxes both target merchant/tax/product: this wrapper uses
     * POST and removeTaxForProducts uses DELETE with a body.
     */
    public void assignTaxForProducts(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.assignTaxForProducts(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void removeTaxForProducts(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.removeTaxForProducts(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a PUT to merchant/product/inventory, separate from the product update path.
     */
    public void updateInventory(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateInventory(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void deleteTax(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.deleteTax(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a PUT to user/devices/update-bt-address.
     */
    public void updateDevice(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateDevice(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * searchMerchant calls searchMerchants, which sends a GET to user/merchantlist with query
     * parameters.
     */
    public void searchMerchant(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.searchMerchants(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    /**
     * Sends a GET to the bank path, with requestParams passed in the query string.
     */
    public void getBankDetailsFromIFSC(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getBankDetailsFromIFSC(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }


    /**
     * The salesperson path takes all four verbs: GET here, PUT in updateSaleperson, DELETE with
     * body in deleteSaleperson and POST in addSalePerson.
     */
    public void getSalesPeaople(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.getSalesPeople(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void updateSaleperson(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.updateSalePerson(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void deleteSaleperson(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.deleteSalePerson(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public void addSalePerson(String requestParams, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.addSalePerson(requestParams, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }


    public interface UserEndpoint {

        @FormUrlEncoded
        @POST("user/login")
        Call<LoginResponse> attemptLogin(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("user/forgotpassword")
        Call<GeneralResponse> forgotPassword(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("user/check")
        Call<ResponseBody> checkUser(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("user/checkqr")
        Call<ResponseBody> checkUserQr(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("user/register")
        Call<LoginResponse> registerUser(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("user/registeruser")
        Call<LoginResponse> registerUserNew(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("user/registerdriversales")
        Call<ResponseBody> registerDriverSales(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("user/profile")
        Call<ResponseBody> updateDetails(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("user/changepassword")
        Call<ResponseBody> changePassword(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("user/verify")
        Call<ResponseBody> verifyUser(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("user/verify")
        Call<ResponseBody> requestOTP(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("user/validateotp")
        Call<ResponseBody> verifyOTP(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("user/doc")
        Call<ResponseBody> uploadDocument(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @GET("user/doc")
        Call<ResponseBody> getDocuments(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        @FormUrlEncoded
        @POST("merchant/product")
        Call<ResponseBody> createProduct(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("merchant/category")
        Call<ResponseBody> createCategory(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @GET("user/manufacturers")
        Call<ResponseBody> fetchManufacturers(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        @GET("user/distributors")
        Call<ResponseBody> fetchDistributors(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        @GET("tax")
        Call<ResponseBody> fetchTax(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        /**
         * Sends a GET to merchant/product with the same two query parameters as the other lookups.
         */
        @GET("merchant/product")
        Call<ResponseBody> fetchProduct(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        /**
         * Sends a GET to merchant/category.
         */
        @GET("merchant/category")
        Call<ResponseBody> fetchCategory(@Query("requestParams") String requestParams, @Query("clientId") String clientId);


        /**
         * Sends a GET to merchant/unit.
         */
        @GET("merchant/unit")
        Call<ResponseBody> fetchUnit(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        /**
         * Sends a GET to notifications/list.
         */
        @GET("notifications/list")
        Call<ResponseBody> getNotification(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        @FormUrlEncoded
        @PUT("merchant/product")
        Call<ResponseBody> updateProduct(@Field("requestParams") String requestParams, @Field("clientId") String clientId);


        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "merchant/product", hasBody = true)
        Call<ResponseBody> deleteProduct(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "tax", hasBody = true)
        Call<ResponseBody> deleteTax(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("tax")
        Call<ResponseBody> createTax(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("tax")
        Call<ResponseBody> updateTax(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("setting")
        Call<ResponseBody> updateSettings(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("merchant/tax/product")
        Call<ResponseBody> assignTaxForProducts(@Field("requestParams") String requestParams, @Field("clientId") String clientId);


        /**
         * Sends a DELETE with a form body to merchant/tax/product, the removal counterpart of
         * assignTaxForProducts.
         */
        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "merchant/tax/product", hasBody = true)
        Call<ResponseBody> removeTaxForProducts(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @PUT("merchant/product/inventory")
        Call<ResponseBody> updateInventory(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        /**
         * The path contains hyphens and is used exactly as written, relative to the base URL.
         */
        @FormUrlEncoded
        @PUT("user/devices/update-bt-address")
        Call<ResponseBody> updateDevice(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        /**
         * Despite the get prefix, this sends a POST with a form body to merchant/product/docread
         * and returns the raw body.
         */
        @FormUrlEncoded
        @POST("merchant/product/docread")
        Call<ResponseBody> getProductImage(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @GET("user/merchantlist")
        Call<ResponseBody> searchMerchants(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        /**
         * Posts to user/coldlogin and converts the reply into LoginResponse, the same type
         * attemptLogin uses.
         */
        @FormUrlEncoded
        @POST("user/coldlogin")
        Call<LoginResponse> refreshAuthKey(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @GET("bank")
        Call<ResponseBody> getBankDetailsFromIFSC(@Query("requestParams") String requestParams, @Query("clientId") String clientId);

        /**
         * Sends a GET to user/permission with the values passed as query parameters.
         */
        @GET("user/permission")
        Call<ResponseBody> getUserPermission(@Query("requestParams") String requestParams, @Query("clientId") String clientId);


        @GET("salesperson")
        Call<ResponseBody> getSalesPeople(@Query("requestParams") String requestParams, @Query("clientId") String clientId);


        @FormUrlEncoded
        @PUT("salesperson")
        Call<ResponseBody> updateSalePerson(@Field("requestParams") String requestParams, @Field("clientId") String clientId);


        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "salesperson", hasBody = true)
        Call<ResponseBody> deleteSalePerson(@Field("requestParams") String requestParams, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("salesperson")
        Call<ResponseBody> addSalePerson(@Field("requestParams") String requestParams, @Field("clientId") String clientId);



    }

}
