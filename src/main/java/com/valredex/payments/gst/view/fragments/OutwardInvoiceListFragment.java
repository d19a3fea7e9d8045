/*
 * Fetches GST totals and the invoice list for the chosen date range through InvoicePresenter and
 * shows them, acting both as the presenter's view and as the date picker's callback. onCreateView
 * reads the arguments, builds the list, sets the default range and issues the first fetch. Later
 * fetches come from dateRangeSelected and from any activity result of RESULT_OK. The presenter
 * answers through summaryDetailsFetched, invoiceListFetchedSuccessfully or failedToFetchList. The
 * gstInvoice list is shared with the adapter and with the row click handler, so it is refilled in
 * place rather than replaced.
 */
package com.valredex.payments.gst.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.DialogDatePicker;
import com.valredex.payments.customview.RecyclerItemClickListener;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.Summary;
import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list.IInvoiceView;
import com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list.InvoicePresenter;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.gst.view.activities.InwardInvoiceActivity;
import com.valredex.payments.gst.view.activities.OutwardInvoiceActivity;
import com.valredex.payments.gst.view.adapters.InvoiceSummaryList;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.APIError;
import com.valredex.payments.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists outward (sale) or inward (purchase) invoices for one GST account over a date range, with totals for the range shown
 * above the list. The range defaults to one month ago through today.
 */
public class OutwardInvoiceListFragment extends Fragment implements IInvoiceView, DialogDatePicker.IDatePickerCallback {
    @BindView(R.id.rcInvoiceList) RecyclerView rcInvoiceList;
    @BindView(R.id.txtTotalTransactions) TextView txtTotalTransactions;
    @BindView(R.id.txtTotalSGST) TextView txtTotalSGST;
    @BindView(R.id.txtTotalCGST) TextView txtTotalCGST;
    @BindView(R.id.txtTotalIGST) TextView txtTotalIGST;
    @BindView(R.id.txtTotalValue) TextView txtTotalValue;
    @BindView(R.id.txtTotalCess) TextView txtTotalCess;
    @BindView(R.id.txtStartDate) TextView txtStartDate;
    @BindView(R.id.txtEndDate) TextView txtEndDate;
    @BindView(R.id.btnAddNewInvoice)Button btnAddNewInvoice;

