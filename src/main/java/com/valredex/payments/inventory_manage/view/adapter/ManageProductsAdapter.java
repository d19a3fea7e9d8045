/*
 * Drives a list of product variants where the user sets stock to add and edits quantity or price.
 * getView fills each recycled row from the model at its position: name, SKU, price, pending added
 * count and, when inventory tracking is on, current stock plus the pending count with a low-stock
 * icon. Plus and minus change the model's added count in place, notify the callback, then redraw.
 * Taps on quantity and price only pass the current values to the callback, which owns the editing.
 * The list is held by reference and mutated directly.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;
import com.valredex.payments.inventory_manage.view.activity.ManageProductsActivity;
import com.valredex.payments.inventory_manage.view.fragment.ManageProductsFragment;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ManageProductsAdapter extends BaseAdapter {

    private List<ManageInventoryModel> product_list;
    /**
     * Shared by all rows: each getView call overwrites it, and the click listeners read whatever
     * value the most recently bound row left here.
     */
    private double totalInventory = 0;
    private Activity activity;
    private ManageProductCallback mCallback;

    /**
     * The activity is also the callback, so it must implement ManageProductCallback.
     */
    public ManageProductsAdapter(ManageProductsActivity activity, List<ManageInventoryModel> list) {
        this.product_list = list;
        this.activity = activity;
        setCallback(activity);
    }

    /**
     * Inflation and resources use the fragment's host activity, so the fragment must already be
     * attached; the fragment itself receives the callbacks.
     */
    public ManageProductsAdapter(ManageProductsFragment activity, List<ManageInventoryModel> list) {
        this.product_list = list;
        this.activity = activity.getActivity();
        setCallback(activity);
    }

    public void setCallback(ManageProductCallback callback) {
        this.mCallback = callback;
    }

    public int getCount() {
        return product_list.size();
    }

    /**
     * Returns the boxed position, not the product model.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View row = convertView;

        if (row != null) {
            viewHolder = (ViewHolder) row.getTag();
        } else {
            row = activity.getLayoutInflater().inflate(R.layout.products_list_view, parent, false);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        }

        // The color and text are reset on every bind because a recycled row still shows the
        // previous product.
        viewHolder.txtQuantity.setTextColor(activity.getResources().getColor(R.color.text_color));
        viewHolder.txtQuantity.setText(String.valueOf(product_list.get(position).getAddedInventory()));

        String nameStr = product_list.get(position).getVariantName();

        viewHolder.txtProductName.setText(product_list.get(position).getVariantName());

        // Splits on single spaces, so two spaces in a row yield an empty word that counts toward
        // the even length.
        String[] words = nameStr.split(" ");

        // a name made of the same words repeated twice is shown only once
        if (words != null && words.length % 2 == 0) {
            // For "Red Shirt Red Shirt", four words give midPosition 1, so name and name2 both
            // trim to "Red Shirt" and the row shows it once; an odd word count keeps the full
            // name.
            int midPosition = (words.length / 2) - 1;

            String name = "";
            String name2 = "";
            for (int i = 0; i <= words.length - 1; i++) {
                if (i <= midPosition) {
                    name += " " + words[i];
                } else {
                    name2 += " " + words[i];
                }
            }
            if (name.trim().equals(name2.trim())) {
                viewHolder.txtProductName.setText(name.trim());
            }
        }

        viewHolder.txtSKU.setText("SKU: " + product_list.get(position).getVariantSKU());

        viewHolder.txtPrice.setText(Utility.doubleToFormattedString(product_list.get(position).getVariantPrice()));

        // Rounds stock to three decimals: 12.34567 times 1000 rounds to 12346, and dividing by
        // 1000 gives 12.346.
        totalInventory = (double) (Math.round(product_list.get(position).getInventory() * 1000.0)) / 1000;

        if (UserSettings.getInstance().isInventoryEnabled()) {

            // Adds the pending count, so a stock of 12.346 with 2 added shows 14.346.
            totalInventory = totalInventory + product_list.get(position).getAddedInventory();

            // The normal icon needs a nonzero total at least equal to the threshold: with
            // threshold 5, a total of 5 is normal, while 4.9 or 0 shows the low-stock icon and
            // color.
            if (totalInventory != 0 && !(totalInventory < product_list.get(position).getThresholdInventory())) {
                viewHolder.txtItemQuantity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_inventory, 0, 0, 0);
                viewHolder.txtItemQuantity.setTextColor(Utility.getColorCode(R.color.text_color));
            } else {
                viewHolder.txtItemQuantity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_low_inventory, 0, 0, 0);
                viewHolder.txtItemQuantity.setTextColor(Utility.getColorCode(R.color.low_inventory));
            }
            viewHolder.txtItemQuantity.setText(String.valueOf(totalInventory));
        }

        // position is captured per bind, and each rebind replaces this listener, so a click acts
        // on the product the row showed when it was last bound.
        viewHolder.txtAddQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSettings.getInstance().isInventoryEnabled()) {
                    // Changes the model in place; the redraw below rebuilds the stock text and
                    // icon from it.
                    product_list.get(position).setAddedInventory(product_list.get(position).getAddedInventory() + 1);

                    // This reads the shared totalInventory from before the change;
                    // notifyDataSetChanged then rebinds the rows, and getView sets the icon again
                    // by the threshold rule.
                    if (totalInventory > 0) {
                        viewHolder.txtItemQuantity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_inventory, 0, 0, 0);
                        viewHolder.txtItemQuantity.setTextColor(Utility.getColorCode(R.color.text_color));
                    } else {
                        viewHolder.txtItemQuantity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_low_inventory, 0, 0, 0);
                        viewHolder.txtItemQuantity.setTextColor(Utility.getColorCode(R.color.low_inventory));
                    }

                    // The callback runs before the redraw, so the host sees the updated count.
                    mCallback.onQuantityChanged(position);

                    notifyDataSetChanged();
                } else {
                    Utility.showToast(activity, activity.getString(R.string.inventory_tracking_is_disabled));
                }
            }
        });

        viewHolder.txtRemoveQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSettings.getInstance().isInventoryEnabled()) {
                    // There is no lower bound here: pressing minus at 0 makes the added count -1.
                    product_list.get(position).setAddedInventory(product_list.get(position).getAddedInventory() - 1);

                    if (totalInventory > 0) {
                        viewHolder.txtItemQuantity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_inventory, 0, 0, 0);
                        viewHolder.txtItemQuantity.setTextColor(Utility.getColorCode(R.color.text_color));
                    } else {
                        viewHolder.txtItemQuantity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_low_inventory, 0, 0, 0);
                        viewHolder.txtItemQuantity.setTextColor(Utility.getColorCode(R.color.low_inventory));
                    }

                    mCallback.onQuantityChanged(position);

                    notifyDataSetChanged();
                } else {
                    Utility.showToast(activity, activity.getString(R.string.inventory_tracking_is_disabled));
                }
            }
        });

        viewHolder.txtQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not change the model here; the host edits the count and is
                // responsible for redrawing.
                mCallback.changeProductQty(position, product_list.get(position).getAddedInventory());
            }
        });

        viewHolder.txtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "#.00" always gives two decimals but no leading zero below one, e.g. 0.5 formats
                // as ".50". Separators are fixed to US, as the price dialog reads them back.
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                String fmt = df.format(product_list.get(position).getVariantPrice());
                // The text goes to the host's price editor; the model price stays unchanged until
                // the host writes it back.
                mCallback.changeProductPrice(position, fmt);
            }
        });

        return row;
    }

    /**
     * Implemented by the host screen. onQuantityChanged arrives after plus or minus has already
     * updated the model; the two change methods hand over the current quantity, or the price text
     * with two decimals, for editing.
     */
    public interface ManageProductCallback {
        void onQuantityChanged(int pos);

        void changeProductQty(int pos, int quantity);

        void changeProductPrice(int pos, String price);
    }

    public static class ViewHolder {
        @BindView(R.id.txtItemQuantity)
        TextView txtItemQuantity;
        @BindView(R.id.txtPrice)
        TextView txtPrice;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.txtProductName)
        TextView txtProductName;
        @BindView(R.id.txtRemoveQuantity)
        TextView txtRemoveQuantity;
        @BindView(R.id.txtAddQuantity)
        TextView txtAddQuantity;
        @BindView(R.id.txtSKU)
        TextView txtSKU;

        /**
         * Binding goes through the generated ManageProductsAdapter$ViewHolder_ViewBinding, which
         * throws if any of the seven ids is missing.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
