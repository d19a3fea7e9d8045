/*
 * Shows a list of product variants as editable rows and writes each edit straight back into the
 * Variant objects of the list passed in, so getVariantList returns the edited data. Each row
 * holder gets six text watchers, one per editable field, each tagged with a code that selects
 * which Variant setter it calls. On every bind the watchers are told the row's current position
 * before the fields are filled. The precision and disableWatcher settings control how inventory
 * and threshold are typed and whether edits are stored. A callback hands barcode scanning to the
 * host.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.DecimalDigitsInputFilter;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.List;

public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.ViewHolder> {
    /**
     * This is the caller's own list, held by reference: the watchers change its elements in place,
     * and getItemCount reads its size on each call.
     */
    private List<Variant> variantList;
    private IVariantAdpaterCallback callback;
    public List<Variant> getVariantList() {
        return variantList;
    }
    public VariantAdapter(List<Variant> variantList, IVariantAdpaterCallback callback) {
        this.variantList = variantList;
        this.callback = callback;
    }

    /**
     * While true, every watcher returns before touching the list, so the caller can set field text
     * without it being parsed back into the variants.
     */
    private boolean disableWatcher = false;
    /**
     * Number of decimal places allowed for inventory and threshold; zero, the default, restricts
     * both to whole numbers.
     */
    private int precision;
    public void disableWatcher(boolean disable) {
        this.disableWatcher = disable;
    }
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v("RecyclerView", "Variant Adapter onCreateViewHolder " + variantList.size());
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.variant_row, parent, false);
        // Codes are matched to constructor arguments by order: 7 price, 6 name, 5 SKU, 4 barcode,
        // 3 inventory, 2 threshold. onTextChanged switches on this same mapping.
        final ViewHolder vh = new ViewHolder(v, new GenericTextWatcher(7), new GenericTextWatcher(6), new GenericTextWatcher(5),
                new GenericTextWatcher(4), new GenericTextWatcher(3), new GenericTextWatcher(2));
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Logger.v("RecyclerView", "Variant Adapter onBindViewHolder " + variantList.size());
        final Variant variant = variantList.get(position);
        Logger.v("Tag", "position :" + position);
        Logger.v("Tag", "getAdapterPosition :" + holder.getAdapterPosition());
        // Positions must be updated before any setText below, because setText fires the watchers.
        // Otherwise a recycled holder would write this row's text into the variant it showed last.
        holder.nameTextWatcher.updatePosition(position);
        holder.skuTextWatcher.updatePosition(position);
        holder.barcodeTextWatcher.updatePosition(position);
        holder.inventoryTextWatcher.updatePosition(position);
        holder.thresholdTextWatcher.updatePosition(position);
        holder.priceTextWatcher.updatePosition(position);

        // Filters and key listeners are set in both branches because holders are recycled and
        // would otherwise keep the previous row's setup. With precision 2, the dot key is accepted
        // and the decimal filter is built with 2; with 0, the filters are emptied and only digits
        // are accepted.
        if (precision != 0) {
            holder.edtInventory.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(precision)});
            holder.edtThreshold.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(precision)});
            holder.edtInventory.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            holder.edtThreshold.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        }
        else {
            holder.edtInventory.setFilters(new InputFilter[]{});
            holder.edtThreshold.setFilters(new InputFilter[]{});
            holder.edtInventory.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            holder.edtThreshold.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }

        holder.edtInventory.setEnabled(UserSettings.getInstance().isInventoryEnabled());
        holder.edtThreshold.setEnabled(UserSettings.getInstance().isInventoryEnabled());

        // Zero numbers and null strings show as empty text. Unless disableWatcher is set, each
        // setText here is parsed back into the same variant by its watcher.
        holder.edtPrice.setText(variant.getSellingPrice() != 0 ? Utility.doubleToFormattedString(variant.getSellingPrice()) : "");
        holder.edtBarcode.setText(variant.getUpc() != null ? variant.getUpc() : "");
        holder.edtVariantName.setText(variant.getName() != null ? variant.getName() : "");
        holder.edtVariantName.setText(variant.getName() != null ? variant.getName() : "");
        holder.edtSKU.setText(variant.getSku() != null ? variant.getSku() : "");
        // Inventory is rounded to three decimals for display: 2.34567 becomes Math.round(2345.67)
        // = 2346, which divided by 1000.0 gives 2.346.
        holder.edtInventory.setText(variant.getInventory() == 0 ? "" : "" + Math.round(variant.getInventory() * 1000.0) / 1000.0);
        holder.edtThreshold.setText(variant.getThreshold() != 0 ? "" + variant.getThreshold() : "");


        holder.imgScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured at this bind, not read again at click
                // time.
                callback.openScannerForBarcode(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        Logger.v("RecyclerView", "Variant Adapter getItemCount " + variantList.size());
        return variantList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.edtVariantName)
        EditText edtVariantName;
        @BindView(R.id.edtPrice)
        PriceEditText edtPrice;
        @BindView(R.id.edtSKU)
        EditText edtSKU;
        @BindView(R.id.edtBarcode)
        EditText edtBarcode;
        @BindView(R.id.edtInventory)
        EditText edtInventory;
        @BindView(R.id.edtThreshold)
        EditText edtThreshold;
        @BindView(R.id.edtHSNCode)
        EditText edtHSNCode;
        @BindView(R.id.imgScanBarcode)
        ImageView imgScanBarcode;

        /**
         * Each watcher is created once per holder and stays attached to its field for the holder's
         * whole life; only its position changes between binds.
         */
        GenericTextWatcher nameTextWatcher, priceTextWatcher, skuTextWatcher, barcodeTextWatcher, inventoryTextWatcher, thresholdTextWatcher;

        public ViewHolder(View itemView, GenericTextWatcher priceTextWatcher, GenericTextWatcher nameTextWatcher, GenericTextWatcher skuTextWatcher, GenericTextWatcher barcodeTextWatcher, GenericTextWatcher inventoryTextWatcher, GenericTextWatcher thresholdTextWatcher) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.nameTextWatcher = nameTextWatcher;
            this.priceTextWatcher = priceTextWatcher;
            this.skuTextWatcher = skuTextWatcher;
            this.barcodeTextWatcher = barcodeTextWatcher;
            this.inventoryTextWatcher = inventoryTextWatcher;
            this.thresholdTextWatcher = thresholdTextWatcher;

            edtVariantName.addTextChangedListener(nameTextWatcher);
            edtPrice.addTextChangedListener(this.priceTextWatcher);
            edtBarcode.addTextChangedListener(this.barcodeTextWatcher);
            edtSKU.addTextChangedListener(this.skuTextWatcher);
            edtThreshold.addTextChangedListener(this.thresholdTextWatcher);
            edtInventory.addTextChangedListener(this.inventoryTextWatcher);
        }
    }

    private class GenericTextWatcher implements TextWatcher {
        private int requestCode;
        private int position;
        GenericTextWatcher(int requestCode) {
            this.requestCode = requestCode;
        }
        /**
         * Set on every bind; onTextChanged uses it to choose which element of variantList to
         * update.
         */
        void updatePosition(int position) {this.position = position;}
        public void afterTextChanged(Editable editable) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (disableWatcher) {
                return;
            }

            // Price is tested in its own if, outside the else-if chain below; because the codes
            // are distinct, only one branch runs per call.
            if (requestCode == 7)
                variantList.get(position).setSellingPrice(Utility.formattedStringToDouble(charSequence.toString()));

            if (requestCode == 6)
                variantList.get(position).setName(charSequence.toString());
            else if (requestCode == 5)
                variantList.get(position).setSku(charSequence.toString());
            else if (requestCode == 4)
                variantList.get(position).setUpc(charSequence.toString());
            else if (requestCode == 3){
                // Empty text, or a lone minus sign typed before a number, counts as zero. Commas
                // are stripped before parsing, so "1,250.5" stores 1250.5; other unparsable text
                // such as "." also stores zero.
                if (!(charSequence.length() == 0 || charSequence.toString().equals("-"))) {
                    try {
                        variantList.get(position).setInventory(Double.parseDouble(charSequence.toString().replace(",", "").trim()));
                    }catch (Exception e) {
                        variantList.get(position).setInventory(0);
                    }
                }
                else 
                    variantList.get(position).setInventory(0);
            }
            else if (requestCode == 2) {
                // Unlike inventory, threshold text is parsed without stripping commas; unparsable
                // text such as "." counts as zero.
                if (charSequence.length() == 0)
                    variantList.get(position).setThreshold(0);
                else {
                    try {
                        variantList.get(position).setThreshold(Double.parseDouble(charSequence.toString()));
                    } catch (NumberFormatException e) {
                        variantList.get(position).setThreshold(0);
                    }
                }
            }
        }
    }

    public interface IVariantAdpaterCallback {
        void openScannerForBarcode(int position);
    }
}
