/*
 * Requests the signed-in user's manufacturer list from the server and turns the JSON reply into
 * Manufacturer objects. The body carries the merchant and user ids, gets an auth key through
 * RequestBuilder, and is sent by UserService. Replies end in a listener call: the list, a server
 * error, a parsing error or a network error.
 */
package com.valredex.payments.customview.dialogs.manufacture.model;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Manufacturer;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ManufactureInteractor implements IDialogManufactureInteractor {

    public ManufactureInteractor() {
    }

    @Override
    public void fetchManufactures(final IDialogManufactureResponseListener listener) {
        JsonObject bodyRequest = new JsonObject();
        // Both ids are read from the signed-in user at call time, so the request follows whoever
        // is signed in now.
        bodyRequest.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        bodyRequest.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());

        RequestBuilder builder = new RequestBuilder();
        builder.authKey();
        builder.addLastParameter(bodyRequest.toString());

        new UserService().fetchManufacturers(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body (Retrofit gives none for non-2xx replies), malformed JSON or a
                    // missing key all land in the catch below and are reported as a parsing issue,
                    // not a network error.
                    JSONObject jsonObject = new JSONObject((response.body().string()));
                    int status = jsonObject.getInt("success");
                    // Only success == 1 counts; any other value lets ErrorUtils build the error
                    // from the whole reply.
                    if(status == 1) {
                        List<Manufacturer> manufacturerList = new ArrayList<>();
                        // For example
                        // {"success":1,"response":{"Manufacturers":[{"manufacturerName":"A","manufacturerId":7}]}}
                        // yields one Manufacturer named A with id 7; an empty array yields an
                        // empty list, which the dialog treats as no results.
                        JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("Manufacturers");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Manufacturer manufacturer = new Manufacturer();
                            manufacturer.setManufacturerName(jsonArray.getJSONObject(i).getString("manufacturerName"));
                            manufacturer.setManufacturerId(jsonArray.getJSONObject(i).getInt("manufacturerId"));

                            manufacturerList.add(manufacturer);
                        }
                        listener.onManufacturesLoaded(manufacturerList);
                    } else {
                        listener.onFailure(ErrorUtils.parseError(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(ErrorUtils.customError(ValredexApplication.getInstance().getString(R.string.parsing_issue)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no reply was obtained at all, such as lost connectivity or a
                // timeout.
                listener.onFailure(ErrorUtils.networkError());
            }
        });
    }
}
