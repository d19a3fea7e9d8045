/*
 * Runs the card payment's server calls and the card reader sale for the presenter, and reports
 * every outcome through one OnBijliPayPaymentResponse listener. processTransaction,
 * updateCardTransaction and finalize each build an ordered parameter list with RequestBuilder,
 * send it through a new PaymentService and parse the JSON reply. A success value of 1 takes the
 * success callback; anything else takes the matching failure callback with the server's message.
 * doSaleTransaction hands the amount to a reader helper and relays its state, success and failure.
 * That helper is the only state held, and disconnectDevice acts on it.
 */
package com.valredex.payments.payments.view.dialog.bijlipay_card.model;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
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
 * This class will handle the Business logic for Process BijliPay
 */
class BijliPayPaymentInteractor implements IBijliPayPaymentInteractor {
    /**
     * Set by doSaleTransaction; disconnectDevice() does nothing while it is null.
     */
    private BijliPayTransactionHelper transactionHelper;

    /* Process BijliPayPayment */
    @Override
    public void processTransaction(final OnBijliPayPaymentResponse listener, final PaymentRecord paymentRecord, CardReader cardReaderDetail) {
        // The outer catch covers exceptions thrown while building or handing off the request.
        // Failures after that arrive through the callback methods instead.
        try {
            PaymentService apiService = new PaymentService();
            RequestBuilder builder = new RequestBuilder();
            // The record's toString text is the only parameter, sent as the last one.
            builder.addLastParameter(paymentRecord.toString());
            apiService.processPayment(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A null body, or a reply that is not JSON, throws here and is reported
                        // through parseError in the catch below.
                        JSONObject object = new JSONObject(response.body().string());
                        // Example: a reply of {"success":1,"response":{"transactionId":"T1"}}
                        // yields onProcessSuccess("T1"). Any other success value falls through to
                        // the error checks.
                        if (object.getInt("success") == 1) {
                            listener.onProcessSuccess(object.getJSONObject("response").getString("transactionId"));
                        }
                        else {
                            // Error code 2.2.0, compared case-insensitively, asks for MDR
                            // confirmation instead of failing. A failed reply with no errorCode
                            // key throws here and ends in the parseError branch.
                            if (object.getString("errorCode").equalsIgnoreCase("2.2.0")) {
                                listener.onMDRConfirmationRequired();
                            }
                            else listener.onProcessFailed(ErrorUtils.customError(object.getString("message")));

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.onProcessFailed(ErrorUtils.parseError(""));
                        Logger.v("TAG", "ERROR " + ex);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures, such as having no connection, map to the generic network
                    // error without looking at t.
                    listener.onProcessFailed(ErrorUtils.networkError());
                }
            });
        } catch (Exception ex) {
            listener.onProcessFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + ex);
        }
    }

    /* Close Order */
    @Override
    public void finalize(final OnBijliPayPaymentResponse listener, String orderId, String invoiceNumber) {
        // This method takes three parameters, so it overloads Object.finalize() rather than
        // overriding it, and the garbage collector never calls it.
        try {
            RequestBuilder builder = new RequestBuilder();
            // Close order sends, in this order: auth key, order id, then the invoice number as the
            // last parameter.
            builder.authKey();
            builder.addParameter(orderId);
            builder.addLastParameter(invoiceNumber);
            PaymentService apiService = new PaymentService();
            apiService.finalize(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        // On success, both the checksum and the invoice number are read from the
                        // nested response object. If either key is missing, this throws and is
                        // reported as a parse error.
                        if (object.getInt("success") == 1) {
                            listener.finalizeSuccess(object.getJSONObject("response").getString("checksum"),
                                    object.getJSONObject("response").getString("invoiceNumber"));
                        }
                        else
                            listener.finalizeFailed(ErrorUtils.customError(object.getString("message")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.finalizeFailed(ErrorUtils.parseError(""));
                        Logger.v("TAG", "ERROR " + ex);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    listener.finalizeFailed(ErrorUtils.networkError());
                }
            });
        } catch (Exception ex) {
            listener.finalizeFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + ex);
        }
    }

    /* Update Transaction */
    @Override
    public void updateCardTransaction(final OnBijliPayPaymentResponse listener, final Transaction cardTransactionDetail, String orderId, String transactionId, final int status, int type) {
        try {
            // Update Transaction & Get Card Payment Acknowledgement
            RequestBuilder builder = new RequestBuilder();
            builder.authKey();
            builder.addParameter(orderId);
            // Only the card type id is sent through unchanged. Any other type value, not just cash
            // at POS, sends the cash at POS id. Example: a type equal to the card id sends the
            // card id, while every other value sends the cash id.
            if(type==PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId())
                builder.addParameter(PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId());
            else
                builder.addParameter(PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId());
            builder.addParameter(transactionId);
            // Parameter order is auth key, order id, type id, transaction id, then the
            // transaction payload.
            builder.addLastParameter(cardTransactionDetail.requestParameterForBijliPay());
            PaymentService apiService = new PaymentService();
            apiService.updateTransaction(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getInt("success") == 1) {
                            // Beyond the success flag, the reply is not read. The caller's status
                            // and the transaction's own error code are returned so that the
                            // presenter can decide whether to disconnect the reader.
                            listener.updateCardPaymentSuccess(status, cardTransactionDetail.getErrorCode());
                        }
                        else
                            listener.updateCardPaymentFailed(cardTransactionDetail, ErrorUtils.customError(object.getString("message")), status);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A reply that cannot be parsed here reports the generic processing
                        // message, not parseError as the other two server methods do.
                        listener.updateCardPaymentFailed(cardTransactionDetail, ErrorUtils.customError("Error occurred while processing the payment."), status);
                        Logger.v("TAG", "ERROR " + ex);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    listener.updateCardPaymentFailed(cardTransactionDetail, ErrorUtils.networkError(), status);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.updateCardPaymentFailed(cardTransactionDetail, ErrorUtils.customError("Error occurred while processing the payment."), status);
            Logger.v("TAG", "ERROR " + ex);
        }
    }

    @Override
    public void disconnectDevice(){
        // Acts on the helper from the most recent sale only.
        if(transactionHelper != null)
            transactionHelper.disconnectDevice();
    }

    @Override
    public void doSaleTransaction(final OnBijliPayPaymentResponse activity, double amount, final CardReader cardReaderDetail, final String cardPaymentType,int type) {
        // cardPaymentType carries the server's transaction id of this sale, which the reader gets as its reference.
        transactionHelper = new BijliPayTransactionHelper(cardReaderDetail, new BijliPayTransactionHelper.IPaymentListener() {
            @Override
            public void paymentState(String state) {
                // Reader state messages pass straight through to the listener as they arrive.
                activity.cardPaymentStatus(state);
            }

            @Override
            public void onPaymentSuccess(Transaction transaction) {
                activity.doSaleTransactionSuccess(transaction);
            }

            @Override
            public void onPaymentFailed(String errorCode, String errorMessage) {
                // The reader reports only an error code and message on failure. So a failed
                // Transaction is built here from the FAILED status, the sale's reference id, and
                // the reader's device and processor ids.
                Transaction transaction = new Transaction();
                transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.FAILED.getTransactionStatusId());
                transaction.setTransactionId(cardPaymentType);
                transaction.setDeviceId(String.valueOf(cardReaderDetail.getDeviceId()));
                transaction.setProcessorId(cardReaderDetail.getDeviceProcessorId());
                transaction.setErrorCode(errorCode);
                transaction.setErrorMessage(errorMessage);
                // The error code is also passed in the position the listener names callerFunction.
                activity.doSaleTransactionFailed(transaction, errorCode, errorMessage);
            }
        });
        // makePayment starts the sale, and its results arrive later through the listener above.
        transactionHelper.makePayment(amount, cardPaymentType, type);
    }
}
