/*
 * RecyclerView adapter for a fixed row of five onboarding tab titles, each drawn bold from an
 * asset font. The row at `selected` is shown purple with an underline. The row at
 * `previousSelected` is shown unfocused with no underline. A tap reports the tapped position and
 * the current `selected` to the listener, and the adapter does not change its own selection. The
 * host is therefore expected to call the setters and refresh the rows so the highlight moves.
 */
package com.valredex.payments.accounts.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextView;

import java.util.ArrayList;

public class OnBoardTabAdapter extends RecyclerView.Adapter<OnBoardTabAdapter.OnBoardTabAdapterHolder> {

    /**
     * Titles in display order; a row's position indexes this list.
     */
    ArrayList<String> tabs;
    Context context;
    private OnItemClickListener listener;
    /**
     * Both indices start at 0, so at first only the first tab is highlighted.
     */
    private int selected;
    private int previousSelected;

    public int getPreviousSelected() {
        return previousSelected;
    }

    public void setPreviousSelected(int previousSelected) {
        this.previousSelected = previousSelected;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * The five titles are fixed here; the item count is always five.
     */
    public OnBoardTabAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        tabs = new ArrayList<>();

        tabs.add("Merchant Info");
        tabs.add("Upload KYC");
        tabs.add("Business Info");
        tabs.add("Financial Info");
        tabs.add("Scan QR");
    }

    @Override
    public OnBoardTabAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylerview_onboard_new_merchant_holder, parent, false);
        return new OnBoardTabAdapterHolder(item);
    }

    @Override
    public void onBindViewHolder(OnBoardTabAdapterHolder holder, final int position) {
        String tabTitle = tabs.get(position);

        // The font file is loaded from assets on every bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/OpenSans-Bold.ttf");
        holder.txt_tab_title.setTypeface(tf, Typeface.BOLD);
        holder.txt_tab_title.setText(tabTitle);
        // Only two rows are restyled. For example, with `selected` 2 and `previousSelected` 0, row
        // 2 turns purple with its underline shown and row 0 turns unfocused with its underline
        // hidden. Other rows keep the style their view already had.
        if (position == selected) {
            holder.txt_tab_title.setTextColor(ContextCompat.getColor(context, R.color.text_purple));
            holder.view_tab_underline.setVisibility(View.VISIBLE);
        } else if (position == previousSelected) {
            holder.txt_tab_title.setTextColor(ContextCompat.getColor(context, R.color.text_unfocused));
            holder.view_tab_underline.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the selection as it is at tap time; the listener receives
                // it as the previous selection.
                listener.onItemClick(position, selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    class OnBoardTabAdapterHolder extends RecyclerView.ViewHolder {

        CustomTextView txt_tab_title;
        View view_tab_underline;
        /**
         * Stores the row view again in a field; the super constructor is also given it.
         */
        View itemView;

        public OnBoardTabAdapterHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            txt_tab_title = itemView.findViewById(R.id.txt_tab_title);
            view_tab_underline = itemView.findViewById(R.id.view_tab_underline);
        }
    }

    /**
     * Receives the tapped tab and the tab that was selected when it was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int previousSelected);
    }
}
