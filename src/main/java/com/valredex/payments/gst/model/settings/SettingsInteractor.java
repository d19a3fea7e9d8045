/*
 * Loads and saves GST invoice settings over GSTService. A fetch sends only the store location id
 * and maps the typed InvoiceSetting reply through CreateInvoiceSetting into a list of settings
 * DTOs. An update turns the DTO's setting details into a params array and, on success, hands the
 * same DTO back. Every failure becomes a message string, falling back to the error_occurred
 * resource when no message is available.
 */
package com.valredex.payments.gst.model.settings;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.gst.model.data.InvoiceSetting;
import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;
import com.valredex.payments.gst.model.data.SettingDetail;
import com.valredex.payments.gst.utility.CreateInvoiceSetting;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.GSTService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Talks to GSTService for settings. The store location always comes from the current user in
 * ValredexApplication.
 */
class SettingsInteractor implements ISettingsInteractor {
    @Override
    public void fetchSettings(final ISettingsResponseListener listener, int requestCode) {

        GSTService service = new GSTService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());

        RequestBuilder rb = new RequestBuilder();
        rb.authKey();
        rb.addLastParameter(jsonObject.toString());
        // This endpoint's callback is typed, so Retrofit's converter has already produced an
        // InvoiceSetting by the time onResponse runs.
        service.getSettingDetails(rb.build(), new Callback<InvoiceSetting>() {
            @Override
            public void onResponse(Call<InvoiceSetting> call, Response<InvoiceSetting> response) {

                try{
                    // Only 2xx replies are read. For those, a success value of 0 is a failure
                    // carrying the server message, and any other value counts as success.
                    if(response.isSuccessful()) {
                        if (response.body().getSuccess() == 0) {
                            listener.onFailed(response.body().getMessage());
                        } else {
                            // The invoice setting details are passed on, one entry for each invoice type.
                            listener.onSettingsLoadedSuccessfully(CreateInvoiceSetting.parseinvoiceResponse(response));
                        }
                    }
                    else{
                        // Non-2xx replies get the generic error_occurred string; their error body
                        // is not read.
                        listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Exceptions from parsing or from the listener are reported with their own
                    // message when they have one, otherwise with error_occurred.
                    if (e.getMessage()!=null){
                        listener.onFailed(e.getMessage());
                    }
                    else{
                        listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                    }

                }

            }

            @Override
            public void onFailure(Call<InvoiceSetting> call, Throwable t) {
                // A null Throwable and a Throwable with no message both fall back to
                // error_occurred.
                if(t!=null && t.getMessage()!=null){
                    listener.onFailed(t.getMessage());
                }
                else {
                    listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                }
            }
        });

    }

    /**
     * Sends the DTO's setting details for the user's store location. On success it returns the
     * caller's own DTO, with nothing from the reply merged in.
     */
    @Override
    public void updateGSTSettings(final ISettingsResponseListener listener, final InvoiceSettingsDTO settingsDTO, int requestCode) {
        GSTService service = new GSTService();
        JSONObject jsonObject = new JSONObject();
        try {

            // The TypeToken keeps the List<SettingDetail> element type, so Gson writes each entry
            // as a SettingDetail.
            Type listType = new TypeToken<List<SettingDetail>>(){}.getType();
            String list = new Gson().toJson(settingsDTO.getSettingDetails(),listType);

            jsonObject.put("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
            // The Gson string is parsed again into a JSONArray so that params nests as a real
            // array, not a quoted string. For example, two details become params: [{...},{...}].
            jsonObject.put("params", new JSONArray(list));

        }
        catch (Exception e){
            e.printStackTrace();
        }

        RequestBuilder rb = new RequestBuilder();
        rb.authKey();
        rb.addLastParameter(jsonObject.toString());
        service.updateSettings(rb.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The reply is a raw ResponseBody, so it is parsed with org.json here. A null
                    // body from a non-2xx reply throws and ends in the catch.
                    JSONObject responseObject = new JSONObject(response.body().string());
                    // Only success == 1 counts; any other value reports the server's message
                    // field.
                    if (responseObject.getInt("success") == 1) {
                        listener.settingsUpdatedSuccessfully(settingsDTO);
                    } else {
                        listener.onFailed(responseObject.getString("message"));
                    }
                } catch (Exception e) {
                    // A missing message field or malformed JSON ends here and is reported through
                    // the exception message, or error_occurred when there is none.
                    if (e.getMessage()!=null){
                        listener.onFailed(e.getMessage());
                    }
                    else{
                        listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(t!=null && t.getMessage()!=null){
                    listener.onFailed(t.getMessage());
                }
                else {
                    listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                }
            }
        });
    }


}
