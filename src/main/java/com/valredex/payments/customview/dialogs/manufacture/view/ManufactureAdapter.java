/*
 * Shows manufacturers as RecyclerView rows and toggles selection on tap. Selection is a list of
 * manufacturer names shared with whoever supplied it. A row shows a tick and blue text when its
 * name is in that list. Each tap adds or removes the name and redraws every row.
 */
package com.valredex.payments.customview.dialogs.manufacture.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Manufacturer;

import java.util.ArrayList;
import java.util.List;

class ManufactureAdapter extends RecyclerView.Adapter {

    private List<Manufacturer> manufacturers;
    /**
     * Empty by default so binding works before any selection is set; setSelectedManufactures
     * replaces it with the caller's list object itself, not a copy.
     */
    private List<String> selectedManufactures = new ArrayList<>();

    ManufactureAdapter(List<Manufacturer> manufacturers) {
        this.manufacturers = manufacturers;
    }

    public void setSelectedManufactures(List<String> selectedManufactures) {
        this.selectedManufactures = selectedManufactures;
    }

    /**
     * Returns the live list, so the caller sees every toggle made so far.
     */
    public List<String> getSelectedManufactures() {
        return selectedManufactures;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manufacture_item_row, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;

        itemHolder.txtName.setText(manufacturers.get(position).getManufacturerName());

        // Matching is by name, so two manufacturers with the same name share one selected state.
        if(selectedManufactures.contains(manufacturers.get(position).getManufacturerName())) {
            itemHolder.imgSelected.setVisibility(View.VISIBLE);
            itemHolder.txtName.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color_blue));
        } else {
            itemHolder.imgSelected.setVisibility(View.GONE);
            itemHolder.txtName.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A name is added only when absent, so tapping adds no duplicates: with selection
                // [A], tapping row A leaves [] and tapping row B leaves [A, B].
                if(selectedManufactures.contains(manufacturers.get(position).getManufacturerName())) {
                    selectedManufactures.remove(manufacturers.get(position).getManufacturerName());
                } else {
                    selectedManufactures.add(manufacturers.get(position).getManufacturerName());
                }
                // Redraws all rows rather than one, refreshing every row's tick and colour.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return manufacturers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single fixed view type is enough.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgSelected;

        ViewHolder(View view) {
            super(view);
            // Binds txtName and imgSelected once at creation, so onBindViewHolder can use them
            // directly.
            ButterKnife.bind(this, view);
        }
    }
}
