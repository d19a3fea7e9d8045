/*
 * Drives a payment through a backend and card-reader SDKs: finding the active card reader,
 * starting a payment, processing and finalizing it, syncing a sale made offline (or storing it
 * locally), and unwinding a payment left unfinished. Most methods build a positional request with
 * RequestBuilder, send it through PaymentService, read the JSON "success" flag and report through
 * OnPaymentResponse. To unwind, completePreviousTransaction hands off to
 * cancelPreviousTransaction. That method either checks a CARD_RENNETIX transaction (status check,
 * metadata fetch, server update, void), reverses or voids plain CARD transactions through
 * CardPayment, or cancels the payment directly. Several branches rewrite INITIATED statuses on the
 * shared PaymentListModel and call completePreviousTransaction again, which ends the cycle once no
 * INITIATED entry remains.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import android.content.Context;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.database.offline.transaction.OfflineTransactionDataSource;
import com.valredex.payments.main.view.adapter.PaymentOptionsAdapter;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.CustomField;
import com.valredex.payments.model.OfflineTransactionModel;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.model.cardTransaction.CardPayment;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.RennetixService;
import com.valredex.payments.utility.networking.PaymentService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennetix.lib.MosCallback;
import com.rennetix.lib.ResultData;
import com.rennetix.lib.TransactionResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.utility.CardReaderEncryption;

import retrofit2.Call;
import retrofit2.Callback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state. Each method makes its own RequestBuilder and PaymentService, so
 * calls do not share a request in flight.
 */
class PaymentInteractor implements IPaymentInteractor {
    private PaymentListModel paymentListModel;

    public PaymentInteractor(PaymentListModel paymentListModel) {
        this.paymentListModel = paymentListModel;
    }

