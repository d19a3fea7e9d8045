/*
 * Lists one customer's credit sales in two tabs and lets the unsettled ones be paid. The fragment
 * is the view half of CustomerTransactionPresenter. It builds the presenter from the customer id
 * stored in its arguments and asks it for the list that matches the selected tab. It then shows
 * the results through the ICustomerTransactionView callbacks. The presenter is also the listener
 * for both the row adapter and the payment option buttons, and reports back through setTotal and
 * startPayment. Every reload goes through loadTransactions, which also resets the total on the
 * unsettled tab.
 */
package com.valredex.payments.customer.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.customer.adapter.CustomerCreditTransactionAdapter;
import com.valredex.payments.customer.model.CustomerTransactionModel;
import com.valredex.payments.customer.model.transaction.CustomerTransactionPresenter;
import com.valredex.payments.customer.model.transaction.ICustomerTransactionView;
import com.valredex.payments.customview.dialogs.HeadlessQuickPayment;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.view.adapter.PaymentOptionsAdapter;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * A customer's credit sales, opened from their row in the customer list: the unsettled ones, which
 * are picked and paid together through the register's payment dialogs, and the settled ones.
 */
public class DialogCustomerTransactions extends BaseDialog implements ICustomerTransactionView {

    /**
     * Created in onCreateView and disposed in onDestroyView; every fetch and payment goes through
     * it.
     */
    private CustomerTransactionPresenter presenter;
    private TabLayout tabLayout;
    private RecyclerView rvTransactions;
    private View layoutPayment;
    private TextView txtTotal;
    private PaymentOptionsAdapter optionsAdapter;
    private ProgressView progressView;

    /**
     * Only the customer id is kept, in the arguments bundle, so a recreated dialog still knows its
     * customer; onCreateView reads it back under the same key.
     */
    public static DialogCustomerTransactions newInstance(Customer customer) {
        DialogCustomerTransactions dialog = new DialogCustomerTransactions();
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customer.getCustomerId());
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_customer_transactions, container, false);
        // Must exist before the adapters below, which are handed the presenter as their listener.
        presenter = new CustomerTransactionPresenter(this, getArguments().getString("customerId"));
        rvTransactions = (RecyclerView) view.findViewById(R.id.rvTransactions);
        rvTransactions.setLayoutManager(new LinearLayoutManager(getActivity()));
        layoutPayment = view.findViewById(R.id.layoutPayment);
        txtTotal = (TextView) view.findViewById(R.id.txtTotal);
        // The presenter pays the picked sales in cash, cheque or card.
        optionsAdapter = new PaymentOptionsAdapter(Arrays.asList(PaymentOption.CASH, PaymentOption.CHEQUE, PaymentOption.CARD), presenter, true);
        RecyclerView options = (RecyclerView) view.findViewById(R.id.quick_options);
        options.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        options.setAdapter(optionsAdapter);
        // Tab position 0 is Unsettled and position 1 is Settled; showsSettled depends on this
        // order of addTab calls.
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Unsettled"));
        tabLayout.addTab(tabLayout.newTab().setText("Settled"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadTransactions();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Does nothing, so tapping the tab already shown does not fetch again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Fetches the list for the opening tab; after this, fetches happen only on a tab change or
        // after a payment's dialogs close.
        loadTransactions();
        return view;
    }

    /**
     * Position 1 is the Settled tab; any other value, including -1 when nothing is selected,
     * counts as unsettled.
     */
    private boolean showsSettled() {
        return tabLayout.getSelectedTabPosition() == 1;
    }

    private void loadTransactions() {
        // The total and the payment options show only with the unsettled sales, none picked yet.
        layoutPayment.setVisibility(showsSettled() ? View.GONE : View.VISIBLE);
        if (showsSettled()) {
            presenter.fetchSetteledTransaction();
        } else {
            presenter.fetchUnSetteledTransaction();
            // Passing 0 through setTotal also disables the payment options until the presenter
            // reports a positive picked total.
            setTotal(0);
        }
    }

    @Override
    public void showLoading() {
        // A new progress view is built on each call; setCancellable(false) keeps it up until
        // hideLoading dismisses it.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any showLoading.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    @Override
    public void onTransactionFetched(List<CustomerTransactionModel> model) {
        // A fresh adapter replaces the list on every fetch; its flag is true only on the unsettled
        // tab, and row events go to the presenter.
        rvTransactions.setAdapter(new CustomerCreditTransactionAdapter(model, !showsSettled(), presenter));
    }

    @Override
    public void onFailure(APIError error) {
        Utility.showToast(getActivity(), error.getMessage());
    }

    @Override
    public void startPayment(PaymentListModel paymentListModel, int transactionId) {
        // As the register's quick pay does; once the payment dialogs close, the lists are fetched again.
        new HeadlessQuickPayment(this, paymentListModel, transactionId, "", (ViewGroup) getView(), null).setCallback((requestCode, resultCode) -> {
            // The payment callback can come after the fragment has left its activity; the reload
            // is skipped then.
            if (isAdded()) {
                loadTransactions();
            }
        });
    }

    @Override
    public void setTotal(double total) {
        // The options are enabled only for a total above zero, so zero or a negative value leaves
        // them disabled.
        txtTotal.setText(Utility.doubleToFormattedString(total));
        optionsAdapter.setAllOptionsEnabled(total > 0);
    }

    @Override
    public void onDestroyView() {
        // Released together with the views it reports to; a new one is made if onCreateView runs
        // again.
        presenter.dispose();
        super.onDestroyView();
    }
}
