/*
 * Backs an autocomplete field with customers fetched from the server as the user types. The
 * Filter's performFiltering sends the typed text as a keyword through findCustomers.
 * publishResults swaps the returned list into the customers field and notifies the view, and
 * getView renders each entry as one dropdown line. Picking an entry puts the customer's first and
 * last name into the field through convertResultToString.
 */
package com.valredex.payments.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.CustomerResponse;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.CustomerService;
import com.valredex.payments.utility.networking.ServiceGeneratorUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Suggestions for a customer field: the customers GET customer finds for the typed text (email or
 * mobile number). Items are Customer objects.
 */
public class CustomerAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * publishResults replaces this list as a whole; it is never edited in place.
     */
    private List<Customer> customers = new ArrayList<>();

    public CustomerAutoCompleteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Customer getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_dropdown_item_1line is a TextView, which is why the cast below
            // works.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        // The brackets hold the phone number, or the email when the phone number is null.
        Customer customer = getItem(position);
        ((TextView) convertView).setText(String.format("%s %s (%s)", customer.getFirstName(), customer.getLastName(),
                customer.getPhoneNumber() != null ? customer.getPhoneNumber() : customer.getEmail()));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's worker thread, so the request is made synchronously.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Empty or cleared text makes no request, and the zero count leads publishResults
                // to invalidate the dropdown.
                if (constraint == null || constraint.length() == 0) {
                    return results;
                }
                List<Customer> found = findCustomers(constraint.toString());
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so the list is swapped and the adapter
                // notified there; a zero count, including one from a failed search, invalidates
                // the dropdown instead.
                if (results != null && results.count > 0) {
                    customers = (List<Customer>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                Customer customer = (Customer) resultValue;
                // This is the text placed in the field when a suggestion is picked: first name, a
                // space, then last name.
                return customer.getFirstName() + " " + customer.getLastName();
            }
        };
    }

    /**
     * Returns the reply's customer list only when the reply is present, success is 1 and the list
     * is non-null; anything else, including any exception from the call, yields an empty list, so
     * failures look the same as no matches.
     */
    private List<Customer> findCustomers(String keyword) {
        JsonObject body = new JsonObject();
        body.addProperty("keyword", keyword);
        try {
            Response<CustomerResponse> response = ServiceGeneratorUtil.createService(CustomerService.CustomerEndpoint.class)
                    .getCustomer(new RequestBuilder().authKey().addLastParameter(body.toString()).build(),
                            ValredexApplication.getInstance().getClientId())
                    .execute();
            CustomerResponse reply = response.body();
            if (reply != null && reply.getSuccess() == 1 && reply.getResponse() != null) {
                return reply.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
