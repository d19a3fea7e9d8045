/*
 * RecyclerView adapter that lists sales people by first and last name and passes the tapped
 * SalesPerson to the OnItemClickListener given to the constructor. The list is held by reference
 * and replaced wholesale through refreshAdapter.
 */
package com.valredex.payments.setting.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.setting.view_model.SettingActivitySharedViewModel;

import java.util.ArrayList;

public class SalesPersonAdapter extends RecyclerView.Adapter<SalesPersonAdapter.SalesPersonHolder> {

    private OnItemClickListener onItemClickListener;
    ArrayList<SalesPerson> salesPeople;
    private Context context;


    /**
     * Callback that receives the SalesPerson of the tapped row, not its position, so it stays
     * correct even if rows shift after binding.
     */
    public  interface OnItemClickListener{
        public void onItemClick(SalesPerson salesPerson);
    }

    public SalesPersonAdapter(Context context, ArrayList<SalesPerson> salesPeople, SettingActivitySharedViewModel settingActivitySharedViewModel,OnItemClickListener onItemClickListener) {
        this.salesPeople = salesPeople;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SalesPersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.sales_person_setting_holder
                        , parent, false);
        return new SalesPersonHolder(view);
    }

    @Override
    public void onBindViewHolder(SalesPersonHolder holder, int position) {

        SalesPerson salesPerson = salesPeople.get(position);
        // Plain string joining: a null first or last name appears as the text "null" in the row.
        holder.txt_sales_person_name.setText(salesPerson.getFirstName()+" "+salesPerson.getLastName());

        // A new click listener is set on every bind, so a recycled row always reports the person
        // it currently shows.
        holder.itemView.setOnClickListener(v->{
            // Any exception thrown by the listener is caught and logged here, so a failure in the
            // callback does not reach the click dispatch.
            try {
                onItemClickListener.onItemClick(salesPerson);
            } catch (Exception e) {
                Log.e("",e.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return salesPeople.size();
    }

    /**
     * Swaps in the new list and redraws every row. The old list is no longer read.
     */
    public void refreshAdapter(ArrayList<SalesPerson> salesPeople) {
        this.salesPeople = salesPeople;
        notifyDataSetChanged();

    }

    class SalesPersonHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps the same View that the superclass already stores as itemView.
         */
        private View itemView;
        private TextView txt_sales_person_name;

        SalesPersonHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            txt_sales_person_name = itemView.findViewById(R.id.txt_sales_person_name);
        }

    }
}
