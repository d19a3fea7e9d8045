/*
 * Runs each card-payment step and reports the outcome through an OnRennetixPaymentResponse. Server
 * steps (process, update, finalize) build a request with RequestBuilder, send it through
 * PaymentService, and read a JSON body whose "success" field decides between the success and
 * failed callbacks. doSaleTransaction instead drives the reader library's MosCallback: it
 * initialises it with the reader's decrypted credentials, binds a signature view, sets the sale
 * fields and starts the charge. The library then answers through onResult and onCommand. oldReason
 * is the only state kept between calls, and it belongs to the sale currently running.
 */
package com.valredex.payments.payments.view.dialog.rennetix_card.model;

import android.widget.FrameLayout;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.rennetix.lib.Currency;
import com.rennetix.lib.MosCallback;
import com.rennetix.lib.ResultData;
import com.rennetix.lib.TransactionResult;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import pos.valredex.com.utility.CardReaderEncryption;

import retrofit2.Call;
import retrofit2.Callback;

class RennetixPaymentInteractor implements IRennetixPaymentInteractor {
    /**
     * Reason code of the last reader result that was handled, used to drop consecutive repeats;
     * doSaleTransaction clears it at the start of every sale.
     */
    private String oldReason;

    @Override
    public void processTransaction(final OnRennetixPaymentResponse onResponse, PaymentRecord paymentRecord) {
        try {
            PaymentService paymentService = new PaymentService();
            RequestBuilder requestBuilder = new RequestBuilder();
            // The process request carries only the record's string form as its single parameter,
            // with no auth key, unlike finalize and update.
            requestBuilder.addLastParameter(paymentRecord.toString());

            paymentService.processPayment(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        // A null body throws here, and any parse or missing-key error lands in the
                        // catch below, which reports a generic failure instead of crashing the
                        // callback.
                        JSONObject jobj = new JSONObject(response.body().string());
                        // Only a "success" value of exactly 1 counts; any other number takes the
                        // server "message" as the error text.
                        if (jobj.getInt("success") == 1) {
                            onResponse.onProcessSuccess(jobj.getJSONObject("response").getString("transactionId"));
                        } else {
                            onResponse.onProcessFailed(ErrorUtils.customError(jobj.getString("message")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onResponse.onProcessFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures (no connection, timeout) become a network error rather
                    // than a custom message.
                    onResponse.onProcessFailed(ErrorUtils.networkError());
                }
            });

        } catch (Exception e) {
            // Covers exceptions thrown while building or sending the request, so the caller still
            // gets exactly one failure callback.
            onResponse.onProcessFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    @Override
    public void doSaleTransaction(OnRennetixPaymentResponse onResponse, final double amount, final CardReader cardReader, final String refId, final FrameLayout signView) {
        // Clearing this lets the first result of a new sale through even if its reason code
        // matches the last one from a previous sale.
        oldReason = null;
        MosCallback callback = new MosCallback(ValredexApplication.getInstance());  //passing context of app
        // Username and password are stored encrypted on the reader record and are decrypted and
        // trimmed before the library sees them; the anonymous TransactionResult receives every
        // outcome of this sale.
        callback.initialise(CardReaderEncryption.decryptCardReader(cardReader.getUsername()).trim(), CardReaderEncryption.decryptCardReader(cardReader.getPassword()).trim(), new
                TransactionResult() {
                    @Override
                    public void onResult(ResultData result) {

                        // the reader may report the same result more than once; handle each reason code only once in a row
                        if (oldReason == null || !result.getReasonCode().equals(oldReason)) {
                            // Example: codes arriving as X, X, Y, X are handled as X, Y, X,
                            // because only a repeat of the immediately preceding code is skipped.
                            oldReason = result.getReasonCode();
                            Logger.v("TAG", "Transaction Data " + result.getTransactionData());
                            Logger.v("TAG", "Result " + result.getResult());
                            Logger.v("TAG", "Reason  " + result.getReason());
                            Logger.v("TAG", "Code  " + result.getReasonCode());
                            Logger.v("TAG", "TransactionId  " + result.getTransactionId());

                            // A sale is approved only when the library reports a true result and
                            // the transaction data is not the literal text "null"; anything else
                            // takes the failed branch with the reason attached.
                            if (!result.getTransactionData().equals("null") && result.getResult()) {

                                Transaction transaction = new Transaction();
                                transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
                                transaction.setDeviceId(String.valueOf(cardReader.getDeviceId()));
                                transaction.setProcessorId(cardReader.getDeviceProcessorId());
                                transaction.setDeviceSerialNumber(cardReader.getDeviceSerialNumber());
                                // The reader's username, password, app key and salt key are copied
                                // as stored, not in the decrypted form used for initialise.
                                transaction.setUsername(cardReader.getUsername());
                                transaction.setPassword(cardReader.getPassword());
                                transaction.setAppKey(cardReader.getAppKey());
                                transaction.setSaltKey(cardReader.getSaltKey());
                                transaction.setRennetixMerchantId(cardReader.getRennetixMerchantId());
                                // The library's own transaction id becomes the invoice number,
                                // while refId, the reference the sale was started with, stays the
                                // transaction id that server updates use.
                                transaction.setInvoiceNumber(result.getTransactionId());
                                transaction.setTransactionId(refId);

                                try {
                                    // Each card detail is optional: a key missing from the JSON
                                    // leaves that field unset rather than failing the sale.
                                    JSONObject jsonObject = new JSONObject(result.getTransactionData());

                                    if (jsonObject.has("cardNumber")) {
                                        transaction.setMaskedPAN(jsonObject.getString("cardNumber"));
                                    }
                                    if (jsonObject.has("cardHolderName")) {
                                        transaction.setCardHolderName(jsonObject.getString("cardHolderName"));
                                    }
                                    if (jsonObject.has("cardType")) {
                                        transaction.setCardtype(jsonObject.getString("cardType"));
                                    }
                                    if (jsonObject.has("retrievalReferenceNumber")) {
                                        transaction.setRRN(jsonObject.getString("retrievalReferenceNumber"));
                                    }
                                    if (jsonObject.has("terminalId")) {
                                        transaction.setTid(jsonObject.getString("terminalId"));
                                    }
                                    if (jsonObject.has("tsi")) {
                                        transaction.setTSI(jsonObject.getString("tsi"));
                                    }
                                    if (jsonObject.has("tvr")) {
                                        transaction.setTVR(jsonObject.getString("tvr"));
                                    }
                                    if (jsonObject.has("merchantId")) {
                                        transaction.setMid(jsonObject.getString("merchantId"));
                                    }
                                    if (jsonObject.has("applicationId")) {
                                        transaction.setAID(jsonObject.getString("applicationId"));
                                    }
                                    if (jsonObject.has("approvalCode")) {
                                        transaction.setApprCode(jsonObject.getString("approvalCode"));
                                    }
                                    if (jsonObject.has("time")) {
                                        transaction.setTtime(jsonObject.getString("time"));
                                    }
                                    if (jsonObject.has("date")) {
                                        transaction.setTdate(jsonObject.getString("date"));
                                    }
                                } catch (Exception ex) {
                                    // A malformed payload is only logged, and the sale is still
                                    // reported as successful with whatever fields were copied
                                    // before the error.
                                    ex.printStackTrace();
                                }

                                onResponse.doSaleTransactionSuccess(transaction);
                            } else {
                                // A failed sale still records the reader and keys plus the
                                // library's reason code and text, so the failure can be sent to
                                // the server like a success.
                                Transaction transaction = new Transaction();
                                transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.FAILED.getTransactionStatusId());
                                transaction.setDeviceId(String.valueOf(cardReader.getDeviceId()));
                                transaction.setProcessorId(cardReader.getDeviceProcessorId());
                                transaction.setDeviceSerialNumber(cardReader.getDeviceSerialNumber());
                                transaction.setUsername(cardReader.getUsername());
                                transaction.setPassword(cardReader.getPassword());
                                transaction.setAppKey(cardReader.getAppKey());
                                transaction.setRennetixMerchantId(cardReader.getRennetixMerchantId());
                                transaction.setSaltKey(cardReader.getSaltKey());
                                transaction.setInvoiceNumber(result.getTransactionId());
                                transaction.setErrorCode(result.getReasonCode());
                                transaction.setErrorMessage(result.getReason());
                                transaction.setTransactionId(refId);

                                // Every lowercase occurrence of "rennetix" in the reason is
                                // replaced with another label before display; the raw reason stays
                                // in the transaction's error message. A null reason passes through
                                // as null.
                                String reason = result.getReason() != null ? result.getReason().replaceAll("rennetix", "PayCounter") : result.getReason();

                                onResponse.doSaleTransactionFailed(transaction, result.getReasonCode(), reason);
                            }
                        }
                    }

                    @Override
                    public void onCommand(String result) {
                        Logger.v("TAG", "onCommand " + result);
                        // Interim reader messages are forwarded raw and are not filtered by
                        // oldReason, so repeats all reach the view.
                        onResponse.cardPaymentStatus(result);
                    }
                });
        // The signature pad is drawn inside the caller's FrameLayout; the two strings are hex
        // colours passed to the library as given.
        callback.initializeSignatureView(signView, "#3498DB", "#003498DB");
        // Day-month-year with dashes, used for the date field of the sale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        // Sets the sale fields: the transaction kind "sale", the decrypted and trimmed app key,
        // and an account label built from "ACC_NO_" plus the signed-in user's merchant id. The
        // date is today's, in the format above.
        callback.initialiseFields("sale", "", CardReaderEncryption.decryptCardReader(cardReader.getAppKey()).trim(), false, "", "ACC_NO_" + ValredexApplication.getInstance().getSignedInUser().getMerchantId(), "", formatter.format(new Date()), "0");

        callback.setSleepTime(0);
        // Starts the charge last, after initialise, signature and fields are set, for the given
        // amount in Indian rupees under refId; results then arrive asynchronously in onResult.
        callback.processTransaction(refId, amount, 0.00, "", Currency.INR);
    }

    @Override
    public void finalize(final OnRennetixPaymentResponse onResponse, String paymentId, String invoiceNumber) {

        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            // Parameter order is auth key, payment id, invoice number; the server request depends
            // on this order.
            requestBuilder.authKey();
            requestBuilder.addParameter(paymentId);
            requestBuilder.addLastParameter(invoiceNumber);

            PaymentService paymentService = new PaymentService();
            paymentService.finalize(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        JSONObject jobj = new JSONObject(response.body().string());
                        if (jobj.getInt("success") == 1) {
                            // Both values come from the nested "response" object; if either key is
                            // missing, the exception path reports a generic finalize failure.
                            onResponse.finalizeSuccess(jobj.getJSONObject("response").getString("checksum"),
                                    jobj.getJSONObject("response").getString("invoiceNumber"));
                        } else {
                            onResponse.finalizeFailed(ErrorUtils.customError(jobj.getString("message")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onResponse.finalizeFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure on finalize is reported through finalizeFailed, which also
                    // lets the presenter hide its loading indicator.
                    onResponse.finalizeFailed(ErrorUtils.networkError());
                }
            });

        } catch (Exception e) {
            onResponse.finalizeFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    @Override
    public void updateCardTransaction(final OnRennetixPaymentResponse onResponse, final Transaction cardTransactionDetail, String paymentId, String transactionId, final int transactionStatus) {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addParameter(paymentId);
            // The transaction type sent depends on the recorded processor: a QPOSmini processor id
            // maps to the RennetixQPOS type, and any other id to CARD_RENNETIX.
            if (cardTransactionDetail.getProcessorId() == PaymentConstants.ProcessorType.QPOSmini.getProcessorId()) {
                requestBuilder.addParameter(PaymentConstants.TransactionType.RennetixQPOS.getTransactionTypeId());
            } else {
                requestBuilder.addParameter(PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId());
            }

            // Parameter order is auth key, payment id, transaction type, transaction id, then the
            // Transaction's own parameters.
            requestBuilder.addParameter(transactionId);
            // The Transaction serialises its own card and reader fields last, after the fixed
            // leading parameters.
            requestBuilder.addLastParameter(cardTransactionDetail.requestParameterForRennetix());

            PaymentService paymentService = new PaymentService();
            paymentService.updateTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        JSONObject jobj = new JSONObject(response.body().string());
                        if (jobj.getInt("success") == 1) {
                            // transactionStatus is echoed back unchanged on every path, success or
                            // failure, so the view knows which status (approved or failed) it was
                            // recording.
                            onResponse.updateCardPaymentSuccess(transactionStatus, cardTransactionDetail);
                        } else {
                            onResponse.updateCardPaymentFailed(cardTransactionDetail, ErrorUtils.customError(jobj.getString("message")), transactionStatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onResponse.updateCardPaymentFailed(cardTransactionDetail, ErrorUtils.customError("Error occurred while processing the payment."), transactionStatus);
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Even on a network failure the original transaction and status are returned,
                    // so the view can retry or display them.
                    onResponse.updateCardPaymentFailed(cardTransactionDetail, ErrorUtils.networkError(), transactionStatus);
                }
            });

        } catch (Exception e) {
            onResponse.updateCardPaymentFailed(cardTransactionDetail, ErrorUtils.customError("Error occurred while processing the payment."), transactionStatus);
            Logger.v("TAG", "ERROR " + e);
        }
    }

    //Update Card transaction with FD details
    public void updateCardTransaction(final IResponseCallbacks onResponse, final Transaction cardTransactionDetail, int transactionStatus, String refId) {
        // This overload sends a different parameter order: auth key, status, CARD_IDFC type,
        // refId, then the FD-specific fields of the transaction. Building the request here is not
        // wrapped in a try, so an exception thrown while building goes to the caller.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addParameter(transactionStatus);
        requestBuilder.addParameter(PaymentConstants.TransactionType.CARD_IDFC.getTransactionTypeId());
        requestBuilder.addParameter(refId);
        Logger.v("UpdateTransaction", "Card Holder Name " + cardTransactionDetail.getCardHolderName() + " \nNumber " + cardTransactionDetail.getMaskedPAN());
        requestBuilder.addLastParameter(cardTransactionDetail.requestParameterForFD());

        PaymentService paymentService = new PaymentService();
        paymentService.updateTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jobj = new JSONObject(response.body().string());
                    if (jobj.getInt("success") == 1) {
                        onResponse.onSuccess();
                    } else {
                        // The server's whole JSON reply is handed to parseError to build the
                        // error, not only its message field.
                        onResponse.onFailed(ErrorUtils.parseError(jobj.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onResponse.onFailed(ErrorUtils.parseError(""));
                    Logger.v("TAG", "ERROR " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onResponse.onFailed(ErrorUtils.networkError());
            }
        });
    }

    /**
     * Minimal success/failure callback used only by the FD update overload above.
     */
    private interface IResponseCallbacks {
        void onSuccess();

        void onFailed(APIError message);
    }

}
