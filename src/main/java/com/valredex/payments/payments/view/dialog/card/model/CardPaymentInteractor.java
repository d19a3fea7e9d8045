/*
 * Carries out the card payment steps for the presenter. It drives one CardPayment object for the
 * reader steps (connect, login, key regeneration, sale, account selection, reversal) and uses
 * PaymentService with RequestBuilder for the server calls (process, update, finalize). Outcomes
 * are not returned: they arrive later through the OnCardPaymentResponse passed to each method.
 * Most reader steps first hand the reader to the shared CardPayment with setCardReader; reversal
 * instead passes the reader's username and getTid value directly. When CardPayment reports no
 * login, a sale runs login and key regeneration before it continues into the card transaction.
 */
package com.valredex.payments.payments.view.dialog.card.model;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.model.cardTransaction.CardPayment;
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
 * Package-private, so only classes in this package, such as CardPaymentPresenter, can create it.
 */
class CardPaymentInteractor implements ICardPaymentInteractor{

    /**
     * This same CardPayment instance receives every reader call the interactor makes, while
     * connection and login status are read through static CardPayment methods.
     */
    private CardPayment cardPayment = new CardPayment();

    @Override
    public void processTransaction(final OnCardPaymentResponse onCardPaymentResponse, PaymentRecord paymentRecord) {
        try {
            PaymentService service = new PaymentService();
            RequestBuilder builder = new RequestBuilder();
            // The payment record, turned into a string, is the only parameter added to this
            // request; no auth key is added, unlike update and finalize.
            builder.addLastParameter(paymentRecord.toString());
            service.processPayment(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Retrofit gives a null body for non-2xx HTTP responses, which makes this
                        // line throw; that lands in the catch below and reports the generic error.
                        JSONObject jObjError = new JSONObject(response.body().string());

                        // If success is 1, the transaction id is read from the nested response
                        // object. Otherwise, an errorCode of "2.2.0" calls
                        // onMDRConfirmationRequired, and any other code reports the server's
                        // message. A reply with no errorCode field throws from getString and ends
                        // in the generic error.
                        if (jObjError.getInt("success") == 1) {

                            JSONObject jsonResponse = jObjError.getJSONObject("response");

                            onCardPaymentResponse.onProcessSuccess(jsonResponse.getString("transactionId"));
                        } else if(jObjError.getString("errorCode").equalsIgnoreCase("2.2.0")){
                            onCardPaymentResponse.onMDRConfirmationRequired();
                        }else{
                            onCardPaymentResponse.onProcessFailed(ErrorUtils.customError(jObjError.getString("message")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        onCardPaymentResponse.onProcessFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // onFailure covers transport failures such as no connection or a timeout;
                    // server error replies arrive in onResponse instead.
                    onCardPaymentResponse.onProcessFailed(ErrorUtils.networkError());
                }
            });
        } catch (Exception e) {
            // This outer catch covers failures while building or sending the request, for example
            // a null paymentRecord whose toString throws. The callbacks above run later and are
            // not covered by it.
            onCardPaymentResponse.onProcessFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    @Override
    public void connectToDevice(final OnCardPaymentResponse onCardPaymentResponse, CardReader cardReader) {
        // isDeviceConnected returns an int, and only the value 1 counts as connected. In that case
        // success is reported at once, without calling setCardReader or connecting.
        if(CardPayment.isDeviceConnected() != 1){
            cardPayment.setCardReader(cardReader);
            cardPayment.connectToDevice(new CardPayment.ICardPaymentCallback() {
                @Override
                public void OnSuccess() {
                    onCardPaymentResponse.connectWithDeviceSuccess();
                }

                @Override
                public void OnError(String error) {
                    onCardPaymentResponse.connectWithDeviceFailed(error);
                }

                // Progress messages during connection are not forwarded to the presenter.
                @Override
                public void processing(int msgId) {
                }

                @Override
                public void selectAccount() {

                }
            });
        }else{
            onCardPaymentResponse.connectWithDeviceSuccess();
        }
    }

    @Override
    public void disconnectToDevice() {
        cardPayment.disconnectToDevice();
    }

    @Override
    public void doSaleTransaction(final OnCardPaymentResponse onCardPaymentResponse, final String amount, final CardReader cardReader) {
        // Sale flow: if already logged in, it goes straight to startCardTransaction. Otherwise it
        // reports status 102, then calls loginIntoMRL, then regenKey (which reports status 103),
        // then startCardTransaction. A failure at any step reports cardPaymentFailed and stops the
        // chain.
        if(CardPayment.isLoggedIn()) {
            startCardTransaction(onCardPaymentResponse, amount, cardReader);
        }else {
            onCardPaymentResponse.cardPaymentStatus(102);
            cardPayment.setCardReader(cardReader);
            cardPayment.loginIntoMRL(new CardPayment.ICardPaymentCallback() {
                @Override
                public void OnSuccess() {
                    regenKey(onCardPaymentResponse, amount, cardReader);
                }

                @Override
                public void OnError(String error) {
                    onCardPaymentResponse.cardPaymentFailed(error);
                }

                @Override
                public void selectAccount() {
                    // A request to pick an account during login goes to the presenter; the choice
                    // later comes back through onAccountSelected.
                    onCardPaymentResponse.selectAccount();
                }

                @Override
                public void processing(int msgId) {
                }
            });
        }
    }

    @Override
    public void onAccountSelected(final OnCardPaymentResponse onCardPaymentResponse, CardReader cardReader, String accountNo) {
        cardPayment.setCardReader(cardReader);
        // The chosen account resumes the pending card flow; its progress ids and final outcome
        // reach the presenter in the same way a sale's do.
        cardPayment.onAccountSelected(new CardPayment.ICardPaymentCallback() {
            @Override
            public void OnSuccess() {
                onCardPaymentResponse.cardPaymentSuccess();
            }

            @Override
            public void OnError(String error) {
                onCardPaymentResponse.cardPaymentFailed(error);
            }

            @Override
            public void selectAccount() {}

            @Override
            public void processing(int msgId) {
                onCardPaymentResponse.cardPaymentStatus(msgId);
            }
        }, accountNo);
    }

    /**
     * Runs only after a successful login, and the sale itself starts only when this step succeeds.
     */
    private void regenKey(final OnCardPaymentResponse onCardPaymentResponse, final String amount, final CardReader cardReader){
        onCardPaymentResponse.cardPaymentStatus(103);
        cardPayment.setCardReader(cardReader);
        cardPayment.regenKey(new CardPayment.ICardPaymentCallback() {
            @Override
            public void OnSuccess() {
                startCardTransaction(onCardPaymentResponse, amount, cardReader);
            }

            @Override
            public void processing(int msgId) {
            }

            @Override
            public void OnError(String error) {
                onCardPaymentResponse.cardPaymentFailed(error);
            }

            @Override
            public void selectAccount() {}
        });
    }

    /**
     * amount is passed through exactly as the caller gave it; no parsing or range check happens
     * here.
     */
    private void startCardTransaction(final OnCardPaymentResponse onCardPaymentResponse, final String amount, final CardReader cardReader){
        cardPayment.setCardReader(cardReader);
        cardPayment.doCardTransaction(new CardPayment.ICardPaymentCallback() {
            @Override
            public void OnSuccess() {
                onCardPaymentResponse.cardPaymentSuccess();
            }

            @Override
            public void OnError(String message) {
                onCardPaymentResponse.cardPaymentFailed(message);
            }

            @Override
            public void selectAccount() {
                onCardPaymentResponse.selectAccount();
            }

            @Override
            public void processing(int msgId) {
                onCardPaymentResponse.cardPaymentStatus(msgId);
            }
        }, amount);
    }

    @Override
    public void updateCardTransaction(final OnCardPaymentResponse onCardPaymentResponse, final Transaction transaction, String paymentId, String transactionId) {
        try {
            RequestBuilder builder = new RequestBuilder();
            // Unlike processTransaction, this request starts with the auth key.
            builder.authKey();
            builder.addParameter(paymentId);
            builder.addParameter(PaymentConstants.TransactionType.CARD.getTransactionTypeId());
            builder.addParameter(transactionId);
            // The transaction's MRL parameter goes last, after the payment id, the card type id and
            // the transaction id.
            builder.addLastParameter(transaction.requestParameterForMRL());
            PaymentService service = new PaymentService();
            service.updateTransaction(builder.build(), new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        JSONObject jObjError = new JSONObject(response.body().string());

                        if (jObjError.getInt("success") == 1) {
                            // On success, the caller's own Transaction object is handed back, so
                            // the view receives the record it sent.
                            onCardPaymentResponse.updateCardPaymentSuccess(transaction);
                        } else {
                            onCardPaymentResponse.updateCardPaymentFailed(ErrorUtils.customError(jObjError.getString("message")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onCardPaymentResponse.updateCardPaymentFailed(ErrorUtils.customError("Error occurred while processing the payment."));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    onCardPaymentResponse.updateCardPaymentFailed(ErrorUtils.networkError());
                }
            });
        } catch (Exception e) {
            onCardPaymentResponse.updateCardPaymentFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }

    @Override
    public void reverseTransaction(final OnCardPaymentResponse onCardPaymentResponse, CardReader cardReader) {
        // Reversal skips setCardReader and passes the reader's username and getTid value straight
        // to CardPayment.
        cardPayment.reverseTheTransaction(new CardPayment.ICardPaymentCallback() {
            @Override
            public void OnSuccess() {
                onCardPaymentResponse.onTransactionReversedSuccess();
            }

            @Override
            public void OnError(String error) {
                // The error text is dropped, so the presenter only learns that the reversal
                // failed.
                onCardPaymentResponse.onTransactionReversedFailed();
            }

            @Override
            public void processing(int msgId) {

            }

            @Override
            public void selectAccount() {

            }
        }, cardReader.getUsername(), cardReader.getTid());
    }

    @Override
    public void finalize(final OnCardPaymentResponse onCardPaymentResponse, String paymentId, String invoiceNumber) {
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.authKey();
            builder.addParameter(paymentId);
            builder.addLastParameter(invoiceNumber);

            PaymentService service = new PaymentService();
            service.finalize(builder.build(), new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jObjError = new JSONObject(response.body().string());
                        if (jObjError.getInt("success") == 1) {
                            // Both values are read from the nested response object, so the view
                            // receives the server's invoiceNumber, not the argument that was sent.
                            onCardPaymentResponse.finalizeSuccess(jObjError.getJSONObject("response").getString("checksum"), jObjError.getJSONObject("response").getString("invoiceNumber"));
                        } else {
                            // Unlike update and process, a failure reply is handed to
                            // ErrorUtils.parseError as the whole JSON text rather than only its
                            // message field.
                            onCardPaymentResponse.finalizeFailed(ErrorUtils.parseError(jObjError.toString()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure in this callback goes through parseError, whereas the
                        // outer catch below and the other methods use customError.
                        onCardPaymentResponse.finalizeFailed(ErrorUtils.parseError(""));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    onCardPaymentResponse.finalizeFailed(ErrorUtils.networkError());
                }
            });
        } catch (Exception e) {
            onCardPaymentResponse.finalizeFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }
}
