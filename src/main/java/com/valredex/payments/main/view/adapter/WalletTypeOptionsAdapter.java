/*
 * Adds single selection to the circle options: the row whose type id, written as a string, equals
 * selectedType gets a bordered circle, and every other row gets the unselected circle.
 * setSelectedType stores the new type and calls notifyItemChanged only for the rows whose circle
 * must change. onBindViewHolder records selectedPosition whenever it draws the selected row, so
 * the two methods share that field.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.customview.OnTransactionTypeClickListener;
import com.valredex.payments.utility.TransactionTypeExtra;

import java.util.List;

public class WalletTypeOptionsAdapter extends TransactionTypeOptionsAdapter {

    /**
     * An empty type and -1 mean nothing is selected; selectedPosition stays -1 until a selected
     * row has been bound.
     */
    private String selectedType = "";
    private int selectedPosition = -1;

    public WalletTypeOptionsAdapter(List<TransactionTypeExtra> transactionTypes, OnTransactionTypeClickListener listener) {
        super(transactionTypes, listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.transaction_type_circle_item, parent, false);
        // Uses the inherited inner ViewHolder, so taps still reach the listener set in the parent
        // adapter.
        return new ViewHolder(view);
    }

    public void setSelectedType(String type) {

        // Choosing the type that is already selected causes no redraw.
        if (selectedType.equals(type)) {
            return;
        }

        this.selectedType = type;

        if (selectedPosition != -1) {
            // Redrawing the old position turns its circle back to unselected, since selectedType
            // no longer matches it.
            notifyItemChanged(selectedPosition);
        } else {
            // On the first selection only the matching row is redrawn; selectedPosition stays -1
            // here and is filled in when that row binds.
            for (int i = 0; i < transactionTypes.size(); i++) {
                if (String.valueOf(transactionTypes.get(i).getType().getTransactionTypeId()).equals(type)) {
                    notifyItemChanged(i);
                    break;
                }
            }
            return;
        }

        // Finds the newly selected row, skipping the old one. For example, with selectedPosition 2
        // and type "5" at index 0, rows 2 and 0 are redrawn and selectedPosition becomes 0. With
        // no match, selectedPosition keeps its old index.
        for (int i = 0; i < transactionTypes.size(); i++) {
            if (i == selectedPosition) continue;
            if (String.valueOf(transactionTypes.get(i).getType().getTransactionTypeId()).equals(type)) {
                selectedPosition = i;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransactionTypeExtra transactionType = transactionTypes.get(position);
        holder.imgTransactionType.setImageResource(transactionType.getType().getIcon());
        holder.txtTransactionType.setText(transactionType.getExtraName());

        // The match is on the string form of the type id, so type id 3 matches "3".
        if (String.valueOf(transactionType.getType().getTransactionTypeId()).equals(selectedType)) {
            // Storing the bound position lets a later setSelectedType redraw this row without
            // searching for it.
            selectedPosition = holder.getAdapterPosition();
            holder.imgTypeCircle.setImageResource(R.drawable.bordered_circle);
        } else {
            holder.imgTypeCircle.setImageResource(R.drawable.bordered_circle_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return transactionTypes.size();
    }

}