    /**
     * Passed to the adapter in setList, and the click handler reads rows from it by position, so
     * it is cleared and refilled rather than reassigned.
     */
    private ArrayList<GstInvoiceDetails> gstInvoice = new ArrayList<>();
    private InvoicePresenter presenter;
    private InvoiceSummaryList adapter;
    private UserGSTAccountDetails userGSTAccountDetails;
    /**
     * Range bounds as dd-MM-yyyy text, the form sent to the presenter; they stay empty until
     * initDate runs.
     */
    private String startDate = "";
    private String endDate = "";
    /** OUTWARD_INVOICE_REQUEST lists sale invoices, INWARD_INVOICE_REQUEST purchase invoices. */
    private int requestType;
    /**
     * Used by both initDate and dateRangeSelected, so the shown and sent dates always have this
     * pattern.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private ProgressView progressDialog;

    /**
     * Packs the account and the list kind into the arguments bundle under the keys onCreateView
     * reads back, so both sides must use the same keys.
     */
    public static OutwardInvoiceListFragment newInstance(UserGSTAccountDetails userGSTAccountDetails, int requestType) {
        Bundle bundle = new Bundle();
        OutwardInvoiceListFragment outwardInvoiceListFragment = new OutwardInvoiceListFragment();
        bundle.putParcelable("userGSTAccountDetails", userGSTAccountDetails);
        bundle.putInt("requestType", requestType);
        outwardInvoiceListFragment.setArguments(bundle);
        return outwardInvoiceListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outward_invoice, container, false);
        ButterKnife.bind(this, view);
        // requestType must be set before setList, because the adapter is built with it and
        // invoiceActivity reads it.
        requestType = getArguments().getInt("requestType");
        btnAddNewInvoice.setText(requestType == GSTUtility.OUTWARD_INVOICE_REQUEST ? "+ Add Sales Invoice" : "+ Add Purchase Invoice");
        presenter = new InvoicePresenter(this);
        userGSTAccountDetails = getArguments().getParcelable("userGSTAccountDetails");
        // btnDone is looked up in the host activity's layout, not this fragment's, and is hidden
        // while this list shows; the activity must contain it, since a null result would fail on
        // setVisibility.
        Button btnDone = ButterKnife.findById(getActivity(), R.id.btnDone);
        btnDone.setVisibility(View.GONE);
        // The order is setList, then initDate, then fetchData: the fetch needs the range from
        // initDate, and its results go into the adapter that setList builds.
        setList();
        initDate();
        fetchData();
        return view;
    }

    private void initDate(){
        // The start is today minus one month; Calendar clamps the day, so from the 31st it lands
        // on the last day of a shorter month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);

        Calendar calEnd = Calendar.getInstance();
        // Adding zero months leaves calEnd at the current time, so the end of the range is today.
        calEnd.add(Calendar.MONTH, 0);

        startDate = simpleDateFormat.format(cal.getTime());
        endDate = simpleDateFormat.format(calEnd.getTime());

        txtStartDate.setText(startDate);
        txtEndDate.setText(endDate);
    }

    private void fetchData(){
        // The summary and the list are two separate requests with the same bounds; the account id
        // is passed as is to one and as text to the other.
        presenter.fetchSummaryDetails(userGSTAccountDetails.getGstId(), startDate, endDate, requestType);
        presenter.fetchInvoiceList(String.valueOf(userGSTAccountDetails.getGstId()), startDate, endDate, requestType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            fetchData();
        }
    }

    /**
     * Bound to the calendar image. This fragment is set as the picker's target and implements its
     * callback, so the chosen range arrives in dateRangeSelected.
     */
    public void openCalender(){
        DialogDatePicker dialogDatePicker = new DialogDatePicker();
        dialogDatePicker.setTargetFragment(this, 1001);
        dialogDatePicker.show(getFragmentManager(), "dialogDatePicker");
    }

    private void setList() {
        rcInvoiceList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new InvoiceSummaryList(gstInvoice, requestType);
        rcInvoiceList.setAdapter(adapter);
        // A tap on a row opens the invoice screen for that row, passing the account and the
        // invoice, and waits for a result so that a saved change triggers a reload.
        rcInvoiceList.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent i = new Intent(getActivity(), invoiceActivity());
                        i.putExtra("userGSTAccountDetails", userGSTAccountDetails);
                        // position indexes gstInvoice directly, so this list and the adapter's
                        // rows must stay in step.
                        i.putExtra("gstInvoiceDetails", gstInvoice.get(position));
                        startActivityForResult(i, 1);
                    }
                })
        );
    }

    /** The screen that makes or shows an invoice of this list's kind. */
    private Class<?> invoiceActivity() {
        return requestType == GSTUtility.OUTWARD_INVOICE_REQUEST ? OutwardInvoiceActivity.class : InwardInvoiceActivity.class;
    }

    /**
     * Opens the same screen as a row tap, but only the account is passed, with no invoice extra.
     */
    public void addNewInvoice(){
        Intent i = new Intent(getActivity(), invoiceActivity());
        i.putExtra("userGSTAccountDetails", userGSTAccountDetails);
        startActivityForResult(i, 1);
    }

    @Override
    public void invoiceListFetchedSuccessfully(List<GstInvoiceDetails> gstInvoiceDetails) {
        hideLoading();
        // The list is refilled in place, which keeps the instance the adapter and the click
        // handler hold. An empty result still clears the old rows and shows a toast.
        gstInvoice.clear();
        gstInvoice.addAll(gstInvoiceDetails);
        if(gstInvoiceDetails.size() == 0){
            Utility.showToast(getActivity(), "No invoices found for the date range selected.");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void summaryDetailsFetched(Summary summary) {
        // The transaction count is shown via String.valueOf, while every money figure goes through
        // Utility's formatter.
        txtTotalTransactions.setText(String.valueOf(summary.getTransactions()));
        txtTotalSGST.setText(Utility.doubleToFormattedString(summary.getTotalSgst()));
        txtTotalCGST.setText(Utility.doubleToFormattedString(summary.getTotalCgst()));
        txtTotalIGST.setText(Utility.doubleToFormattedString(summary.getTotalIgst()));
        txtTotalValue.setText(Utility.doubleToFormattedString(summary.getTotal()));
        txtTotalCess.setText(Utility.doubleToFormattedString(summary.getTotalCess()));
    }

    public void displayLoading(){
        // Each call builds a new non-cancellable spinner that dims the screen by half, and
        // hideLoading dismisses only the last one stored.
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE )
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    public void hideLoading(){
        // Does nothing when no dialog is stored or it is already closed. Clearing the field lets a
        // later call skip it.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void failedToFetchList(APIError apiError) {
        // Closes the spinner and shows the error message, leaving the shown list and totals as
        // they were.
        hideLoading();
        Utility.showToast(getActivity(), apiError.getMessage());
    }

    @Override
    public void dateRangeSelected(Date startDate, Date endDate) {
        // Stores the picked bounds in the same dd-MM-yyyy form, updates both labels, then reloads
        // the summary and the list.
        this.startDate = simpleDateFormat.format(startDate);
        this.endDate = simpleDateFormat.format(endDate);
        txtStartDate.setText(this.startDate);
        txtEndDate.setText(this.endDate);
        fetchData();
    }
}
