/*
 * Lists merchants from a search, each row showing "first last / mobile" with missing parts left
 * empty, and passes the tapped merchant to the listener given at construction. refreshAdapter
 * swaps in a new list and redraws every row. The selected value is stored for callers through its
 * getter and setter but is not read by this class.
 */
package com.valredex.payments.main.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextView;
import com.valredex.payments.main.model.OnboardMerchant.OnBoardMerchantModel;

import java.util.ArrayList;

public class SearchedMerchantAdapter extends RecyclerView.Adapter<SearchedMerchantAdapter.SearchedmerchantAdapterHolder> {
    Context context;
    ArrayList<OnBoardMerchantModel> onBoardMerchantModels;
    private OnItemClickListener listener;
    /**
     * Set and read only by callers; binding in this class doesn't use it.
     */
    private int selected;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public SearchedMerchantAdapter(Context context, ArrayList<OnBoardMerchantModel> onBoardMerchantModels, OnItemClickListener listener) {
        this.context = context;
        this.onBoardMerchantModels = onBoardMerchantModels;
        this.listener = listener;
    }

    public void refreshAdapter(ArrayList<OnBoardMerchantModel> items) {
        onBoardMerchantModels = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchedmerchantAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.searched_merchant_holder, parent, false);
        SearchedmerchantAdapterHolder searchedmerchantAdapterHolder = new SearchedmerchantAdapterHolder(view);
        return searchedmerchantAdapterHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchedmerchantAdapterHolder holder, final int position) {
        final OnBoardMerchantModel onBoardMerchantModel = onBoardMerchantModels.get(position);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/OpenSans-Bold.ttf");

        // Null name parts become empty strings, so a merchant with only a first name shows that
        // name with a trailing space.
        String fname = (onBoardMerchantModel.getUserFirstName() != null) ? onBoardMerchantModel.getUserFirstName() : "";
        String lname = (onBoardMerchantModel.getUserLastName() != null) ? onBoardMerchantModel.getUserLastName() : "";
        // The " / " separator is added only when a mobile number exists, so no stray slash appears
        // without one.
        String number = (onBoardMerchantModel.getUserMobileNumber() != null) ? " / " +onBoardMerchantModel.getUserMobileNumber() : "";

        holder.txt_merchant_name_mob_no.setText(fname + " " + lname + number);
        // Only the last row hides its divider.
        if(onBoardMerchantModels.size()-1 ==position)
            holder.divider_line.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is looked up by the captured position when the row is tapped, so it
                // comes from the list held at that moment.
                OnBoardMerchantModel getMerchantModel = onBoardMerchantModels.get(position);
                listener.onItemClick(getMerchantModel);

            }
        });


    }

    public interface OnItemClickListener {
        void onItemClick(OnBoardMerchantModel onBoardMerchantModels);
    }

    @Override
    public int getItemCount() {
        return onBoardMerchantModels.size();
    }

    class SearchedmerchantAdapterHolder extends RecyclerView.ViewHolder {
        View itemView ;
        CustomTextView txt_merchant_name_mob_no;
        View divider_line;

        public SearchedmerchantAdapterHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            txt_merchant_name_mob_no = itemView.findViewById(R.id.txt_merchant_name_mob_no);
            divider_line=itemView.findViewById(R.id.divider_line);
        }
    }
}
