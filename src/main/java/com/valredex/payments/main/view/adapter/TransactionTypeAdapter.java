/*
 * Lists transactions in a RecyclerView, each row showing the formatted amount, an icon picked by
 * transaction type and an amount colour picked by status id. onBindViewHolder turns the type id
 * into an icon through PaymentConstants.TransactionType and the status id into a colour resource
 * through getColorCode, then resolves that resource with the stored context. Item ids are simply
 * positions.
 */
package com.valredex.payments.main.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.util.List;

public class TransactionTypeAdapter extends RecyclerView.Adapter<TransactionTypeAdapter.ViewHolder> {

    /**
     * Used only to resolve colour resource ids into colour values when binding rows.
     */
    private Context context;
    private List<Transaction> transactions;

    public TransactionTypeAdapter(Context context, List<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.transaction_type_listitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each field is read through transactions.get(position) again, so the row always reflects
        // the list's current element at that index.
        holder.txtTitle.setText(Utility.doubleToFormattedString(transactions.get(position).getTransactionAmount()));
        holder.imgTransactionType.setImageResource(getTransactionTypeImage(transactions.get(position).getTransactionTypeId()));
        // getColorCode yields a resource id, and getColor turns it into the actual colour value
        // for the text.
        holder.txtTitle.setTextColor(context.getResources().getColor(getColorCode(transactions.get(position).getTransactionStatusId())));
        // These log lines call getColorCode again and print the resource id number, not the colour
        // value.
        Logger.v("ColorCode", "Transaction " + getColorCode(transactions.get(position).getTransactionStatusId()));
        Logger.v("ColorCode", "Transaction ID " + transactions.get(position).getTransactionStatusId());
    }

    private int getTransactionTypeImage(int transactionTypeId) {

        // The icon is a drawable resource id chosen by the type that matches this id.
        PaymentConstants.TransactionType type = PaymentConstants.TransactionType.getTransactionType(transactionTypeId);
        return type.getIcon();
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not the Transaction at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Because the id equals the position, a row's id changes whenever rows above it are added
        // or removed.
        return position;
    }

    /**
     * Maps a status id to a colour resource: 1, 2 and 4 to 9 each have their own colour, while 3
     * and any other value fall to status_in_process; for example 5 gives status_cancelled and 3
     * gives status_in_process.
     */
    private int getColorCode(int id) {
        int colorCode;
        switch (id) {
            case 1:
                colorCode = R.color.status_initiated;
                break;
            case 2:
                colorCode = R.color.status_approved;
                break;
            case 4:
                colorCode = R.color.status_pending;
                break;
            case 5:
                colorCode = R.color.status_cancelled;
                break;
            case 6:
                colorCode = R.color.status_failed;
                break;
            case 7:
                colorCode = R.color.status_refunded;
                break;
            case 8:
                colorCode = R.color.status_deposited;
                break;
            case 9:
                colorCode = R.color.status_deposited_queue;
                break;
            default:
                colorCode = R.color.status_in_process;
                break;

        }
        return colorCode;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;

        ImageView imgTransactionType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Sets txtTitle and imgTransactionType from the row view so onBindViewHolder can use
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
