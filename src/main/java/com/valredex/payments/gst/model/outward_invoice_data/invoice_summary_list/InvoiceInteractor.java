/*
 * Sends the GST invoice-list and invoice-summary requests and turns their JSON replies into model
 * objects for a response listener. Each public method puts the outlet id and date range in a small
 * JSON body and sends it through RequestBuilder with the auth key. It then picks the outward or
 * inward GSTService endpoint by comparing the request type with
 * GSTUtility.OUTWARD_INVOICE_REQUEST. Replies arrive later in Retrofit callbacks, which check the
 * success flag, parse with org.json and Gson, and report to the listener. No state is kept between
 * calls, and every request builds a new GSTService.
 */
package com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list;

import android.util.Log;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.Summary;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.GSTService;
import com.google.gson.Gson;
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
 * Has no fields, so separate calls share nothing and can overlap freely.
 */
class InvoiceInteractor implements IInvoiceInteractor {

    /**
     * Sends the list request. outlet_id goes out as the string property gstId, and the dates are
     * passed on exactly as given. The listener is final because the anonymous callbacks below
     * capture it.
     */
    @Override
    public void fetchInvoiceList(final IInvoiceResponseListener listener, String outlet_id, String StartDate, String EndDate, int invoiceRequestType) {
        GSTService service = new GSTService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gstId", outlet_id);
        jsonObject.addProperty("fromDate", StartDate);
        jsonObject.addProperty("toDate", EndDate);

        RequestBuilder rb = new RequestBuilder();
        rb.authKey();
        rb.addLastParameter(jsonObject.toString());
        // Logs the full request body, including outlet id and dates, under the tag Request.
        Log.i("Request", "fetchInvoiceList--"+jsonObject.toString());
        // Only an exact match with OUTWARD_INVOICE_REQUEST takes the sale-invoice endpoint; every
        // other value, including an unrecognised code, goes to the inward (purchase) endpoint.
        if (invoiceRequestType==GSTUtility.OUTWARD_INVOICE_REQUEST){
            service.fetchOutwardInvoiceList(rb.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit returns a null body for non-2xx replies, so such replies throw
                        // here and are reported by the catch as a parse failure, not through
                        // parseError.
                        JSONObject responseObject = new JSONObject(response.body().string());
                        // getInt throws if success is missing or not numeric, which also ends in
                        // the catch. Any value other than 1 is treated as a server-side failure.
                        if (responseObject.getInt("success") == 1) {
                            List<GstInvoiceDetails> invoiceList = new ArrayList<>();
                            // Sale invoices are read from response.gstSaleInvoices. An empty array
                            // gives an empty list, which is still reported as success.
                            JSONArray jsonArry = responseObject.getJSONObject("response").getJSONArray("gstSaleInvoices");
                            for (int i = 0; i < jsonArry.length(); i++) {
                                // Each element is turned back into a string and mapped by Gson
                                // onto GstInvoiceDetails, with a new Gson instance for each
                                // element.
                                GstInvoiceDetails invoice = new Gson().fromJson(jsonArry.getJSONObject(i).toString(), GstInvoiceDetails.class);
                                invoiceList.add(invoice);
                            }
                            listener.invoiceListFetchedSuccessfully(invoiceList);
                        } else {
                            listener.failedToFetchList(ErrorUtils.parseError(responseObject.toString()));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.failedToFetchList(ErrorUtils.customError("Unable parse a response"));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    listener.failedToFetchList(ErrorUtils.customError("Network Error"));
                }
            });
        }else {
            // The inward branch works like the outward one except for the endpoint and the array
            // key it reads.
            service.fetchInwardInvoiceList(rb.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject responseObject = new JSONObject(response.body().string());
                        if (responseObject.getInt("success") == 1) {
                            List<GstInvoiceDetails> invoiceList = new ArrayList<>();
                            // Purchase invoices are read from response.gstPurchaseInvoices instead
                            // of gstSaleInvoices.
                            JSONArray jsonArry = responseObject.getJSONObject("response").getJSONArray("gstPurchaseInvoices");
                            for (int i = 0; i < jsonArry.length(); i++) {
                                GstInvoiceDetails invoice = new Gson().fromJson(jsonArry.getJSONObject(i).toString(), GstInvoiceDetails.class);
                                invoiceList.add(invoice);
                            }
                            listener.invoiceListFetchedSuccessfully(invoiceList);
                        } else {
                            listener.failedToFetchList(ErrorUtils.parseError(responseObject.toString()));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.failedToFetchList(ErrorUtils.customError("Unable parse a response"));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    listener.failedToFetchList(ErrorUtils.customError("Network Error"));
                }
            });
        }

    }

    /**
     * Same request shape as the list call, but outlet_id is an int here, so gstId is sent as a
     * JSON number. One Summary is expected instead of a list.
     */
    @Override
    public void fetchSummaryDetails(final IInvoiceResponseListener listener, int outlet_id, String StartDate, String EndDate, int invoiceRequestType) {
        GSTService service = new GSTService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gstId", outlet_id);
        jsonObject.addProperty("fromDate", StartDate);
        jsonObject.addProperty("toDate", EndDate);

        RequestBuilder rb = new RequestBuilder();
        rb.authKey();
        rb.addLastParameter(jsonObject.toString());
        Log.i("Request", "fetchSummaryDetails--"+jsonObject.toString());
        // Uses the same outward/inward split as the list call: any value other than
        // OUTWARD_INVOICE_REQUEST goes inward.
        if (invoiceRequestType==GSTUtility.OUTWARD_INVOICE_REQUEST){
            service.fetchOutwardSummaryDetails(rb.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject responseObject = new JSONObject(response.body().string());
                        if (responseObject.getInt("success") == 1) {
                            // The whole response object, not an array inside it, is mapped onto
                            // Summary. This local hides the request jsonObject of the enclosing
                            // method.
                            JSONObject jsonObject = responseObject.getJSONObject("response");
                            Summary summary=new Gson().fromJson(jsonObject.toString(),Summary.class);
                            listener.summaryDetailsFetched(summary);
                        } else {
                            // As in the list calls, the whole response object is handed to
                            // ErrorUtils so it can pull out the server's error fields.
                            listener.failedToFetchList(ErrorUtils.parseError(responseObject.toString()));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // As in the list calls, a fixed message is wrapped with customError.
                        listener.failedToFetchList(ErrorUtils.customError("Unable parse a response"));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    // Unlike the list calls, network failures here are reported with
                    // ErrorUtils.networkError() rather than a custom Network Error message.
                    listener.failedToFetchList(ErrorUtils.networkError());
                }
            });
        }else {
            // The inward summary endpoint; parsing and error handling match the outward branch.
            service.fetchInwardSummaryDetails(rb.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject responseObject = new JSONObject(response.body().string());
                        if (responseObject.getInt("success") == 1) {
                            JSONObject jsonObject = responseObject.getJSONObject("response");
                            Summary summary=new Gson().fromJson(jsonObject.toString(),Summary.class);
                            listener.summaryDetailsFetched(summary);
                        } else {
                            listener.failedToFetchList(ErrorUtils.parseError(responseObject.toString()));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.failedToFetchList(ErrorUtils.customError("Unable parse a response"));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    listener.failedToFetchList(ErrorUtils.networkError());
                }
            });
        }
    }

}
