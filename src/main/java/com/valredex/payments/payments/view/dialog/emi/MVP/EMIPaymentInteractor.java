/*
 * Loads EMI options for an amount and submits EMI payments, reporting every outcome to an
 * IEMIPaymentResponseListener rather than a view. getEMIOptions sends the amount, then keeps only
 * banks whose gateway name matches the request, each carrying the plans that share its planId. The
 * instance fields carry the parsed banks and plans between responses. processTransaction posts the
 * payment record and returns the transaction id, "rsa" value and callback from the reply. Both
 * calls complete asynchronously through Retrofit callbacks.
 */
package com.valredex.payments.payments.view.dialog.emi.MVP;

import android.util.Log;

import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.emi.model.EmiBanks;
import com.valredex.payments.payments.view.dialog.emi.model.EmiPlans;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Package-private, so only code in this package, such as EMIPaymentPresenter, can create it.
 */
class EMIPaymentInteractor implements IEMIPaymentInteractor {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Holds the bank currently being filled while matching. After a load it still holds the last
     * matched bank.
     */
    private EmiBanks emiBanks;
    /**
     * These lists are replaced with new ones on each successful response, so a list handed to
     * the listener is not changed by the next load.
     */
    private ArrayList<EmiBanks> emiBanksArrayList = new ArrayList<>();
    private ArrayList<EmiPlans> emiPlansArrayList = new ArrayList<>();

    @Override
    public void getEMIOptions(final IEMIPaymentResponseListener listener, double totalAmount, final String bankName) {

        try {
            JSONObject emiJson = new JSONObject();
            // The currency is always INR, and the amount is sent as the JSON number given.
            emiJson.put("currency", "INR");
            emiJson.put("amount", totalAmount);

            PaymentService paymentService = new PaymentService();

            RequestBuilder builder = new RequestBuilder();
            builder.authKey();
            builder.addLastParameter(emiJson.toString());

            paymentService.requestEmiOptions(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        int success = jsonObject.getInt("success");

                        if (success == 1) {

                            // Replaced only when success is 1, so after a failed load the lists
                            // still hold the previous result.
                            emiBanksArrayList = new ArrayList<>();
                            emiPlansArrayList = new ArrayList<>();

                            // On Android, getString coerces a JSON array to its text and throws if
                            // the key is absent, which ends in the generic "Error occurred."
                            // result. An empty string goes to the else branch, but an empty array
                            // "[]" has length 2, passes, and leads to an empty success list.
                            if (jsonObject.getJSONObject("response").getString("EmiBanks") != null && jsonObject.getJSONObject("response").getString("EmiBanks").length() > 0
                                    && jsonObject.getJSONObject("response").getString("EmiPlans") != null && jsonObject.getJSONObject("response").getString("EmiPlans").length() > 0) {

                                // The coerced text is parsed back into arrays so each entry can be
                                // read as an object.
                                JSONArray emiBanksJsonArray = new JSONArray(jsonObject.getJSONObject("response").getString("EmiBanks"));
                                JSONArray emiPlansJsonArray = new JSONArray(jsonObject.getJSONObject("response").getString("EmiPlans"));

                                // Keep only the requested bank, attaching the plans that share its planId
                                for (int i = 0; i < emiBanksJsonArray.length(); i++) {
                                    JSONObject banksObject = emiBanksJsonArray.getJSONObject(i);
                                    // The match ignores case, so a bankName of "abc" matches a
                                    // gtwName of "ABC". Every matching entry, duplicates included,
                                    // adds its own bank to the result.
                                    if (banksObject.getString("gtwName").equalsIgnoreCase(bankName)) {
                                        // Gson maps the same array element onto EmiBanks, so the
                                        // fields depend on EmiBanks' field names.
                                        emiBanks = new Gson().fromJson(emiBanksJsonArray.get(i).toString(), EmiBanks.class);
                                        // A fresh list for each matched bank, so two matched banks
                                        // never share one plans list.
                                        emiPlansArrayList = new ArrayList<>();
                                        for (int j = 0; j < emiPlansJsonArray.length(); j++) {
                                            JSONObject plansObject = emiPlansJsonArray.getJSONObject(j);
                                            // Plan ids are compared as strings, ignoring case. For
                                            // example, "P1" and "p1" match.
                                            if (banksObject.getString("planId").equalsIgnoreCase(plansObject.getString("planId"))) {
                                                EmiPlans emiPlans = new Gson().fromJson(emiPlansJsonArray.get(j).toString(), EmiPlans.class);
                                                emiPlansArrayList.add(emiPlans);
                                            }
                                            // This runs on every plan iteration and always sets
                                            // this bank's own list, so each matched bank holds
                                            // only its own plans.
                                            emiBanks.setEmiPlans(emiPlansArrayList);
                                        }
                                        // Added only after all plans have been scanned for this
                                        // bank.
                                        emiBanksArrayList.add(emiBanks);
                                    }

                                }
                                Log.w(TAG, "emiBanksArrayList : " + emiBanksArrayList.toString());


                                // Reported as success even when no gtwName matched, in which case
                                // the list is empty.
                                listener.onEmiOptionsLoadedSuccessfully(emiBanksArrayList);

                            } else {
                                Log.e(TAG, "EmiBanks == null");
                                Log.e(TAG, "EmiBanks.length() == 0");
                                Log.e(TAG, "EmiPlans == null");
                                Log.e(TAG, "EmiPlans.length() == 0");
                                // A missing top-level "message" makes getString throw, so the
                                // catch reports "Error occurred." instead.
                                listener.onEmiOptionsLoadFailed(ErrorUtils.customError(jsonObject.getString("message")));
                            }
                        } else {
                            listener.onEmiOptionsLoadFailed(ErrorUtils.customError(jsonObject.getString("message")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Covers unreadable bodies, a null body on non-2xx responses, and any
                        // missing key while parsing.
                        listener.onEmiOptionsLoadFailed(ErrorUtils.customError("Error occurred."));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    listener.onEmiOptionsLoadFailed(ErrorUtils.networkError());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onEmiOptionsLoadFailed(ErrorUtils.customError("Error occurred."));
        }
    }

    @Override
    public void processTransaction(final IEMIPaymentResponseListener listener, PaymentRecord record) {

        try {
            PaymentService paymentService = new PaymentService();

            RequestBuilder builder = new RequestBuilder();

            // The record's string form is the only parameter, with no auth key added by this
            // builder.
            builder.addLastParameter(record.toString());

            paymentService.processPayment(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int success = jsonObject.getInt("success");

                        if (success == 1) {

                            Log.w(TAG, "processTransaction : " + jsonObject.getJSONObject("response").toString());

                            // transactionId comes from the nested "response" object, while "rsa"
                            // and "callback" are read from the top level. A missing one throws and
                            // is reported through parseError.
                            listener.onProcessSuccess(jsonObject.getJSONObject("response").getString("transactionId"),
                                    jsonObject.getString("rsa"),
                                    jsonObject.getString("callback"));

                        } else {
                            listener.onProcessFailed(ErrorUtils.customError(jsonObject.getString("message")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures here report parseError("") rather than the custom message
                        // used by the outer catch.
                        listener.onProcessFailed(ErrorUtils.parseError(""));
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    listener.onProcessFailed(ErrorUtils.networkError());
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            listener.onProcessFailed(ErrorUtils.customError("Error occurred while processing the payment."));
            Logger.v("TAG", "ERROR " + e);
        }
    }
}
