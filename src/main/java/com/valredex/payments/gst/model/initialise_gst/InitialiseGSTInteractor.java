/*
 * Validates GST account form input, builds JSON request bodies and sends them through GSTService,
 * then turns each server reply into a call on the given IResponseListener. Every request body is
 * built by RequestBuilder: authKey first, then the JSON payload added as the last parameter. Each
 * reply is read as JSON with an integer success field, where 1 means success and any other value
 * is handed to ErrorUtils.parseError. Validation failures call the listener before any network
 * work and then return, so a caller can get a callback synchronously from inside the request
 * method.
 */
package com.valredex.payments.gst.model.initialise_gst;

import android.text.TextUtils;

import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.GSTService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InitialiseGSTInteractor implements IInitialiseGSTInteractor {

    @Override
    public void getListOfGSTAccountLinked(final IResponseListener responseListener) {
        GSTService gstService = new GSTService();

        // The fetch sends no filters, so the payload is an empty JSON object, serialized as {}.
        JsonObject jsonObject = new JsonObject();

        RequestBuilder requestBuilder = new RequestBuilder();
        // The builder order is the same in all three requests: authKey first, then the JSON
        // payload as the last parameter.
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());

        gstService.getLinkedGSTAccounts(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body() for non-2xx replies, so string() throws and the
                    // catch below reports a parse failure; missing keys and malformed JSON end up
                    // there too.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        // Expects a success payload shaped as {"response":{"Gst":[...]}}. Every
                        // element must carry all seven keys read below, or getInt/getString throws
                        // and the whole fetch is reported as a parse failure.
                        JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("Gst");
                        List<UserGSTAccountDetails> userGSTAccountDetailsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            UserGSTAccountDetails userGSTAccountDetails = new UserGSTAccountDetails();
                            userGSTAccountDetails.setGstId(jsonArray.getJSONObject(i).getInt("gstId"));
                            userGSTAccountDetails.setOrganizationId(jsonArray.getJSONObject(i).getInt("organizationId"));
                            userGSTAccountDetails.setTradeName(jsonArray.getJSONObject(i).getString("tradeName"));
                            // The server key is gstUsername with a lowercase n, while the model
                            // property is gstUserName.
                            userGSTAccountDetails.setGstUserName(jsonArray.getJSONObject(i).getString("gstUsername"));
                            // The gstin value goes into the field exposed through
                            // setProvisionalGstId.
                            userGSTAccountDetails.setProvisionalGstId(jsonArray.getJSONObject(i).getString("gstin"));
                            userGSTAccountDetails.setPrimaryContactEmail(jsonArray.getJSONObject(i).getString("primaryContactEmail"));
                            userGSTAccountDetails.setPrimaryContactMobile(jsonArray.getJSONObject(i).getString("primaryContactMobile"));
                            userGSTAccountDetailsList.add(userGSTAccountDetails);
                        }
                        // An empty Gst array is still a successful reply, but it is reported
                        // through gstAccountNotFound instead of as an empty list. As a result
                        // listOfLinkedAccount only ever receives at least one account.
                        if (userGSTAccountDetailsList.size() == 0) {
                            responseListener.gstAccountNotFound();
                        } else {
                            responseListener.listOfLinkedAccount(userGSTAccountDetailsList);
                        }

                    } else {
                        // The whole reply text is turned into an APIError by
                        // ErrorUtils.parseError.
                        responseListener.failedToFetchLinkedAccount(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    responseListener.failedToFetchLinkedAccount(ErrorUtils.customError("Unable parse response"));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no connection or a timeout map to
                // ErrorUtils.networkError, while add and link build a custom "Network error"
                // message instead.
                responseListener.failedToFetchLinkedAccount(ErrorUtils.networkError());
            }
        });
    }

    @Override
    public void addGSTAccount(final IResponseListener responseListener, int organizationId, String contactPersonName, String tradeName,
                              String gstin, String gstUserName, String email, String mobile, String state) {

        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // at a time; for example, an empty trade name plus a bad email reports only the trade
        // name. Every string except state is trimmed, so a null argument other than state throws
        // NullPointerException instead of producing a message.
        if (TextUtils.isEmpty(contactPersonName.trim())) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter contact person name."));
            return;
        } else if (TextUtils.isEmpty(tradeName.trim())) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter trade name."));
            return;
        } else if (TextUtils.isEmpty(gstin.trim())) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter gstin"));
            return;
        } else if (!TextUtils.isEmpty(gstin.trim()) && !GSTUtility.isGSTINValid(gstin)) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter valid gstin."));
            return;
        } else if (TextUtils.isEmpty(gstUserName.trim())) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter GST user name."));
            return;
        } else if (TextUtils.isEmpty(email.trim())) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter email address."));
            return;
        } else if (!TextUtils.isEmpty(email.trim()) && !Utility.isValidEmail(email.trim())) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter valid email address."));
            return;
        } else if (TextUtils.isEmpty(mobile.trim())) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter mobile number."));
            return;
        } else if (mobile.length() != 10) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please enter valid mobile number."));
            return;
        } else if (TextUtils.isEmpty(state)) {
            responseListener.failedToAddAccount(ErrorUtils.customError("Please select state."));
            return;
        }
        // Values go into the payload exactly as passed in, without trimming, under the eight
        // property names the add request carries.
        JsonObject jsonObjectData = new JsonObject();
        jsonObjectData.addProperty("organizationId", organizationId);
        jsonObjectData.addProperty("tradeName", tradeName);
        jsonObjectData.addProperty("gstin", gstin);
        jsonObjectData.addProperty("gstUsername", gstUserName);
        jsonObjectData.addProperty("primaryContactEmail", email);
        jsonObjectData.addProperty("state", state);
        jsonObjectData.addProperty("primaryContactMobile", mobile);
        jsonObjectData.addProperty("primaryContactName", contactPersonName);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObjectData.toString());

        GSTService gstService = new GSTService();
        gstService.addGSTAccount(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reply handling matches the fetch: success 1 means added, any other value
                    // goes through ErrorUtils.parseError, and a null body or bad JSON lands in the
                    // catch.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        responseListener.accountAddedSuccessfully();
                    } else {
                        responseListener.failedToAddAccount(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseListener.failedToAddAccount(ErrorUtils.customError("Unable to parse response"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                responseListener.failedToAddAccount(ErrorUtils.customError("Network error"));
            }
        });

    }

    @Override
    public void linkGSTAccount(final IResponseListener responseListener, String contactPersonName, String tradeName, String gstin,
                               String gstUserName, String email, String mobile, String panNumber, String state) {
        // Uses the same first-failure order as addGSTAccount, with a PAN check placed after trade
        // name and before gstin. panNumber goes to Utility.isValidPanNumber untrimmed, and a null
        // panNumber is passed on to that method as it is.
        if (TextUtils.isEmpty(contactPersonName.trim())) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter contact person name."));
            return;
        } else if (TextUtils.isEmpty(tradeName.trim())) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter trade name."));
            return;
        } else if (!Utility.isValidPanNumber(panNumber)) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Pan number is not valid."));
            return;
        } else if (TextUtils.isEmpty(gstin.trim())) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter gstin"));
            return;
        } else if (!GSTUtility.isGSTINValid(gstin)) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter valid gstin."));
            return;
        } else if (TextUtils.isEmpty(gstUserName.trim())) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter GST user name."));
            return;
        } else if (TextUtils.isEmpty(email.trim())) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter email address."));
            return;
        } else if (!Utility.isValidEmail(email.trim())) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter valid email address."));
            return;
        } else if (TextUtils.isEmpty(mobile.trim())) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter mobile number."));
            return;
        } else if (mobile.length() != 10) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please enter valid mobile number."));
            return;
        } else if (TextUtils.isEmpty(state)) {
            responseListener.failedToLinkAccount(ErrorUtils.customError("Please select state."));
            return;
        }
        JsonObject jsonObjectData = new JsonObject();
        // tradeName fills both organizationName and tradeName, and email and mobile each fill an
        // organization field and a primary contact field, for eleven properties in total.
        jsonObjectData.addProperty("organizationName", tradeName);
        jsonObjectData.addProperty("tradeName", tradeName);
        jsonObjectData.addProperty("organizationPan", panNumber);
        jsonObjectData.addProperty("organizationEmail", email);
        jsonObjectData.addProperty("organizationMobile", mobile);
        jsonObjectData.addProperty("gstin", gstin);
        jsonObjectData.addProperty("gstUsername", gstUserName);
        jsonObjectData.addProperty("primaryContactEmail", email);
        jsonObjectData.addProperty("state", state);
        jsonObjectData.addProperty("primaryContactMobile", mobile);
        jsonObjectData.addProperty("primaryContactName", contactPersonName);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObjectData.toString());

        GSTService gstService = new GSTService();
        gstService.linkGSTAccount(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A success value of 1 reports the link as done; other values, a null body and
                    // malformed JSON follow the same paths as in addGSTAccount.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        responseListener.accountLinkedSuccessfully();
                    } else {
                        responseListener.failedToLinkAccount(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseListener.failedToLinkAccount(ErrorUtils.customError("Unable to parse response"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                responseListener.failedToLinkAccount(ErrorUtils.customError("Network error"));
            }
        });

    }
}
