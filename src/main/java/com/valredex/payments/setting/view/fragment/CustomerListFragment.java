/*
 * Shows a customer list that can be searched and kept up to date from CustomerDataSource. Every
 * edit to the search box, the first view creation and every customer added through
 * DialogAddCustomer all lead to loadCustomers. loadCustomers queries with the current search text
 * and passes the result to CustomerAdapter on the main thread. The same adapter drives both the
 * rows and the sticky headers, so one setItems call refreshes both. Tapping a row and pressing the
 * add button each show a dialog through the fragment manager.
 */
package com.valredex.payments.setting.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customer.view.DialogCustomerTransactions;
import com.valredex.payments.customview.dialogs.customer.DialogAddCustomer;
import com.valredex.payments.database.customers.CustomerDataSource;
import com.valredex.payments.model.Customer;
import com.valredex.payments.setting.view.adapter.CustomerAdapter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The merchant's customers, grouped under their initials, with a search by name and a button to
 * add a customer; a customer's row opens their credit sales.
 */
public class CustomerListFragment extends Fragment implements DialogAddCustomer.IDialogAddCustomerCallback {

    /**
     * Created once per onCreateView and reused by every load, so a load must never run before it
     * is assigned.
     */
    private CustomerAdapter adapter;
    /**
     * Read by loadCustomers as the query text, so it must be assigned before the first load.
     */
    private EditText edtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValredexApplication.getInstance().trackScreenView("Customer List Screen");
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);
        RecyclerView customerList = (RecyclerView) view.findViewById(R.id.customerList);
        adapter = new CustomerAdapter();
        // The tapped row's Customer is handed straight to DialogCustomerTransactions, so the
        // dialog shows that customer's data.
        adapter.setCustomerClickListener(customer -> DialogCustomerTransactions.newInstance(customer).show(getFragmentManager(), "dialogCustomerTransactions"));
        customerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        customerList.setAdapter(adapter);
        // The decoration takes the same adapter, so the headers always follow the items last given
        // to setItems.
        customerList.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the text, so each typed character starts a new query
                // with the whole current text. For example, typing "ab" queries "a" and then "ab",
                // and each result replaces the list when it arrives.
                loadCustomers();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((Button) view.findViewById(R.id.btnAddCustomer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAddCustomer dialogAddCustomer = DialogAddCustomer.newInstance("");
                // The callback is set before show so the dialog can report a new customer back
                // through onCustomerAdded.
                dialogAddCustomer.setCallback(CustomerListFragment.this);
                dialogAddCustomer.show(getFragmentManager(), "dialogAddCustomer");
            }
        });
        // The first load comes after edtSearch is assigned, because loadCustomers reads its text.
        loadCustomers();
        return view;
    }

    private void loadCustomers() {
        // Queries with the search box's current contents. observeOn moves delivery to the main
        // thread because setItems changes views.
        CustomerDataSource.getInstance(ValredexApplication.getInstance())
                .getCustomers(edtSearch.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Customer>>() {
                    @Override
                    public void call(List<Customer> customers) {
                        // Replaces the shown items with the whole result rather than merging them.
                        adapter.setItems(customers);
                    }
                });
    }

    @Override
    public void onCustomerAdded(Customer customer) {
        // Reloads with the current search text instead of inserting the new customer directly, so
        // the list always matches what the data source returns for that filter.
        loadCustomers();
    }
}
