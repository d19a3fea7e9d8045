/*
 * A RecyclerView adapter that lists distributors by name and lets the user toggle each one in or
 * out of a selection kept as a list of names. Rows whose name is in the selection show a check
 * icon and blue text; the others hide the icon and use the normal text colour. A tap adds or
 * removes that name and redraws all rows, and the dialog reads the final list back through
 * getSelectedDistributors.
 */
package com.valredex.payments.customview.dialogs.distributor.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Distributor;

import java.util.ArrayList;
import java.util.List;

class DistributorAdapter extends RecyclerView.Adapter {
    private List<Distributor> distributors;
    /**
     * Selection is matched by distributor name, not id, so any distributors sharing a name are
     * selected or cleared together.
     */
    private List<String> selectedDistributors = new ArrayList<>();


    DistributorAdapter(List<Distributor> list) {
        distributors = list;
    }

    /**
     * The given list replaces the default and is then changed in place by taps, so the caller's
     * list sees those changes. It must be modifiable and non-null.
     */
    public void setSelectedDistributors(List<String> preSelectedDistributors) {
        this.selectedDistributors = preSelectedDistributors;
    }

    public List<String> getSelectedDistributors() {
        return selectedDistributors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position has the same view type, so every row uses the same layout.
        switch (viewType) {
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manufacture_item_row, parent, false);
                return new ViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            default: {
                ViewHolder vh = (ViewHolder) holder;
                vh.txtName.setText(distributors.get(position).getDistributorName());

                if (selectedDistributors.contains(distributors.get(position).getDistributorName())) {
                    vh.imgSelected.setVisibility(View.VISIBLE);
                    vh.txtName.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color_blue));
                } else {
                    vh.imgSelected.setVisibility(View.GONE);
                    vh.txtName.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color));
                }

                break;
            }
        }

        // The listener captures this binding's position. A tap on a selected name removes it, and
        // a tap on an unselected name appends it; e.g. with selection [A], a tap on B gives [A,
        // B].
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedDistributors.contains(distributors.get(position).getDistributorName())) {
                    selectedDistributors.remove(distributors.get(position).getDistributorName());
                } else {
                    selectedDistributors.add(distributors.get(position).getDistributorName());
                }

                // Redraws every row so the tapped row's icon and colour update.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return distributors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A constant view type, so the switches above only ever reach their default branch.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.imgSelected)
        ImageView imgSelected;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
