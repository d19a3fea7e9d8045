/*
 * Binds the custom product attribute rows to the list it was given, so the owner later reads the
 * same objects back with the switch, the required mark and the typed name already applied. Whether
 * a row can be edited is decided at each bind from isUpdated, so a change to it shows only on rows
 * bound afterwards.
 */
package com.valredex.payments.setting.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.valredex.payments.R;
import com.valredex.payments.setting.model.product_attribute.IProductAttributeView;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;

import java.util.ArrayList;

/**
 * Rows of the merchant's own product attributes: an editable name, an enable switch and a required
 * indicator, all written into the list items in place. With isUpdated 1 the rows are read only.
 */
public class CustomAttributesSettingAdapter extends RecyclerView.Adapter<CustomAttributesSettingAdapter.CustomAttributeViewHolder> {

    /**
     * Shared with the owner, not copied; removeItem removes from the owner's list too.
     */
    private ArrayList<ProductAttribute> productAttributes;
    /**
     * Only the value 1 makes rows read only; any other value, including 0, leaves them editable.
     */
    private int isUpdated;

    public CustomAttributesSettingAdapter(Activity activity, IProductAttributeView iProductAttributeView, ArrayList<ProductAttribute> productAttributes, int isUpdated) {
        this.productAttributes = productAttributes;
        this.isUpdated = isUpdated;
    }

    /**
     * Affects only rows bound after this call; the caller must notify the adapter for rows already
     * on screen to change.
     */
    public void setIsUpdated(int isUpdated) {
        this.isUpdated = isUpdated;
    }

    @Override
    public CustomAttributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_attribute_setting_item, parent, false);
        return new CustomAttributeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomAttributeViewHolder holder, int position) {
        final ProductAttribute productAttribute = productAttributes.get(position);

        // Listeners are detached first, so filling a recycled row does not write into the item it
        // showed before.
        holder.boundAttribute = null;
        holder.switchEnableProductAttribute.setOnCheckedChangeListener(null);
        holder.img_required.setOnClickListener(null);

        holder.edt_custom_attribute_name.setText(productAttribute.getClassificationLabel());
        // Only status "1" checks the switch; "0", null or any other text shows it off.
        holder.switchEnableProductAttribute.setChecked("1".equals(productAttribute.getStatus()));
        // Likewise only isRequired "1" shows the green mark, and everything else shows the gray
        // one.
        holder.img_required.setBackgroundResource("1".equals(productAttribute.getIsRequired())
                ? R.drawable.validity_indicator_green : R.drawable.validity_indicator_gray);

        boolean editable = isUpdated != 1;
        holder.edt_custom_attribute_name.setEnabled(editable);
        // setClickable(false) stops taps on the switch; the mark needs nothing here because its
        // listener stays null on read-only rows.
        holder.switchEnableProductAttribute.setClickable(editable);
        if (!editable) {
            return;
        }
        // Assigned only after the text was filled in, so the name the row starts with is not
        // treated as typing.
        holder.boundAttribute = productAttribute;
        holder.switchEnableProductAttribute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                productAttribute.setStatus(checked ? "1" : "0");
            }
        });
        holder.img_required.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the item and the mark together: "1" becomes "0" and gray, and
                // anything else, including null, becomes "1" and green.
                if ("1".equals(productAttribute.getIsRequired())) {
                    productAttribute.setIsRequired("0");
                    holder.img_required.setBackgroundResource(R.drawable.validity_indicator_gray);
                } else {
                    productAttribute.setIsRequired("1");
                    holder.img_required.setBackgroundResource(R.drawable.validity_indicator_green);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productAttributes.size();
    }

    /**
     * Example: removing position 1 from four items leaves three, notifies the removal and then a
     * change for positions from 1 with count 3, so the rows below are rebound.
     */
    public void removeItem(int position) {
        productAttributes.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, productAttributes.size());
    }

    public class CustomAttributeViewHolder extends RecyclerView.ViewHolder {

        public EditText edt_custom_attribute_name;
        public ImageView img_required;
        public Switch switchEnableProductAttribute;
        /**
         * The item the typed name goes to; null while the row is being filled or read only.
         */
        ProductAttribute boundAttribute;

        public CustomAttributeViewHolder(View itemView) {
            super(itemView);
            edt_custom_attribute_name = itemView.findViewById(R.id.edt_custom_attribute_name);
            img_required = itemView.findViewById(R.id.img_required);
            switchEnableProductAttribute = itemView.findViewById(R.id.switchEnableProductAttribute);
            // Added once per holder rather than per bind, so watchers never pile up on a recycled
            // row; each keystroke writes the untrimmed text, which the presentor trims when
            // saving.
            edt_custom_attribute_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (boundAttribute != null) {
                        boundAttribute.setClassificationLabel(s.toString());
                    }
                }
            });
        }
    }
}
