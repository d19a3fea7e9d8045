/*
 * Builds a two-level industry list. Each row of industryHeaderList is a header holding a nested
 * RecyclerView of the industries in industryArrayList whose parent ID equals the header's ID. At
 * most one header is open at a time, and expandedIndex records which one. Tapping a header's name
 * or arrow toggles it through showCategory, which updates the index and rebinds every row so the
 * previously open header closes. Taps inside a nested list go to the listener passed in, which all
 * nested adapters share.
 */
package com.valredex.payments.register.view.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.setting.view_holders.OptionCheckListener;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

public class IndustyHeaderAdapter extends RecyclerView.Adapter<IndustyHeaderAdapter.IndustyHeaderViewHolder> {

    private ArrayList<Industry> industryArrayList;
    private ArrayList<Industry> industryHeaderList = new ArrayList<>();
    private Context context;
    private IndustyCategoryAdapter industyCategoryAdapter;
    private final IndustyCategoryAdapter.OnItemClickListener listener;
    /**
     * Position of the open header, or -1 when all headers are closed.
     */
    private int expandedIndex = -1;

    public IndustyHeaderAdapter(Context context, ArrayList<Industry> industryArrayList, ArrayList<Industry> industryHeaderList, IndustyCategoryAdapter.OnItemClickListener listener) {
        this.context = context;
        this.industryArrayList = industryArrayList;
        this.industryHeaderList = industryHeaderList;
        this.listener = listener;
    }

    @Override
    public IndustyHeaderAdapter.IndustyHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.industy_item, parent, false);
        return new IndustyHeaderAdapter.IndustyHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndustyHeaderAdapter.IndustyHeaderViewHolder holder, final int position) {
        // The open state is derived from expandedIndex on every bind, because a recycled holder
        // still carries the state of the row it showed before. For example, with expandedIndex 2
        // only position 2 gets the down arrow.
        if (expandedIndex == position) {
            holder.showcategory = true;
            holder.img_arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        } else {
            holder.showcategory = false;
            holder.img_arrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        }

        final Industry industry = industryHeaderList.get(position);
        ArrayList<Industry> categoryArrayList = getCategoryArrayList(industry.getIndustryID());
        // A header without children becomes its own only child, so it can still be picked. The
        // list is built fresh on each bind, so this adds no duplicates.
        if (null != categoryArrayList)
            if (categoryArrayList.size() == 0)
                categoryArrayList.add(industry);
        industyCategoryAdapter = new IndustyCategoryAdapter(categoryArrayList, listener);
        holder.txt_industry_header_name.setText(industry.getIndustryName());
        holder.txt_industry_header_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag first, then lets showCategory turn it into the new
                // expandedIndex.
                holder.showcategory = !holder.showcategory;
                showCategory(holder, position);
            }
        });

        holder.img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.showcategory = !holder.showcategory;
                showCategory(holder, position);
            }
        });

        holder.recylerview_industry_category.setAdapter(industyCategoryAdapter);
        holder.recylerview_industry_category.setLayoutManager(new LinearLayoutManager(context));
        holder.recylerview_industry_category.setNestedScrollingEnabled(true);
        if (holder.showcategory) {
            holder.recylerview_industry_category.setVisibility(View.VISIBLE);
        } else {
            holder.recylerview_industry_category.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {

        return industryHeaderList.size();
    }

    /**
     * Scans every industry on each call and keeps source order. For parentId 5 it returns every
     * entry whose parent ID is 5, or an empty list if none match; it never returns null.
     */
    ArrayList<Industry> getCategoryArrayList(int parentId) {
        ArrayList<Industry> industries = new ArrayList<>();
        for (Industry industry : industryArrayList) {
            if (industry.getIndustryParentID() == parentId) {
                industries.add(industry);
            }
        }
        return industries;
    }

    public class IndustyHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView img_arrow;
        TextView txt_industry_header_name;
        RecyclerView recylerview_industry_category;
        public OptionCheckListener listener;
        boolean showcategory = false;

        public IndustyHeaderViewHolder(View itemView) {
            super(itemView);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            txt_industry_header_name = (TextView) itemView.findViewById(R.id.txt_industry_header_name);
            recylerview_industry_category = (RecyclerView) itemView.findViewById(R.id.recylerview_industry_category);

        }

        public void setOptionCheckListener(OptionCheckListener optionCheckListener) {
            this.listener = optionCheckListener;
        }

    }

    /**
     * For example, with header 1 open, tapping header 3 flips its flag to true, sets expandedIndex
     * to 3, and the full rebind closes header 1. Tapping header 3 again sets the index to -1 and
     * closes all headers. The visibility change here shows at once, and the rebind then repeats
     * it.
     */
    void showCategory(IndustyHeaderViewHolder holder, int position) {
        if (holder.showcategory) {
            setExpandedIndex(position);
            holder.recylerview_industry_category.setVisibility(View.VISIBLE);
        } else {
            setExpandedIndex(-1);
            holder.recylerview_industry_category.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * There is no range check: -1, or any value outside the rows, leaves every header closed on
     * the next bind. Callers must call notifyDataSetChanged themselves to see the change.
     */
    public void setExpandedIndex(int expandedIndex) {
        this.expandedIndex = expandedIndex;
    }
}
