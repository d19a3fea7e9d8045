/*
 * Marks a payment processor's agreement as accepted and loads its agreement text, both kept as
 * merchant settings in a local database. For either request the processor type picks a setting
 * name, held in the shared field setttingKEY, which the subscribers read again later. Confirmation
 * reads the matching stored settings, sets the matching one to "true", and posts them to the
 * server through UserService. On success it writes the accepted value back locally before calling
 * MDRConfirmedSuccess. Content fetching reads the matching row and passes its value to the
 * presenter's callback on the main thread.
 */
package com.valredex.payments.payments.view.dialog.mdr.model;

import android.content.ContentValues;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MDRConfimationInteractor implements IMDRConfimationInteractor {

    /**
     * Setting name for the current request; each method assigns it first, and the asynchronous
     * subscriber and server callbacks read the field itself rather than a local copy.
     */
    String setttingKEY = "";

    @Override
    public void requestForMDRConfirmation(MDRConfimationPresenter.IMDRConfirmedCallback icallback, int processorType) {
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        // Reset first, so a processor type matching neither constant queries for an empty setting
        // name instead of a key left over from an earlier call.
        setttingKEY = "";
        if(processorType==PaymentConstants.ProcessorType.MRL.getProcessorId()){
            setttingKEY = "mrlAgreementAccepted";
        }
        else if(processorType==PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()){
            setttingKEY = "bijlipayAgreementAccepted";
        }
        final UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(ValredexApplication.getInstance());
        // Filter for one setting of the logged-in merchant and user, e.g. MRL with merchant 5 and
        // user 9 gives setting_name = 'mrlAgreementAccepted' AND merchant_id=5 AND user_id = 9.
        String whereName =  "setting_name" + " = '" + setttingKEY + "'" +  " AND " + "merchant_id" + "="+ loggedInMerchant.getMerchantId() + " AND "+ "user_id" + " = "+loggedInMerchant.getUserId();
        Gson gson = new Gson();
        Observable<List<SettingOptionsParam>> lst = userSettingDataSource.getSettings(whereName);
        // No observeOn here, so this handler runs on whatever thread getSettings emits on; a null
        // or empty list sends no request and calls neither callback method.
        lst.subscribe(new Action1<List<SettingOptionsParam>>() {
            @Override
            public void call(List<SettingOptionsParam> settingOptionsParams) {
                if (settingOptionsParams != null && settingOptionsParams.size() > 0) {

                    JsonObject jsonObject = new JsonObject();
                    for (SettingOptionsParam param: settingOptionsParams) {
                        // The name match ignores case; only the matching entry is switched to
                        // "true", and any other rows are sent with their stored values.
                        if (param.getSettingParamName().equalsIgnoreCase(setttingKEY)) {
                            param.setValue("true");
                        }
                        // Keyed by setting name, so if two rows share a name, the later value
                        // replaces the earlier one.
                        jsonObject.addProperty(param.getSettingParamName(),param.getValue());
                    }
                    // Body shape: {"merchantId":…, "userId":…,
                    // "settingoptionsparams":{name:value,…}}; the Gson object is reparsed through
                    // its string form to nest it as an org.json object.
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("merchantId",loggedInMerchant.getMerchantId());
                        requestJson.put("userId",loggedInMerchant.getUserId());
                        requestJson.put("settingoptionsparams",new JSONObject(jsonObject.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RequestBuilder requestBuilder = new RequestBuilder();
                    requestBuilder.addParameter(loggedInMerchant.getAuthKey());
                    requestBuilder.addLastParameter(requestJson.toString());
                    UserService userService = new UserService();
                    userService.updateSettings(requestBuilder.build(), new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // A null body or malformed JSON lands in the catch below, which
                                // logs and reports a generic error to the callback.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                // The server reports success as integer field success equal to 1;
                                // a missing field throws and ends in the network-error branch.
                                if(jsonObject.getInt("success") == 1){
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("status",1);
                                    contentValues.put("setting_value", "true");
                                    // Local row updated with bound arguments for the same name,
                                    // merchant and user as the query: status 1 and setting_value
                                    // "true".
                                    userSettingDataSource.updateSettings(contentValues, "setting_name"+"= ? and "+"merchant_id"+"= ? " +"and "+"user_id"+ " = ?",setttingKEY,""+loggedInMerchant.getMerchantId(),loggedInMerchant.getUserId()+"");
                                    icallback.MDRConfirmedSuccess();
                                }
                                else {
                                    // Any other success value is turned into an APIError parsed
                                    // from the whole response JSON.
                                    icallback.MDRConfirmedfailed(ErrorUtils.parseError(jsonObject.toString()));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                icallback.MDRConfirmedfailed(ErrorUtils.networkError());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Transport failure with no response is reported as a generic network
                            // error.
                            icallback.MDRConfirmedfailed(ErrorUtils.networkError());
                        }
                    });
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // getMessage may be null, which Log.d rejects, so it is logged through valueOf;
                // the failure is reported to the callback.
                Log.d("",String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                icallback.MDRConfirmedfailed(ErrorUtils.networkError());
            }
        });


    }

    @Override
    public void fetchContentFromDatabase(MDRConfimationPresenter.IfetchContentCallback icallback, int processorType) {
        final  UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(ValredexApplication.getInstance());
        setttingKEY = "";
        if(processorType==PaymentConstants.ProcessorType.MRL.getProcessorId()){
            setttingKEY = "mrlAgreementContent";
        }
        else if(processorType==PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()){
            setttingKEY = "bijlipayAgreementContent";
        }
        // Same filter as the confirmation query, but merchant and user ids come from the
        // application's signed-in user.
        String whereName =  "setting_name" + " = '" + setttingKEY + "'" +  " AND " + "merchant_id" + "="+ ValredexApplication.getInstance().getSignedInUser().getMerchantId() + " AND "+ "user_id" + " = "+ValredexApplication.getInstance().getSignedInUser().getId();
        Gson gson = new Gson();
        Observable<List<SettingOptionsParam>> lst = userSettingDataSource.getSettings(whereName);
        // Results are delivered on the main thread so the presenter's callback can update views
        // directly.
        lst.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SettingOptionsParam>>() {
            @Override
            public void call(List<SettingOptionsParam> settingOptionsParams) {

                if (settingOptionsParams != null && settingOptionsParams.size() > 0) {
                    // Only the first matching setting is reported; no match reports nothing
                    for (SettingOptionsParam param: settingOptionsParams) {
                        if (param.getSettingParamName().equalsIgnoreCase(setttingKEY)) {
                            icallback.fetchContentSuccess(param.getValue());
                            break;
                        }
                    }
                }
                else {
                    // A null or empty result, e.g. no stored row for this setting name, reports a
                    // failure with no details.
                    icallback.fetchContentfailed();
                }
            }
        }, new Action1<Throwable>() {
            // Errors here are only logged; neither callback method is called.
            @Override
            public void call(Throwable throwable) {
                Log.d("",throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }
}
