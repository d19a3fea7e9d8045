/*
 * Shows a list of variants in a RecyclerView, in one of two modes fixed at construction. In edit
 * mode each row is an EditViewHolder whose text fields each carry a FieldWatcher. A watcher finds
 * the row's current adapter position when the text changes and writes the new text into the
 * Variant at that position in the caller's list. The holder's binding flag is true while bind
 * fills the fields, and the watchers skip their writes while it is set. Removing a row deletes the
 * variant from that same list. A barcode scan request is handed to the callback together with the
 * row's position.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.model.inventory.KeyValue;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.Utility;

import java.util.List;

/**
 * A product's variants. Editable rows (the add-variant dialog) write every change straight back
 * into the Variant objects of the given list, including the product attribute values; other rows
 * only show the variant. Closable rows can be removed.
 */
public class ProductVariantAdapter extends RecyclerView.Adapter<ProductVariantAdapter.ViewHolder> {

    /**
     * Receives the adapter position of the row whose scan icon was tapped; the click handler calls
     * it only when that position is not NO_POSITION.
     */
    public interface IVariantAdpaterCallback {
        void openScannerForBarcode(int position);
    }

    private final Context context;
    /**
     * This is the caller's list, held without a copy, so edits and removals made here show up
     * directly in the caller's variants.
     */
    private final List<Variant> variants;
    private final View.OnClickListener onVariantClick;
    private final boolean editable;
    private final IVariantAdpaterCallback callback;
    /**
     * Starts as true, so remove icons are shown until setClosable(false) is called.
     */
    private boolean closable = true;

    /**
     * onVariantClick, when not null, is told of a tap on a row; the row's position is its tag.
     */
    public ProductVariantAdapter(Context context, List<Variant> variants, View.OnClickListener onVariantClick,
                                 boolean editable, IVariantAdpaterCallback callback) {
        this.context = context;
        this.variants = variants;
        this.onVariantClick = onVariantClick;
        this.editable = editable;
        this.callback = callback;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
        // Rebinds every row, because the remove icon's visibility is only set in onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The editable flag is final, so when it is true every holder this adapter creates is an
        // EditViewHolder. The edit layout is expected to hold the base row's views as well,
        // because the ViewHolder constructor looks them up.
        View view = LayoutInflater.from(context).inflate(editable ? R.layout.product_variant_edit_row : R.layout.product_variant_row, parent, false);
        return editable ? new EditViewHolder(view) : new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Variant variant = variants.get(position);
        // The tag is the position at bind time, which is what onVariantClick reads. That is why
        // rows that shift after a removal must be bound again.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onVariantClick);
        holder.imgRemoveVariant.setVisibility(closable ? View.VISIBLE : View.GONE);
        holder.imgRemoveVariant.setOnClickListener(v -> {
            // The position is read at click time rather than captured when the row is bound,
            // because removals above this row move it. NO_POSITION, for example while the row is
            // being removed, makes the tap do nothing.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                variants.remove(index);
                notifyItemRemoved(index);
                // Rows below move up one, so they are bound again for their new position tag.
                notifyItemRangeChanged(index, variants.size() - index);
            }
        });
        // Runs last so that EditViewHolder's override, chosen at run time, fills the edit fields
        // after the tag and the listeners are set.
        holder.bind(variant);
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgRemoveVariant;
        TextView txtVariantName;
        TextView txtVariantPrice;
        TextView txtVariantBarcode;
        TextView txtVariantInventory;

        ViewHolder(View itemView) {
            super(itemView);
            imgRemoveVariant = (ImageView) itemView.findViewById(R.id.imgRemoveVariant);
            txtVariantName = (TextView) itemView.findViewById(R.id.txtVariantName);
            txtVariantPrice = (TextView) itemView.findViewById(R.id.txtVariantPrice);
            txtVariantBarcode = (TextView) itemView.findViewById(R.id.txtVariantBarcode);
            txtVariantInventory = (TextView) itemView.findViewById(R.id.txtVariantInventory);
        }

