/*
 * Holds the views of one payment-option row and turns taps on its icons into OptionCheckListener
 * calls. Each call asks for the opposite of the tapped icon's current selected flag. The listener
 * arrives after construction through setOptionCheckListener, and taps before that do nothing. Only
 * the EMI tap also changes icon state itself, resetting both EMI icons to unselected and grey. The
 * row also hosts a nested list whose adapter is created here.
 */
package com.valredex.payments.setting.view_holders;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.setting.view.adapter.TransactionTypeOptionsSettingAdapter;

import java.util.HashSet;

public class PaymentOptionsRowViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout btnCardPayment;
    public ImageView imgPaymentOption, imgPaymentOptionEmi, imgDisableSwitchOption, imgPaymenttendring;
    public TextView txtPaymentOption;
    public SwitchCompat enabledPaymentSwitch;
    public OptionCheckListener listener;
    public RecyclerView rvTransactionOptions;
    public View seperator;
    public ViewGroup settingsHolder;

    /**
     * A saturation of 0 strips all colour, so icons with this filter render in greyscale.
     */
    private ColorMatrixColorFilter filter;
    public TransactionTypeOptionsSettingAdapter transactionOptionsSettingAdapter;

    public PaymentOptionsRowViewHolder(View itemView) {
        super(itemView);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);

        btnCardPayment = itemView.findViewById(R.id.btnCardPayment);
        imgPaymentOption = itemView.findViewById(R.id.imgPaymentOption);
        txtPaymentOption = itemView.findViewById(R.id.txtPaymentOption);
        enabledPaymentSwitch = itemView.findViewById(R.id.enabledPaymentSwitch);
        rvTransactionOptions = itemView.findViewById(R.id.rvTransactionOptions);
        seperator = itemView.findViewById(R.id.seperator2);
        settingsHolder = itemView.findViewById(R.id.outer_rv);
        imgDisableSwitchOption = itemView.findViewById(R.id.imgDisableSwitchOption);
        imgPaymentOptionEmi= itemView.findViewById(R.id.imgPaymentOptionEmi);
        imgPaymenttendring= itemView.findViewById(R.id.imgPaymenttendring);

        // The nested list is given an adapter built from two empty sets and a null argument, so it
        // has one from construction on.
        transactionOptionsSettingAdapter = new TransactionTypeOptionsSettingAdapter(new HashSet<>(), null, new HashSet<>());
        rvTransactionOptions.setAdapter(transactionOptionsSettingAdapter);
        imgPaymentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // getAdapterPosition tells the listener which row was tapped; a selected icon
                    // sends false and an unselected one sends true. The icon's own selected flag
                    // is not changed here.
                    listener.onOptionCheckChange(getAdapterPosition(), !imgPaymentOption.isSelected());
                }
            }
        });
        imgDisableSwitchOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmiClicked();
            }
        });
        imgPaymentOptionEmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Like the main icon, the tendering icon reports its inverted state without changing its
        // own selection.
        imgPaymenttendring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener != null) {
                   listener.onPaymentTenderingClicked(!imgPaymenttendring.isSelected());
               }
            }
        });
    }

    /**
     * Reports the inverted EMI state, then forces both EMI icons to unselected and greyscale; they
     * look selected again only if other code changes them. Without a listener nothing happens at
     * all.
     */
    private void onEmiClicked() {
        if(listener != null) {
            listener.onEMIOptionCheckChange(!imgDisableSwitchOption.isSelected());
            imgDisableSwitchOption.setSelected(false);
            imgDisableSwitchOption.setColorFilter(filter);
            imgPaymentOptionEmi.setSelected(false);
            imgPaymentOptionEmi.setColorFilter(filter);
        }
    }

    /**
     * Taps before this call do nothing because every handler checks for a null listener.
     */
    public void setOptionCheckListener(OptionCheckListener listener){
        this.listener = listener;
    }
}
