/*
 * Lists business types in a RecyclerView, one category_item row each, showing the trimmed type
 * name. It hands the tapped BussinessType to the listener given at construction.
 */
package com.valredex.payments.register.view.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.register.model.businessInfo.BussinessType;

import java.util.ArrayList;

public class BussinessTypeAdapter extends RecyclerView.Adapter<BussinessTypeAdapter.BussinesstypeViewHolder> {

    /**
     * Held by reference, not copied, so after changing the list the owner has to notify the
     * adapter for the rows to update.
     */
    ArrayList<BussinessType> bussinessTypes;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(BussinessType bussinessType);
    }

    public BussinessTypeAdapter(ArrayList<BussinessType> bussinessTypes, OnItemClickListener listener) {
        this.bussinessTypes = bussinessTypes;
        this.listener = listener;
    }

    @Override
    public BussinessTypeAdapter.BussinesstypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new BussinessTypeAdapter.BussinesstypeViewHolder(view);

    }

    @Override
    public void onBindViewHolder(BussinessTypeAdapter.BussinesstypeViewHolder holder, int position) {
        final BussinessType bussinessType = bussinessTypes.get(position);
        holder.txt_category_name.setText(bussinessType.getBusinessTypeName().trim());
        // A new listener is set on every bind because rows are recycled. It captures the item
        // bound at this position, so a reused row reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(bussinessType);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return bussinessTypes.size();
    }

    public class BussinesstypeViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_category_name;
        /**
         * The same view as the inherited itemView, kept as a field for the click wiring in
         * onBindViewHolder.
         */
        View itemView;

        public BussinesstypeViewHolder(View itemView) {
            super(itemView);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            this.itemView = itemView;
            txt_category_name = (TextView) itemView.findViewById(R.id.txt_category_name);
        }
    }

}
