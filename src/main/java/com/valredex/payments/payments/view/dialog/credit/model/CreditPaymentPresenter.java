/*
 * Runs a credit payment through up to three asynchronous server calls, each answering with JSON
 * whose integer "success" must be 1. processTransaction posts the payment record. If the result is
 * pending, the view is asked for an OTP, which authenticateTransaction later submits. Otherwise,
 * or once the OTP is accepted, finalizePayment builds a credit Transaction from the amount in the
 * stored record and hands it to the view. The record field is shared between calls, so
 * processTransaction must run on this instance before finalizePayment can report an amount. Any
 * non-1 "success" shows the server's "message" through onFailure.
 */
package com.valredex.payments.payments.view.dialog.credit.model;

import android.util.Log;

import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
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

public class CreditPaymentPresenter implements ICreditPaymentPresenter {

    private IDialogCreditPaymentView view;
    /**
     * Set only by processTransaction and read only in finalizePayment's success branch. The OTP
     * path through authenticateTransaction does not set it, so it relies on an earlier
     * processTransaction on the same presenter. If it is null there, the NullPointerException is
     * caught and reported as the generic failure.
     */
    private PaymentRecord record;

    public CreditPaymentPresenter(IDialogCreditPaymentView view){
        this.view = view;
    }

    @Override
    public void processTransaction(final PaymentRecord paymentRecord) {

        try {
            record = paymentRecord;
            // The loading indicator is hidden at the start of onResponse, before parsing, so it
            // clears even when the body cannot be read.
            view.showLoading();
            PaymentService paymentService = new PaymentService();

            RequestBuilder builder = new RequestBuilder();

            // The record's string form is the only parameter, and no auth key is added here,
            // unlike the finalize request.
            builder.addLastParameter(paymentRecord.toString());

            paymentService.processPayment(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    view.hideLoading();

                    try {

                        Log.d("CreditPaymentPresenter", response.toString());

                        // Retrofit's body() is null for a non-2xx response, so such a response
                        // ends in the catch below and gives the generic error message.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            // A pending transaction still needs OTP confirmation
                            if (jsonObject.getJSONObject("response").getInt("transactionStatusId")
                                    == PaymentConstants.TransactionStatus.PENDING.getTransactionStatusId()) {

                                // The server's transactionId is passed to the view for the OTP
                                // screen. The flow then waits for the view to call
                                // authenticateTransaction.
                                view.showOTPScreen(jsonObject.getJSONObject("response").getString("transactionId"));

                            } else {
                                // Not pending, so finalize at once with the record's own payment
                                // id and an empty invoice number.
                                finalizePayment(paymentRecord.getPaymentId(), "");
                            }
                        } else {
                            view.onFailure(ErrorUtils.customError(jsonObject.getString("message")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onFailure(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    view.onFailure(ErrorUtils.networkError());
                }
            });
        } catch (Exception e){
            // Only catches failures while building or sending the request. Errors inside the
            // callbacks run later and are handled by their own catch blocks.
            view.onFailure(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    @Override
    public void authenticateTransaction(String authkey, String paymentId, String transactionReferenceId, String otpInput, final String invoiceNumber) {
        try {
            view.showLoading();
            PaymentService paymentService = new PaymentService();

            RequestBuilder builder = new RequestBuilder();
            // Parameter order is part of the request: auth key, payment id, credit type id,
            // reference id, then the OTP as the last parameter.
            builder.addParameter(authkey);
            builder.addParameter(paymentId);
            builder.addParameter(PaymentConstants.TransactionType.CREDIT.getTransactionTypeId());
            builder.addParameter(transactionReferenceId);
            builder.addLastParameter(otpInput);

            paymentService.authenticateTransaction(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    view.hideLoading();

                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int success = jsonObject.getInt("success");

                        if (success == 1) {
                            // Finalizes with the paymentId and invoiceNumber the caller supplied,
                            // not with values from this response.
                            finalizePayment(paymentId, invoiceNumber);
                        } else {
                            view.onFailure(ErrorUtils.customError(jsonObject.getString("message")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onFailure(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    view.onFailure(ErrorUtils.networkError());
                }
            });
        } catch (Exception e){
            view.onFailure(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    /**
     * Last step, reached from both success paths. It shows loading again because the calling
     * onResponse has already hidden it. It is public but not part of ICreditPaymentPresenter.
     */
    public void finalizePayment(String paymentId, final String invoiceNumber) {
        try {
            view.showLoading();

            PaymentService paymentService = new PaymentService();
            RequestBuilder builder = new RequestBuilder();
            builder.authKey();
            builder.addParameter(paymentId);
            builder.addLastParameter(invoiceNumber);

            paymentService.finalize(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    view.hideLoading();

                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int success = jsonObject.getInt("success");

                        if (success == 1) {
                            Transaction transaction = new Transaction();
                            transaction.setTransactionTypeId(PaymentConstants.TransactionType.CREDIT.getTransactionTypeId());
                            transaction.setTransactionAmount(record.getPaymentAmount());
                            // optString gives "" when the nested invoiceNumber is missing. A
                            // missing "response" object still throws and becomes the generic
                            // failure.
                            view.onSuccess(transaction, jsonObject.getJSONObject("response").optString("invoiceNumber", ""));

                        } else {
                            view.onFailure(ErrorUtils.customError(jsonObject.getString("message")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onFailure(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    view.onFailure(ErrorUtils.networkError());
                }
            });
        } catch (Exception e){
            view.onFailure(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    @Override
    public void dispose(){
        // Drops the presenter's only reference to the view. Nothing else is cleared, so the record
        // from the last payment stays.
        this.view = null;
    }

}
