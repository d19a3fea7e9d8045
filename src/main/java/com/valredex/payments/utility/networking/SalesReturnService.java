package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.history.PaymentListResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Holds the Retrofit endpoints of sales returns: the payment history list and the credit note of a
 * sale, built through ServiceGenerator rather than ServiceGeneratorUtil.
 */
public class SalesReturnService {

    private SalesReturnService.SalesReturnEndpoint apiEndpoint = ServiceGenerator.createService(SalesReturnService.SalesReturnEndpoint.class);

    /**
     * Posts the items of a sale given back to "payment/salesreturn"; the reply holds the credit note.
     */
    public void salesReturn(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiEndpoint.salesReturn(params, ValredexApplication.getInstance().getClientId());
        call.enqueue(callback);
    }

    public interface SalesReturnEndpoint {
        /**
         * Both values go as form fields in the POST body, not in the URL.
         */
        @FormUrlEncoded
        @POST("payment/list")
        Observable<PaymentListResponse> getHistoryList(@Field("requestParams") String request, @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("payment/salesreturn")
        Call<ResponseBody> salesReturn(@Field("requestParams") String request, @Field("clientId") String clientId);
    }

}
