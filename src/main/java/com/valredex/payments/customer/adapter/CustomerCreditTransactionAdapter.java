/*
 * Binds each CustomerTransactionModel to a row and keeps the checked ones in the adapter's own
 * list. The selection survives row recycling because each bind restores the check box from that
 * list. Every toggle sends the listener a copy of the list, so it always receives the full current
 * selection rather than the single change.
 */
package com.valredex.payments.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.customer.model.CustomerTransactionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's credit sales. When selectable (the unsettled ones), each row has a check box and
 * every change reports the checked transactions to the listener, which settles them together.
 */
public class CustomerCreditTransactionAdapter extends RecyclerView.Adapter<CustomerCreditTransactionAdapter.ViewHolder> {

    public interface OnTransactionClickListener {
        void selectedTransactions(List<CustomerTransactionModel> transactions);
    }

    private final List<CustomerTransactionModel> transactions;
    /**
     * contains and remove go by the model's equals, which the model does not override, so a row
     * counts as checked only for the very same object.
     */
    private final List<CustomerTransactionModel> selected = new ArrayList<>();
    private final boolean selectable;
    /**
     * May be null; toggles still update the selection.
     */
    private final OnTransactionClickListener listener;

    public CustomerCreditTransactionAdapter(List<CustomerTransactionModel> transactions, boolean selectable, OnTransactionClickListener listener) {
        this.transactions = transactions;
        this.selectable = selectable;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_credit_transaction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CustomerTransactionModel transaction = transactions.get(position);
        holder.txtInvoiceNumber.setText(transaction.getInvoiceNumber());
        holder.txtTransactionType.setText(transaction.getTransactionTypeName());
        // The amount text is shown as given, with no formatting here.
        holder.txtAmount.setText(transaction.getPaymentAmount());
        holder.txtDate.setText(transaction.getDate());
        // Gone rather than invisible, so a row that cannot be selected leaves no space for the
        // box.
        holder.chkSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // The recycled holder still carries its previous row's listener; without clearing it,
        // setChecked below would add or remove that row's transaction.
        holder.chkSelect.setOnCheckedChangeListener(null);
        // Restores the saved state, since the recycled check box may still show another row's
        // state.
        holder.chkSelect.setChecked(selected.contains(transaction));
        // The lambda captures this row's transaction, so the toggle acts on the right item.
        holder.chkSelect.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.add(transaction);
            } else {
                selected.remove(transaction);
            }
            if (listener != null) {
                // A copy, so the listener can keep or change it without touching the adapter's
                // list; unchecking the last box sends an empty list.
                listener.selectedTransactions(new ArrayList<>(selected));
            }
        });
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Looks up the row's views once, when the row view is created, and reuses them on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtInvoiceNumber;
        final TextView txtTransactionType;
        final TextView txtAmount;
        final TextView txtDate;
        final CheckBox chkSelect;

        ViewHolder(View itemView) {
            super(itemView);
            txtInvoiceNumber = (TextView) itemView.findViewById(R.id.txtInvoiceNumber);
            txtTransactionType = (TextView) itemView.findViewById(R.id.txtTransactionType);
            txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            chkSelect = (CheckBox) itemView.findViewById(R.id.chkSelect);
        }
    }
}
