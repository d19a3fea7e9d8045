/*
 * Holds the required-marker icon, the name label and the enable switch for one product-attribute
 * row. The holder wires no events to these views; the listener passed to setOptionCheckListener is
 * only stored, so reactions to the switch must be set up by code that uses the holder.
 */
package com.valredex.payments.setting.view_holders;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.R;

public class ProductAttributeViewHolder extends RecyclerView.ViewHolder {
    public ImageView img_required;
    public SwitchCompat switchEnableProductAttribute;
    public TextView txt_product_attribute_name;
    public OptionCheckListener listener;

    public ProductAttributeViewHolder(View itemView) {
        super(itemView);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        img_required = itemView.findViewById(R.id.img_required);
        txt_product_attribute_name = itemView.findViewById(R.id.txt_product_attribute_name);
        // The switch has no change listener here, so toggling it calls nothing in this class.
        switchEnableProductAttribute = itemView.findViewById(R.id.switchEnableProductAttribute);
    }

    public void setOptionCheckListener(OptionCheckListener listener) {
        this.listener = listener;
    }
}
