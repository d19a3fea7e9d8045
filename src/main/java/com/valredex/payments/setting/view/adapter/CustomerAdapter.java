/*
 * Turns customers from the parent adapter's item list into RecyclerView rows and supplies sticky
 * letter headers for them. onCreateViewHolder inflates a row whose views are filled in through
 * ButterKnife. onBindViewHolder sets the name, phone, points and photo and routes the row click to
 * an optional listener. getHeaderId and onBindHeaderViewHolder both derive the header from the
 * upper-cased first letter of the first name, so rows sharing that letter share one header id and
 * label.
 */
package com.valredex.payments.setting.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.Customer;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class CustomerAdapter extends AbstractCustomerAdapter<CustomerAdapter.CustomerViewHolder> implements StickyRecyclerHeadersAdapter<CustomerAdapter.HeaderViewHolder> {

    private ICustomerClickListener customerClickListener;

    public CustomerAdapter() {

    }

    /**
     * Creating view holder i.e Inflate the layout view
     */
    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_item, parent, false);
        return new CustomerViewHolder(view);
    }

    /**
     * Binding view holder i.e set up the data to the layout views
     */
    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        final Customer customer = getItem(position);

        // TextUtils.isEmpty covers both a null and an empty picture URL, and either case shows the
        // bundled placeholder instead of a Picasso load; setting it explicitly also replaces any
        // image left on a recycled holder.
        if (!TextUtils.isEmpty(customer.getProfilePic())) {
            Picasso.with(ValredexApplication.getInstance()).load(customer.getProfilePic()).into(holder.imgCustomer);
        } else {
            holder.imgCustomer.setImageResource(R.drawable.place_holder_picture);
        }

        holder.txtCustomerName.setText(String.format("%s %s", customer.getFirstName(), customer.getLastName()));
        holder.txtCustomerMobileNumber.setText(customer.getPhoneNumber());
        // String.valueOf turns the points into text; if getLoyaltyPoints returns an int, passing
        // it straight to setText would pick the overload that treats it as a string resource id.
        holder.txtCustomerPoints.setText(String.valueOf(customer.getLoyaltyPoints()));

        // The listener field is read when the row is clicked, not when it is bound, so a listener
        // set after binding still gets clicks; with none set the click does nothing.
        holder.view.setOnClickListener(view -> {
            if (customerClickListener != null) {
                customerClickListener.onCustomerClicked(customer);
            }
        });
    }

    public void setCustomerClickListener(ICustomerClickListener customerClickListener) {
        this.customerClickListener = customerClickListener;
    }

    public interface ICustomerClickListener {
        void onCustomerClicked(Customer customer);
    }

    /*
     * View holder for customer
     */
    static class CustomerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtCustomerMobileNumber)
        TextView txtCustomerMobileNumber;
        @BindView(R.id.txtCustomerName)
        TextView txtCustomerName;
        @BindView(R.id.txtCustomerPoints)
        TextView txtCustomerPoints;
        @BindView(R.id.imgCustomer)
        ImageView imgCustomer;

        /**
         * Row root, kept so onBindViewHolder can attach the click listener to the whole row.
         */
        View view;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
        }
    }

    @Override
    public long getHeaderId(int position) {
        try {
            // The header id is the char code of the upper-cased first letter, so "anna" and "Adam"
            // both give 'A' (65) and share one header; a null or empty first name throws and falls
            // through to 0.
            return getItem(position).getFirstName().toUpperCase().charAt(0);
        } catch (Exception e) {
            // items without a first name share the default header
        }
        return 0;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_item_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {

        try {
            // Uses the same letter rule as getHeaderId so the label matches the grouping; items
            // whose id fell back to 0 get an empty label.
            holder.txtCustomerNameInitials.setText(String.valueOf(getItem(position).getFirstName().toUpperCase().charAt(0)));
        } catch (Exception e) {
            holder.txtCustomerNameInitials.setText("");
        }

    }

    /*
     * Header view holder for customer
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtCustomerNameInitials)
        TextView txtCustomerNameInitials;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
