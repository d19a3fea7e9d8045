/*
 * Talks to the settings backend for invoice and GST settings and reports outcomes through an
 * IInvoiceSettingsResponseListener. fetchInvoiceSettings asks the GST service for the store's
 * setting details and, when the store has none, falls through to CreateInvoiceSetting to create
 * them. updateGSTSettings posts the edited details of one InvoiceSettingsDTO. updateSettings
 * changes one user setting by reading the stored rows, sending the full set to the user service
 * and, on success, writing the value back locally and to UserSettings. Network results arrive
 * asynchronously through Retrofit callbacks, so the listener may be called after the caller has
 * returned.
 */
package com.valredex.payments.setting.model.invoice_settings;

import android.content.ContentValues;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.gst.model.data.InvoiceSetting;
import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;
import com.valredex.payments.gst.model.data.SettingDetail;
import com.valredex.payments.gst.model.data.SettingDetailRequest;
import com.valredex.payments.gst.utility.CreateInvoiceSetting;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.GSTService;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

class InvoiceSettingsInteractor implements IInvoiceSettingsInteractor {

    /**
     * Tag for Log output, taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();



    /**
     * Sends the store location id with the auth key and resolves to a listener call for loaded
     * settings, a failure message, or the create path.
     */
    public void fetchInvoiceSettings(final IInvoiceSettingsResponseListener listener){
        final GSTService service = new GSTService();
        JsonObject requestObject = new JsonObject();
            requestObject.addProperty("storeLocationId",Integer.valueOf(ValredexApplication.getInstance().getSignedInUser().getStorelocationId()));
            RequestBuilder builder=new RequestBuilder();
            builder.authKey();
            builder.addLastParameter(requestObject.toString());
            Log.w(TAG,"Request fetchSettings--"+requestObject.toString());
            service.getSettingDetails(builder.build(), new Callback<InvoiceSetting>() {
                @Override
                public void onResponse(Call<InvoiceSetting> call, Response<InvoiceSetting> response) {
                   try  {
                       if (response.isSuccessful()) {
                           // A body with success 0 is a server-side refusal, and its message is
                           // passed to the listener unchanged.
                           if (response.body().getSuccess() == 0) {
                               listener.onFailed(response.body().getMessage());
                           } else {
                               // A missing total or a total of "0" means the store has no settings
                               // yet, so defaults are created instead of parsing an empty
                               // response; any other total, e.g. "3", goes to the parser.
                               if (response.body().getResponse().getTotal() == null || response.body().getResponse().getTotal().equalsIgnoreCase("0")) {
                                   //call for create invoice settings
                                   callOnCreateInvoiceSettings(listener);
                               } else {
                                  List<InvoiceSettingsDTO> result = CreateInvoiceSetting.parseinvoiceResponse(response);
                                    listener.onInvoiceSettingsLoadedSuccessfully(result);
                               }
                           }
                       }else{
                           // Non-2xx HTTP status gives a generic error string, since the body is
                           // not read.
                           listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                       }

                   }catch (Exception ex){
                       ex.printStackTrace();
                       if(ex.getMessage()!=null){
                           listener.onFailed(ex.getMessage());
                       }else{
                           listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                       }
                   }
                }

                @Override
                public void onFailure(Call<InvoiceSetting> call, Throwable t) {
                    // A transport-level failure with no HTTP response is reported as a network
                    // issue, distinct from the error_occurred text used for bad responses.
                    listener.onFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
                }
            });
    }

    /**
     * Bridges CreateInvoiceSetting's callbacks to the listener, so a freshly created set reaches
     * the same onInvoiceSettingsLoadedSuccessfully as a fetched one and the presenter cannot tell
     * them apart.
     */
    private  void callOnCreateInvoiceSettings(final IInvoiceSettingsResponseListener listener){
        CreateInvoiceSetting.createInvoiceSetting(new CreateInvoiceSetting.ICreateInvoiceSetting() {
            @Override
            public void createInvoiceSettingSuccess(List<InvoiceSettingsDTO> _data) {
                listener.onInvoiceSettingsLoadedSuccessfully(_data);
            }

            @Override
            public void createInvoiceSettingFailed(String message) {
                listener.onFailed(message);
            }
        });

    }

