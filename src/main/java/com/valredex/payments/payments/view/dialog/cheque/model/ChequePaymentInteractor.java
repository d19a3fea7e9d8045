/*
 * Validates cheque details, packs them with optional photos of both cheque sides into a JSON
 * payload, and submits a cheque payment through PaymentService. When the cheque covers the whole
 * payable amount, it chains a finalize call for the invoice straight away. Results go back only
 * through the OnChequePaymentResponse listener: processTransaction reports onProcessSuccess or
 * onProcessFailed, and finalize reports finalizeSuccess or finalizeFailed. Any exception thrown
 * while building or sending a request is caught and turned into a generic failure message instead
 * of being propagated.
 */
package com.valredex.payments.payments.view.dialog.cheque.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import pos.valredex.com.utility.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChequePaymentInteractor implements IChequePaymentInteractor {

    @Override
    public void processTransaction(final OnChequePaymentResponse onCardPaymentResponse, final double totalPayableAmount, final double amountPaidThroughCheque, String chequeNumber, String bankName, String chequeDate, String imgFrontPath, String imgBackPath, final String paymentId, final String invoiceNumber) {
        try {
            // Validation runs in order: number, then bank, then date. The first empty one wins and
            // no request is sent. Number and bank are trimmed, so whitespace-only input fails, but
            // the date is checked untrimmed. A null number or bank throws from trim() and lands in
            // the outer catch with the generic message.
            if (TextUtils.isEmpty(chequeNumber.trim())) {
                onCardPaymentResponse.onProcessFailed("Please enter cheque number");
                return;
            } else if (TextUtils.isEmpty(bankName.trim())) {
                onCardPaymentResponse.onProcessFailed("Please enter bank name");
                return;
            } else if (TextUtils.isEmpty(chequeDate)) {
                onCardPaymentResponse.onProcessFailed("Please select cheque date");
                return;
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("chequeNumber", chequeNumber);
            jsonObject.addProperty("chequeDate", chequeDate);
            jsonObject.addProperty("chequeBankName", bankName);
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, so compress
            // then throws. The inner catch drops only that image, and the payment still goes out
            // without the "chequeImage" key.
            if (imgFrontPath != null) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bm = BitmapFactory.decodeFile(imgFrontPath);
                    bm.compress(Bitmap.CompressFormat.JPEG, 70, baos); //bm is the bitmap object
                    byte[] byteArrayImage = baos.toByteArray();
                    // The Base64 text of the compressed JPEG bytes is embedded directly in the
                    // JSON string, so the payload grows with the photo size.
                    jsonObject.addProperty("chequeImage", new String(Base64.encode(byteArrayImage)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Same handling as the front image, stored under "chequeImage2"; either image can be
            // present without the other.
            if (imgBackPath != null) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bm = BitmapFactory.decodeFile(imgBackPath);
                    bm.compress(Bitmap.CompressFormat.JPEG, 70, baos); //bm is the bitmap object
                    byte[] byteArrayImage = baos.toByteArray();
                    jsonObject.addProperty("chequeImage2", new String(Base64.encode(byteArrayImage)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Parameters are added by position, so this order is what the request carries: payment
            // id, cheque transaction type id, 25, the cheque amount, an empty value, and finally
            // the JSON details through addLastParameter.
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addParameter(paymentId);
            requestBuilder.addParameter(PaymentConstants.TransactionType.CHEQUE.getTransactionTypeId());
            requestBuilder.addParameter(25);
            requestBuilder.addParameter(amountPaidThroughCheque);
            requestBuilder.addParameter("");
            requestBuilder.addLastParameter(jsonObject.toString());
            PaymentService paymentService = new PaymentService();
            paymentService.processPayment(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // In Retrofit, response.body() is null for a non-2xx response, and a
                        // malformed body or a missing key makes JSONObject throw. All such cases
                        // fall to the catch below and report the generic error.
                        JSONObject rootObject = new JSONObject(response.body().string());
                        if (rootObject.getInt("success") == 1) {

                            // An exact double comparison decides the branch. With 100.0 payable
                            // and 100.0 by cheque, the invoice is finalized at once and the
                            // listener never gets onProcessSuccess. With 60.0 of 100.0, only the
                            // transaction id from "response" is reported, and finalizing is left
                            // to a later finalize call.
                            if (amountPaidThroughCheque == totalPayableAmount) {
                                ChequePaymentInteractor.this.finalize(onCardPaymentResponse, paymentId, invoiceNumber);
                            } else {
                                onCardPaymentResponse.onProcessSuccess(rootObject.getJSONObject("response").getString("transactionId"));
                            }
                        } else {
                            onCardPaymentResponse.onProcessFailed(rootObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onCardPaymentResponse.onProcessFailed("Error occurred while processing the payment.");
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // onFailure covers transport failures such as no connectivity; server-side
                    // rejections arrive in onResponse with a success value other than 1.
                    onCardPaymentResponse.onProcessFailed("Network Error");
                }
            });
        } catch (Exception e) {
            onCardPaymentResponse.onProcessFailed("Error occurred while processing the payment.");
            Logger.v("TAG", "ERROR " + e);
        }
    }

    @Override
    public void finalize(final OnChequePaymentResponse onCardPaymentResponse, String paymentId, String invoiceNumber) {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addParameter(paymentId);
            requestBuilder.addLastParameter(invoiceNumber);
            PaymentService paymentService = new PaymentService();
            paymentService.finalize(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject rootObject = new JSONObject(response.body().string());
                        // Only a success value of 1 counts; any other value forwards the server's
                        // "message" text as the failure reason.
                        if (rootObject.getInt("success") == 1) {
                            onCardPaymentResponse.finalizeSuccess(rootObject.getJSONObject("response").getString("checksum"), rootObject.getJSONObject("response").getString("invoiceNumber"));
                        } else {
                            onCardPaymentResponse.finalizeFailed(rootObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onCardPaymentResponse.finalizeFailed("Error occurred while processing the payment.");
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    onCardPaymentResponse.finalizeFailed("Network Error");
                }
            });
        } catch (Exception e) {
            onCardPaymentResponse.finalizeFailed("Error occurred while processing the payment.");
            Logger.v("TAG", "ERROR " + e);
        }
    }
}
