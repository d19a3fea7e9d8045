/*
 * Renders a check-box list of taxes and tracks the selection in its own set, which matches taxes
 * by Tax equality. To rebind a reused row, getView detaches the old check listener, sets the box
 * from selectedTaxes, then attaches a listener for this row's tax. Callers seed or read the
 * selection through setSelectedTaxSet and getSelectedTaxes. Removing a Custom tax is reported by
 * index for the caller to act on.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Tax;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The taxes a product can carry, each with a check box; the checked ones are the product's taxes.
 * A product's own (Custom) tax also has a remove button, reported to the IRemoveTaxCallBack.
 */
public class TaxListAdapter extends BaseAdapter {

    public interface IRemoveTaxCallBack {
        void removeTaxAtIndex(int position);
    }

    private final Context context;
    private final List<Tax> taxes;
    /**
     * Insertion-ordered, so the selection reads back in the order taxes were seeded or checked.
     */
    private final Set<Tax> selectedTaxes = new LinkedHashSet<>();
    private IRemoveTaxCallBack callBack;

    public TaxListAdapter(Context context, List<Tax> taxes) {
        this.context = context;
        this.taxes = taxes;
    }

    public void setSelectedTaxSet(Collection<Tax> taxes) {
        selectedTaxes.clear();
        // The elements are copied into the adapter's own set, so later changes to the passed
        // collection do not reach the selection.
        selectedTaxes.addAll(taxes);
        notifyDataSetChanged();
    }

    /**
     * The live selection: adding to it selects a tax.
     */
    public Set<Tax> getSelectedTaxes() {
        return selectedTaxes;
    }

    public void setCallBack(IRemoveTaxCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return taxes.size();
    }

    @Override
    public Tax getItem(int position) {
        return taxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return taxes.get(position).getTaxId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tax_list_row, parent, false);
        }
        final Tax tax = taxes.get(position);
        CheckBox chkTax = (CheckBox) view.findViewById(R.id.chkTax);
        TextView txtTaxValue = (TextView) view.findViewById(R.id.txtTaxValue);
        TextView txtRemoveTax = (TextView) view.findViewById(R.id.txtRemoveTax);

        // Cleared before setChecked. Otherwise the listener left on a reused row would fire for
        // its previous tax and change that tax's selection.
        chkTax.setOnCheckedChangeListener(null);
        chkTax.setText(tax.getTaxName());
        chkTax.setChecked(selectedTaxes.contains(tax));
        chkTax.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectedTaxes.add(tax);
            } else {
                selectedTaxes.remove(tax);
            }
        });
        // A null mode, or "%", is a percentage; any other mode is an amount.
        boolean percentage = tax.getTaxMode() == null || tax.getTaxMode().equals("%");
        // For example, value 5 with mode "%" shows "5 %", and any other mode shows the currency
        // symbol, a space and 5.
        txtTaxValue.setText(percentage ? tax.getTaxValue() + " %" : context.getString(R.string.currency_symbol) + " " + tax.getTaxValue());

        txtRemoveTax.setVisibility("Custom".equals(tax.getTaxScope()) ? View.VISIBLE : View.GONE);
        txtRemoveTax.setOnClickListener(v -> {
            // This only unchecks the tax. The list itself is left for the callback to change, and
            // position is the one captured when this row was last drawn.
            selectedTaxes.remove(tax);
            if (callBack != null) {
                callBack.removeTaxAtIndex(position);
            }
        });
        return view;
    }
}