    /**
     * Turns each SettingDetail of the DTO into a SettingDetailRequest tagged with the DTO's
     * setting name and the fixed type "Invoice", and sends them with the merchant's store,
     * merchant and user ids. An empty details list still sends a request, with an empty params
     * array.
     */
    public void updateGSTSettings(final IInvoiceSettingsResponseListener listener,final InvoiceSettingsDTO paramsList){
        final GSTService service = new GSTService();
        LoggedInMerchant merchant = new LoggedInMerchant();
        List<SettingDetailRequest> list = new ArrayList<>();
        for(SettingDetail param : paramsList.getSettingDetails())
            list.add(new SettingDetailRequest(param.getGstDetailId(),param.getParamDisplayName(),param.getParamName(),param.getParamValue(),param.getIsSystemDetails(),paramsList.getSettingName(),"Invoice"));

        JSONObject requestObject = new JSONObject();
        // If any put or the JSON conversion throws, the exception is only printed and the request
        // below still goes out with the fields added before the failure.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list, new TypeToken<List<SettingDetail>>(){}.getType());
            requestObject.put("storeLocationId",merchant.getStoreId());
            requestObject.put("merchantId", merchant.getMerchantId());
            requestObject.put("userId",merchant.getUserId());
            requestObject.put("params",new JSONArray(json));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The auth key is added first and the JSON body last, the same order fetchInvoiceSettings
        // uses.
        RequestBuilder builder=new RequestBuilder();
        builder.authKey();
        builder.addLastParameter(requestObject.toString());
        service.updateSettings(builder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,Response<ResponseBody> response) {
                try {
                    // The raw body is parsed by hand; a missing "success" key or a non-JSON body
                    // throws and is reported through the catch below.
                    JSONObject res = new JSONObject(response.body().string());
                    int success=res.getInt("success");
                    if(success==1){
                        // The DTO that was sent, not a server copy, is reported as the updated
                        // setting, so the view sees exactly the values it submitted.
                        listener.invoiceSettingsUpdatedSuccessfully(paramsList);;
                    }else{
                        listener.onFailed(res.getString("message"));
                    }
                }catch(Exception e){
                    if(e.getMessage()!=null){
                        listener.onFailed(e.getMessage());
                    }else{
                        listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailed(ValredexApplication.getInstance().getString(R.string.network_issue));
            }

        });

    }

