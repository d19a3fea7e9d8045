/*
 * Loads a customer's settled or unsettled transactions from CustomerService, turns each JSON
 * payment into a CustomerTransactionModel and hands the list to the view, then builds a payment
 * request from the transactions the user selects. Both fetch methods send the same body, an auth
 * key plus a JSON object holding only customerId, and parse the response the same way. Selections
 * arrive through selectedTransactions, which replaces selectedPayment and pushes the new total to
 * the view. A payment option click sums that same list into a PaymentListModel and passes it to
 * view.startPayment with the chosen transaction type id. dispose drops the view, so callbacks that
 * finish later skip their view updates.
 */
package com.valredex.payments.customer.model.transaction;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.customer.adapter.CustomerCreditTransactionAdapter;
import com.valredex.payments.customer.model.CustomerTransactionModel;
import com.valredex.payments.customview.OnPaymentOptionsClickListener;
import com.valredex.payments.model.history.CreditPayment;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.CustomerService;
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
 * The presenter also listens for payment option clicks and adapter selection changes, so the
 * selection it holds is exactly what a later payment is built from.
 */
public class CustomerTransactionPresenter implements ICustomerTransactionPresenter, OnPaymentOptionsClickListener, CustomerCreditTransactionAdapter.OnTransactionClickListener {

    /**
     * Set in the constructor and nulled by dispose; the network callbacks check it before each use
     * because they can complete after dispose.
     */
    private ICustomerTransactionView view;
    /**
     * Sent as the only property of each fetch request and copied into the PaymentListModel as the
     * paying customer.
     */
    private String customerId;

    public CustomerTransactionPresenter(ICustomerTransactionView view, String customerId){
        this.view = view;
        this.customerId = customerId;
    }

    /**
     * Starts empty and is replaced by reference in selectedTransactions, so it is the adapter's
     * own list; clearing it in the unsettled fetch therefore empties that list as well.
     */
    private List<CustomerTransactionModel> selectedPayment = new ArrayList<>();

    @Override
    public void fetchSetteledTransaction() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customerId", customerId);

        // The auth key is added before the JSON body, which goes in as the last parameter of the
        // built request.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());

