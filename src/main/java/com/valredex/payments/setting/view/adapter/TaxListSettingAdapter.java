/*
 * ListView adapter that draws one row per Tax with its name, value and mode, plus a remove
 * control. Rows are recycled through a ViewHolder kept in the view's tag. A tap on remove only
 * reports the position to AdapterCallback; this adapter never changes taxList itself.
 */
package com.valredex.payments.setting.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Tax;

import java.util.List;

public class TaxListSettingAdapter extends BaseAdapter {
    private List<Tax> taxList;
    private Context context;
    private AdapterCallback mCallback;

    public TaxListSettingAdapter(Context context, List<Tax> inTax, AdapterCallback callback) {
        super();
        mCallback = callback;
        this.context = context;
        this.taxList = inTax;

    }

    @Override
    public int getCount() {
        return taxList.size();
    }

    @Override
    public Tax getItem(int position) {
        return taxList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Row IDs are the tax IDs rather than positions, so an ID stays tied to the same tax when
        // the list is reordered.
        return taxList.get(position).getTaxId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated and its holder stored as the tag only when there is no view to
        // recycle; recycled views reuse the stored holder.
        if (view == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.tax_list_setting_row, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtTaxName.setText(taxList.get(position).getTaxName());
        // A null mode or "%" shows "%". Any other mode shows the currency symbol; for example, a
        // mode of "FLAT" displays the currency string.
        if (taxList.get(position).getTaxMode() != null && !taxList.get(position).getTaxMode().equals("%")) {
            holder.txtTaxMode.setText(context.getString(R.string.currency_symbol));
        } else {
            holder.txtTaxMode.setText("%");
        }

        holder.txtTaxValue.setText(String.valueOf(taxList.get(position).getTaxValue()));

        // Set again on every call so a recycled row reports its current position, not the one it
        // was first built for.
        holder.txtRemoveTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                mCallback.removeTaxAtPosition(position);
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.txtTaxName)
        TextView txtTaxName;
        @BindView(R.id.txtTaxValue)
        TextView txtTaxValue;
        @BindView(R.id.txtMod)
        TextView txtTaxMode;
        @BindView(R.id.txtRemoveTax)
        TextView txtRemoveTax;

        /**
         * ButterKnife fills the four annotated fields from the row view when the holder is
         * created.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the owner of the list, which does the actual removal for a given position.
     */
    public interface AdapterCallback {
        void removeTaxAtPosition(int position);
    }
}