    /**
     * Not declared on IInvoiceSettingsInteractor; the presenter reaches it through its concrete
     * field type. It reads the stored rows for the setting name, merchant and user, rebuilds them
     * as one JSON object carrying the new value, and posts it to the user service. Only after a
     * success response does it write the value to the local store and UserSettings. If the query
     * yields no rows, nothing is sent and the listener is not called.
     */
    public void updateSettings(final IInvoiceSettingsResponseListener listener, final String settingName, final String value) {
        final LoggedInMerchant merchant = new LoggedInMerchant();
        final UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(ValredexApplication.getInstance());
        // quotes in the setting name are doubled so the literal stays intact
        String where = "setting_name = '" + String.valueOf(settingName).replace("'", "''") + "' AND " +
                "merchant_id=" + merchant.getMerchantId() + " AND user_id"
                + " = " + merchant.getUserId();
        Gson gson = new Gson();
        // The local query is observed through RxJava: the first Action1 receives the rows, the
        // second any error from the query.
        userSettingDataSource.getSettings(where).subscribe(new Action1<List<SettingOptionsParam>>() {
            @Override
            public void call(List<SettingOptionsParam> paramsList) {

                if(paramsList!=null && paramsList.size()>0){
                    JsonObject jsonObject = new JsonObject();
                    for (SettingOptionsParam param : paramsList) {
                        // Only the row whose param name matches settingName (case-insensitively)
                        // gets the new value; every other row keeps its stored value so the server
                        // receives the complete set. For example, rows a="0" and b="1" with
                        // settingName "a" and value "1" send {"a":"1","b":"1"}.
                        if (param.getSettingParamName().equalsIgnoreCase(settingName))
                            param.setValue(value);
                        jsonObject.addProperty(param.getSettingParamName(), param.getValue());
                    }

                    JSONObject object = new JSONObject();
                    try {
                        object.put("merchantId",merchant.getMerchantId());
                        object.put("userId",merchant.getUserId());
                        object.put("settingoptionsparams",new JSONObject(jsonObject.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RequestBuilder builder = new RequestBuilder();
                    // Here the merchant's auth key is passed as a plain parameter, whereas the GST
                    // requests call builder.authKey().
                    builder.addParameter(merchant.getAuthKey());
                    builder.addLastParameter(object.toString());
                    UserService service = new UserService();
                    service.updateSettings(builder.build(), new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                JSONObject res = new JSONObject(response.body().string());
                                int success=res.getInt("success");
                                if(success==1){
                                    // The local row changes only after the server confirms, with
                                    // status set to 1 and the new value. It is matched by the same
                                    // name, merchant and user as the query above, but through
                                    // bound arguments.
                                    ContentValues values = new ContentValues();
                                    values.put("status",1);
                                    values.put("setting_value",value);
                                    userSettingDataSource.updateSettings(values,
                                            "setting_name= ?"+ " and merchant_id= ?"
                                                    + " and user_id = ?",settingName,""+merchant.getMerchantId(),""+merchant.getUserId());
                                    // Any value other than "1" (compared case-insensitively), e.g.
                                    // "0", turns the in-memory custom invoice flag off.
                                    if(value.equalsIgnoreCase("1")) {
                                        UserSettings.getInstance().setcustomInvoiceEnabled(true);
                                    } else {
                                        UserSettings.getInstance().setcustomInvoiceEnabled(false);
                                    }
                                    listener.SettingsUpdatedSuccessfully();
                                }else{
                                    // A response whose success is anything other than 1 is passed
                                    // on whole, as its JSON text, through handleException.
                                    handleException(value, res.toString(), listener);
                                }
                            }catch(Exception e){
                                // An exception with a message leads to two listener calls:
                                // onFailed with the message, then SettingsUpdationFailed carrying
                                // the JSON of the settings that were sent, visible to the user
                                // only when the value was not "1". Without a message, only
                                // onFailed is called.
                                if(e.getMessage()!=null){
                                    listener.onFailed(e.getMessage());
                                    if(value.equalsIgnoreCase("1")) {
                                        listener.SettingsUpdationFailed(jsonObject.toString(),false);
                                    } else {
                                        listener.SettingsUpdationFailed(jsonObject.toString(), true);
                                    }
                                }else{
                                    listener.onFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A transport failure is reported as a network issue, with the same
                            // value-based visibility as a server refusal.
                            handleException(value,ValredexApplication.getInstance().getString(R.string.network_issue), listener);
                        }
                    });
                }

            }
        }, new Action1<Throwable>() {
            // Handles an error from the local settings query, using the throwable's message when
            // present and otherwise the generic error string.
            @Override
            public void call(Throwable throwable) {
                if(throwable!=null && throwable.getMessage()!=null){
                    handleException(value,throwable.getMessage(), listener);
                }else{
                    handleException(value,ValredexApplication.getInstance().getString(R.string.error_occurred), listener);
                }
            }
        });
    }

    /**
     * Maps the value being set to whether the failure is shown: "1" (any case) gives
     * showErrorToUser false, and any other value, e.g. "0", gives true. A null value throws here.
     */
    private void handleException(String value, String message, IInvoiceSettingsResponseListener listener) {
        if(value.equalsIgnoreCase("1")) {
            listener.SettingsUpdationFailed(message,false);
        } else {
            listener.SettingsUpdationFailed(message, true);
        }
    }
}
