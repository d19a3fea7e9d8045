/*
 * Fetches payments for the sales return list from the server when online and from the local
 * payments database otherwise. Server and single-payment requests go to HistoryInteractor, with
 * forwardTo adapting its callback to OnSalesReturnFetched. The database path builds a filter
 * limited to the signed-in merchant or user, queries PaymentsDataSource and totals the successful
 * payments itself. It delivers its result on the Android main thread.
 */
package com.valredex.payments.sales_return.model;

import android.text.TextUtils;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.history.payments.PaymentsDataSource;
import com.valredex.payments.main.model.history.HistoryInteractor;
import com.valredex.payments.main.model.history.OnPaymentListFetched;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.utility.PaymentConstants;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SalesReturnInteractor implements ISalesReturnListInteractor {

    @Override
    public void getSalesReturn(OnSalesReturnFetched listener, long startTime, long endTime, boolean isConnectedToInternet) {
        if (isConnectedToInternet) {
            loadPaymentListFromServer(listener, startTime, endTime);
        } else {
            loadPaymentListFromDataBase(listener, startTime, endTime,"");
        }
    }

    /**
     * The history interactor stores the server's payments of the range, then reads them back.
     */
    @Override
    public void loadPaymentListFromServer(OnSalesReturnFetched listener, long startTime, long endTime) {
        new HistoryInteractor().loadPaymentListFromServer(forwardTo(listener), startTime, endTime);
    }

    @Override
    public void loadPaymentListFromDataBase(OnSalesReturnFetched listener, long startTime, long endTime, String searchFilters) {
        // searchFilters must not be null, since trim is called on it. A blank filter gets no " AND
        // ", so "" becomes "merchantId = 7" while "status = 2" becomes "status = 2 AND merchantId
        // = 7".
        if (!TextUtils.isEmpty(searchFilters.trim())) {
            searchFilters = searchFilters + " AND ";
        }
        // A non-null role plan limits the rows to the merchant; otherwise only the signed-in
        // user's own payments are read.
        if (ValredexApplication.getInstance().getSignedInUser().getRolePlan() != null) {
            searchFilters += "merchantId = " + ValredexApplication.getInstance().getSignedInUser().getMerchantId();
        } else {
            searchFilters += "userId = " + ValredexApplication.getInstance().getSignedInUser().getId();
        }
        // Results are observed on the main thread so the listener can update views directly.
        PaymentsDataSource.getInstance(ValredexApplication.getInstance()).getPaymentsList(startTime, endTime, searchFilters).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PaymentListModel>>() {
            @Override
            public void call(List<PaymentListModel> paymentLists) {
                int successPayment = 0;
                double successAmount = 0;
                for (PaymentListModel paymentListModel : paymentLists) {
                    // Only APPROVED, DEPOSITED and DEPOSIT_QUEUE count as successful. For example,
                    // payments of 100 approved, 40 deposited and 25 with another status give a
                    // count of 2 and an amount of 140.
                    if (paymentListModel.getPaymentStatusId() == PaymentConstants.PaymentStatus.APPROVED.getPaymentStatusId() ||
                            paymentListModel.getPaymentStatusId() == PaymentConstants.PaymentStatus.DEPOSITED.getPaymentStatusId() ||
                            paymentListModel.getPaymentStatusId() == PaymentConstants.PaymentStatus.DEPOSIT_QUEUE.getPaymentStatusId()) {
                        successPayment++;
                        successAmount += paymentListModel.getPaymentAmount();
                    }
                }
                ((OnSalesReturnFetched) listener).paymentsListLoadedSuccessfully(paymentLists, successPayment, successAmount);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The throwable's message is forwarded as it is and may be null.
                throwable.printStackTrace();
                listener.failedLoadingPaymentsList(throwable.getMessage());
            }
        });
    }

    @Override
    public void loadPaymentForPaymentId(OnSalesReturnFetched listener, String paymentId) {
        new HistoryInteractor().loadPaymentForPaymentId(forwardTo(listener), paymentId);
    }

    /**
     * Adapts an OnSalesReturnFetched to the OnPaymentListFetched interface that HistoryInteractor
     * expects, passing the list, count and amount through unchanged.
     */
    private static OnPaymentListFetched forwardTo(final OnSalesReturnFetched listener) {
        return new OnPaymentListFetched() {
            @Override
            public void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentList, int successCount, double totalAmount) {
                listener.paymentsListLoadedSuccessfully(paymentList, successCount, totalAmount);
            }

            @Override
            public void failedLoadingPaymentsList(String message) {
                listener.failedLoadingPaymentsList(message);
            }
        };
    }
}
