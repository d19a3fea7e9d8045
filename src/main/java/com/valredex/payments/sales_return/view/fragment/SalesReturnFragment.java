/*
 * Lists the payments of a day range so one can be picked for a return. startDate and endDate are
 * the shared range that the calendar, the arrows and a voided payment all reload from.
 * dateRangeSelected turns any pair of dates into the first moment of the start day and the last
 * second of the end day, shows them, and requests that window in epoch seconds. The presenter
 * answers through paymentsListLoadedSuccessfully, which refills the list the adapter shares.
 * Typing in the search box switches to a lookup by payment id, and emptying the box returns to the
 * range.
 */
package com.valredex.payments.sales_return.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.DialogDatePicker;
import com.valredex.payments.customview.RecyclerItemClickListener;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.view.adapter.HistoryAdapter;
import com.valredex.payments.main.view.dialog.DialogTransactionDetails;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.sales_return.model.ISalesReturnView;
import com.valredex.payments.sales_return.model.SalesReturnListPresenter;
import com.valredex.payments.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The sales of a date range, to pick one for a sales return: a sale opens its details, where the
 * return is made. The arrows move the range by a day; the search finds a sale by its payment id.
 */
public class SalesReturnFragment extends Fragment implements ISalesReturnView,
        DialogDatePicker.IDatePickerCallback, DialogTransactionDetails.ITransactionDialogCallback {

    RecyclerView transactionList;
    ImageView imgCalendar;
    TextView txtStartDate;
    TextView txtEndDate;
    TextView txtSort;
    TextView txtTransactionCount;
    TextView txtTransactionAmount;
    EditText edtSearch;
    ImageView imgClear;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * The adapter holds this same list, so it is refilled in place and never reassigned.
     */
    private final ArrayList<PaymentListModel> payments = new ArrayList<>();
    private HistoryAdapter adapter;
    private SalesReturnListPresenter presenter;
    private ProgressView progressView;
    /**
     * Set by dateRangeSelected, which onCreateView calls before anything else reads them.
     * changeDate then shifts them in place.
     */
    private Calendar startDate;
    private Calendar endDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_return, container, false);
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Sales Return Screen");
        presenter = new SalesReturnListPresenter(this);
        adapter = new HistoryAdapter(payments);
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        transactionList.setAdapter(adapter);
        transactionList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter draws, so the tapped row and the
                // payment match.
                DialogTransactionDetails.getInstance(payments.get(position), position)
                        .show(getChildFragmentManager(), "dialogTransactionDetails");
            }
        }));
        // Opens on today: both dates are today, which gives 00:00:00 to 23:59:59.
        dateRangeSelected(new Date(), new Date());
        return view;
    }

    public void openCalender() {
        DialogDatePicker dialogDatePicker = new DialogDatePicker();
        dialogDatePicker.setTargetFragment(this, 1001);
        dialogDatePicker.show(getFragmentManager(), "dialogDatePicker");
    }

    /**
     * The left arrow moves the range a day back, the right arrow a day on.
     */
    public void changeDate(View view) {
        // Any view other than the left arrow counts as forward. Both ends shift by one day, so a
        // three-day range stays three days long.
        int days = view.getId() == R.id.imgCalendarLeft ? -1 : 1;
        startDate.add(Calendar.DAY_OF_MONTH, days);
        endDate.add(Calendar.DAY_OF_MONTH, days);
        dateRangeSelected(startDate.getTime(), endDate.getTime());
    }

    public void onTextEntered(CharSequence text) {
        imgClear.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        // An empty box reloads the range. With text, each change sends a lookup for the text so
        // far, and nothing is requested while offline.
        if (TextUtils.isEmpty(text)) {
            loadPayments();
        } else if (isConnectedToInternet()) {
            presenter.loadPaymentForPaymentId(text.toString());
        }
    }

    public void clearText() {
        edtSearch.setText("");
    }

    @Override
    public void dateRangeSelected(Date start, Date end) {
        // Both dates lose their time of day, then the end moves to the next midnight and back one
        // second. A range from the 5th to the 7th becomes 00:00:00 on the 5th to 23:59:59 on the
        // 7th. A start later than the end is passed on as it is.
        startDate = dayStart(start);
        endDate = dayStart(end);
        endDate.add(Calendar.DAY_OF_MONTH, 1);
        endDate.add(Calendar.SECOND, -1);
        txtStartDate.setText(dateFormat.format(startDate.getTime()));
        txtEndDate.setText(dateFormat.format(endDate.getTime()));
        loadPayments();
    }

    private static Calendar dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Payments carry their creation time in seconds.
     */
    private void loadPayments() {
        // Integer division by 1000 loses nothing here, since dayStart cleared the milliseconds and
        // changeDate only adds whole days.
        presenter.loadPaymentListFromServer(startDate.getTimeInMillis() / 1000, endDate.getTimeInMillis() / 1000);
    }

    @Override
    public void paymentsListLoadedSuccessfully(List<PaymentListModel> paymentListModels, int successPayment, double successAmount) {
        // Cleared and refilled in place because the adapter keeps this list. notifyDataSetChanged
        // then redraws every row.
        payments.clear();
        payments.addAll(paymentListModels);
        adapter.notifyDataSetChanged();
        // The count and amount are shown as the presenter gives them; they are not computed from
        // the list here.
        txtTransactionCount.setText(String.valueOf(successPayment));
        txtTransactionAmount.setText(Utility.doubleToFormattedString(successAmount));
    }

    @Override
    public void failedLoadingPaymentsList(String errorMessage) {
        Utility.showToast(getActivity(), errorMessage);
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectingToInternet(ValredexApplication.getInstance());
    }

    @Override
    public void showNoInternet() {
        Utility.showToast(getActivity(), getString(R.string.network_issue));
    }

    @Override
    public void onPaymentVoided() {
        // Reloads the current date range, not any search typed in the box.
        loadPayments();
    }

    @Override
    public void displayLoading() {
        // Closes any spinner already showing first, so overlapping loads leave only one on screen.
        hideLoading();
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no spinner exists or it has already closed.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }
}
