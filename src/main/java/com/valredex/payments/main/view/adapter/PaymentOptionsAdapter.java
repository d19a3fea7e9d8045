/*
 * Shows payment options as tappable buttons and routes taps to an OnPaymentOptionsClickListener.
 * The adapter keeps its own copy of the options, which loadOptions replaces, and one flag that
 * dims and disables every button at once. A tap looks up the option at the holder's current
 * adapter position. It then checks the user settings' invoice flag at that moment and asks the
 * listener either to handle the option or to create the invoice setting.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.customview.OnPaymentOptionsClickListener;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.PaymentOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-pay bar: one round button per enabled payment option. A tap goes to the listener, or,
 * while the store has no invoice setting yet, first asks the listener to create it. EMI and cash at
 * POS are in the list only once the merchant's settings enable them.
 */
public class PaymentOptionsAdapter extends RecyclerView.Adapter<PaymentOptionsAdapter.ViewHolder> {

    /**
     * Set while a charge is starting, so further taps on options and the charge button are
     * dropped; the payment flow clears it.
     */
    public static boolean disablePaymentOptions = false;

    private final List<PaymentOption> options;
    private final OnPaymentOptionsClickListener listener;
    private final boolean inCartDialog;
    private boolean allOptionsEnabled = true;

    /**
     * inCartDialog selects the smaller buttons of the cart dialog.
     */
    public PaymentOptionsAdapter(List<PaymentOption> options, OnPaymentOptionsClickListener listener, boolean inCartDialog) {
        // The list is copied, so later changes to the caller's list don't change the rows without
        // a notify.
        this.options = new ArrayList<>(options);
        this.listener = listener;
        this.inCartDialog = inCartDialog;
    }

    public void loadOptions(List<PaymentOption> options) {
        // The list is cleared and refilled in place rather than replaced, because the field is
        // final.
        this.options.clear();
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    public void setAllOptionsEnabled(boolean enabled) {
        // Every row is rebound so the new alpha and enabled state show at once.
        allOptionsEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setEmiEnabled() {
        notifyDataSetChanged();
    }

    public void setcashAtPOSEnable() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(inCartDialog ? R.layout.payment_option_item_small : R.layout.payment_option_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentOption option = options.get(position);
        holder.imgPaymentOption.setImageResource(option.getIcon());
        holder.txtPaymentOption.setText(option.getNameResource());
        // Disabled rows are drawn at half opacity.
        holder.itemView.setAlpha(allOptionsEnabled ? 1f : 0.5f);
        holder.itemView.setEnabled(allOptionsEnabled);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgPaymentOption;
        final TextView txtPaymentOption;

        ViewHolder(View itemView) {
            super(itemView);
            imgPaymentOption = (ImageView) itemView.findViewById(R.id.imgPaymentOption);
            txtPaymentOption = (TextView) itemView.findViewById(R.id.txtPaymentOption);
            itemView.setOnClickListener(new SingleOnclickListener() {
                @Override
                public void OnSingleClick() {
                    int position = getAdapterPosition();
                    // The flag is checked again when the row is tapped. NO_POSITION means the row
                    // is being removed or is not yet laid out, and options.get would fail on -1.
                    if (!allOptionsEnabled || position == RecyclerView.NO_POSITION || listener == null) {
                        return;
                    }
                    // The setting is read on every tap, so one created after the list was built
                    // takes effect without a reload.
                    if (UserSettings.getInstance().isInvoiceSettingEnabled()) {
                        listener.onPaymentOptionClick(position, options.get(position));
                    } else {
                        listener.createInvoiceSetting(position, options.get(position));
                    }
                }
            });
        }
    }
}
