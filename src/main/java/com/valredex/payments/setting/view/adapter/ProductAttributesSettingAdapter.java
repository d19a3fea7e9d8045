/*
 * RecyclerView adapter that shows product attributes as rows, each with a switch for the
 * attribute's status and an image that toggles whether the attribute is required. Both controls
 * write "1" or "0" straight into the ProductAttribute objects of the list it holds, so the caller
 * sees every edit in its own list. When isUpdated is 1, rows are bound read-only: the click
 * listeners are dropped and the switch is made non-clickable. Binding position 0 for the first
 * time may start a two-step showcase that points at that row's switch and then at its required
 * image.
 */
package com.valredex.payments.setting.view.adapter;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.setting.model.product_attribute.IProductAttributeView;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;

import java.util.ArrayList;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ProductAttributesSettingAdapter extends RecyclerView.Adapter<ProductAttributesSettingAdapter.ProductAttributeViewHolder> {

    /**
     * Held by reference, not copied: the row listeners and removeItem/restoreItem change this same
     * list, and refreshAdapter swaps it for another.
     */
    ArrayList<ProductAttribute> productAttributes;
    IProductAttributeView iProductAttributeView;
    Activity context;
    boolean isShowcased;
    GuideView firstGuide;
    GuideView secondGuide;
    /**
     * 1 means read-only rows; any other value makes rows editable. The value is also checked by
     * showGuide.
     */
    int isUpdated;

    public int getIsUpdated() {
        return isUpdated;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old mode until they are
     * bound again.
     */
    public void setIsUpdated(int isUpdated) {
        this.isUpdated = isUpdated;
    }

    public ProductAttributesSettingAdapter(Activity activity, IProductAttributeView iProductAttributeView, ArrayList<ProductAttribute> productAttributes, int isUpdated) {
        this.productAttributes = productAttributes;
        this.context = activity;
        this.iProductAttributeView = iProductAttributeView;
        this.isUpdated = isUpdated;
    }

    @Override
    public ProductAttributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.product_attribute_setting_item
                        , parent, false);
        return new ProductAttributeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductAttributeViewHolder holder, final int position) {

        // getStatus and getIsRequired are called without a null check below, so both must be
        // non-null for every bound item.
        final ProductAttribute productAttribute = productAttributes.get(position);

        // The showcase anchors to the views of the holder bound at position 0; isShowcased keeps
        // it to one run per adapter instance.
        if (position == 0) {
            showGuide(holder);
        }

        // Detach the listener of a recycled holder so setChecked does not change the previously bound item
        holder.switchEnableProductAttribute.setOnCheckedChangeListener(null);

        // Only "1" in any letter case counts as active; every other value shows the switch off.
        if (productAttribute.getStatus().equalsIgnoreCase("1")) {
            holder.switchEnableProductAttribute.setChecked(true);
        }else{
            holder.switchEnableProductAttribute.setChecked(false);
        }


        // Green means required and gray means optional. The click listener below keeps the same
        // mapping when it flips the flag.
        if (productAttribute.getIsRequired().equalsIgnoreCase("1")) {
            holder.img_required.setBackgroundResource(R.drawable.validity_indicator_green);
        } else {
            holder.img_required.setBackgroundResource(R.drawable.validity_indicator_gray);
        }

        // In read-only mode the status listener and the image listener are both cleared, so a
        // recycled holder cannot keep an editable listener from an earlier bind.
        if(isUpdated == 1){

            holder.switchEnableProductAttribute.setOnCheckedChangeListener(null);
            holder.img_required.setOnClickListener(null);
            holder.switchEnableProductAttribute.setClickable(false);
            holder.switchEnableProductAttribute.setOnCheckedChangeListener(null);

        }else {
            holder.switchEnableProductAttribute.setClickable(true);
            holder.switchEnableProductAttribute.setEnabled(true);
            // The listener captures this row's ProductAttribute, so each toggle changes that
            // object directly and calls nothing on the adapter.
            holder.switchEnableProductAttribute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        productAttribute.setStatus("1");
                    } else {
                        productAttribute.setStatus("0");
                    }
                }
            });

            holder.img_required.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and repaints only this image, with no notify call. For
                    // example, "1" becomes "0" and the image turns gray.
                    if (productAttribute.getIsRequired().equalsIgnoreCase("1")) {
                        productAttribute.setIsRequired("0");
                        holder.img_required.setBackgroundResource(R.drawable.validity_indicator_gray);
                    } else {
                        productAttribute.setIsRequired("1");
                        holder.img_required.setBackgroundResource(R.drawable.validity_indicator_green);
                    }

                }
            });

        }
        holder.txt_product_attribute_name.setText(productAttribute.getClassificationLabel());
    }

    @Override
    public int getItemCount() {
        return productAttributes.size();
    }

    /**
     * notifyItemRangeChanged rebinds the rows after the removed one so their listeners pick up the
     * shifted positions. For example, removing index 1 from 4 items leaves 3, and rows from index
     * 1 onward are refreshed.
     */
    public void removeItem(int position) {
        productAttributes.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,productAttributes.size());
    }

    /**
     * Undoes removeItem. Position must be between 0 and the current size, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void restoreItem(ProductAttribute item, int position) {
        productAttributes.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Replaces the list reference, so edits from later binds go to the new list and the old one
     * stops changing.
     */
    public void refreshAdapter(ArrayList<ProductAttribute> productAttributes) {
        this.productAttributes = productAttributes;
        notifyDataSetChanged();
    }

    public class ProductAttributeViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_required;
        public TextView txt_product_attribute_name;
        public Switch switchEnableProductAttribute;

        public ProductAttributeViewHolder(View itemView) {
            super(itemView);
            float v = 0;
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(v);
            final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            // Looks up the three row views once per holder, so binding only sets their contents.
            img_required = itemView.findViewById(R.id.img_required);
            txt_product_attribute_name = itemView.findViewById(R.id.txt_product_attribute_name);
            switchEnableProductAttribute = itemView.findViewById(R.id.switchEnableProductAttribute);

        }
    }

    void showGuide(ProductAttributeViewHolder holder) {
        if (!isShowcased) {
            // In read-only mode no showcase runs and isShowcased stays false, so it can still run
            // on a later bind after isUpdated changes.
            if(isUpdated != 1) {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(500);
                // The sequence is keyed by this fixed string, and its two items are shown in the
                // order they are added: first the switch, then the required image.
                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(context, "ProductAttributesSettingAdapter");
                sequence.setConfig(config);
                sequence.addSequenceItem(holder.switchEnableProductAttribute,
                        context.getString(R.string.you_can_toggle_activate_product_attribute), context.getString(R.string.got_it));
                sequence.addSequenceItem(holder.img_required,
                        context.getString(R.string.click_checkbox_to_mandatory_attribute), context.getString(R.string.got_it));
                sequence.start();
                isShowcased = true;
            }
        }
    }

    /**
     * Writes the checked state as status "1" or "0" into the list entry at the stored position.
     * updatePosition must set a valid index before a change is delivered.
     */
    class StatusChangeListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                productAttributes.get(position).setStatus("1");
            }else{
                productAttributes.get(position).setStatus("0");
            }
        }
    }

}
