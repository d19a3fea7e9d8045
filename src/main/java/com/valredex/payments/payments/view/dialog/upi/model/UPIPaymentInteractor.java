/*
 * Validates the form values of a UPI collect request, builds the request, sends it through
 * PaymentService and reports the outcome to the caller's OnUPIPaymentResponse. The checks run in a
 * fixed order and stop at the first failure: the amount match, then the virtual address, then the
 * remark, then the date and time unless pay-anyway was chosen. A validation failure is reported
 * inside processTransaction, before it returns. Server results come through the Retrofit callback.
 */
package com.valredex.payments.payments.view.dialog.upi.model;

import android.text.TextUtils;

import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UPIPaymentInteractor implements IUPIPaymentInteractor {

    @Override
    public void processTransaction(final OnUPIPaymentResponse paymentResponse, double amountPaid, double amountDue, String paymentTypeId, String upiId, String merchantTransactionId, String paymentDate, String paymentTime, boolean isPayAnywayClicked) {

        JsonObject jsonObject = new JsonObject();

        // Amounts are compared to two decimal places, so a rounding difference
        // such as 10.1 against 10.099999 is accepted.
        if( Math.round(amountPaid * 100) != Math.round(amountDue * 100) ) {
            // For example, 10.00 against 9.99 rounds to 1000 against 999, so the request is
            // rejected before any other check runs.
            paymentResponse.onProcessFailed("This wallet doesn't support split payments. Enter an amount to match the amount due");
            return;
        }

        // upiId must not be null, because trim is called before the emptiness check. Input made
        // only of spaces fails here, but a non-blank value is sent untrimmed.
        if(TextUtils.isEmpty(upiId.trim())) {
            paymentResponse.onProcessFailed("Please enter virtual address");
            return;
        }

        // The remark follows the same rule: null is not allowed and whitespace-only input is
        // rejected.
        if(TextUtils.isEmpty(merchantTransactionId.trim())) {
            paymentResponse.onProcessFailed("Please enter remark");
            return;
        }

        jsonObject.addProperty("virtualAddress", upiId);
        jsonObject.addProperty("remark", merchantTransactionId);

        // Pay-anyway skips the date and time checks and leaves collectByDate out of the body. When
        // sent, collectByDate is the date and time joined by one space.
        if(!isPayAnywayClicked) {

            if (TextUtils.isEmpty(paymentDate)) {
                paymentResponse.onProcessFailed("Please select date");
                return;
            }

            if (TextUtils.isEmpty(paymentTime)) {
                paymentResponse.onProcessFailed("Please select time");
                return;
            }

            jsonObject.addProperty("collectByDate", paymentDate+" "+paymentTime);
        }

        // The parameters are added in a fixed sequence, with the JSON body last through
        // addLastParameter.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addParameter(paymentTypeId);
        requestBuilder.addParameter(PaymentConstants.TransactionType.UPI.getTransactionTypeId());
        requestBuilder.addParameter(25);
        requestBuilder.addParameter(amountPaid);
        requestBuilder.addParameter("");
        requestBuilder.addLastParameter(jsonObject.toString());

        PaymentService paymentService = new PaymentService();
        paymentService.processPayment(requestBuilder.build(), new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // Retrofit's body() is null for a non-2xx response, so that case throws here
                    // and the catch reports it as the generic error.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // A missing success, response, transactionId or message key throws
                    // JSONException, which the catch also turns into the generic error.
                    if (jsonObject.getInt("success") == 1) {

                        paymentResponse.onProcessSuccess(jsonObject.getJSONObject("response").getString("transactionId"));

                    } else {

                        paymentResponse.onProcessFailed(jsonObject.getString("message"));
                    }

                }
                catch (Exception e) {

                    e.printStackTrace();
                    paymentResponse.onProcessFailed("Error occurred while processing the payment.");
                    Logger.v("TAG", "ERROR " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Transport failures, such as no connection or a timeout, end here, and no detail
                // is passed on.
                paymentResponse.onProcessFailed("Network Error");
            }
        });
    }
}
