/*
 * Sends the four wallet payment requests through PaymentService and reduces each JSON reply to one
 * listener call. Each method builds a fresh positional RequestBuilder, submits it with a Retrofit
 * callback, treats success equal to 1 as success and reads any payload from the nested response
 * object, and otherwise reports the server message as an APIError. Parse exceptions and transport
 * failures become generic or network APIError values, so a malformed reply surfaces as a failure
 * callback. The methods share no state, so the order of calls is left to the presenter and view.
 */
package com.valredex.payments.payments.view.dialog.wallet.model;

import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WalletPaymentInteractor implements IWalletPaymentInteractor {


    /**
     * Sends the auth key and the order id; unlike the other three methods, no outer try wraps
     * request building, so an exception there propagates to the caller.
     */
    @Override
    public void cancelPayment(final OnWalletPaymentResponse cancelCardPaymentResponse, String orderId) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        // Concatenation sends a null order id as the text null.
        requestBuilder.addLastParameter("" + orderId);
        PaymentService paymentService = new PaymentService();
        paymentService.cancelTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx reply has a null body in Retrofit, so reading it throws and the
                    // catch below reports the failure.
                    JSONObject res = new JSONObject(response.body().string());
                    int success = res.getInt("success");
                    if (success == 1) {
                        cancelCardPaymentResponse.onCancelSuccess();
                    } else {
                        cancelCardPaymentResponse.onCancelFailed(ErrorUtils.customError(res.getString("message")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and key errors here are reported through ErrorUtils.parseError, where
                    // the other methods use customError with fixed text.
                    cancelCardPaymentResponse.onCancelFailed(ErrorUtils.parseError(""));
                    Logger.v("TAG", "ERROR " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cancelCardPaymentResponse.onCancelFailed(ErrorUtils.networkError());
            }
        });
    }

    /**
     * No authKey() call is made; the record's toString() output is the only value added to the
     * builder.
     */
    @Override
    public void processTransaction(final OnWalletPaymentResponse processPaymentResponse, PaymentRecord paymentRecord) {
        try{
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.addLastParameter(paymentRecord.toString());
            PaymentService paymentService = new PaymentService();
            paymentService.processPayment(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject res = new JSONObject(response.body().string());
                        int success = res.getInt("success");
                        if (success == 1) {
                            // The transactionId is read before the callback runs, so a reply
                            // lacking it goes to the catch as a processing failure; on success it
                            // reaches the view as the reference.
                            processPaymentResponse.onProcessSuccess(res.getJSONObject("response").getString("transactionId"));
                        } else {
                            // A failed reply without a message key throws too and ends in the
                            // generic failure.
                            processPaymentResponse.onProcessFailed(ErrorUtils.customError(res.getString("message")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        processPaymentResponse.onProcessFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The Throwable is dropped; the listener sees only ErrorUtils.networkError().
                    processPaymentResponse.onProcessFailed(ErrorUtils.networkError());
                }
            });

        }catch (Exception e){
            // Catches exceptions from building or submitting the request, for example a null
            // paymentRecord whose toString() call throws.
            processPaymentResponse.onProcessFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }

    }

    /**
     * Authentication success carries no payload; only the success flag is read, so any response
     * object in the reply is ignored.
     */
    @Override
    public void authenticateTransaction(final OnWalletPaymentResponse authenticateCardPaymentResponse, String authKey, String paymentId, int authType, String transactionId, String otpCode) {

        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            // The auth key is passed in rather than added by authKey(); the five values are sent
            // positionally in this order.
            requestBuilder.addParameter(authKey);
            requestBuilder.addParameter(paymentId);
            requestBuilder.addParameter(authType);
            requestBuilder.addParameter(transactionId);
            requestBuilder.addLastParameter(otpCode);
            PaymentService paymentService = new PaymentService();
            paymentService.authenticateTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject res = new JSONObject(response.body().string());
                        int success = res.getInt("success");
                        if (success == 1) {
                            authenticateCardPaymentResponse.onAuthenticationSuccess();
                        } else {
                            authenticateCardPaymentResponse.onAuthenticationFailed(ErrorUtils.customError(res.getString("message")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        authenticateCardPaymentResponse.onAuthenticationFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    authenticateCardPaymentResponse.onAuthenticationFailed(ErrorUtils.networkError());
                }
            });
        } catch (Exception e) {
            // Exceptions while building or submitting are reported as authentication failures, so
            // the presenter still hides the view's loading indicator.
            authenticateCardPaymentResponse.onAuthenticationFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    /**
     * Sends auth key, payment id and invoice number; success requires both checksum and
     * invoiceNumber in the response object.
     */
    @Override
    public void finalizePayment(final OnWalletPaymentResponse finalizeCardPaymentResponse, String paymentId, String invoiceNumber) {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addParameter(paymentId);
            // The invoice number goes last; the response returns a checksum alongside the invoice
            // number.
            requestBuilder.addLastParameter(invoiceNumber);
            PaymentService paymentService = new PaymentService();
            paymentService.finalize(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject res = new JSONObject(response.body().string());
                        int success = res.getInt("success");
                        if (success == 1) {
                            // Both strings are read before onFinalizeSuccess is invoked, so a
                            // reply missing either key goes to the catch and reports generic text
                            // instead.
                            finalizeCardPaymentResponse.onFinalizeSuccess(res.getJSONObject("response").getString("checksum"),
                                    res.getJSONObject("response").getString("invoiceNumber"));
                        } else {
                            finalizeCardPaymentResponse.onFinalizeFailed(ErrorUtils.customError(res.getString("message")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finalizeCardPaymentResponse.onFinalizeFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures report ErrorUtils.networkError(), the same value the other
                    // three methods use.
                    finalizeCardPaymentResponse.onFinalizeFailed(ErrorUtils.networkError());
                }
            });
        } catch (Exception e) {
            finalizeCardPaymentResponse.onFinalizeFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }
}
