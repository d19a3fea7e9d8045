/*
 * Lists invoice summaries with the party name, date, invoice number and formatted total in each
 * row. The request code given at construction decides whether the party shown is the customer or
 * the supplier. Everything else is read straight from the GstInvoiceDetails at each position.
 */
package com.valredex.payments.gst.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSummaryList extends RecyclerView.Adapter<InvoiceSummaryList.ViewHolder> {

    private List<GstInvoiceDetails> b2BInvoiceList;
    /**
     * Fixed for the adapter's lifetime; it is compared only with
     * GSTUtility.OUTWARD_INVOICE_REQUEST.
     */
    private int requestCode;

    public InvoiceSummaryList(ArrayList<GstInvoiceDetails> gstInvoiceDetailsList, int requestCode) {
        this.b2BInvoiceList = gstInvoiceDetailsList;
        this.requestCode = requestCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.outward_invoice_summary_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Read once, so all four fields come from one invoice object.
        final GstInvoiceDetails invoice = b2BInvoiceList.get(position);
        // OUTWARD_INVOICE_REQUEST shows the customer name; any other code, whatever its value,
        // shows the supplier name.
        if(requestCode == GSTUtility.OUTWARD_INVOICE_REQUEST){
            holder.txtName.setText(invoice.getGstInvoiceCustomerName());
        }else{
            holder.txtName.setText(invoice.getGstInvoiceSupplierName());
        }

        holder.txtDate.setText(invoice.getGstInvoiceDate());
        holder.txtInvoiceID.setText(invoice.getGstInvoiceNumber());
        // Unlike the item adapter, this uses doubleToFormattedString, so totals get that helper's
        // formatting.
        holder.txtTotalAmount.setText(Utility.doubleToFormattedString(invoice.getGstInvoiceValue()));
    }

    @Override
    public int getItemCount() {
        return b2BInvoiceList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change when invoices are inserted or removed.
        return position;
    }

    public Object getItem(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.txtInvoiceID)
        TextView txtInvoiceID;

        @BindView(R.id.txtTotalAmount)
        TextView txtTotalAmount;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
