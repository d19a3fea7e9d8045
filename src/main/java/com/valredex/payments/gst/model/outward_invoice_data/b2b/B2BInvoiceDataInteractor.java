/*
 * Validates a GST invoice, classifies it, and sends it to the GST service; separately, it fetches
 * the last invoice number for a GST id. uploadInvoice runs an ordered chain of checks and stops at
 * the first one that fails. It then sets the invoice type and picks one of four service calls from
 * requestType and actionType. Both methods return before the server answers, and every outcome
 * reaches the caller later through the IB2BInvoiceDataResponseListener passed in. Failures from
 * either method arrive through invoiceUploadingFailed.
 */
package com.valredex.payments.gst.model.outward_invoice_data.b2b;

import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.InvoiceNumber;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.GSTService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state; each call builds its own RequestBuilder and GSTService, so one instance can
 * serve repeated and overlapping calls.
 */
class B2BInvoiceDataInteractor implements IB2BInvoiceDataInteractor {

    B2BInvoiceDataInteractor(){}

    @Override
    public void uploadInvoice(final IB2BInvoiceDataResponseListener listener, final GstInvoiceDetails gstInvoice, final int requestType, int actionType){
        // Checks run in this order and only the first failure is reported. For example, an outward
        // invoice with no customer and no invoice number reports only the missing customer. The
        // customer is required only for OUTWARD requests and the supplier only for INWARD
        // requests.
        if(TextUtils.isEmpty(gstInvoice.getGstInvoiceCustomerId()) && (requestType == GSTUtility.OUTWARD_INVOICE_REQUEST)){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please select customer."));
            return;
        }
        else if(TextUtils.isEmpty(gstInvoice.getGstInvoiceSupplierId()) && (requestType == GSTUtility.INWARD_INVOICE_REQUEST)){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please select supplier."));
            return;
        }
        else if(!TextUtils.isEmpty(gstInvoice.getGstInvoiceCustomerGstin()) && !GSTUtility.isGSTINValid(gstInvoice.getGstInvoiceCustomerGstin())){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please enter valid gstin."));
            return;
        }
        else if((requestType == GSTUtility.INWARD_INVOICE_REQUEST) && !gstInvoice.getGstInvoiceSupplierGstin().isEmpty() && !GSTUtility.isGSTINValid(gstInvoice.getGstInvoiceSupplierGstin())){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please enter valid gstin/uid."));
            return;
        }
        else if((requestType == GSTUtility.OUTWARD_INVOICE_REQUEST) && !gstInvoice.getGstInvoiceCustomerGstin().isEmpty() && !GSTUtility.isGSTINValid(gstInvoice.getGstInvoiceCustomerGstin())){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please enter valid gstin/uid."));
            return;
        }

        else if(TextUtils.isEmpty(gstInvoice.getGstInvoiceStateDigit())){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please select place of supply."));
            return;
        }
        else if(TextUtils.isEmpty(gstInvoice.getGstInvoiceNumber())){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please enter invoice number."));
            return;
        }
        else if(TextUtils.isEmpty(gstInvoice.getGstInvoiceDate())){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please select invoice date."));
            return;
        }
        else if(gstInvoice.getGstInvoiceValue() == 0){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please add at-least one item."));
            return;
        }
        else if(gstInvoice.getGstInvoiceItems().size() == 0){
            listener.invoiceUploadingFailed(ErrorUtils.customError("Please add at-least one item."));
            return;
        }

        // Classification writes into the caller's gstInvoice object before it is turned into
        // request text, so the caller sees the chosen type too. For outward invoices without a
        // customer GSTIN the value decides the type: 250000 gives b2cs and 250001 gives b2cl.
        if(requestType == GSTUtility.OUTWARD_INVOICE_REQUEST) {
            if(TextUtils.isEmpty(gstInvoice.getGstInvoiceCustomerGstin())){
                if(gstInvoice.getGstInvoiceValue() > 250000){
                    gstInvoice.setGstInvoiceType("b2cl");
                }
                else{
                    gstInvoice.setGstInvoiceType("b2cs");
                }
            }
            else{
                gstInvoice.setGstInvoiceType("b2b");
            }
        }else{
            if(TextUtils.isEmpty(gstInvoice.getGstInvoiceSupplierGstin())){
                gstInvoice.setGstInvoiceType("b2bur");
            }
            else{
                gstInvoice.setGstInvoiceType("b2b");
            }
        }
        // authKey is called before the invoice text from gstInvoice.toString() is added as the
        // last parameter, and the built request is what each service call receives.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(gstInvoice.toString());

        // Only a fixed label is logged here, not the invoice contents.
        Log.v("Test", "Request Parameter: uploadInvoice");

        GSTService gstService = new GSTService();

        // Four endpoints are possible: ACTION_POST creates and any other actionType updates, for
        // outward or inward invoices. All four callbacks handle the reply the same way.
        if(requestType == GSTUtility.OUTWARD_INVOICE_REQUEST)
        {
            if(actionType == GSTUtility.ACTION_POST){
                gstService.uploadOutwardInvoice(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A reply counts as success only when its success field equals the
                            // string "1"; any other value hands the whole JSON to
                            // ErrorUtils.parseError. A missing success field, or a body that is
                            // not JSON, throws into the catch below and is reported as
                            // unparseable.
                            JSONObject responseJSON = new JSONObject(response.body().string());

                            if(responseJSON.getString("success").equals("1"))
                            {
                                // The listener gets back the same gstInvoice that was passed in,
                                // now carrying the type set above.
                                listener.invoiceUploadedSuccessfully(gstInvoice);
                            }
                            else
                            {
                                listener.invoiceUploadingFailed(ErrorUtils.parseError(responseJSON.toString()));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            listener.invoiceUploadingFailed(ErrorUtils.customError("Unable to parse response"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Whatever the Throwable was, it is reported as a generic network error
                        // after its stack trace is printed.
                        t.printStackTrace();
                        listener.invoiceUploadingFailed(ErrorUtils.networkError());
                    }
                });
            }
            else{
                // Update of an existing outward invoice, with the same reply handling as the
                // create call above.
                gstService.updateOutwardInvoice(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject responseJSON = new JSONObject(response.body().string());

                            if(responseJSON.getString("success").equals("1"))
                            {
                                listener.invoiceUploadedSuccessfully(gstInvoice);
                            }
                            else
                            {
                                listener.invoiceUploadingFailed(ErrorUtils.parseError(responseJSON.toString()));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            listener.invoiceUploadingFailed(ErrorUtils.customError("Unable to parse response"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        listener.invoiceUploadingFailed(ErrorUtils.networkError());
                    }
                });
            }
        }
        else
        {
            if(actionType == GSTUtility.ACTION_POST){
                // Inward create call; reply handling matches the outward calls.
                gstService.uploadInwardInvoice(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject responseJSON = new JSONObject(response.body().string());

                            if(responseJSON.getString("success").equals("1"))
                            {
                                listener.invoiceUploadedSuccessfully(gstInvoice);
                            }
                            else
                            {
                                listener.invoiceUploadingFailed(ErrorUtils.parseError(responseJSON.toString()));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            listener.invoiceUploadingFailed(ErrorUtils.customError("Unable to parse response"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        listener.invoiceUploadingFailed(ErrorUtils.networkError());
                    }
                });
            }
            else{
                // Inward update call, reached for any actionType other than ACTION_POST.
                gstService.updateInwardInvoice(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject responseJSON = new JSONObject(response.body().string());

                            if(responseJSON.getString("success").equals("1"))
                            {
                                listener.invoiceUploadedSuccessfully(gstInvoice);
                            }
                            else
                            {
                                listener.invoiceUploadingFailed(ErrorUtils.parseError(responseJSON.toString()));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            listener.invoiceUploadingFailed(ErrorUtils.customError("Unable to parse response"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        listener.invoiceUploadingFailed(ErrorUtils.networkError());
                    }
                });
            }
        }
    }

    /**
     * Sends a JSON object holding only gstId; for example, gstId 12 gives {"gstId":12}. The parsed
     * InvoiceNumber is reported through lastUpdatedInvoiceNumberFetched.
     */
    @Override
    public void fetchLastUpdatedInvoiceNumber(final IB2BInvoiceDataResponseListener listener, int gstId, int requestType)
    {
        try
        {
            JSONObject requestJSON = new JSONObject();
            requestJSON.put("gstId", gstId);

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addLastParameter(requestJSON.toString());

            Log.v("Request", "fetchLastUpdatedInvoiceNumber : "+requestJSON.toString());

            GSTService gstService = new GSTService();

            // requestType 1 calls getSaleInvoiceNumber; every other value calls
            // getPurchaseInvoiceNumber.
            if(requestType == 1){
                gstService.getSaleInvoiceNumber(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject responseJSON = new JSONObject(response.body().string());

                            if(responseJSON.getString("success").equals("1"))
                            {
                                // Only the nested response object is mapped to InvoiceNumber by
                                // Gson; a missing response key throws and lands in the catch
                                // below.
                                InvoiceNumber invoiceNumber = new Gson().fromJson(responseJSON.getJSONObject("response").toString(), InvoiceNumber.class);
                                listener.lastUpdatedInvoiceNumberFetched(invoiceNumber);
                            }
                            else
                            {
                                // Fetch failures reuse invoiceUploadingFailed, because the
                                // listener has no separate failure callback for this request.
                                listener.invoiceUploadingFailed(ErrorUtils.parseError(responseJSON.toString()));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            listener.invoiceUploadingFailed(ErrorUtils.customError("Unable to parse response"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        listener.invoiceUploadingFailed(ErrorUtils.networkError());
                    }
                });
            }
            else{
                gstService.getPurchaseInvoiceNumber(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject responseJSON = new JSONObject(response.body().string());

                            if(responseJSON.getString("success").equals("1"))
                            {
                                InvoiceNumber invoiceNumber = new Gson().fromJson(responseJSON.getJSONObject("response").toString(), InvoiceNumber.class);
                                listener.lastUpdatedInvoiceNumberFetched(invoiceNumber);
                            }
                            else
                            {
                                listener.invoiceUploadingFailed(ErrorUtils.parseError(responseJSON.toString()));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            listener.invoiceUploadingFailed(ErrorUtils.customError("Unable to parse response"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        listener.invoiceUploadingFailed(ErrorUtils.networkError());
                    }
                });
            }
        }
        catch (Exception e){
            // The outer catch covers errors thrown while building or enqueueing the request and
            // reports them as a network error.
            e.printStackTrace();
            listener.invoiceUploadingFailed(ErrorUtils.networkError());
        }
    }
}
