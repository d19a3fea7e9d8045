/*
 * Loads payment history for the signed-in user. A server fetch pages through a date range, stores
 * every page in the local database, and then always answers from the database. A lookup for one
 * payment works the same way: store whatever the server returned, then read it back locally. Reads
 * from the database count successful payments and total their amounts before the listener is told
 * on the main thread.
 */
package com.valredex.payments.main.model.history;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.history.payments.PaymentsDataSource;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.PaymentListResponse;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.PaymentService;
import com.valredex.payments.utility.networking.ServiceGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HistoryInteractor implements IHistoryInteractor {

    @Override
    public void loadPaymentListFromServer(OnPaymentListFetched listener, long startDate, long endDate) {
        getHistory(listener, startDate, endDate);
    }

    /**
     * Every outcome of the fetch, whether success, early stop or error, ends with a database read
     * over the same range, so the listener always gets the locally stored payments.
     */
    private void getHistory(OnPaymentListFetched listener, long startDate, long endDate) {

        Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                PaymentsDataSource paymentsDataSource = PaymentsDataSource.getInstance(ValredexApplication.getInstance());
                int transactionCount = 0;
                // Page size of 50. For a count of 120, pages start at offsets 0, 50 and 100, after
                // which offset is 120 and the loop stops.
                int limit = 50;
                int offset = 0;
                // Payments are given a day-month-year string before they are saved.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                PaymentService.PaymentsEndpoint paymentsEndpoint =
                        ServiceGenerator.createService(PaymentService.PaymentsEndpoint.class);
                // fetch page by page until all payments of the range are stored
                do {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("fromDate", startDate);
                        params.put("toDate", endDate);
                        params.put("limit", limit);
                        params.put("offset", offset);
                        JSONArray list = new JSONArray(Arrays.asList("transactions", "orders"));
                        params.put("include", list);
                        // The merchant id is sent only when the user has a role plan, which
                        // matches the merchantId versus userId choice made for database reads.
                        if (ValredexApplication.getInstance().getSignedInUser().getRolePlan() != null) {
                            params.put("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
                        }
                        RequestBuilder requestBuilder = new RequestBuilder();
                        requestBuilder.authKey();
                        requestBuilder.addLastParameter(params.toString());
                        // execute() is synchronous, which is acceptable because this block runs on
                        // an io thread.
                        Response<PaymentListResponse> paymentListResponseResponse = paymentsEndpoint
                                .getHistoryList(
                                        requestBuilder.build(), ValredexApplication.getInstance().getClientId()).execute();
                        PaymentListResponse paymentListResponse = paymentListResponseResponse.body();
                        // The server's total count decides when paging stops; an empty page ends
                        // paging since the offset could not advance.
                        transactionCount = paymentListResponse.getCount();
                        if (paymentListResponse.getResponse().isEmpty()) {
                            break;
                        }
                        offset += paymentListResponse.getResponse().size();

                        for (int i = 0; i < paymentListResponse.getResponse().size(); i++) {
                            // created_at is in seconds; multiplying by the long 1000L gives
                            // milliseconds for Date without int overflow.
                            String d = simpleDateFormat.format(new Date(paymentListResponse.getResponse().get(i).getCreated_at() * 1000L));
                            paymentListResponse.getResponse().get(i).setDate(d);

                            // Missing order or transaction data is replaced with empty objects so
                            // that saving and later reads see non-null values.
                            if (paymentListResponse.getResponse().get(i).getOrder() == null) {
                                paymentListResponse.getResponse().get(i).setOrder(new Order());
                            }
                            if (paymentListResponse.getResponse().get(i).getTransactions() == null) {
                                paymentListResponse.getResponse().get(i).setTransactions(new ArrayList<>());
                            }
                        }

                        // Each page is saved as soon as it is processed, so pages stored before a
                        // later failure remain in the database.
                        paymentsDataSource.savePaymentDetails(paymentListResponse.getResponse(), 1);

                    } catch (Exception e) {
                        // Any exception, including a missing response body, stops paging at once;
                        // the onNext below still fires, so the database read still happens.
                        break;
                    }
                } while (transactionCount > offset);

                // Only onNext is emitted, which is what triggers the database read; onCompleted is
                // never sent.
                subscriber.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer s) {
                        // An empty filter means the read is limited only by the date range and the
                        // user or merchant clause.
                        loadPaymentListFromDataBase(listener, startDate, endDate, "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the listener still gets whatever is already stored.
                        loadPaymentListFromDataBase(listener, startDate, endDate, "");
                    }
                });
    }

    @Override
    public void loadPaymentListFromDataBase(final OnPaymentListFetched listener, long startDate, long endDate, String filter) {
        // filter must not be null because trim is called on it. A non-empty filter is joined with
        // AND to the ownership clause, so "paymentId = 'x'" becomes "paymentId = 'x' AND
        // merchantId = 7" for a user with a role plan. An empty filter becomes just "userId = 3"
        // for a user without one.
        if (!TextUtils.isEmpty(filter.trim())) {
            filter = filter + " AND ";
        }
        if (ValredexApplication.getInstance().getSignedInUser().getRolePlan() != null) {
            filter = filter + "merchantId = " + ValredexApplication.getInstance().getSignedInUser().getMerchantId();
        } else {
            filter = filter + "userId = " + ValredexApplication.getInstance().getSignedInUser().getId();
        }

        Observable<List<PaymentListModel>> paymentObservable = PaymentsDataSource.getInstance(ValredexApplication.getInstance())
                .getPaymentsList(startDate, endDate, filter);
        paymentObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(paymentList -> {
                    // The count and total cover only payments in a success status; the list passed
                    // on still holds every payment.
                    int successCount = 0;
                    double totalPaymentAmount = 0.0;
                    for (PaymentListModel paymentListModel : paymentList) {
                        // APPROVED, DEPOSITED and DEPOSIT_QUEUE count as successful. For amounts
                        // 10 approved, 5 deposited and 8 in another status, the count is 2 and the
                        // total is 15.0.
                        if (paymentListModel.getPaymentStatusId() == PaymentConstants.PaymentStatus.APPROVED.getPaymentStatusId() ||
                                paymentListModel.getPaymentStatusId() == PaymentConstants.PaymentStatus.DEPOSITED.getPaymentStatusId() ||
                                paymentListModel.getPaymentStatusId() == PaymentConstants.PaymentStatus.DEPOSIT_QUEUE.getPaymentStatusId()) {
                            successCount++;
                            totalPaymentAmount += paymentListModel.getPaymentAmount();
                        }
                    }
                    // Errors from the query are only printed, so failedLoadingPaymentsList is not
                    // called from this path.
                    listener.paymentsListLoadedSuccessfully(paymentList, successCount, totalPaymentAmount);
                }, Throwable::printStackTrace);

    }

    @Override
    public void loadPaymentForPaymentId(final OnPaymentListFetched listener, String orderId) {
        PaymentService service = new PaymentService();
        JSONObject params = new JSONObject();

        // If building the JSON throws, the request is still sent with whatever parameters were
        // added before the exception.
        try {
            params.put("paymentId", orderId);
            JSONArray list = new JSONArray(Arrays.asList("transactions", "orders"));
            params.put("include", list);
            if (ValredexApplication.getInstance().getSignedInUser().getRolePlan() != null) {
                params.put("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
            }
        } catch (Exception e) {

        }
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(params.toString());
        Callback<PaymentListResponse> orderListResponseCallback = new Callback<PaymentListResponse>() {
            @Override
            public void onResponse(Call<PaymentListResponse> call, Response<PaymentListResponse> response) {
                // A null body or a malformed transaction list ends in the catch, which skips
                // saving; the database read below runs in every case.
                try {
                    // Records are stored only when the server reports success equal to 1.
                    if (response.body().getSuccess() == 1) {
                        PaymentsDataSource paymentsDataSource = PaymentsDataSource.getInstance(ValredexApplication.getInstance());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                        for (int i = 0; i < response.body().getResponse().size(); i++) {
                            String actualDate = simpleDateFormat.format(new Date(response.body().getResponse().get(i).getCreated_at() * 1000L));
                            response.body().getResponse().get(i).setDate(actualDate);
                            if (response.body().getResponse().get(i).getOrder() == null) {
                                response.body().getResponse().get(i).setOrder(new Order());
                            }

                            if (response.body().getResponse().get(i).getTransactions() == null) {
                                response.body().getResponse().get(i).setTransactions(new ArrayList<>());
                            } else {
                                Logger.w("setTransactions", "setTransactions " + response.body().getResponse().get(i).getTransactions());
                                // The transactions are parsed into a JSONArray only for logging; a
                                // parse failure aborts saving the whole response.
                                JSONArray jsonArray = new JSONArray(response.body().getResponse().get(i).getTransactions().toString());
                                Logger.w("setTransactions", "JSONArray " + jsonArray);
                            }
                        }

                        paymentsDataSource.savePaymentDetails(response.body().getResponse(), 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Read back with a range from 0 to the current time in milliseconds so the date
                // does not exclude the payment, and escape the id as a SQL string literal.
                loadPaymentListFromDataBase(listener, 0, System.currentTimeMillis(), "paymentId = " + DatabaseUtils.sqlEscapeString(orderId));
            }

            @Override
            public void onFailure(Call<PaymentListResponse> call, Throwable t) {
                t.printStackTrace();
                loadPaymentListFromDataBase(listener, 0, System.currentTimeMillis(), "paymentId = " + DatabaseUtils.sqlEscapeString(orderId));
            }
        };

        // The request runs asynchronously, and the callback above handles both outcomes.
        service.getHistoryList(requestBuilder.build(), orderListResponseCallback);

    }
}
