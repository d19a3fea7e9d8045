/*
 * Holds the icon and label of a simple payment-option row. Tapping the icon sends the row's
 * adapter position and the inverse of the icon's selected flag to the listener, if one is set. The
 * holder never changes the icon's selection itself.
 */
package com.valredex.payments.setting.view_holders;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.R;

public class PaymentOptionsSettingsViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgPaymentOption;
    public TextView txtPaymentOption;
    public OptionCheckListener listener;

    public PaymentOptionsSettingsViewHolder(View itemView) {
        super(itemView);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        imgPaymentOption = itemView.findViewById(R.id.imgPaymentOption);
        imgPaymentOption = itemView.findViewById(R.id.imgPaymentOption);
        txtPaymentOption = itemView.findViewById(R.id.txtPaymentOption);

        imgPaymentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!= null){
                    // With an unselected icon this sends true; the adapter position may be
                    // NO_POSITION if the holder is no longer bound.
                    listener.onOptionCheckChange(getAdapterPosition(), !imgPaymentOption.isSelected());
                }
            }
        });
    }

    /**
     * Until this is called, icon taps are ignored.
     */
    public void setOptionCheckListener(OptionCheckListener listener){
        this.listener = listener;
    }
}
