/*
 * Shows the payments made in a chosen date range, with their count and total. Choosing a range
 * converts it to start and end times in seconds and asks HistoryPresenter for the list, from the
 * server when connected and from the database otherwise. The presenter answers through the
 * IHistoryView methods, which refill the shared payments list and the totals. Tapping a payment
 * opens DialogTransactionDetails as a child dialog, and a void reported back reloads the same
 * range.
 */
package com.valredex.payments.main.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.DialogDatePicker;
import com.valredex.payments.customview.RecyclerItemClickListener;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.history.HistoryPresenter;
import com.valredex.payments.main.model.history.IHistoryView;
import com.valredex.payments.main.view.adapter.HistoryAdapter;
import com.valredex.payments.main.view.dialog.DialogTransactionDetails;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The transactions of a date range (today at first), fetched from the server when online and
 * read from the stored history otherwise. A transaction opens its details, where it can be voided,
 * printed or sent.
 */
public class HistoryFragment extends Fragment implements IHistoryView,
        DialogDatePicker.IDatePickerCallback, DialogTransactionDetails.ITransactionDialogCallback {

    /**
     * The English locale is fixed, so the shown dates use day-month-year digits whatever the
     * device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * The same list instance is handed to HistoryAdapter and is only cleared and refilled, never
     * replaced, so the adapter keeps seeing it.
     */
    private final ArrayList<PaymentListModel> payments = new ArrayList<>();
    private HistoryAdapter adapter;
    private HistoryPresenter presenter;
    private ProgressView progressView;
    private TextView txtStartDate;
    private TextView txtEndDate;
    private TextView txtTransactionCount;
    private TextView txtTransactionAmount;
    /**
     * The start and end of the current range in seconds, kept so that a reload after a void asks
     * for the same range.
     */
    private long startTime;
    private long endTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValredexApplication.getInstance().trackScreenView("Transaction History Screen");
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        txtStartDate = (TextView) view.findViewById(R.id.txtStartDate);
        txtEndDate = (TextView) view.findViewById(R.id.txtEndDate);
        txtTransactionCount = (TextView) view.findViewById(R.id.txtTransactionCount);
        txtTransactionAmount = (TextView) view.findViewById(R.id.txtTransactionAmount);
        ((ImageView) view.findViewById(R.id.imgCalendar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDatePicker dialogDatePicker = new DialogDatePicker();
                // The picker gets this fragment as its target; the fragment implements
                // IDatePickerCallback, whose dateRangeSelected receives the chosen range.
                dialogDatePicker.setTargetFragment(HistoryFragment.this, 1001);
                dialogDatePicker.show(getFragmentManager(), "dialogDatePicker");
            }
        });
        RecyclerView transactionList = (RecyclerView) view.findViewById(R.id.transactionList);
        adapter = new HistoryAdapter(payments);
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        transactionList.setAdapter(adapter);
        transactionList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A child fragment: the dialog reports a void to its parent fragment.
                DialogTransactionDetails.getInstance(payments.get(position), position)
                        .show(getChildFragmentManager(), "dialogTransactionDetails");
            }
        }));
        // The presenter and the text views must exist before this first load, which opens the
        // screen on today's payments.
        presenter = new HistoryPresenter(this);
        dateRangeSelected(new Date(), new Date());
        return view;
    }

    /**
     * Payments carry their creation time in seconds; the range runs from the start of the first
     * day to the end of the last.
     */
    @Override
    public void dateRangeSelected(Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The milliseconds field is not cleared, but dividing by 1000 drops it, so the start is
        // the exact second at midnight.
        startTime = calendar.getTimeInMillis() / 1000;
        calendar.setTime(endDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // A one-day range therefore spans 86399 seconds, from 00:00:00 to 23:59:59.
        endTime = calendar.getTimeInMillis() / 1000;
        txtStartDate.setText(dateFormat.format(startDate));
        txtEndDate.setText(dateFormat.format(endDate));
        loadPayments();
    }

    private void loadPayments() {
        if (Utility.isConnectingToInternet(ValredexApplication.getInstance())) {
            presenter.loadPaymentListFromServer(startTime, endTime);
        } else {
            // When offline, the same range is read from the stored history.
            presenter.loadPaymentListFromDatabase(startTime, endTime, "");
        }
    }

    @Override
    public void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentList, int count, double amount) {
        payments.clear();
        // The count and amount come from the presenter; they are not summed from the list here.
        payments.addAll(paymentList);
        adapter.notifyDataSetChanged();
        txtTransactionCount.setText(String.valueOf(count));
        txtTransactionAmount.setText(Utility.doubleToFormattedString(amount));
    }

    @Override
    public void failedLoadingPaymentsList(String message) {
        Utility.showToast(getActivity(), message);
    }

    @Override
    public void onPaymentVoided() {
        // Reloads with the stored range, so the void shows in the list and in the totals.
        loadPayments();
    }

    @Override
    public void displayLoading() {
        // Dismisses any spinner still showing, so repeated calls leave only one.
        hideLoading();
        // The user can't cancel it; only hideLoading removes it.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }
}
