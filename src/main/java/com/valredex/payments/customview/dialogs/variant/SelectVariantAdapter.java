/*
 * List adapter that shows one row per Variant with its name, stock count and formatted selling
 * price, and marks rows whose id is in selectedVariant. Callers change the selection through
 * clearAll, addVariant and removeVariant, and getView reads it each time a row is drawn, so
 * changes appear only when rows are drawn again. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.valredex.payments.customview.dialogs.variant;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

class SelectVariantAdapter extends BaseAdapter {
    private Activity activity;
    private List<Variant> list;
    /**
     * Ids of selected variants, compared against Variant.getId(); since this is a list, an id
     * added twice needs two removes to clear it.
     */
    private List<String> selectedVariant;

    SelectVariantAdapter(Activity activity, List<Variant> list) {
        selectedVariant = new ArrayList<>();
        this.list = list;
        this.activity = activity;
    }

    void clearAll() {
        selectedVariant.clear();
    }

    void addVariant(String productVariantId) {
        selectedVariant.add(productVariantId);
    }

    void removeVariant(String productVariantId) {
        selectedVariant.remove(productVariantId);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag; a new row is inflated without
        // attaching it to the parent and is given one.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.select_variant_row, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Both branches set all three text colours and the indicator, so a recycled row never
        // keeps another position's selection look.
        if (selectedVariant.contains(list.get(position).getId())) {
            holder.txtVariantPrice.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
            holder.txtVariantName.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
            holder.txtInventory.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
            holder.img_selected.setBackgroundResource(R.drawable.validity_indicator_green);

        } else {
            holder.txtVariantPrice.setTextColor(activity.getResources().getColor(R.color.text_color));
            holder.txtInventory.setTextColor(activity.getResources().getColor(R.color.text_color));
            holder.txtVariantName.setTextColor(activity.getResources().getColor(R.color.text_color));
            holder.img_selected.setBackgroundResource(R.drawable.validity_indicator_gray);

        }

        holder.txtVariantName.setText(list.get(position).getName());
        // Stock of zero or below gets the low-inventory icon and colour; this colour replaces
        // whatever the selection step gave txtInventory.
        if(list.get(position).getInventory()<=0){
            holder.txtInventory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_low_inventory,0,0,0);
            holder.txtInventory.setTextColor(activity.getResources().getColor(R.color.low_inventory));
        }else{
            holder.txtInventory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_inventory,0,0,0);
            holder.txtInventory.setTextColor(activity.getResources().getColor(R.color.text_color));
        }
        holder.txtInventory.setText(String.valueOf(list.get(position).getInventory()));
        holder.txtVariantPrice.setText(Utility.doubleToFormattedString(list.get(position).getSellingPrice()));
        return view;
    }

    public static class ViewHolder {

        TextView txtVariantPrice;
        TextView txtVariantName;
        TextView txtInventory;
        ImageView img_selected;

        /**
         * ButterKnife.bind fills the four fields from the row view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
