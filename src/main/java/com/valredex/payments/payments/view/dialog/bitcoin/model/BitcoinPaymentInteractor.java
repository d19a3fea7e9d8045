/*
 * Performs the network side of a bitcoin payment. processTransaction rejects any amount that
 * differs from the amount due, then sends the payment request and reports the returned transaction
 * id, amount and address. cancelPayment sends a cancel for the payment id. Both parse the JSON
 * body, treat success equal to 1 as success, and report every other outcome, including network and
 * parse failures, through the given callback.
 */
package com.valredex.payments.payments.view.dialog.bitcoin.model;

import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Interactor class for bitcoins payment
 */

class BitcoinPaymentInteractor implements IBitcoinPaymentInteractor {


    @Override
    public void processTransaction(final OnBitcoinPaymentResponse response, double totalAmountPayable, double totalAmountPaying, String paymentId) {


        try {

            // Amounts are compared to two decimal places, so a rounding difference is not
            // rejected as a split payment.
            if (Math.round(totalAmountPaying * 100) != Math.round(totalAmountPayable * 100)) {
                // Example: due 50.00 and paying 49.99 round to 5000 and 4999, so this message is
                // sent and no request is made.
                response.onProcessFailed("Bitcoins doesn't support split payments. " +
                        "Enter an amount to match the amount due");
            } else {

                RequestBuilder builder = new RequestBuilder();

                // After the auth key, parameters are added in a fixed order: payment id, bitcoin
                // type id, the constant 25 and the paying amount.
                builder.authKey();
                builder.addParameter(paymentId);
                builder.addParameter(PaymentConstants.TransactionType.BITCOINS.getTransactionTypeId());
                builder.addParameter(25);
                builder.addParameter(totalAmountPaying);


                new PaymentService().processPayment(builder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> httpResponse) {

                        try {

                            // Retrofit gives a null body for an unsuccessful HTTP status, and a
                            // missing or malformed field throws from the JSON parser; both land in
                            // the catch below as a generic error.
                            JSONObject bodyResponse = new JSONObject(httpResponse.body().string());

                            if (bodyResponse.getInt("success") == 1) {
                                response.onProcessSuccess(bodyResponse.getJSONObject("response").getString("transactionId"),
                                        bodyResponse.getJSONObject("response").getString("amount"),
                                        bodyResponse.getJSONObject("response").getString("address"));
                            } else {
                                response.onProcessFailed(bodyResponse.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            response.onProcessFailed("Error occurred while processing the payment.");

                            Logger.v("TAG", "ERROR " + e);

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // Transport failures report a fixed message instead of the throwable.
                        response.onProcessFailed("Network Error");
                    }
                });
            }

        } catch (Exception e) {
            // Reached when building or starting the request throws, before any response exists.
            response.onProcessFailed("Error occurred while processing the payment.");

            Logger.v("TAG", "ERROR " + e);

        }


    }

    @Override
    public void cancelPayment(final OnBitcoinPaymentResponse response, String paymentId) {


        RequestBuilder builder = new RequestBuilder();

        builder.authKey();
        builder.addLastParameter(paymentId + "");


        new PaymentService().cancelTransaction(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> httpResponse) {

                try {

                    // Same parsing as processTransaction: a null body or bad JSON falls to the
                    // catch, which reports an error parsed from an empty string.
                    JSONObject obj = new JSONObject(httpResponse.body().string());

                    if (obj.getInt("success") == 1) {
                        response.onCancelPaymentSuccess();
                    } else {
                        // The whole response JSON is passed to the error parser.
                        response.onCancelPaymentFailed(ErrorUtils.parseError(obj.toString()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    response.onCancelPaymentFailed(ErrorUtils.parseError(""));

                    Logger.v("TAG", "ERROR " + e);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures map to the shared network error.
                response.onCancelPaymentFailed(ErrorUtils.networkError());

            }
        });
    }
}
