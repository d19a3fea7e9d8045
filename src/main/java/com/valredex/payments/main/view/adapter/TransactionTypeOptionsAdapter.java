/*
 * Shows transaction type options as circle items with an icon and a name, and reports a tap to the
 * listener with the tapped item's type. The holder is an inner class, so its click handler reads
 * the adapter's current listener and list when a tap happens. A listener passed later through
 * setOnClickListener therefore also applies to rows that already exist.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.OnTransactionTypeClickListener;
import com.valredex.payments.utility.TransactionTypeExtra;

import java.util.ArrayList;
import java.util.List;

public class TransactionTypeOptionsAdapter extends RecyclerView.Adapter<TransactionTypeOptionsAdapter.ViewHolder> {

    public OnTransactionTypeClickListener listener;
    public List<TransactionTypeExtra> transactionTypes;

    public TransactionTypeOptionsAdapter(List<TransactionTypeExtra> transactionTypes, OnTransactionTypeClickListener listener) {
        // Copying the list means later changes to the caller's list do not change the rows shown.
        this.transactionTypes = new ArrayList<>(transactionTypes);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.transaction_type_circle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransactionTypeExtra transactionType = transactionTypes.get(position);
        // Both the icon and the click result come from the same TransactionTypeExtra type.
        holder.imgTransactionType.setImageResource(transactionType.getType().getIcon());
        holder.txtTransactionType.setText(transactionType.getExtraName());

    }

    @Override
    public int getItemCount() {
        return transactionTypes.size();
    }

    //Sets listener of item click
    public void setOnClickListener(OnTransactionTypeClickListener listener) {
        this.listener = listener;
    }


    //ViewHolder class which will hold the view of recyclerview's items
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgTransactionType;

        ImageView imgTypeCircle;

        TextView txtTransactionType;

        /**
         * Binds the views, then attaches a single click handler to the whole row once per holder
         * rather than on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a recycled holder reports the item it
                    // currently shows.
                    listener.onTransactionTypeClick(transactionTypes.get(getAdapterPosition()).getType());
                }
            });
        }
    }
}
