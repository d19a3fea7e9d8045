package com.valredex.payments.utility.networking;

import com.valredex.payments.model.history.PaymentListResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Holds a Retrofit endpoint for the payment history list, built through ServiceGenerator rather
 * than ServiceGeneratorUtil.
 */
public class SalesReturnService {

    private SalesReturnService.SalesReturnEndpoint apiEndpoint = ServiceGenerator.createService(SalesReturnService.SalesReturnEndpoint.class);

    public interface SalesReturnEndpoint {
        /**
         * Both values go as form fields in the POST body, not in the URL.
         */
        @FormUrlEncoded
        @POST("payment/list")
        Observable<PaymentListResponse> getHistoryList(@Field("requestParams") String request, @Field("clientId") String clientId);
    }

}