        CustomerService service = new CustomerService();
        // Called without a null check, so a fetch needs a live view; only the callbacks tolerate a
        // disposed one.
        view.showLoading();
        service.getSettledTransactions(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loader is hidden on any HTTP response, before parsing, so it clears even
                // when parsing throws.
                if (view != null)
                    view.hideLoading();
                try {
                    // Retrofit gives a null body for a non-2xx response; the resulting exception,
                    // like any JSON error, ends in the catch below with the parse-error message.
                    JSONObject jsonResponse = new JSONObject(response.body().string());
                    // Only a success value of exactly 1 counts; any other value sends the whole
                    // JSON to ErrorUtils.parseError, and a missing success key throws into the
                    // catch.
                    if (jsonResponse.getInt("success") == 1) {
                        // Expected shape is {success:1, response:{payments:[...]}}; each payment
                        // needs all six fields, and one absent or mistyped field aborts the whole
                        // list.
                        JSONArray creditTransactions = jsonResponse.getJSONObject("response").getJSONArray("payments");
                        // An empty payments array still reaches onTransactionFetched, as an empty
                        // list.
                        List<CustomerTransactionModel> transactionModel = new ArrayList<>();
                        for (int index = 0; index < creditTransactions.length(); index++) {
                            CustomerTransactionModel model = new CustomerTransactionModel();
                            model.setPaymentId(creditTransactions.getJSONObject(index).getInt("paymentId"));
                            model.setInvoiceNumber(creditTransactions.getJSONObject(index).getString("invoiceNumber"));
                            model.setTransactionTypeName(creditTransactions.getJSONObject(index).getString("transactionTypeName"));
                            model.setTransactionTypeId(creditTransactions.getJSONObject(index).getInt("transactionTypeId"));
                            // The amount stays as the server's string and is only converted with
                            // Utility.formattedStringToDouble when totals or credit payments are
                            // built.
                            model.setPaymentAmount(creditTransactions.getJSONObject(index).getString("paymentAmount"));
                            model.setDate(creditTransactions.getJSONObject(index).getString("dateString"));
                            transactionModel.add(model);
                        }
                        if (view != null)
                            view.onTransactionFetched(transactionModel);
                    } else {
                        if (view != null)
                            view.onFailure(ErrorUtils.parseError(jsonResponse.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view != null)
                        view.onFailure(ErrorUtils.customError("Unable to parse response"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure: the loader is hidden and a network error reported, both
                // skipped after dispose.
                if (view != null) {
                    view.hideLoading();
                    view.onFailure(ErrorUtils.networkError());
                }

            }
        });
    }

    @Override
    public void fetchUnSetteledTransaction() {
        // An earlier selection is dropped before the list reloads, so a stale one cannot be paid;
        // the null check covers selectedTransactions having stored null.
        if (selectedPayment != null)
            selectedPayment.clear();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customerId", customerId);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());

        CustomerService service = new CustomerService();
        view.showLoading();
        // Same request body and parsing as the settled fetch; only the endpoint differs.
        service.getUnsettledTransactions(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (view != null)
                    view.hideLoading();
                try {
                    JSONObject jsonResponse = new JSONObject(response.body().string());
                    if (jsonResponse.getInt("success") == 1) {
                        JSONArray creditTransactions = jsonResponse.getJSONObject("response").getJSONArray("payments");
                        List<CustomerTransactionModel> transactionModel = new ArrayList<>();
                        for (int index = 0; index < creditTransactions.length(); index++) {
                            CustomerTransactionModel model = new CustomerTransactionModel();
                            model.setPaymentId(creditTransactions.getJSONObject(index).getInt("paymentId"));
                            model.setInvoiceNumber(creditTransactions.getJSONObject(index).getString("invoiceNumber"));
                            model.setTransactionTypeName(creditTransactions.getJSONObject(index).getString("transactionTypeName"));
                            model.setTransactionTypeId(creditTransactions.getJSONObject(index).getInt("transactionTypeId"));
                            model.setPaymentAmount(creditTransactions.getJSONObject(index).getString("paymentAmount"));
                            model.setDate(creditTransactions.getJSONObject(index).getString("dateString"));
                            transactionModel.add(model);
                        }
                        if (view != null)
                            view.onTransactionFetched(transactionModel);
                    } else {
                        if (view != null)
                            view.onFailure(ErrorUtils.parseError(jsonResponse.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view != null)
                        view.onFailure(ErrorUtils.customError("Unable to parse response"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (view != null) {
                    view.hideLoading();
                    view.onFailure(ErrorUtils.networkError());
                }

            }
        });
    }

    @Override
    public void dispose() {
        // Only the view is released; requests already sent still complete.
        view = null;
    }

    @Override
    public void onPaymentOptionClick(int position, PaymentOption paymentOption) {
        // Each listed option maps to its TransactionType id; an option not listed here starts no
        // payment.
        switch (paymentOption) {
            case CASH:
                moveToPayment(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
                break;
            case CHEQUE:
                moveToPayment(PaymentConstants.TransactionType.CHEQUE.getTransactionTypeId());
                break;
            case CARD:
                moveToPayment(PaymentConstants.TransactionType.CARD.getTransactionTypeId());
                break;
        }
    }

    /**
     * Amount and subtotal are both the selection total, with no discount. For example, if
     * formattedStringToDouble reads "100.00" and "50.50" as 100.0 and 50.5, both fields become
     * 150.5 and two CreditPayments are built.
     */
    private void moveToPayment(int transactionTypeId){
        PaymentListModel paymentListModel = new PaymentListModel();
        paymentListModel.setPaymentAmount(getTotal());
        paymentListModel.setPaymentCustomerId(customerId);
        // Location is sent as "latitude,longitude" taken from the application's current location.
        paymentListModel.setLocation(ValredexApplication.getLocation().getLatitude() + "," + ValredexApplication.getLocation().getLongitude());
        paymentListModel.setPaymentSubTotal(getTotal());
        paymentListModel.setPaymentTotalDiscount(0.0);
        paymentListModel.setPaymentCurrencyId("25");

        List<CreditPayment> creditPayments = new ArrayList<>();
        for (CustomerTransactionModel data : selectedPayment) {
            CreditPayment creditPayment = new CreditPayment();
            creditPayment.setPaymentAmount(Utility.formattedStringToDouble(data.getPaymentAmount()));
            creditPayment.setPaymentId(data.getPaymentId());
            creditPayments.add(creditPayment);
        }
        paymentListModel.setCreditPayments(creditPayments);
        // The view gets the built model and the type id picked in onPaymentOptionClick.
        view.startPayment(paymentListModel, transactionTypeId);
    }

    @Override
    public void createInvoiceSetting(int position, PaymentOption paymentOption) {

    }

    @Override
    public void selectedTransactions(List<CustomerTransactionModel> data) {
        selectedPayment = data;
        view.setTotal(getTotal());
    }

    /**
     * Sums every selected amount after parsing it; an empty selection gives 0.0.
     */
    private double getTotal() {
        double total = 0;
        for (CustomerTransactionModel data : selectedPayment) {
            total = total + Utility.formattedStringToDouble(data.getPaymentAmount());
        }
        return total;
    }
}
