/*
 * Sends one sales return to the server and turns the reply into a single listener call.
 * processSalesReturn builds a request holding the auth key and the Gson JSON of the
 * SalesReturnRequest, and posts it through SalesReturnService. The callback then reads the JSON
 * body. Transport failures and unreadable replies each map to their own localized message.
 */
package com.valredex.payments.main.model.salesreturn;

import com.google.gson.Gson;
import com.valredex.payments.R;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.SalesReturnRequest;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.SalesReturnService;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesReturnInteractor implements ISalesReturnInteractor {

    public SalesReturnInteractor() {
    }

    /**
     * Records the credit note of the returned items on the server. success == 1 means done, and any
     * other value reports the server's message.
     */
    @Override
    public void processSalesReturn(final ISalesReturnListener listener, SalesReturnRequest salesReturnRequest) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        // The whole request object goes in as one JSON string, added after the auth key.
        requestBuilder.addLastParameter(new Gson().toJson(salesReturnRequest));
        new SalesReturnService().salesReturn(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body, text that isn't JSON, or a missing success key throws here
                    // and lands in the catch below.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                        listener.onSalesReturnSuccessful();
                    } else {
                        listener.onError(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_create_credit_note));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when no HTTP response arrives at all, so the user sees the network message
                // rather than the credit-note failure.
                listener.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
            }
        });
    }
}