    @Override
    public void loadActiveDevice(final OnPaymentResponse onPaymentResponse) {
        // The selection string limits rows to the signed-in merchant's devices flagged
        // device_active = 1. The query runs on the io scheduler, and the list is delivered on the
        // Android main thread, where the callbacks fire.
        MerchantDeviceDataSource.getInstance(ValredexApplication.getInstance())
                .getDevices("merchant_id= '" + ValredexApplication.getInstance().getSignedInUser().getMerchantId() + "' AND device_active = 1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CardReader>>() {
            @Override
            public void call(List<CardReader> cardReaders) {
                // Only the first active reader is reported, in whatever order the data source
                // returns them. An empty list is reported as onDeviceLoadedFailed rather than as
                // an error.
                if (cardReaders.size() > 0) {
                    onPaymentResponse.onDeviceLoadedSuccessfully(cardReaders.get(0));
                } else {
                    onPaymentResponse.onDeviceLoadedFailed();
                }
            }
        });
    }

    @Override
    public void completePreviousTransaction(final OnPaymentResponse onPaymentResponse, final PaymentListModel paymentModel, final String accessToken, final Context context) {
        // Starts from the full payment amount and subtracts each APPROVED transaction to get what
        // is still due. For example, an amount of 100 with approved transactions of 30 and 20
        // gives 50 as the remaining amount, while 100 is passed separately as the original total.
        double paymentAmount = paymentModel.getPaymentAmount();
        // Stays true unless an INITIATED transaction is met. In that case the cancel flow takes
        // over the callback, and completeTransactionSuccessFull is not sent from this pass.
        boolean transactionCanceled = true;
        List<Transaction> successfullTransactions = new ArrayList<>();
        if (paymentModel.getTransactions() != null &&
                paymentModel.getTransactions().size() > 0) {
            // Transactions in any other status (for example CANCELLED or REFUNDED) are neither
            // subtracted nor collected, so they do not reduce the remaining amount.
            for (Transaction transaction : paymentModel.getTransactions()) {
                if (transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                    paymentAmount = paymentAmount - transaction.getTransactionAmount();
                    successfullTransactions.add(transaction);
                } else if (transaction.getTransactionStatusId() ==
                        PaymentConstants.TransactionStatus.INITIATED.getTransactionStatusId()) {
                    transactionCanceled = false;
                    // Only the first INITIATED transaction found starts a cancel flow, and the
                    // loop stops there.
                    cancelPreviousTransaction(onPaymentResponse, paymentModel, accessToken, context, false);
                    break;
                }
            }
            // Reached when the list had no INITIATED entry. The cancel flow rewrites INITIATED
            // entries to CANCELLED or REFUNDED on this same model and then calls this method
            // again. The second pass lands here and ends the cycle with the approved transactions
            // and the amount still due.
            if (transactionCanceled) {
                onPaymentResponse.completeTransactionSuccessFull(successfullTransactions,
                        String.valueOf(paymentModel.getPaymentId()), paymentAmount, paymentModel.getPaymentAmount(), paymentModel);
            }
        } else {
            // A payment with a null or empty transaction list is cancelled as a whole.
            // cancelPreviousTransaction sees the empty list and goes straight to cancelPayment.
            cancelPreviousTransaction(onPaymentResponse, paymentModel, accessToken, context, true);
        }
    }


    @Override
    public void updateBijliPayTransaction(final OnPaymentResponse listener, Transaction transaction, String paymentId, String transactionId, int transactionTypeId) {
        try {
            // Parameters are positional: the auth key, then the payment id, the transaction type
            // id and the transaction id, then the body from requestParameterForBijliPay last.
            // Changing this order changes what the server reads in each slot.
            RequestBuilder builder = new RequestBuilder();
            builder.authKey();
            builder.addParameter(paymentId);
            // Any transactionTypeId other than CARD_BIJLIPAY is sent as CASH_AT_POS.
            if (transactionTypeId == PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId())
                builder.addParameter(PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId());
            else builder.addParameter(PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId());
            builder.addParameter(transactionId);
            builder.addLastParameter(transaction.requestParameterForBijliPay());
            PaymentService multipartApi = new PaymentService();
            // Only "success" equal to 1 counts as an update. Any other value wraps the whole
            // response JSON as a custom error for the listener.
            multipartApi.updateTransaction(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getInt("success") == 1) {
                            listener.onCardTransactionStatusUpdated();
                        } else {
                            listener.onCardTransactionStatusUpdateFailed(ErrorUtils.customError(object.toString()));
                        }
                    } catch (Exception e) {
                        // Also covers an unsuccessful HTTP response. Retrofit leaves body() null
                        // there, so calling string() throws, and the listener gets a parse error
                        // instead of a crash.
                        e.printStackTrace();
                        listener.onCardTransactionStatusUpdateFailed(ErrorUtils.parseError(""));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    // Transport failures, such as no connection or a timeout, are reported as a
                    // network error, separately from server-side refusals.
                    listener.onCardTransactionStatusUpdateFailed(ErrorUtils.networkError());
                }
            });

        } catch (Exception e) {
            // Catches exceptions raised while the request is being built, before any network call
            // is made.
            e.printStackTrace();
            listener.onCardTransactionStatusUpdateFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    @Override
    public void initTransaction(final OnPaymentResponse onPaymentResponse, PaymentListModel paymentListModel, String accessToken) {
        // Unlike most calls here, no auth key is added. The access token goes first and the
        // model's own request body goes last.
        RequestBuilder builder = new RequestBuilder();
        builder.addParameter(accessToken);
        builder.addLastParameter(paymentListModel.buildRequest());

        PaymentService paymentService = new PaymentService();
        paymentService.initialisePayment(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The payment options are re-enabled as soon as a response arrives, before its
                // body is parsed, so a parse error still leaves them usable.
                PaymentOptionsAdapter.disablePaymentOptions = false;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        // On success, only the new numeric paymentId from the "response" object is
                        // handed back. The caller uses it for the process and finalize calls.
                        onPaymentResponse.onInitSuccess(jsonObject.getJSONObject("response").getInt("paymentId"));
                    } else {
                        // A refusal that carries a "payment" object means an earlier payment is
                        // still open. It is rebuilt with Gson so the caller can resume or unwind
                        // it.
                        if (jsonObject.has("payment")) {
                            PaymentListModel paymentModel;
                            paymentModel = new Gson().
                                    fromJson(jsonObject.getJSONObject("payment").toString(),
                                            PaymentListModel.class);
                            // The "transactions" array must come with "payment". If it is missing,
                            // getJSONArray throws and the outer catch reports the generic
                            // processing error.
                            List<Transaction> transactions = new Gson()
                                    .fromJson(jsonObject.getJSONArray("transactions").toString(),
                                            new TypeToken<List<Transaction>>() {
                                            }.getType());
                            paymentModel.setTransactions(transactions);
                            // The first transaction of type CARD_BIJLIPAY or CASH_AT_POS that is
                            // INITIATED or APPROVED decides the outcome. For example, a
                            // CASH_AT_POS transaction still INITIATED triggers
                            // pendingBijliPayTransaction, and the return skips onInitFailed.
                            for (int i = 0; i < paymentModel.getTransactions().size(); i++) {
                                if ((paymentModel.getTransactions().get(i).getTransactionTypeId() ==
                                        PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId() ||
                                        paymentModel.getTransactions().get(i).getTransactionTypeId() ==
                                                PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId()) &&
                                        ((paymentModel.getTransactions().get(i).getTransactionStatusId() ==
                                                PaymentConstants.TransactionStatus.INITIATED.getTransactionStatusId()) ||
                                                paymentModel.getTransactions().get(i).getTransactionStatusId() ==
                                                        PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId())) {
                                    onPaymentResponse.pendingBijliPayTransaction(paymentModel);
                                    return;
                                }
                            }
                            // Any other open payment is reported as a failure with an empty
                            // APIError, but with the rebuilt model attached so the caller can
                            // complete or cancel it.
                            onPaymentResponse.onInitFailed(new APIError(), paymentModel);
                        } else {
                            // The errorCode is compared case-insensitively with "0.0.1" to pick a
                            // fixed message. If the key is absent, getString throws and the catch
                            // block reports the generic error.
                            if (jsonObject.getString("errorCode").equalsIgnoreCase("0.0.1")) {
                                onPaymentResponse.onInitFailed(ErrorUtils.customError(
                                        "Seems like you are logged in to another device. Please log out from that device first to login.\n Thank you!")
                                        , null);
                            } else {
                                onPaymentResponse.onInitFailed(ErrorUtils.customError(jsonObject.getString("message")), null);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onPaymentResponse.onInitFailed(ErrorUtils.customError("Error occurred while processing the payment."), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // No model is attached on a network failure, because no server state was read.
                onPaymentResponse.onInitFailed(ErrorUtils.networkError(), null);
            }
        });

    }

    @Override
    public void finalizeTransaction(final OnPaymentResponse onPaymentResponse, String additionalParameter, String paymentId, String invoiceNumber) {
        // Parameters go in this order: auth key, payment id, invoice number.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addParameter(paymentId);
        requestBuilder.addLastParameter(invoiceNumber);
        PaymentService paymentService = new PaymentService();
        paymentService.finalize(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        // The success reply carries a checksum string inside "response". It is
                        // passed on as it stands.
                        onPaymentResponse.onFinalizeSuccess(jsonObject.getJSONObject("response").getString("checksum"));
                    } else {
                        onPaymentResponse.onInitFailed(ErrorUtils.customError(jsonObject.getString("message")), null);
                    }
                } catch (Exception e) {
                    // Parse failures, including an unsuccessful HTTP response with a null body,
                    // are reported through onFinalizeFailed with an empty parse error.
                    e.printStackTrace();
                    onPaymentResponse.onFinalizeFailed(ErrorUtils.parseError(""));
                    Logger.v("TAG", "ERROR " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures are reported as a network error.
                onPaymentResponse.onFinalizeFailed(ErrorUtils.networkError());
            }
        });
    }

    @Override
    public void processTransaction(final OnPaymentResponse onPaymentResponse, final PaymentRecord paymentRecord) {
        // The whole request is the PaymentRecord's toString as a single last parameter. No auth
        // key is added here.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addLastParameter(paymentRecord.toString());
        PaymentService paymentService = new PaymentService();
        paymentService.processPayment(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        onPaymentResponse.onProcessSuccess();
                    } else {
                        // Error code "2.2.0" (case-insensitive) is not treated as a failure. It
                        // routes to onMDRConfirmationRequired with the record's transaction type
                        // id.
                        if (jsonObject.getString("errorCode").
                                equalsIgnoreCase("2.2.0")) {
                            onPaymentResponse.onMDRConfirmationRequired(paymentRecord.getTransactionTypeId());
                        } else {
                            // Any other server refusal is reported through onInitFailed, with the
                            // server's message and no model.
                            onPaymentResponse.onInitFailed(ErrorUtils.customError(jsonObject.getString("message")), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors end in onProcessFailed with a short fixed message.
                    onPaymentResponse.onProcessFailed(ErrorUtils.customError("Error occurred."));
                    Logger.v("TAG", "ERROR " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures end in onProcessFailed with a network error.
                onPaymentResponse.onProcessFailed(ErrorUtils.networkError());
            }
        });
    }

    @Override
    public void processOffline(final OnPaymentResponse onPaymentResponse, PaymentListModel paymentListModel) {
        final PaymentService paymentService = new PaymentService();
        // "#.##" keeps at most two decimals, and US symbols keep '.' as the decimal separator.
        // That lets Double.valueOf parse the text on any device locale. For example, 3.14159
        // becomes "3.14" and 10.5 stays "10.5". With a comma locale, "3,14" would make
        // Double.valueOf throw.
        DecimalFormat f = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        final OfflineTransactionModel offlineTransactionModel = new OfflineTransactionModel();
        offlineTransactionModel.setTransactionSubAmount(Double.valueOf(f.format(paymentListModel.getPaymentSubTotal())));
        offlineTransactionModel.setTransactionTotalAmount(Double.valueOf(f.format(paymentListModel.getPaymentAmount())));
        offlineTransactionModel.setCurrencyId(25);
        offlineTransactionModel.setCustomFieldArrayAsString(new Gson().toJson(
                paymentListModel.getCustomFieldArray(),
                new TypeToken<ArrayList<CustomField>>() {
                }.getType()));
        offlineTransactionModel.setTransactionLocation("");
        // Creation time is stored in whole seconds since the epoch, cast to int.
        offlineTransactionModel.setCreated_at((int) (System.currentTimeMillis() / 1000l));
        // A random UUID serves as the client-side transaction id, so each call produces a new
        // offline record even for the same payment.
        offlineTransactionModel.setTransactionId(UUID.randomUUID().toString());
        offlineTransactionModel.setCreditPayments(paymentListModel.getCreditPayments());
        // The order is serialised only when present. Without one, the offline record carries no
        // order text.
        if (paymentListModel.getOrder() != null)
            offlineTransactionModel.setOrder(paymentListModel.getOrder().toString());
        // The location is stored as "latitude,longitude" from the application's current location.
        offlineTransactionModel.setTransactionLocation(ValredexApplication.getLocation().getLatitude() + "," + ValredexApplication.getLocation().getLongitude());
        // The sync endpoint takes a JSON array, which here holds this one transaction. If its
        // toString is not valid JSON, the array stays empty and is still sent.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(new JSONObject(offlineTransactionModel.toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Parameters go in this order: auth key, then the JSON array text last.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonArray.toString());
        paymentService.syncTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The payment options are re-enabled before parsing, as in initTransaction.
                PaymentOptionsAdapter.disablePaymentOptions = false;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    Log.e("Response Success", jsonObject.toString());
                    if (jsonObject.getInt("success") == 1) {
                        // The reply has one entry per synced transaction. Index 0 matches the
                        // single entry sent. The payment id comes from its "initiate" result and
                        // the invoice number from its "finalize" result.
                        String paymentID = jsonObject.getJSONArray("response").getJSONObject(0).getJSONObject("initiate").getJSONObject("response").getString("paymentId");
                        String invoiceNumber = jsonObject.getJSONArray("response").getJSONObject(0).getJSONObject("finalize").getJSONObject("response").getString("invoiceNumber");
                        // The amount shown is the rounded total stored on the offline model, not
                        // the raw model amount, so both match what was sent.
                        onPaymentResponse.processOfflineSuccess(Utility.doubleToFormattedString(offlineTransactionModel.getTransactionTotalAmount()),
                                paymentID, "", invoiceNumber);
                    } else {
                        // The same "0.0.1" check as initTransaction picks the fixed message. Other
                        // codes pass the server's message on.
                        if (jsonObject.getString("errorCode").equalsIgnoreCase("0.0.1")) {
                            onPaymentResponse.onInitFailed(ErrorUtils.customError
                                            ("Seems like you are logged in to another device. Please log out from that device first to login.\n Thank you!")
                                    , null);
                        } else {
                            onPaymentResponse.onInitFailed(ErrorUtils.customError(jsonObject.getString("message")), null);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is reported without storing the transaction locally. Only a
                    // transport failure falls back to local storage.
                    onPaymentResponse.processOfflineFailed(ErrorUtils.customError("Error occurred."));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // Only onFailure saves the transaction locally. "Network Issue" is the message
                // shown if offline transactions are turned off.
                saveTransactionToDatabase(onPaymentResponse, offlineTransactionModel, paymentListModel, "Network Issue");
            }
        });
    }

    /**
     * Has three outcomes: store locally and report success, refuse because of inventory rules, or
     * report the given message when offline mode is off.
     */
    private void saveTransactionToDatabase(OnPaymentResponse onPaymentResponse, OfflineTransactionModel offlineTransactionModel, PaymentListModel paymentListModel, String message) {
        // With offline transactions disabled, the caller's message is reported unchanged.
        if (UserSettings.getInstance().isOfflineTransactionEnabled()) {
            // Because && binds tighter than ||, local storage is allowed when there is no order,
            // when the order has null or no products, or when inventory tracking is off. For
            // example, an order with 2 products while inventory tracking is on is refused.
            if ((paymentListModel.getOrder() == null || paymentListModel.getOrder() != null &&
                (paymentListModel.getOrder().getProducts() == null ||
                    paymentListModel.getOrder().getProducts().size() < 1)) ||
                    !UserSettings.getInstance().isInventoryEnabled()) {
                try {
                    // The record is saved under the signed-in user's id and username.
                    OfflineTransactionDataSource
                            .getInstance(ValredexApplication.getInstance())
                            .saveTransaction(offlineTransactionModel,
                                    ValredexApplication.getInstance().getSignedInUser().getId(),
                                    ValredexApplication.getInstance().getSignedInUser().getUsername());
                    // Success is reported with the payment id "OFFLINE" and a null invoice number,
                    // since no server ids exist yet.
                    onPaymentResponse.processOfflineSuccess(
                            Utility.doubleToFormattedString(
                                    offlineTransactionModel.getTransactionTotalAmount()), "OFFLINE", "", null);
                } catch (Exception e) {
                    // Any exception from the local save becomes an "Internal Error" failure.
                    onPaymentResponse.processOfflineFailed(ErrorUtils.customError("Internal Error"));
                }
            }else {
                    onPaymentResponse.processOfflineFailed(ErrorUtils.customError(
                            "You cannot make offline transactions when inventory tracking is enabled for the products"));
            }
        } else {
            onPaymentResponse.processOfflineFailed(ErrorUtils.customError(message));
        }
    }

    private String generateCheckSum(String paymentId, String amount, String cardString) {
        final String cardStringDcrypt = CardReaderEncryption.decryptCardReader(cardString).trim();
        final String paymentIdDcrypt = CardReaderEncryption.decryptCardReader(paymentId).trim();
        final String amountDcrypt = CardReaderEncryption.decryptCardReader(amount).trim();
        final String key = cardStringDcrypt + paymentIdDcrypt + amountDcrypt + "0ACC_NO_" +
                ValredexApplication.getInstance().getSignedInUser().getMerchantId();
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-256");
            crypt.update(key.getBytes());
            byte byteData[] = crypt.digest();
            for (int i = 0; i < byteData.length; i++) {
                String hex = Integer.toString((0xff & byteData[i]) + 0x100, 16).substring(1);
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.e("TAG", "Error generating checksum" + e);
        }
        return hexString.toString();
    }

    @Override
    public void cancelPreviousTransaction(final OnPaymentResponse onPaymentResponse, final PaymentListModel paymentModel, final String accessToken, final Context context, final boolean cancelCompletePayment) {
        // With no transactions there is nothing to reverse or void, so the whole payment is
        // cancelled on the server right away.
        if (paymentModel.getTransactions() == null || paymentModel.getTransactions().size() == 0) {
            cancelPayment(onPaymentResponse, paymentModel.getPaymentId());
            return;
        }
        // Collects APPROVED CARD transactions to void later, in their list order.
        List<Transaction> transactions = new ArrayList<>();
        Transaction transactionCard = null;
        boolean onlyCard = false;
        int currentIndex = -1;
        // The scan stops at the first CARD_RENNETIX transaction that is INITIATED or APPROVED.
        // Plain CARD transactions are sorted on the way: APPROVED ones are collected for voiding,
        // and an INITIATED one is kept for reversal. If several are INITIATED, the last one seen
        // before the stop wins.
        for (int i = 0; i < paymentModel.getTransactions().size(); i++) {
            if (paymentModel.getTransactions().get(i).getTransactionTypeId() == PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId()
                    && (paymentModel.getTransactions().get(i).getTransactionStatusId() == PaymentConstants.TransactionStatus.INITIATED.getTransactionStatusId() ||
                    paymentModel.getTransactions().get(i).getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId())) {
                currentIndex = i;
                break;
            } else if (paymentModel.getTransactions().get(i).getTransactionTypeId() == PaymentConstants.TransactionType.CARD.getTransactionTypeId()) {
                if (paymentModel.getTransactions().get(i).getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                    transactions.add(paymentModel.getTransactions().get(i));
                } else if (paymentModel.getTransactions().get(i).getTransactionStatusId() == PaymentConstants.TransactionStatus.INITIATED.getTransactionStatusId()) {
                    onlyCard = true;
                    transactionCard = paymentModel.getTransactions().get(i);
                }
            }

        }
        // A Rennetix card transaction takes priority. Its live status decides the next step, and
        // any CARD transactions collected here are not voided on this path.
        if (currentIndex != -1) {
            checkRennetixTransactionStatus(onPaymentResponse, paymentModel.getTransactions().get(currentIndex), cancelCompletePayment, paymentModel, accessToken, context);
        } else {
            // The card path runs when there is at least one approved CARD transaction or an
            // INITIATED one. Otherwise the payment is simply cancelled.
            if (transactions.size() > 0 || onlyCard) {
                if (onlyCard && transactionCard != null) {
                    // The INITIATED card transaction is reversed first, using its username and
                    // terminal id. Approved ones are voided only after the reversal succeeds, and
                    // the payment is cancelled only after that.
                    new CardPayment().reverseTheTransaction(new CardPayment.ICardPaymentCallback() {
                        @Override
                        public void OnSuccess() {
                            // With nothing approved, the payment is cancelled at once. Otherwise
                            // voidTransaction runs, and it ends in cancelPayment itself.
                            if (transactions.size() == 0) {
                                cancelPayment(onPaymentResponse, paymentModel.getPaymentId());
                            } else voidTransaction(transactions, onPaymentResponse, paymentModel.getPaymentId());
                        }

                        @Override
                        public void OnError(String error) {
                            // Error code "323" is handled as success by calling OnSuccess, so the
                            // flow continues to voiding or cancelling.
                            if (error.equals("323")) {
                                OnSuccess();
                            } else {
                                // Other reversal errors stop the flow. The code is turned into a
                                // readable message with PaymentConstants.getErrorMessage, and the
                                // raw code is kept.
                                APIError apiError = new APIError();
                                apiError.setMessage(PaymentConstants.getErrorMessage(error));
                                apiError.setErrorCode(error);
                                onPaymentResponse.cancelTransactionFailed(apiError);
                            }
                        }

                        @Override
                        public void processing(int percent) {

                        }

                        @Override
                        public void selectAccount() {

                        }
                    }, transactionCard.getUsername(), transactionCard.getTid());
                } else {
                    // No INITIATED card transaction is present, so the approved ones are voided
                    // and the payment is then cancelled.
                    voidTransaction(transactions, onPaymentResponse, paymentModel.getPaymentId());
                }
            } else {
                cancelPayment(onPaymentResponse, paymentModel.getPaymentId());
            }
        }
    }

    /**
     * The Rennetix status checksum is SHA-512 over bill number + Rennetix merchant id + salt key.
     * It returns null if hashing fails.
     */
    private String generateCheckSum(String username, String billNumber, String rennetixMerchantId, String saltKey) {
        try {
            Log.d("BillNum", billNumber);
            Log.d("rennetixMerchantId", rennetixMerchantId);
            // The order of concatenation is part of the checksum. Swapping the parts gives a
            // different hash.
            final String key1 = billNumber + rennetixMerchantId + saltKey;
            StringBuilder hexString = new StringBuilder();
            MessageDigest crypt = MessageDigest.getInstance("SHA-512");
            // getBytes uses the platform's default charset to turn the key into bytes.
            crypt.update(key1.getBytes());
            byte byteData[] = crypt.digest();
            for (byte aByteData : byteData) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading '1', so
                // each byte becomes exactly two lowercase digits. For example, byte 0x0a becomes
                // 0x10a, then "10a", then "0a". The 64-byte SHA-512 digest therefore gives 128
                // characters.
                String hex = Integer.toString((0xff & aByteData) + 0x100, 16).substring(1);
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void voidTransaction(final List<Transaction> transactions, final OnPaymentResponse onPaymentResponse, final int orderId) {
        // The voids run on the io scheduler because CardPayment.VoidTransaction returns its result
        // code directly. The outcome is handled on the main thread.
        Observable.just(transactions).map(new Func1<List<Transaction>, String>() {
            @Override
            public String call(List<Transaction> transactions) {
                String result = "";
                for (Transaction transaction : transactions) {
                    result = new CardPayment().VoidTransaction(transaction);
                    // Stops at the first result other than "000" and returns that code. Voids
                    // already done for earlier transactions stay in place.
                    if (!result.equals("000")) break;
                }
                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // "000" here means every collected transaction was voided. The payment id
                        // passed in as orderId is then cancelled.
                        if (s.equals("000")) {
                            cancelPayment(onPaymentResponse, orderId);
                        } else {
                            // The failing void's code is mapped to a message and reported as a
                            // cancel failure.
                            APIError error = new APIError();
                            error.setMessage(PaymentConstants.getErrorMessage(s));
                            error.setErrorCode(s);
                            onPaymentResponse.cancelTransactionFailed(error);
                        }
                    }
                });
    }


    private void checkRennetixTransactionStatus(final OnPaymentResponse onPaymentResponse, final Transaction transaction, final boolean cancelCompletePayment, final PaymentListModel paymentModel, final String accessToken, final Context context) {
        RennetixService service = new RennetixService();
        // The checksum uses the app's transaction id as the bill number, plus the decrypted
        // merchant id and salt key. Both are trimmed after decryption.
        String checksum = generateCheckSum(CardReaderEncryption.decryptCardReader(transaction.getUsername()).trim(),
                transaction.getTransactionId(),
                CardReaderEncryption.decryptCardReader(transaction.getRennetixMerchantId()).trim(),
                CardReaderEncryption.decryptCardReader(transaction.getSaltKey()).trim());

        Log.d("checksum", checksum);

        // The status query takes the decrypted username, the transaction id, an empty third
        // argument, the decrypted merchant id and the checksum, in that order.
        service.getStatus(CardReaderEncryption.decryptCardReader(transaction.getUsername()).trim(), transaction.getTransactionId(), "",
                CardReaderEncryption.decryptCardReader(transaction.getRennetixMerchantId()).trim(),
                checksum,
                new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Log.d("Rennetix", jsonObject.toString());
                        // A reply without "transactionStatus" is handled the same way as a status
                        // other than "Approved".
                        if (jsonObject.has("transactionStatus")) {
                            // The comparison is exact and case-sensitive, so only the literal
                            // "Approved" starts the metadata-and-void path.
                            if (jsonObject.getString("transactionStatus").equals("Approved")) {
                                // An approved Rennetix transaction is charged, so it must be
                                // fetched, recorded and then voided, not simply cancelled.
                                getTransactionMetaData(onPaymentResponse, transaction, cancelCompletePayment, paymentModel, accessToken, context);
                            } else {
                                // When the whole payment is being cancelled, it is cancelled on
                                // the server using the transaction's own payment id.
                                if (cancelCompletePayment)
                                    cancelPayment(onPaymentResponse, transaction.getPaymentId());
                                else {
                                    // Otherwise every INITIATED entry in the model is marked
                                    // CANCELLED locally, not on the server here.
                                    // completePreviousTransaction then finds no INITIATED entry
                                    // and reports the approved ones and the amount still due.
                                    for (int i = 0; i < paymentModel.getTransactions().size(); i++) {
                                        if (paymentModel.getTransactions().get(i).getTransactionStatusId() == PaymentConstants.TransactionStatus.INITIATED.getTransactionStatusId()) {
                                            paymentModel.getTransactions().get(i).setTransactionStatusId(PaymentConstants.TransactionStatus.CANCELLED.getTransactionStatusId());
                                        }
                                    }
                                    completePreviousTransaction(onPaymentResponse, paymentModel, accessToken, context);
                                }
                            }
                        } else {
                            if (cancelCompletePayment)
                                cancelPayment(onPaymentResponse, transaction.getPaymentId());
                            else {
                                // Follows the same local marking as the branch for a status that
                                // is not approved.
                                for (int i = 0; i < paymentModel.getTransactions().size(); i++) {
                                    if (paymentModel.getTransactions().get(i).getTransactionStatusId() == PaymentConstants.TransactionStatus.INITIATED.getTransactionStatusId()) {
                                        paymentModel.getTransactions().get(i).setTransactionStatusId(PaymentConstants.TransactionStatus.CANCELLED.getTransactionStatusId());
                                    }
                                }
                                completePreviousTransaction(onPaymentResponse, paymentModel, accessToken, context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // JSON errors while reading the status are reported as a network error,
                        // and nothing is cancelled.
                        onPaymentResponse.cancelTransactionFailed(ErrorUtils.networkError());
                    }
                } else {
                    // A response with an empty body leaves the status unknown, so the cancel is
                    // reported as failed.
                    Log.d("Rennetix", "Response null");
                    onPaymentResponse.cancelTransactionFailed(ErrorUtils.networkError());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures leave the card transaction untouched and report a network
                // error.
                onPaymentResponse.cancelTransactionFailed(ErrorUtils.networkError());
            }
        });
    }

    private void getTransactionMetaData(final OnPaymentResponse onPaymentResponse, final Transaction transaction, final boolean cancelCompletePayment, final PaymentListModel paymentModel, final String accessToken, final Context context) {
        // initialise registers the result listener with the decrypted credentials. The request
        // itself is sent by the getMetaData call at the end, and its answer arrives in onResult.
        MosCallback callback = new MosCallback(ValredexApplication.getInstance());
        callback.initialise(CardReaderEncryption.decryptCardReader(transaction.getUsername()).trim(),
                CardReaderEncryption.decryptCardReader(transaction.getPassword()).trim(),
                new TransactionResult() {
                    @Override
                    public void onResult(final ResultData resultData) {
                        Logger.v("TAG", "RESULT DATA " + resultData.getTransactionData());
                        // The SDK call counts as a success only when getResult is true and the
                        // reason code is exactly "NA".
                        if (resultData.getResult() && resultData.getReasonCode().equals("NA")) {
                            // A new APPROVED record is built. It copies the stored credentials and
                            // keys as they are (not decrypted) and takes its invoice number from
                            // the SDK's transaction id.
                            final Transaction cardTransactionDetail = new Transaction();
                            cardTransactionDetail.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
                            cardTransactionDetail.setUsername(transaction.getUsername());
                            cardTransactionDetail.setPassword(transaction.getPassword());
                            cardTransactionDetail.setAppKey(transaction.getAppKey());
                            cardTransactionDetail.setSaltKey(transaction.getSaltKey());
                            cardTransactionDetail.setRennetixMerchantId(transaction.getRennetixMerchantId());
                            cardTransactionDetail.setInvoiceNumber(resultData.getTransactionId());
                            try {
                                // Each card field is copied only if its key is present. Malformed
                                // metadata leaves the rest unset, but the server update below
                                // still runs.
                                JSONObject metaData = new JSONObject(resultData.getTransactionData());

                                if (metaData.has("cardNumber")) {
                                    cardTransactionDetail.setMaskedPAN(metaData.getString("cardNumber"));
                                }
                                if (metaData.has("cardHolderName")) {
                                    cardTransactionDetail.setCardHolderName(metaData.getString("cardHolderName"));
                                }

                                if (metaData.has("cardType")) {
                                    cardTransactionDetail.setCardtype(metaData.getString("cardType"));
                                }

                                if (metaData.has("retrievalReferenceNumber")) {
                                    cardTransactionDetail.setRRN(metaData.getString("retrievalReferenceNumber"));
                                }
                                if (metaData.has("terminalId")) {
                                    cardTransactionDetail.setTid(metaData.getString("terminalId"));
                                }

                                if (metaData.has("tsi")) {
                                    cardTransactionDetail.setTSI(metaData.getString("tsi"));
                                }

                                if (metaData.has("tvr")) {
                                    cardTransactionDetail.setTVR(metaData.getString("tvr"));
                                }

                                if (metaData.has("merchantId")) {
                                    cardTransactionDetail.setMid(metaData.getString("merchantId"));
                                }


                                if (metaData.has("applicationId")) {
                                    cardTransactionDetail.setAID(metaData.getString("applicationId"));
                                }


                                if (metaData.has("approvalCode")) {
                                    cardTransactionDetail.setApprCode(metaData.getString("approvalCode"));
                                }

                                if (metaData.has("time")) {
                                    cardTransactionDetail.setTtime(metaData.getString("time"));
                                }

                                if (metaData.has("date")) {
                                    cardTransactionDetail.setTdate(metaData.getString("date"));
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The server is told about the approved card transaction before the
                            // void. If that update fails, the flow stops with
                            // cancelTransactionFailed and nothing is voided.
                            updateCardTransaction(new IResponseCallbacks() {
                                @Override
                                public void onSuccess() {
                                    voidRennetixTransaction(onPaymentResponse, resultData.getTransactionId(), transaction, cancelCompletePayment, paymentModel, accessToken, context, cardTransactionDetail);
                                }

                                @Override
                                public void onFailed(APIError error) {
                                    onPaymentResponse.cancelTransactionFailed(error);
                                }
                            }, cardTransactionDetail, transaction.getPaymentId(), transaction.getTransactionId());
                        } else {
                            // An SDK failure is reported with the SDK's reason code and reason
                            // text.
                            APIError error = new APIError();
                            error.setErrorCode(resultData.getReasonCode());
                            error.setMessage(resultData.getReason());
                            onPaymentResponse.cancelTransactionFailed(error);
                        }
                    }

                    @Override
                    public void onCommand(String s) {
                        // Intermediate SDK commands are only logged.
                        Logger.v("TAG", "onCommand " + s);
                    }
                });
        // Metadata is requested by the app's transaction id. The SDK's own id comes back in the
        // result and is used for the void.
        callback.getMetaData(transaction.getTransactionId());
    }

    private void voidRennetixTransaction(final OnPaymentResponse onPaymentResponse, final String mosTransationId, final Transaction transaction, final boolean cancelCompletePayment, final PaymentListModel paymentModel, final String accessToken, final Context context, final Transaction cardTransactionDetail) {
        // The SDK is initialised again with the same decrypted credentials, and the result of
        // doVoid arrives in onResult below.
        MosCallback callback = new MosCallback(ValredexApplication.getInstance());
        callback.initialise(CardReaderEncryption.decryptCardReader(transaction.getUsername()).trim(),
                CardReaderEncryption.decryptCardReader(transaction.getPassword()).trim(),
                new TransactionResult() {
                    @Override
                    public void onResult(ResultData resultData) {
                        Logger.v("TAG", "RESULT DATA " + resultData.getTransactionData());
                        // Success uses the same test as the metadata step: a true result and the
                        // reason code "NA".
                        if (resultData.getResult() && resultData.getReasonCode().equals("NA")) {
                            // For a partial cancel, the voided card record is marked REFUNDED and
                            // sent to the server before the model is updated.
                            if (!cancelCompletePayment) {
                                cardTransactionDetail.setTransactionStatusId(PaymentConstants.TransactionStatus.REFUNDED.getTransactionStatusId());
                                updateCardTransaction(new IResponseCallbacks() {
                                    @Override
                                    public void onSuccess() {
                                        // After the server accepts it, every INITIATED entry in
                                        // the model becomes REFUNDED locally. The next
                                        // completePreviousTransaction pass then treats the payment
                                        // as settled apart from its approved transactions.
                                        for (int i = 0; i < paymentModel.getTransactions().size(); i++) {
                                            if (paymentModel.getTransactions().get(i).getTransactionStatusId() == PaymentConstants.TransactionStatus.INITIATED.getTransactionStatusId()) {
                                                paymentModel.getTransactions().get(i).setTransactionStatusId(PaymentConstants.TransactionStatus.REFUNDED.getTransactionStatusId());
                                            }
                                        }
                                        completePreviousTransaction(onPaymentResponse, paymentModel, accessToken, context);
                                    }

                                    @Override
                                    public void onFailed(APIError message) {
                                        // If the update fails, completePreviousTransaction still
                                        // runs, but the model's statuses are left unchanged for
                                        // that pass.
                                        completePreviousTransaction(onPaymentResponse, paymentModel, accessToken, context);
                                    }
                                }, cardTransactionDetail, transaction.getPaymentId(), transaction.getTransactionId());
                            } else {
                                // For a full cancel, the void has already succeeded, so the
                                // payment is cancelled on the server without updating the card
                                // record.
                                cancelPayment(onPaymentResponse, transaction.getPaymentId());
                            }
                        } else {
                            // A void failure is reported with the SDK's reason code and text, and
                            // the payment is left as it was.
                            APIError error = new APIError();
                            error.setErrorCode(resultData.getReasonCode());
                            error.setMessage(resultData.getReason());
                            onPaymentResponse.cancelTransactionFailed(error);
                        }
                    }

                    @Override
                    public void onCommand(String s) {
                        Logger.v("TAG", "onCommand " + s);
                    }
                });
        // doVoid uses the Rennetix transaction id from the metadata result, not the app's own
        // transaction id.
        callback.doVoid(mosTransationId);
    }


    public void cancelPayment(final OnPaymentResponse onPaymentResponse, int paymentId) {
        // Parameters go in this order: auth key, then the payment id last. Every cancel path ends
        // here or in a failure callback.
        RequestBuilder builder = new RequestBuilder();
        builder.authKey();
        builder.addLastParameter(paymentId);
        PaymentService paymentService = new PaymentService();
        paymentService.cancelTransaction(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        // Success is reported only when "success" equals 1.
                        onPaymentResponse.cancelTransactionSuccess();
                    } else {
                        // A refusal passes the whole response JSON to ErrorUtils.parseError, so
                        // the server's error fields reach the caller.
                        onPaymentResponse.cancelTransactionFailed(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, including a null body on an unsuccessful HTTP response, are
                    // reported with an empty parse error.
                    onPaymentResponse.cancelTransactionFailed(ErrorUtils.parseError(""));
                    Logger.v("TAG", "ERROR " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onPaymentResponse.cancelTransactionFailed(ErrorUtils.networkError());
            }
        });
    }

    /**
     * The transaction id is sent as the third parameter. The type is always CARD_RENNETIX.
     */
    public void updateCardTransaction(final IResponseCallbacks callbacks, Transaction transaction, int paymentId, String transactionId) {
        // Parameters go in this order: auth key, payment id, type id, transaction id, then the
        // body from requestParameterForRennetix last. This is the same layout as
        // updateBijliPayTransaction.
        RequestBuilder builder = new RequestBuilder();
        builder.authKey();
        builder.addParameter(paymentId);
        builder.addParameter(PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId());
        builder.addParameter(transactionId);
        // Only the holder name and the masked card number are logged.
        Logger.v("UpdateTransaction", "Card Holder Name " + transaction.getCardHolderName() + " \nNumber " + transaction.getMaskedPAN());
        builder.addLastParameter(transaction.requestParameterForRennetix());
        PaymentService multipartApi = new PaymentService();
        multipartApi.updateTransaction(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // Results go to IResponseCallbacks rather than OnPaymentResponse, so each
                    // caller decides the next step: voiding after the metadata update, or
                    // re-running completePreviousTransaction after a refund.
                    if (object.getInt("success") == 1) {
                        callbacks.onSuccess();
                    } else {
                        callbacks.onFailed(ErrorUtils.parseError(object.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onFailed(ErrorUtils.parseError(""));
                    Logger.v("TAG", "ERROR " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures reach the caller as a network error through onFailed.
                callbacks.onFailed(ErrorUtils.networkError());
            }
        });
    }

    /**
     * Internal callback used only to chain the server update of a Rennetix card transaction.
     */
    private interface IResponseCallbacks {
        /**
         * Called only when the server answers with "success" equal to 1.
         */
        void onSuccess();

        /**
         * Receives the server's parsed error, an empty parse error on unreadable replies, or a
         * network error.
         */
        void onFailed(APIError message);
    }
}