        /**
         * The read-only row shows a null UPC as empty text. The inventory count is left blank
         * whenever UserSettings has inventory turned off.
         */
        void bind(Variant variant) {
            txtVariantName.setText(variant.getName());
            txtVariantPrice.setText(Utility.doubleToFormattedString(variant.getSellingPrice()));
            txtVariantBarcode.setText(variant.getUpc() != null ? variant.getUpc() : "");
            txtVariantInventory.setText(UserSettings.getInstance().isInventoryEnabled() ? String.valueOf(variant.getInventory()) : "");
        }
    }

    /**
     * Writes one field of the row's current variant; it is quiet while the row is being bound.
     */
    private abstract class FieldWatcher implements TextWatcher {
        /**
         * The watcher keeps the holder rather than a variant, so a recycled holder writes to
         * whichever variant it currently shows.
         */
        private final EditViewHolder holder;

        FieldWatcher(EditViewHolder holder) {
            this.holder = holder;
        }

        abstract void write(Variant variant, String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = holder.getAdapterPosition();
            // setText inside bind fires this callback too. Without the binding check, bind would
            // write the displayed text back into the variant, turning a null name into "" for
            // example. A row without a position, such as one being removed, is skipped as well.
            if (!holder.binding && position != RecyclerView.NO_POSITION) {
                write(variants.get(position), s.toString());
            }
        }
    }

    /**
     * Commas are dropped and surrounding spaces trimmed, so "1,250.50" becomes 1250.5. Empty or
     * unparsable text becomes 0, so clearing a number field stores 0.
     */
    private static double parseNumber(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    class EditViewHolder extends ViewHolder {
        EditText edtVariantName;
        EditText edtPrice;
        EditText edtSKU;
        EditText edtBarcode;
        EditText edtInventory;
        EditText edtThreshold;
        EditText edtHSNCode;
        ImageView imgScanBarcode;
        LinearLayout attributesContainer;
        /**
         * True only while bind runs; every FieldWatcher of this holder checks it.
         */
        boolean binding;

        EditViewHolder(View itemView) {
            super(itemView);
            edtVariantName = (EditText) itemView.findViewById(R.id.edtVariantName);
            edtPrice = (EditText) itemView.findViewById(R.id.edtPrice);
            edtSKU = (EditText) itemView.findViewById(R.id.edtSKU);
            edtBarcode = (EditText) itemView.findViewById(R.id.edtBarcode);
            edtInventory = (EditText) itemView.findViewById(R.id.edtInventory);
            edtThreshold = (EditText) itemView.findViewById(R.id.edtThreshold);
            edtHSNCode = (EditText) itemView.findViewById(R.id.edtHSNCode);
            imgScanBarcode = (ImageView) itemView.findViewById(R.id.imgScanBarcode);
            attributesContainer = (LinearLayout) itemView.findViewById(R.id.attributesContainer);

            // The watchers are added once, when the holder is created, and never in bind. This
            // keeps them from piling up when the holder is recycled.
            edtVariantName.addTextChangedListener(new FieldWatcher(this) {
                void write(Variant variant, String text) { variant.setName(text); }
            });
            edtPrice.addTextChangedListener(new FieldWatcher(this) {
                void write(Variant variant, String text) { variant.setSellingPrice(parseNumber(text)); }
            });
            edtSKU.addTextChangedListener(new FieldWatcher(this) {
                void write(Variant variant, String text) { variant.setSku(text); }
            });
            edtBarcode.addTextChangedListener(new FieldWatcher(this) {
                void write(Variant variant, String text) { variant.setUpc(text); }
            });
            edtInventory.addTextChangedListener(new FieldWatcher(this) {
                void write(Variant variant, String text) { variant.setInventory(parseNumber(text)); }
            });
            edtThreshold.addTextChangedListener(new FieldWatcher(this) {
                void write(Variant variant, String text) { variant.setThreshold(parseNumber(text)); }
            });
            edtHSNCode.addTextChangedListener(new FieldWatcher(this) {
                void write(Variant variant, String text) { variant.setHsnCode(text); }
            });
            imgScanBarcode.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    callback.openScannerForBarcode(getAdapterPosition());
                }
            });
        }

        @Override
        void bind(Variant variant) {
            binding = true;
            edtVariantName.setText(variant.getName() != null ? variant.getName() : "");
            // Zero is shown as an empty field. Leaving it empty parses back to 0, so the variant's
            // value stays the same.
            edtPrice.setText(variant.getSellingPrice() != 0 ? Utility.doubleToString(variant.getSellingPrice()) : "");
            edtSKU.setText(variant.getSku() != null ? variant.getSku() : "");
            edtBarcode.setText(variant.getUpc() != null ? variant.getUpc() : "");
            edtInventory.setText(variant.getInventory() != 0 ? String.valueOf(variant.getInventory()) : "");
            edtThreshold.setText(variant.getThreshold() != 0 ? String.valueOf(variant.getThreshold()) : "");
            edtHSNCode.setText(variant.getHsnCode() != null ? variant.getHsnCode() : "");
            boolean inventoryEnabled = UserSettings.getInstance().isInventoryEnabled();
            // Inventory and threshold stay bound to the variant but cannot be edited while
            // inventory is turned off.
            edtInventory.setEnabled(inventoryEnabled);
            edtThreshold.setEnabled(inventoryEnabled);

            // One field per product attribute; each writes its own KeyValue of this variant.
            attributesContainer.removeAllViews();
            // removeAllViews has already thrown away the previous variant's attribute fields
            // together with their watchers. The hint carries the key, which is how tests find a
            // field, for example "Category".
            if (variant.getProductAttributeKeyValue() != null) {
                for (final KeyValue keyValue : variant.getProductAttributeKeyValue()) {
                    EditText edtAttribute = new EditText(context);
                    edtAttribute.setHint(keyValue.getKey());
                    edtAttribute.setText(keyValue.getValue() != null ? keyValue.getValue() : "");
                    // This watcher writes to the KeyValue it captured and ignores the variant
                    // passed in. It still does nothing while binding is set or when the row has no
                    // position.
                    edtAttribute.addTextChangedListener(new FieldWatcher(this) {
                        void write(Variant variant, String text) { keyValue.setValue(text); }
                    });
                    attributesContainer.addView(edtAttribute);
                }
            }
            // Set back only after all fields and attribute views are filled. From then on, any
            // typing writes through to the variant.
            binding = false;
        }
    }
}
