/*
 * Lists industries as category_item rows showing each trimmed industry name and passes the tapped
 * Industry to the listener. IndustyHeaderAdapter builds one of these for the children of each
 * header row.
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

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

public class IndustyCategoryAdapter extends RecyclerView.Adapter<IndustyCategoryAdapter.IndustyCategoryViewHolder> {

    /**
     * Used as passed in, so this adapter shows the header adapter's list of children exactly,
     * including a header added as its own child.
     */
    ArrayList<Industry> industryCategories;
    private final OnItemClickListener listener;

    public IndustyCategoryAdapter(ArrayList<Industry> industryCategories, OnItemClickListener listener) {
        this.industryCategories = industryCategories;
        this.listener = listener;
    }

    @Override
    public IndustyCategoryAdapter.IndustyCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new IndustyCategoryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(IndustyCategoryAdapter.IndustyCategoryViewHolder holder, int position) {
        final Industry industry = industryCategories.get(position);
        holder.txt_category_name.setText(industry.getIndustryName().trim());
        // Each bind sets a fresh listener that holds this position's industry, so a recycled row
        // does not report the item it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(industry);
            }
        });
    }

    @Override
    public int getItemCount() {
        return industryCategories.size();
    }

    public class IndustyCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_category_name;
        View itemView;

        public IndustyCategoryViewHolder(View itemView) {
            super(itemView);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            this.itemView = itemView;
            txt_category_name = (TextView) itemView.findViewById(R.id.txt_category_name);
        }
    }

    /**
     * IndustyHeaderAdapter passes one implementation to every nested adapter it creates, so taps
     * in any expanded section arrive at the same place.
     */
    public interface OnItemClickListener {
        void onItemClick(Industry industry);
    }
}
