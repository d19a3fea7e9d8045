/*
 * Creates the merchant's default sale-invoice numbering settings on the server and reports the
 * outcome to a listener. createInvoiceSetting packs a prefix entry and a starting-serial entry,
 * with the logged-in merchant's store, merchant and user ids, into one JSON body. It sends that
 * body with the auth key through GSTService. The reply must pass an HTTP check, a success flag and
 * a non-zero total before parseinvoiceResponse turns its invoice groups into the list handed to
 * the listener. updateInvoiceSettingsLocally writes an enabled flag into the local settings table
 * on a background thread.
 */
package com.valredex.payments.gst.utility;

import android.content.ContentValues;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.gst.model.data.InvoiceSetting;
import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;
import com.valredex.payments.gst.model.data.SettingDetail;
import com.valredex.payments.gst.model.data.SettingDetailRequest;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.GSTService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreateInvoiceSetting {

    /**
     * Returns once the request is started; outcomes arrive later through the listener, and with a
     * null listener they are dropped.
     */
    public static void createInvoiceSetting(final ICreateInvoiceSetting listener){
        try{
            GSTService service = new GSTService();
            JSONObject hitParams = new JSONObject();
            LoggedInMerchant mLoggedInMerchant = new LoggedInMerchant();
            ArrayList<SettingDetailRequest> params = new ArrayList<>();
            // The two entries differ only in label, setting key and value; the prefix value is
            // "INV" followed by the store id, so store 42 gives "INV42".
            SettingDetailRequest invoicePrefix = new SettingDetailRequest(0,"Prefix","saleInvoiceNumberFormat","INV"+mLoggedInMerchant.getStoreId(),1,"Sale","Invoice");
            SettingDetailRequest invoiceSerialNumStart = new SettingDetailRequest(0,"Serial Number","saleInvoiceNumberStart","000001",1,"Sale","Invoice");
            params.add(invoicePrefix);
            params.add(invoiceSerialNumStart);

            Gson gson = new Gson();
            String paramsString = gson.toJson(params, new TypeToken<List<SettingDetail>>(){}.getType());

            hitParams.put("storeLocationId", mLoggedInMerchant.getStoreId());
            hitParams.put("merchantId", mLoggedInMerchant.getMerchantId());
            hitParams.put("userId", mLoggedInMerchant.getUserId());
            // The Gson text is parsed back into a JSONArray so "params" nests as a real array;
            // putting the string itself would send one quoted string value instead.
            hitParams.put("params",new JSONArray(paramsString));



            // The auth key goes in first and the JSON body last, through addLastParameter.
            RequestBuilder mRequestBuilder = new RequestBuilder();
            mRequestBuilder.addParameter(mLoggedInMerchant.getAuthKey());
            mRequestBuilder.addLastParameter(hitParams.toString());

            service.createSettings(mRequestBuilder.build(), new Callback<InvoiceSetting>() {
                @Override
                public void onResponse(Call<InvoiceSetting> call, Response<InvoiceSetting> response) {
                    try {
                        // isSuccessful covers HTTP codes 200 to 299. Inside, a success flag of 0
                        // passes the server's own message to the listener, and a null body throws
                        // and is reported by the catch below.
                        if (response.isSuccessful()) {

                            //empty/unsuccessful response
                            if (response.body().getSuccess() == 0) {
                                if (listener != null) {
                                    listener.createInvoiceSettingFailed(response.body().getMessage());
                                    return;
                                }
                            }

                            // A missing total, or a total of "0", counts as nothing created and is
                            // reported with the generic error text.
                            if (response.body().getResponse().getTotal() == null || response.body().getResponse().getTotal().equalsIgnoreCase("0")) {
                                if (listener != null)
                                    listener.createInvoiceSettingFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                                return;
                            }
                            // The in-memory flag is set before parsing, so it stays true even if
                            // parsing below throws and the listener then receives a failure.
                            UserSettings.getInstance().setInvoiceSettingEnabled(true);

                            final List<InvoiceSettingsDTO> invoiceSettings = parseinvoiceResponse(response);

                            if (listener != null) {
                                listener.createInvoiceSettingSuccess(invoiceSettings);
                            }
                        } else {
                            if (listener != null)
                                listener.createInvoiceSettingFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                        }
                    } catch (Exception e) {
                        // Exceptions from reading the body, parsing or the listener itself land
                        // here; the exception's message is preferred, with the generic string when
                        // it has none.
                        e.printStackTrace();
                        if (listener != null) {
                            if (e.getMessage() != null)
                                listener.createInvoiceSettingFailed(e.getMessage());
                            else
                                listener.createInvoiceSettingFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                        }
                    }

                }

                @Override
                public void onFailure(Call<InvoiceSetting> call, Throwable throwable) {
                    // Called for transport or conversion failures; the throwable's message is
                    // shown when present.
                    if (listener != null) {
                        if (throwable != null && throwable.getMessage() != null)
                            listener.createInvoiceSettingFailed(throwable.getMessage());
                        else
                            listener.createInvoiceSettingFailed(ValredexApplication.getInstance().getString(R.string.error_occurred));
                    }
                }
            });

        }catch(Exception e){
            // Covers failures while building the request, such as a JSONException from put; this
            // path uses a fixed English message rather than the string resource.
            e.printStackTrace();
            if(listener!=null){
                listener.createInvoiceSettingFailed("Error In creating invoice settings");
            }
        }

    }


    /**
     * The success method receives the parsed invoice groups, the failure method a message ready to
     * show.
     */
    public interface ICreateInvoiceSetting{
        void createInvoiceSettingSuccess(List<InvoiceSettingsDTO> invoiceSettings);
        void createInvoiceSettingFailed(String errorMessage);
    }



    /**
     * Reads response.body().getResponse().getGstDetails().getInvoice() with no null checks, so a
     * missing level throws to the caller. Each of the seven document groups is added, with a
     * display title and a type label, only when its list is non-null and non-empty, in the fixed
     * order sale, purchase, debit note, credit note, advance receipt, bill of supply, delivery
     * challan. A reply holding only sale and credit-note lists gives two entries, sale first.
     */
    public static List<InvoiceSettingsDTO> parseinvoiceResponse(Response<InvoiceSetting> response) {
        List<InvoiceSettingsDTO> invoiceSettings = new ArrayList<>();
        InvoiceSetting.Invoice invoice = response.body().getResponse().getGstDetails().getInvoice();
        if (invoice.getSale() != null && invoice.getSale().size() > 0)
            invoiceSettings.add(new InvoiceSettingsDTO("Sales Invoice", "Sale", invoice.getSale()));
        if (invoice.getPurchase() != null && invoice.getPurchase().size() > 0)
            invoiceSettings.add(new InvoiceSettingsDTO("Purchase Invoice", "Purchase", invoice.getPurchase()));
        if (invoice.getDebitNote() != null && invoice.getDebitNote().size() > 0)
            invoiceSettings.add(new InvoiceSettingsDTO("Debit Note Invoice", "Debit Note", invoice.getDebitNote()));
        if (invoice.getCreditNote() != null && invoice.getCreditNote().size() > 0)
            invoiceSettings.add(new InvoiceSettingsDTO("Credit Note Invoice", "Credit Note", invoice.getCreditNote()));
        if (invoice.getAdvanceReceipt() != null && invoice.getAdvanceReceipt().size() > 0)
            invoiceSettings.add(new InvoiceSettingsDTO("Advance Receipt Invoice", "Advance Receipt", invoice.getAdvanceReceipt()));
        if (invoice.getBillOfSupply() != null && invoice.getBillOfSupply().size() > 0)
            invoiceSettings.add(new InvoiceSettingsDTO("Bill Of Supply", "Bill of Supply", invoice.getBillOfSupply()));
        if (invoice.getDeliveryChallan() != null && invoice.getDeliveryChallan().size() > 0)
            invoiceSettings.add(new InvoiceSettingsDTO("Delivery Challan Invoice", "Delivery Challan", invoice.getDeliveryChallan()));
        return invoiceSettings;
    }

    /**
     * Sets status 1 and setting_value "1" on the row whose setting_name is
     * is_InvoiceSettingEnabled and whose merchant and user ids match. The update runs on the io
     * scheduler, off the caller's thread.
     */
    private static void updateInvoiceSettingsLocally(){
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LoggedInMerchant mLoggedInMerchant = new LoggedInMerchant();
                UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(ValredexApplication.getInstance());
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", 1);
                contentValues.put("setting_value", "1");
                // The ids are passed as strings, filling the three placeholders in order.
                userSettingDataSource.updateSettings(contentValues, "setting_name= ? and merchant_id= ? and user_id = ?", "is_InvoiceSettingEnabled", "" + mLoggedInMerchant.getMerchantId(), ""+mLoggedInMerchant.getUserId());

                return "";

            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Database errors are only printed; nothing reaches the caller.
                        throwable.printStackTrace();
                    }
                });
    }
}
