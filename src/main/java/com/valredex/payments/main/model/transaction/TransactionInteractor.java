/*
 * Voids a payment by first reversing its card transactions on whichever terminal path applies,
 * then telling the server. voidTransaction scans the payment's transactions to choose one path:
 * the BijliPay helper, the Rennetix reader through MosCallback, CardPayment on a background
 * thread, or no terminal step when no approved card transaction is found. Each successful terminal
 * path ends in voidPayment, which posts the payment id to the server. No state is kept between
 * calls; each call creates its own helpers and services.
 */
package com.valredex.payments.main.model.transaction;

import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
import com.valredex.payments.payments.model.cardTransaction.CardPayment;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.rennetix.lib.MosCallback;
import com.rennetix.lib.ResultData;
import com.rennetix.lib.TransactionResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import pos.valredex.com.utility.CardReaderEncryption;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class TransactionInteractor implements ITransactionInteractor {

    /**
     * Hands the reader-side void to the helper. On success, the server void uses the paymentId the
     * helper reports, not the PaymentListModel's id, and a failure message goes straight to the
     * listener.
     */
    private void voidBijliPayTransaction(final ITransactionListener listener, final Transaction transaction) {
        Log.v(TransactionInteractor.class.getSimpleName(), "voidBijliPayTransaction");
        BijliPayTransactionHelper transactionHelper = new BijliPayTransactionHelper(
                ValredexApplication.getInstance(),
                transaction,
                new BijliPayTransactionHelper.ITransactionVoidListener() {
                    @Override
                    public void onVoidSuccess(int paymentId) {
                        voidPayment(listener, paymentId);
                    }

                    @Override
                    public void onVoidFailed(String errorMessage) {
                        listener.onError(errorMessage);
                    }
                });
        // Starts the void; its result arrives only through the listener passed to the constructor
        // above.
        transactionHelper.voidBijliPayTransaction(transaction);
    }



    @Override
    public void printTransactionDetails(PaymentListModel paymentListModel) {

    }

    /**
     * Priority: an approved BijliPay or cash-at-POS transaction wins outright. Next is the first
     * approved Rennetix/QPOS one. Otherwise all approved plain CARD transactions, or none at all.
     */
    @Override
    public void voidTransaction(final ITransactionListener listener, final PaymentListModel paymentListModel) {
        Log.v(TransactionInteractor.class.getSimpleName(), "voidTransaction started");
        // Set once the first path has started, so the method returns before the later scans could
        // start a second void for the same payment.
        boolean isVoidableByBijliPay = false;

        for (Transaction transaction : paymentListModel.getTransactions()) {
            Logger.v("isVoidable", "TYPE ID " + transaction.getTransactionTypeId());
            Logger.v("isVoidable", "STATUS ID " + transaction.getTransactionStatusId());
            Logger.v("isVoidable", "RRN " + transaction.getRRN());
            // Both the type and the approved status must match; a declined BijliPay or cash-at-POS
            // transaction falls through to the later scans.
            if ((
                            transaction.getTransactionTypeId() == PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId()
                            ||
                            transaction.getTransactionTypeId() == PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId()
            )
                    &&
                    transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                isVoidableByBijliPay = true;
                voidBijliPayTransaction(listener, transaction);
                // Only the first matching transaction is voided here; any later BijliPay or
                // cash-at-POS entries in the list are not touched.
                break;
            }
        }

        if (isVoidableByBijliPay) return;

        // Gathers every approved plain CARD transaction in list order; there can be several, and
        // all of them go to the CardPayment path.
        List<Transaction> voidTransactions = new ArrayList<>();
        Transaction  voidRennetixTransaction = null;

        for (Transaction transaction : paymentListModel.getTransactions()) {
            Logger.v("isVoidable", "TYPE ID " + transaction.getTransactionTypeId());
            Logger.v("isVoidable", "STATUS ID " + transaction.getTransactionStatusId());
            Logger.v("isVoidable", "RRN " + transaction.getInvoiceNumber());

            if(transaction.getTransactionTypeId() == PaymentConstants.TransactionType.CARD.getTransactionTypeId()
                    &&
                    transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED
                            .getTransactionStatusId())
                voidTransactions.add(transaction);

            if(
                    (transaction.getTransactionTypeId() == PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId()
                            ||
                    transaction.getTransactionTypeId() == PaymentConstants.TransactionType.RennetixQPOS.getTransactionTypeId())
                            &&
                    transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED
                            .getTransactionStatusId()){
                // A Rennetix transaction replaces any CARD ones already collected, so only one
                // reader path runs.
                voidTransactions.clear();
                voidRennetixTransaction = transaction;
                // Ending the scan here means CARD transactions listed after the Rennetix one are
                // never collected. For example, with CARD, RennetixQPOS and CARD all approved, the
                // first CARD is added and then cleared, the loop stops, and only the Rennetix void
                // runs.
                break;
            }
        }


        if(voidRennetixTransaction != null){
            Logger.v("TAG", "VOIDED TRANSACTION ");
            MosCallback callBackResultData = new MosCallback(ValredexApplication.getInstance());
            // The stored username and password are decrypted and trimmed before they initialise
            // the reader session.
            callBackResultData.initialise(CardReaderEncryption.decryptCardReader(voidRennetixTransaction.getUsername()).trim()
                                        ,CardReaderEncryption.decryptCardReader(voidRennetixTransaction.getPassword()).trim()
                                        ,new TransactionResult() {
                                            @Override
                                            public void onResult(ResultData resultData) {
                                                Logger.v("TAG", "RESULT DATA " + resultData.getTransactionData());
                                                // Success needs both a true result and a reason code
                                                // of exactly "NA". A true result with any other code
                                                // is still reported as an error, with the code and
                                                // the reason on separate lines.
                                                if (resultData.getResult() && resultData.getReasonCode().equals("NA")){
                                                    voidPayment(listener, paymentListModel.getPaymentId());
                                                }else {
                                                    listener.onError("ERROR CODE " + resultData.getReasonCode()+"\n"+resultData.getReason());
                                                }
                                            }

                                            @Override
                                            public void onCommand(String s) {
                                                Logger.v("TAG", "onCommand " + s);
                                            }

                                        });
            // The reader identifies the sale by its invoice number; the outcome comes back through
            // onResult above.
            callBackResultData.doVoid(voidRennetixTransaction.getInvoiceNumber());
        }
        else if (voidTransactions.size() == 0) {
            // No approved card transaction was found, for example a cash-only payment or one whose
            // card attempts were declined, so only the server-side void is needed.
            voidPayment(listener, paymentListModel.getPaymentId());
        } else {
            // The whole list travels as one item, so map runs once. subscribeOn moves that work to
            // an io thread, while observeOn delivers the result and any error on the main thread,
            // where the listener's view calls are made.
            Observable.just(voidTransactions)
                    .map(new Func1<List<Transaction>, String>() {
                        @Override
                        public String call(List<Transaction> transactions) {

                            // The list is never empty in this branch, so the loop always
                            // overwrites this initial value.
                            String result = "";
                            for (Transaction voidTransaction : transactions) {
                                // Transactions are voided one at a time in list order on the io
                                // thread.
                                result = new CardPayment().VoidTransaction(voidTransaction);
                                // If success, we can process the next transaction in the list
                                if (result.equals("000")) {
                                    continue;
                                }
                                // If failed return immediately with appropriate response code.
                                else {
                                    // Stops at the first code other than "000". For example, if
                                    // the first two transactions return "000" and the third
                                    // returns another code, that code is returned, and voidPayment
                                    // is never called, even though the first two were already sent
                                    // to VoidTransaction.
                                    break;
                                }

                            }
                            // The result is "000" only when every transaction in the list returned
                            // "000".
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String status) {
                            if (status.equals("000")) {
                                voidPayment(listener, paymentListModel.getPaymentId());
                            } else {
                                // The terminal code is turned into a readable message for the
                                // listener.
                                listener.onError(PaymentConstants.getErrorMessage(status));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // Any exception thrown inside map, such as one from VoidTransaction,
                            // ends up here as the generic void failure.
                            listener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_void));
                        }
                    });
        }
    }

    /**
     * Tells the server the payment is void. The request carries the auth key and then the payment
     * id. success == 1 reports success, any other value passes on the server's message, an
     * unreadable reply gives the void-failure string, and a transport failure gives the
     * network-issue string.
     */
    private void voidPayment(final ITransactionListener listener, int paymentId) {

        PaymentService paymentService = new PaymentService();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(paymentId);
        paymentService.voidPayment(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body or a non-JSON reply throws here and is caught below.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        listener.onPaymentVoidedSuccessfully();
                    } else {
                        listener.onError(jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_void));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
            }
        });
    }

}
