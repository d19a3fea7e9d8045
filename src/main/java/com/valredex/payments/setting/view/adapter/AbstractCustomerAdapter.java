/*
 * Keeps its own list of customers for a RecyclerView, so subclasses reach rows through getItem and
 * the count always matches that list.
 */
package com.valredex.payments.setting.view.adapter;

import android.support.v7.widget.RecyclerView;

import com.valredex.payments.model.Customer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the customers a list shows; subclasses only create and bind the rows.
 */
public abstract class AbstractCustomerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * setItems copies the references in, so later changes to the caller's collection show only
     * after another setItems call.
     */
    private final List<Customer> items = new ArrayList<>();

    public Customer getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the shown customers with these, in their order.
     */
    public void setItems(Collection<Customer> customers) {
        items.clear();
        items.addAll(customers);
        notifyDataSetChanged();
    }
}
