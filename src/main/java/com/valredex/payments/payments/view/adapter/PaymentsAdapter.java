/*
 * Shows a list of Transaction entries, one row each, with an icon and name for the entry's type
 * and its formatted amount. The adapter keeps the caller's list by reference, so the caller
 * changes that list and then tells the adapter. Delete taps go to the callback with the row's
 * position; the adapter itself never removes anything.
 */
package com.valredex.payments.payments.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.util.List;

/**
 * The payments entered so far for a split bill: the mode and amount of each, with a button that
 * asks the callback to remove it.
 */
public class PaymentsAdapter extends BaseAdapter {

    public interface PaymentsAdapterCallback {
        void deleteItemAtIndex(int position);
    }

    private final Context context;
    private final List<Transaction> transactions;
    private PaymentsAdapterCallback callback;

    public PaymentsAdapter(Context context, List<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    public void setSaleAdapterCallback(PaymentsAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Transaction getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The ListView reuses rows, so a new row is inflated only when none is offered. Every view
        // in the row is set again below so nothing from an earlier entry remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.payment_list_row, parent, false);
        }
        Transaction transaction = transactions.get(position);
        // The type id is mapped to a TransactionType, which supplies both the icon resource and
        // the display name.
        PaymentConstants.TransactionType type = PaymentConstants.TransactionType.getTransactionType(transaction.getTransactionTypeId());
        ((ImageView) view.findViewById(R.id.imgTransactionType)).setImageResource(type.getIcon());
        ((TextView) view.findViewById(R.id.txtTransactionType)).setText(type.getTransactionType());
        ((TextView) view.findViewById(R.id.txtAmount)).setText(Utility.doubleToFormattedString(transaction.getTransactionAmount()));
        // A new listener is set on every bind, so a reused delete button reports this row's
        // position and not the one it was first made for.
        view.findViewById(R.id.imgDelete).setOnClickListener(v -> {
            // When no callback has been set, taps are ignored.
            if (callback != null) {
                callback.deleteItemAtIndex(position);
            }
        });
        return view;
    }
}
