/*
 * Sends UPI QR charge and cancel requests through PaymentService and turns each JSON reply into
 * one call on the passed listener. A charge is first checked locally against the amount due, then
 * built positionally with RequestBuilder; a reply whose success is 1 yields the transaction id and
 * QR string, and any other value yields the server message. Parse errors, missing keys and
 * transport failures map to fixed failure text or APIError values, so malformed replies reach the
 * listener as failures rather than exceptions.
 */
package com.valredex.payments.payments.view.dialog.upi_qr_code.model;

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

class UPIQRPaymentInteractor implements IUPIQRPaymentInteractor {

    /**
     * A validation failure reaches the listener before this method returns, so a presenter that
     * showed a loading indicator hides it within the same call.
     */
    @Override
    public void processTransaction(final OnUPIQRPaymentResponse onUPIQRPaymentResponse, double availableAmount, double amount, String payableId) {
        try {
            // Amounts are compared to two decimal places: the whole amount due must be entered, so
            // a difference of a paisa or more fails here without a network call.
            if (Math.round(amount * 100) != Math.round(availableAmount * 100)) {
                onUPIQRPaymentResponse.onProcessFailed("UPI QR doesn't support split payments. Enter an amount to match the amount due");
                return;
            }

            // Parameters are positional: auth key, payable id, UPI QR type id, the constant 25,
            // then the amount, so reordering these calls changes the request.
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addParameter(payableId);
            requestBuilder.addParameter(PaymentConstants.TransactionType.UPI_QR.getTransactionTypeId());
            requestBuilder.addParameter(25);
            // Commas are stripped from the formatted amount; formatted text of 1,250.00 would be
            // sent as 1250.00.
            String amountPayableStr = Utility.doubleToString(amount).replaceAll(",", "");
            requestBuilder.addParameter(amountPayableStr);

            PaymentService paymentService = new PaymentService();
            paymentService.processPayment(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A non-2xx reply has a null body in Retrofit, which throws here and lands
                        // in the generic failure below, as does a body that is not JSON or lacks
                        // success.
                        JSONObject res = new JSONObject(response.body().string());
                        int success = res.getInt("success");
                        if (success == 1) {
                            // Both strings are read before the callback runs, so a reply missing
                            // transactionId or qrString goes to the catch and no success is
                            // reported.
                            onUPIQRPaymentResponse.onProcessSuccess(
                                    res.getJSONObject("response").getString("transactionId"),
                                    res.getJSONObject("response").getString("qrString")
                            );
                        } else {
                            // A failed reply without a message key also throws and ends in the
                            // generic text.
                            onUPIQRPaymentResponse.onProcessFailed(res.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        onUPIQRPaymentResponse.onProcessFailed("Error occurred while processing the payment.");
                        Logger.v("TAG", "ERROR " + e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    onUPIQRPaymentResponse.onProcessFailed("Network Error");
                }
            });
        } catch (Exception e) {
            // Covers exceptions raised while building or submitting the request; failures inside
            // the callbacks are handled by their own try blocks.
            onUPIQRPaymentResponse.onProcessFailed("Error occurred while processing the payment.");
            Logger.v("TAG", "ERROR " + e);
        }
    }

    /**
     * No outer try wraps request building here, so an exception there reaches the caller rather
     * than the listener.
     */
    @Override
    public void cancelPayment(final OnUPIQRPaymentResponse onUPIQRPaymentResponse, String paymentId) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        // String concatenation turns a null id into the text null rather than throwing.
        requestBuilder.addLastParameter("" + paymentId);
        PaymentService paymentService = new PaymentService();
        paymentService.cancelTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject res = new JSONObject(response.body().string());
                    int success = res.getInt("success");
                    if (success == 1) {
                        onUPIQRPaymentResponse.onCancelPaymentSuccess();
                    } else {
                        onUPIQRPaymentResponse.onCancelPaymentFailed(ErrorUtils.customError(res.getString("message")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onUPIQRPaymentResponse.onCancelPaymentFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                    Logger.v("TAG", "ERROR " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onUPIQRPaymentResponse.onCancelPaymentFailed(ErrorUtils.networkError());
            }
        });
    }
}
