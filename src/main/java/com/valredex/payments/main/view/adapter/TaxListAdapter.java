/*
 * Shows a cart's taxes in a RecyclerView, one item_tax row per CartTax, with the name, a rate
 * label and the formatted calculated tax. onBindViewHolder builds the rate label from the tax type
 * and from taxMode, which reduces the stored mode to a percent sign, a rupee sign or an empty
 * string. loadTaxes replaces the backing list and redraws every row.
 */
package com.valredex.payments.main.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.utility.Utility;

import java.util.List;

public class TaxListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<CartTax> taxList;
    private int position;

    public TaxListAdapter(List<CartTax> taxes) {
        this.taxList = taxes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_tax, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The field only records the holder's adapter position; the row data below is read with
        // the position argument.
        this.position = holder.getAdapterPosition();
        CartTax cartTax = taxList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.taxName.setText(cartTax.getName());

        // Only the exact string "Inclusive" gives the " (IN)" suffix; every other type gets "
        // (EX)".
        if (cartTax.getTaxType().equals("Inclusive")) {

            // The rupee sign goes before the number and any other mode after it: a value printing
            // as 18 gives " @ ₹18 (IN)" with the rupee mode, " @ 18% (IN)" with "%", and " @ 18
            // (IN)" with an empty mode.
            if (taxMode(cartTax).equals("₹")) {
                viewHolder.taxValue.setText(" @ ".concat(taxMode(cartTax).concat(cartTax.getValue()+"").
                        concat(" (IN)")));
            } else {
                viewHolder.taxValue.setText(" @ ".concat(cartTax.getValue()+"").
                        concat(taxMode(cartTax)+" (IN)"));
            }

        } else {
            if (taxMode(cartTax).equals("₹")) {
                viewHolder.taxValue.setText(" @ ".concat(taxMode(cartTax).concat(cartTax.getValue()+"")
                        .concat(" (EX)")));
            } else {
                viewHolder.taxValue.setText(" @ ".concat(cartTax.getValue()+"")
                        .concat(taxMode(cartTax)+" (EX)"));
            }
        }

        // The amount column shows the already calculated tax through the shared formatter, not a
        // value computed here.
        viewHolder.taxAmount.setText(Utility.doubleToFormattedString(cartTax.getCalculatedTax()));

    }

    public void loadTaxes(List<CartTax> taxes) {
        // clear acts on the list held before the swap, so a caller still holding that list sees it
        // emptied, and passing that same list back leaves zero rows.
        taxList.clear();
        this.taxList = taxes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return taxList.size();
    }

    private String taxMode(CartTax tax) {

        String mode = "";

        if (tax.getTaxMode() != null) {
            // Any non-null mode other than exactly "%" is shown as the rupee sign, and a null mode
            // yields "".
            mode = (tax.getTaxMode().equals("%")) ? ("%") : ("₹");
        }

        return mode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView taxName;

        TextView taxValue;

        TextView taxAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills taxName, taxValue and taxAmount from the row view before any bind call uses
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
