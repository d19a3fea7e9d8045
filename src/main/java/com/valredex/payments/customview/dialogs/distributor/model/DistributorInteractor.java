/*
 * Fetches the signed-in user's distributors from the server and turns the JSON reply into
 * Distributor objects for a listener. A Gson object holding the merchant id and user id is added
 * after an auth key to a RequestBuilder, and the built request is sent through UserService.
 * Retrofit then calls back asynchronously. The listener gets exactly one outcome per fetch:
 * onDistributorsLoaded when the success flag is 1, or onFailure carrying a server, parsing or
 * network error.
 */
package com.valredex.payments.customview.dialogs.distributor.model;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Distributor;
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

/**
 * Package-private, so only classes in this package can create it; the presenter owns one instance.
 */
class DistributorInteractor implements IDialogDistributorInteractor {
    @Override
    public void fetchDistributor(final IDialogDistributorResponseListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        jsonObject.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        RequestBuilder requestBuilder = new RequestBuilder();
        // The auth key is added before the JSON body, which goes in through addLastParameter as
        // the closing parameter of the request.
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());
        UserService service = new UserService();
        service.fetchDistributors(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for a non-2xx reply. That null throws here and
                    // is caught below, so it is reported as a parsing error rather than a network
                    // error.
                    JSONObject mainObject = new JSONObject(response.body().string());
                    int success = mainObject.getInt("success");
                    // Any other success value, such as 0, sends the whole reply to
                    // ErrorUtils.parseError so the server's own error content reaches the
                    // listener.
                    if (success == 1) {
                        List<Distributor> distributors = new ArrayList<>();
                        // Expects {"success":1,"response":{"Distributors":[{...}]}}. A missing key
                        // in any entry throws JSONException, so one malformed entry fails the
                        // whole load instead of being skipped. An empty array gives an empty list,
                        // which still goes to onDistributorsLoaded.
                        JSONArray distributorJSONArray = mainObject.getJSONObject("response").getJSONArray("Distributors");
                        for (int i = 0; i < distributorJSONArray.length(); i++) {
                            Distributor distributor = new Distributor();
                            distributor.setDistributorId(distributorJSONArray.getJSONObject(i).getInt("distributorId"));
                            distributor.setDistributorName(distributorJSONArray.getJSONObject(i).getString("distributorName"));
                            distributor.setDistributorAddressLine1(distributorJSONArray.getJSONObject(i).getString("distributorAddressLine1"));
                            distributor.setDistributorAddressLine2(distributorJSONArray.getJSONObject(i).getString("distributorAddressLine2"));
                            distributor.setDistributorPinCode(distributorJSONArray.getJSONObject(i).getString("distributorPinCode"));
                            distributor.setDistributorBankAddress(distributorJSONArray.getJSONObject(i).getString("distributorBankAddress"));
                            distributor.setDistributorBankName(distributorJSONArray.getJSONObject(i).getString("distributorBankName"));
                            distributor.setDistributorAccountHolderName(distributorJSONArray.getJSONObject(i).getString("distributorAccountHolderName"));
                            distributor.setDistributorAccountNumber(distributorJSONArray.getJSONObject(i).getString("distributorAccountNumber"));
                            distributor.setDistributorIFSCCode(distributorJSONArray.getJSONObject(i).getString("distributorIFSCCode"));
                            distributors.add(distributor);
                        }
                        listener.onDistributorsLoaded(distributors);
                    } else {
                        listener.onFailure(ErrorUtils.parseError(mainObject.toString()));
                    }
                } catch (Exception e) {
                    // Covers IOException from reading the body, JSONException and the null body;
                    // each becomes the same generic parsing error built from a string resource.
                    e.printStackTrace();
                    listener.onFailure(ErrorUtils.customError(ValredexApplication.getInstance().getString(R.string.parsing_issue)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when no HTTP response arrived at all, such as a connection failure or
                // timeout. The Throwable is dropped and a fixed network error is reported.
                listener.onFailure(ErrorUtils.networkError());
            }
        });

    }
}
