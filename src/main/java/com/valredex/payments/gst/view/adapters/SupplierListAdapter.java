/*
 * Shows a list of CustomerOrSupplier entries in a RecyclerView, one row each, with name, state and
 * primary mobile. onCreateViewHolder inflates gst_customer_list and builds a ViewHolder, which
 * binds its three text views through ButterKnife. onBindViewHolder then fills those views from the
 * list entry at the given position. The adapter reads the same list object it was given, so the
 * row count follows that list's size.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.gst.model.data.CustomerOrSupplier;

import java.util.List;

public class SupplierListAdapter extends RecyclerView.Adapter<SupplierListAdapter.ViewHolder>{
    /**
     * Kept as the reference passed in, so later changes to the caller's list are what
     * onBindViewHolder and getItemCount read.
     */
    private List<CustomerOrSupplier> contactList;
    public SupplierListAdapter(List<CustomerOrSupplier> contactList) {
        this.contactList = contactList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gst_customer_list, parent, false);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the entry at the position once per field: the name goes to contactName, the
        // address state to state, and the primary mobile to mobileNumber.
        holder.contactName.setText(contactList.get(position).getName());
        holder.state.setText(contactList.get(position).getAddressState());
        holder.mobileNumber.setText(contactList.get(position).getPrimaryMobile());
    }

    /**
     * Returns the position itself, boxed, not the list entry; getItem(3) returns 3.
     */
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        // Each row's id equals its position, so row 2 has id 2.
        return position;
    }
    @Override
    public int getItemCount() {
        return contactList.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.txtName)
        TextView contactName;
        @BindView(R.id.txtDate)
        TextView state;
        @BindView(R.id.txtTotalAmount)
        TextView mobileNumber;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Fills the three @BindView fields from the inflated row; the holder is unusable
            // before this runs.
            ButterKnife.bind(this, itemLayoutView);
        }

    }
}
