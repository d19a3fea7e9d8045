/*
 * Shows customer or supplier names in a single-choice list where the tapped row gets a tick and
 * blue text. onCreateViewHolder inflates a row and ButterKnife binds its views. onBindViewHolder
 * fills the row from the list and compares its position with selectedPosition. A tap stores the
 * new selection, redraws every row and reports the position to the callback.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.gst.model.data.CustomerOrSupplier;

import java.util.List;

/**
 * Adapter class for handling contact list
 *
 */

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> {

    private List<CustomerOrSupplier> customersList;
    private ICustomersListAdapterCallback callback;
    /**
     * -1 means no row is selected, so on first display every tick is hidden.
     */
    private int selectedPosition = -1;

    public ContactListAdapter(List<CustomerOrSupplier> customersList, ICustomersListAdapterCallback callback) {
        this.customersList = customersList;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.customerName.setText(customersList.get(position).getName());
        // Both branches set visibility and colour because a recycled holder keeps whatever the
        // previous row left in it.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.icon_tick.setVisibility(View.VISIBLE);
            holder.customerName.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color_blue));
        } else {
            holder.icon_tick.setVisibility(View.GONE);
            holder.customerName.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color));
        }

        holder.customerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                // Redrawing the whole list clears the tick from the previously selected row as
                // well as showing the new one.
                notifyDataSetChanged();
                // Reports the position captured when this row was bound, alongside the redraw
                // above.
                callback.getSelectedCustomerPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return customersList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dataItemName)
        TextView customerName;

        @BindView(R.id.imgCategorySelected)
        ImageView icon_tick;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row position of each tap on a name.
     */
    public interface ICustomersListAdapterCallback {
        void getSelectedCustomerPosition(int position);
    }
}
