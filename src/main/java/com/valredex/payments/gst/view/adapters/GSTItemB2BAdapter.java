/*
 * Fills each row of the layout_gst_item layout with one invoice item: the description as text and
 * the taxable value turned into a string by Utility.doubleToString. The constructor takes the list
 * as given, and ViewHolder binds the two text views with ButterKnife when a row is inflated.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.gst.model.data.GstInvoiceItem;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 *  To show GST item description and taxable value
 */
public class GSTItemB2BAdapter extends RecyclerView.Adapter<GSTItemB2BAdapter.ViewHolder> {
    /**
     * Shared with the caller; changes to it show only after a notify call.
     */
    private List<GstInvoiceItem> gstItems;

    /**
     * Nothing in this class reads it.
     */
    private final FragmentManager fragmentManager;

    public GSTItemB2BAdapter(ArrayList<GstInvoiceItem> gstInvoiceDetailsList, FragmentManager fragmentManager) {
        this.gstItems = gstInvoiceDetailsList;

        this.fragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gst_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       holder.txtItemDescription.setText(gstItems.get(position).getDescription());
       // Both texts are read from the same position, so description and price always come from one
       // item.
       holder.txtItemPrice.setText(Utility.doubleToString(gstItems.get(position).getTaxableValue()));
    }

    @Override
    public int getItemCount() {
        return gstItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so ids stay stable only while items keep their order.
        return position;
    }

    public Object getItem(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtItemDescription)
        TextView txtItemDescription;

        @BindView(R.id.txtItemPrice)
        TextView txtItemPrice;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor means every holder has both views set before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }
}
