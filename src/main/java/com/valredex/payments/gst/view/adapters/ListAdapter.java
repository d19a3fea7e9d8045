/*
 * Lists contacts with the name, state and primary mobile number in each row, using the
 * gst_customer_list layout whose views ButterKnife binds in ViewHolder. Binding reads three
 * getters from the CustomerOrSupplier at the row's position, and there is no selection or click
 * handling.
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

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    /**
     * Kept by reference; its size drives getItemCount, so edits need a notify call to show.
     */
    private List<CustomerOrSupplier> contactList;

    public ListAdapter(List<CustomerOrSupplier> contactList) {
        this.contactList = contactList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gst_customer_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.contactName.setText(contactList.get(position).getName());
        // The state comes from the address and is shown in the view with id txtDate.
        holder.state.setText(contactList.get(position).getAddressState());
        holder.mobileNumber.setText(contactList.get(position).getPrimaryMobile());
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not tied to a contact.
        return position;
    }

    public Object getItem(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtName)
        TextView contactName;

        @BindView(R.id.txtDate)
        TextView state;

        @BindView(R.id.txtTotalAmount)
        TextView mobileNumber;


        public ViewHolder(View view) {
            super(view);
            // Must run before the holder is bound, since onBindViewHolder uses all three fields.
            ButterKnife.bind(this, view);
        }
    }

}
