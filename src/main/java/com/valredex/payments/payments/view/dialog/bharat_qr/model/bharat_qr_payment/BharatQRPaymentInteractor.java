/*
 * Starts a Bharat QR payment for an order, or cancels one by transaction id, each through a single
 * payment-service call whose callback reports to OnBharatQRPaymentResponse. processTransaction
 * refuses an amount that differs from the total. Otherwise it sends the order id, the transaction
 * type id, the constant 25 and the amount, and on success returns the server's transactionId and
 * qrImage. cancelPayment sends the transaction id and signals success or an APIError. Payment
 * failures are reported as plain strings, while cancel failures are reported as APIError objects.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_payment;

import android.util.Log;

import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.PaymentService;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BharatQRPaymentInteractor implements IBharatQRPaymentInteractor {

    /**
     * The simple class name is used as the log tag.
     */
    private String TAG = this.getClass().getSimpleName();


    @Override
    public void processTransaction(final OnBharatQRPaymentResponse onBharatQRPaymentResponse, double totalAmount, double amount, String orderId) {


        // Exceptions thrown while building or sending the request are caught below and reported
        // with the generic payment error.
        try {
            // Split payments are refused: the tendered amount must equal the total, compared to
            // two decimal places.
            if (Math.round(amount * 100) != Math.round(totalAmount * 100)) {
                onBharatQRPaymentResponse.onProcessFailed("Bharat QR doesn't support split payments. Enter an amount to match the amount due");
                return;
            }

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addParameter(orderId);
            requestBuilder.addParameter(PaymentConstants.TransactionType.BHARAT_QR.getTransactionTypeId());
            // The same constant is passed for every payment.
            requestBuilder.addParameter(25);
            String strAmount = Utility.doubleToString(amount);
            // Commas are stripped from the formatted amount; for example, "1,250.00" is sent as
            // "1250.00".
            requestBuilder.addParameter(strAmount.replaceAll(",", ""));

            PaymentService paymentService = new PaymentService();
            paymentService.processPayment(requestBuilder.build(), new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject obj = new JSONObject(response.body().string());
                        if (obj.getInt("success") == 1) {
                            // Both fields come from the "response" object; if either is missing,
                            // the exception below turns it into a failure.
                            onBharatQRPaymentResponse.onProcessSuccess(obj.getJSONObject("response").getString("transactionId"),
                                    obj.getJSONObject("response").getString("qrImage"));
                        } else {
                            onBharatQRPaymentResponse.onProcessFailed(obj.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onBharatQRPaymentResponse.onProcessFailed("Error occurred while processing the payment.");
                        Logger.v(TAG, "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    // Transport failures give a fixed "Network Error" string rather than an
                    // APIError.
                    onBharatQRPaymentResponse.onProcessFailed("Network Error");
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            onBharatQRPaymentResponse.onProcessFailed("Error occurred while processing the payment.");
            Log.e(TAG, "onProcessFailed : " + e.toString());
        }
    }

    @Override
    public void cancelPayment(final OnBharatQRPaymentResponse onBharatQRPaymentResponse, String transactionId) {

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        // String concatenation turns a null id into the text "null" instead of throwing.
        requestBuilder.addLastParameter("" + transactionId);

        PaymentService paymentService = new PaymentService();
        paymentService.cancelTransaction(requestBuilder.build(), new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    if (obj.getInt("success") == 1) {
                        onBharatQRPaymentResponse.onCancelPaymentSuccess();
                    } else {
                        // A refused cancel wraps the server's message in an APIError.
                        onBharatQRPaymentResponse.onCancelPaymentFailed(ErrorUtils.customError(obj.getString("message")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onBharatQRPaymentResponse.onCancelPaymentFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                    Log.e(TAG, "onCancelPaymentFailed : " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                onBharatQRPaymentResponse.onCancelPaymentFailed(ErrorUtils.networkError());
            }
        });


    }

}
